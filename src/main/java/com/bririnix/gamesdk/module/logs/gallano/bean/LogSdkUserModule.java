/*
 * Holds the account fields of one log body and writes them into the JSON object built by the
 * parent class. Static factories fill in only the fields that fit one account event. Quick,
 * account and phone login take their values from their arguments and fixed codes. Register, role
 * creation and real-name read the current player's type, name and phone from the shared BaseCache,
 * so those must be cached before they are called. Fields a factory does not set are handed to put
 * as null.
 */
package com.bririnix.gamesdk.module.logs.gallano.bean;

import com.bririnix.gamesdk.component.business.cache.BaseCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关的数据体
 */
public class LogSdkUserModule extends LogSdkBodyBase {
    /**
     * As set here, "1" means account login, "2" phone login and "4" third-party. Quick login
     * passes its own value, and the cache-based factories copy the cached "player_type".
     */
    public String account_type;
    public String account;
    public String account_type_upgrade;
    public String account_upgrade;
    public String phone;
    public String login_type;
    public String logout_type;
    public String error_info;
    public String advia;

    @Override
    public JSONObject toJsonObject() {
        // Starting from the parent's object keeps the base fields and these account fields in one
        // JSON object.
        JSONObject jsonObject = super.toJsonObject();
        try {
            put(jsonObject, "account_type", account_type);//账号类型
            put(jsonObject, "account", account);//账号名称
            put(jsonObject, "account_type_upgrade", account_type_upgrade);//升级后账号类型
            put(jsonObject, "account_upgrade", account_upgrade);//升级后账号名称
            put(jsonObject, "phone", phone);//手机号
            put(jsonObject, "login_type", login_type);//登录方式 fast 一键注册账号,  account 账号登录  phone 手机号登录
            put(jsonObject, "logout_type", logout_type);//退出方式
            put(jsonObject, "error_info", error_info);//错误信息
            put(jsonObject, "advia", advia);// 广告平台

        } catch (JSONException e) {
            // A JSONException stops at the failing put, so the keys after it are skipped. The
            // partly filled object is still returned rather than null.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 一键登录
     *
     * @param account      账号
     * @param account_type 账号类型
     * @return 当前信息
     */
    public static LogSdkUserModule createQuick(String account, String account_type) {
        LogSdkUserModule logSdkBodyBase = new LogSdkUserModule();
        logSdkBodyBase.account = account;
        logSdkBodyBase.account_type = account_type;
        // Quick login fixes only the mode "fast"; the account type comes from the caller.
        logSdkBodyBase.login_type = "fast";
        return logSdkBodyBase;
    }

    /**
     * 账号登录
     *
     * @param account 账号
     * @return 当前信息
     */
    public static LogSdkUserModule createAccount(String account) {
        LogSdkUserModule logSdkBodyBase = new LogSdkUserModule();
        logSdkBodyBase.account = account;
        // Account login fixes type "1" and mode "account". The phone field stays null.
        logSdkBodyBase.account_type = "1";
        logSdkBodyBase.login_type = "account";
        return logSdkBodyBase;
    }

    /**
     * 手机号 + 密码登录
     *
     * @param phone 手机号
     * @return 当前信息
     */
    public static LogSdkUserModule createPhone(String phone) {
        LogSdkUserModule logSdkBodyBase = new LogSdkUserModule();
        // The phone number fills both account and phone, so either key identifies the user.
        logSdkBodyBase.account = phone;
        logSdkBodyBase.phone = phone;
        logSdkBodyBase.account_type = "2";
        logSdkBodyBase.login_type = "phone";
        return logSdkBodyBase;
    }

    /**
     * 账号注册
     *
     * @param type 注册类型
     * @return 当前信息
     */
    public static LogSdkUserModule createSave(String type) {
        LogSdkUserModule logSdkBodyBase = new LogSdkUserModule();
        // Values are read from the cache when the factory is called. A cached value that is not a
        // String would throw ClassCastException here.
        logSdkBodyBase.account_type = (String) BaseCache.getInstance().get("player_type");
        logSdkBodyBase.account = (String) BaseCache.getInstance().get("player_name");
        logSdkBodyBase.phone = (String) BaseCache.getInstance().get("player_phone");
        logSdkBodyBase.login_type = "account";
        return logSdkBodyBase;
    }

    /**
     * 创角
     *
     * @return 当前信息
     */
    public static LogSdkUserModule createRole() {
        LogSdkUserModule logSdkBodyBase = new LogSdkUserModule();
        // Role creation copies the same three cached values as register and leaves login_type
        // unset.
        logSdkBodyBase.account_type = (String) BaseCache.getInstance().get("player_type");
        logSdkBodyBase.account = (String) BaseCache.getInstance().get("player_name");
        logSdkBodyBase.phone = (String) BaseCache.getInstance().get("player_phone");
        return logSdkBodyBase;
    }

    /**
     * 创建实名制
     *
     * @return 当前信息
     */
    public static LogSdkUserModule createRealName(String type) {
        LogSdkUserModule logSdkBodyBase = new LogSdkUserModule();
        logSdkBodyBase.account_type = (String) BaseCache.getInstance().get("player_type");
        logSdkBodyBase.account = (String) BaseCache.getInstance().get("player_name");
        logSdkBodyBase.phone = (String) BaseCache.getInstance().get("player_phone");
        // The real-name event uses login_type to carry the caller's type value.
        logSdkBodyBase.login_type = type;
        return logSdkBodyBase;
    }

    /**
     * 创建三方账号注册
     *
     * @param type 登录类型
     * @return 当前信息
     */
    public static LogSdkUserModule createThird(String type) {
        LogSdkUserModule logSdkBodyBase = new LogSdkUserModule();
        // A third-party event gets type "4" and the caller's mode, but no account name or phone.
        logSdkBodyBase.account_type = "4";
        logSdkBodyBase.login_type = type;
        return logSdkBodyBase;
    }
}
