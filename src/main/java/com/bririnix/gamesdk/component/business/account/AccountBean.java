/*
 * Immutable account record kept after login, with getters for openId and openKey.
 */
package com.bririnix.gamesdk.component.business.account;

/**
 * 登录成功后的账号信息
 */
public class AccountBean {

    private String openId;
    private String openKey;
    private String nickName;

    public AccountBean(String openId, String openKey, String nickName) {
        this.openId = openId;
        this.openKey = openKey;
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenKey() {
        return openKey;
    }
}
