/*
 * Holds three popup flags set as strings. Each is-method reads its flag as true only when the
 * stored string equals "1", so null, empty or any other value reads as false.
 */
package com.bririnix.gamesdk.module.realname.bean;

public class AuthPopupConfigBean {
    private static final String TURE = "1";
    private String mClose;
    private String mLoginPopup;
    private String mPayPopup;

    public boolean isClose() {
        return TURE.equals(mClose);
    }

    public boolean isDisplayPopupAfterLogin() {
        return TURE.equals(mLoginPopup);
    }

    public boolean isDisplayPopupBeforePay() {
        return TURE.equals(mPayPopup);
    }

    public void setClose(String close) {
        mClose = close;
    }

    public void setLoginPopup(String loginPopup) {
        mLoginPopup = loginPopup;
    }

    public void setPayPopup(String payPopup) {
        mPayPopup = payPopup;
    }
}
