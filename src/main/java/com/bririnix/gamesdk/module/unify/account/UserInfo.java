/*
 * Plain holder for one signed-in user as parsed from the login response, with every field kept as
 * a String. Two derived checks sit on top: isNew compares the raw flag to "1", and isLoginUser
 * requires both openId and openKey.
 */
package com.bririnix.gamesdk.module.unify.account;

import android.text.TextUtils;

public class UserInfo {
    private String openId;
    private String openKey;
    private String nickName;
    private String phone;
    private String isNew;
    private String type;
    private String thirdOpenId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setType(String type) { this.type = type; }

    public void setPhone(String phone) { this.phone = phone; }

    public void setThirdOpenId(String thirdOpenId) {
        this.thirdOpenId = thirdOpenId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenKey() {
        return openKey;
    }

    public String getNickName() {
        return nickName;
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getIsNew() {
        return isNew;
    }

    public boolean isNew() {
        return "1".equals(isNew);
    }

    public String getThirdOpenId() {
        return thirdOpenId;
    }

    /**
     * Both fields must be non-null and non-empty. TextUtils.isEmpty treats null and "" alike, so a
     * half-filled record counts as logged out.
     */
    public boolean isLoginUser() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(openKey);
    }

}
