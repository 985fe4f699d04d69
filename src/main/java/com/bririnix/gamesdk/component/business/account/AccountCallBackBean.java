/*
 * Immutable record of one account event for the game, holding the event code, the account, an
 * error code and a message. The constructor takes them in that order. They are set only there and
 * read back through getters.
 */
package com.bririnix.gamesdk.component.business.account;

/**
 * 账号回调对象
 * 目前用于账号事件回调给游戏方
 */
public class AccountCallBackBean {

    private AccountBean accountBean;
    private int errorCode;
    private int event;
    private String msg;

    public AccountCallBackBean(int event, AccountBean accountBean, int errorCode, String msg) {
        super();
        this.event = event;
        this.accountBean = accountBean;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public AccountBean getAccountBean() {
        return accountBean;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getEvent() {
        return event;
    }


    public String getMsg() {
        return msg;
    }
}
