/*
 * Turns SDK events (login, register, password recovery, real-name checks, agreement prompts,
 * account saving, orders and payments, page views and in-game role data) into log beans and posts
 * each one as JSON. Most public methods build a LogSdkUserModule or LogSdkPayModule, may add an
 * error string, and pass it to upload(stepName, body). That method stamps the step number and
 * name, wraps the bean in a LogSdkStep, picks the header log type and hands the request to an
 * async HTTP task. Several methods send two or three events from one shared bean, and the order of
 * those calls sets the order of the events. reportGameData builds its step and header itself and
 * calls the lower upload directly.
 */
package com.bririnix.gamesdk.module.logs.gallano;

import android.text.TextUtils;

import com.bririnix.gamesdk.component.base.http.HttpAsyncTask;
import com.bririnix.gamesdk.component.base.http.HttpRequest;
import com.bririnix.gamesdk.component.business.config.UrlConfig;
import com.bririnix.gamesdk.module.logs.core.LogsUrlManager;
import com.bririnix.gamesdk.module.logs.gallano.bean.LogSdkBodyBase;
import com.bririnix.gamesdk.module.logs.gallano.bean.LogSdkGameDataModule;
import com.bririnix.gamesdk.module.logs.gallano.bean.LogSdkPayModule;
import com.bririnix.gamesdk.module.logs.gallano.bean.LogSdkStep;
import com.bririnix.gamesdk.module.logs.gallano.bean.LogSdkUserModule;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields, so calls share nothing except the beans a single
 * method passes between its own upload calls.
 */
public class LogEventManager {

    public static void quickLoginStart(String account, String sessionKey) {
        // Start events send the generic login-start event before the quick-login one, while
        // complete events send the quick-login event first and the generic one last. One bean is
        // reused for both, and each upload overwrites its step fields. The earlier payload is not
        // affected because upload turns the bean into a string before the async send.
        final LogSdkUserModule bean = LogSdkUserModule.createQuick(account, sessionKey);
        loginStart(bean);
        upload(LogConst.STEP_NAME_QUICK_LOGIN_START, bean);
    }

    public static void quickLoginComplete(String account, String sessionKey) {
        final LogSdkUserModule bean = LogSdkUserModule.createQuick(account, sessionKey);
        upload(LogConst.STEP_NAME_QUICK_LOGIN_COMPLETE, bean);
        loginComplete(bean);
    }

    public static void quickLoginFailure(String account, String sessionKey, String errorCode, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createQuick(account, sessionKey);
        // The code and message are joined into one string, e.g. code "1001" and message "bad
        // password" give "[1001]-bad password". String.format prints a null argument as "null",
        // giving "[null]-null".
        bean.error_info = String.format("[%s]-%s", errorCode, errorMsg);
        upload(LogConst.STEP_NAME_QUICK_LOGIN_FAILURE, bean);
    }

    public static void accountLoginStart(String account) {
        // Same start pattern as the quick login: the generic login-start event goes first, then
        // the account-specific one, both built from one createAccount bean.
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        loginStart(bean);
        upload(LogConst.STEP_NAME_ACCOUNT_LOGIN_START, bean);
    }

    public static void accountLoginComplete(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        upload(LogConst.STEP_NAME_ACCOUNT_LOGIN_COMPLETE, bean);
        // The generic login-complete event follows the account-specific one, matching the quick
        // and phone complete paths.
        loginComplete(bean);
    }

    public static void accountLoginFailure(String account, String errorCode, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        bean.error_info = String.format("[%s]-%s", errorCode, errorMsg);
        upload(LogConst.STEP_NAME_ACCOUNT_LOGIN_FAILURE, bean);
    }

    public static void phoneLoginStart(String phone) {
        final LogSdkUserModule bean = LogSdkUserModule.createPhone(phone);
        loginStart(bean);
        upload(LogConst.STEP_NAME_PHONE_LOGIN_START, bean);
    }

    public static void phoneLoginComplete(String phone) {
        final LogSdkUserModule bean = LogSdkUserModule.createPhone(phone);
        upload(LogConst.STEP_NAME_PHONE_LOGIN_COMPLETE, bean);
        loginComplete(bean);
    }

    public static void phoneLoginFailure(String phone, String errorCode, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createPhone(phone);
        bean.error_info = String.format("[%s]-%s", errorCode, errorMsg);
        upload(LogConst.STEP_NAME_PHONE_LOGIN_FAILURE, bean);
    }

    public static void thirdLoginComplete(String accountId) {
        // Third-party login has no start method here; its generic login-start event is sent from
        // showThirdLoginPage.
        final LogSdkUserModule bean = LogSdkUserModule.createThird(accountId);
        upload(LogConst.STEP_NAME_THIRD_LOGIN_COMPLETE, bean);
        loginComplete(bean);
    }

    public static void accountRegisterStart(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        // Registration follows the login pattern: the generic register-start event goes first and
        // the specific one second. The complete methods reverse that order.
        registerStart(bean);
        upload(LogConst.STEP_NAME_ACCOUNT_REGISTER_START, bean);
    }

    public static void accountRegisterComplete(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        upload(LogConst.STEP_NAME_ACCOUNT_REGISTER_COMPLETE, bean);
        registerComplete(bean);
    }

    public static void accountRegisterFailure(String account, String errorCode, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        bean.error_info = String.format("[%s]-%s", errorCode, errorMsg);
        upload(LogConst.STEP_NAME_ACCOUNT_REGISTER_FAILURE, bean);
    }

    public static void phoneRegisterStart(String phone) {
        final LogSdkUserModule bean = LogSdkUserModule.createPhone(phone);
        registerStart(bean);
        upload(LogConst.STEP_NAME_PHONE_REGISTER_START, bean);
    }

    public static void phoneRegisterComplete(String phone) {
        final LogSdkUserModule bean = LogSdkUserModule.createPhone(phone);
        upload(LogConst.STEP_NAME_PHONE_REGISTER_COMPLETE, bean);
        registerComplete(bean);
    }

    public static void phoneRegisterFailure(String phone, String errorCode, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createPhone(phone);
        bean.error_info = String.format("[%s]-%s", errorCode, errorMsg);
        upload(LogConst.STEP_NAME_PHONE_REGISTER_FAILURE, bean);
    }

    public static void experienceAccountStart(String account) {
        // Experience-account events send only their own step, with no generic login or register
        // event alongside.
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        upload(LogConst.STEP_NAME_EXPERIENCE_ACCOUNT_START, bean);
    }

    public static void experienceAccountComplete(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        upload(LogConst.STEP_NAME_EXPERIENCE_ACCOUNT_COMPLETE, bean);
    }

    public static void experienceAccountFailure(String account, String errorCode, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createAccount(account);
        bean.error_info = String.format("[%s]-%s", errorCode, errorMsg);
        upload(LogConst.STEP_NAME_EXPERIENCE_ACCOUNT_FAILURE, bean);
    }

    public static void forgetPasswordStart(String account) {
        // Unlike the other user events, the bean comes from the plain constructor, so only account
        // is set and none of the factory defaults apply.
        LogSdkUserModule bean = new LogSdkUserModule();
        bean.account = account;
        upload(LogConst.STEP_NAME_FORGET_PASSWORD_START, bean);
    }

    public static void forgetPasswordComplete(String account) {
        LogSdkUserModule bean = new LogSdkUserModule();
        bean.account = account;
        upload(LogConst.STEP_NAME_FORGET_PASSWORD_COMPLETE, bean);
    }

    public static void forgetPasswordFailure(String account, String errorCode, String errorMsg) {
        LogSdkUserModule bean = new LogSdkUserModule();
        bean.account = account;
        bean.error_info = String.format("[%s]-%s", errorCode, errorMsg);
        upload(LogConst.STEP_NAME_FORGET_PASSWORD_FAILURE, bean);
    }

    public static void saveAccount(String account) {
        // Save and unsave use the same createSave bean and differ only in the step name, so the
        // server tells the choices apart by step alone.
        final LogSdkUserModule bean = LogSdkUserModule.createSave(account);
        upload(LogConst.STEP_NAME_SAVE_ACCOUNT_SAVE, bean);
    }

    public static void saveAccountNo(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createSave(account);
        upload(LogConst.STEP_NAME_SAVE_ACCOUNT_UNSAVE, bean);
    }

    public static void realNameAuthStart(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createRealName(account);
        upload(LogConst.STEP_NAME_REAL_NAME_AUTH_START, bean);
    }

    public static void realNameAuthComplete(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createRealName(account);
        upload(LogConst.STEP_NAME_REAL_NAME_AUTH_COMPLETE, bean);
    }

    public static void realNameAuthCancel(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createRealName(account);
        upload(LogConst.STEP_NAME_REAL_NAME_AUTH_Cancel, bean);
    }

    public static void realNameAuthFailure(String account, String errorCode, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createRealName(account);
        bean.error_info = String.format("[%s]-%s", errorCode, errorMsg);
        upload(LogConst.STEP_NAME_REAL_NAME_AUTH_FAILURE, bean);
    }

    public static void agreementTipOK(String account) {
        // Agreement-prompt choices reuse the createRealName bean shape, as showAgreementTipPage
        // does.
        final LogSdkUserModule bean = LogSdkUserModule.createRealName(account);
        upload(LogConst.STEP_NAME_AGREEMENT_TIP_OK, bean);
    }

    public static void agreementTipNo(String account) {
        final LogSdkUserModule bean = LogSdkUserModule.createRealName(account);
        upload(LogConst.STEP_NAME_AGREEMENT_TIP_NO, bean);
    }

    public static void thirdLoginNetFailure(String accountId, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createThird(accountId);
        // The literal "NET" takes the place of a status code to mark a network failure. Server
        // failures below put their numeric code there, e.g. 500 with "timeout" gives
        // "[500]-timeout". Both kinds go under the same third-login failure step.
        bean.error_info = String.format("[%s]-%s", "NET", errorMsg);
        upload(LogConst.STEP_NAME_THIRD_LOGIN_FAILURE, bean);
    }

    public static void thirdLoginServiceFailure(String accountId, int statusCode, String errorMsg) {
        final LogSdkUserModule bean = LogSdkUserModule.createThird(accountId);
        bean.error_info = String.format("[%s]-%s", statusCode, errorMsg);
        upload(LogConst.STEP_NAME_THIRD_LOGIN_FAILURE, bean);
    }

    /**
     * Public helpers that send a generic event with whatever bean the caller supplies. They
     * overwrite that bean's step and step_name, so a caller that reuses the bean afterwards sees
     * the generic values until its next upload.
     */
    public static void loginStart(LogSdkBodyBase body) {
        upload(LogConst.STEP_NAME_LOGIN_START, body);
    }

    public static void loginComplete(LogSdkBodyBase body) {
        upload(LogConst.STEP_NAME_LOGIN_COMPLETE, body);
    }

    public static void registerStart(LogSdkBodyBase body) {
        upload(LogConst.STEP_NAME_REGISTER_START, body);
    }

    public static void registerComplete(LogSdkBodyBase body) {
        upload(LogConst.STEP_NAME_REGISTER_COMPLETE, body);
    }

    public static void payRequest(HashMap<String, String> orderInfo, String channel) {
        // Each pay and order event builds a fresh LogSdkPayModule from the order map and channel,
        // so events never share a bean.
        upload(LogConst.PAY_REQUEST_STEP_NAME, LogSdkPayModule.createLog(orderInfo, channel));
    }

    public static void paySuccess(HashMap<String, String> orderInfo, String channel) {
        upload(LogConst.PAY_SUCCESS_STEP_NAME, LogSdkPayModule.createLog(orderInfo, channel));
    }

    public static void payError(HashMap<String, String> orderInfo, String channel) {
        upload(LogConst.PAY_ERROR_STEP_NAME, LogSdkPayModule.createLog(orderInfo, channel));
    }

    public static void payCancel(HashMap<String, String> orderInfo, String channel) {
        upload(LogConst.PAY_CANCEL_STEP_NAME, LogSdkPayModule.createLog(orderInfo, channel));
    }

    public static void payResultError(HashMap<String, String> orderInfo, String channel) {
        upload(LogConst.PAY_RESULT_ERROR_STEP_NAME, LogSdkPayModule.createLog(orderInfo, channel));
    }

    public static void createOrderRequest(HashMap<String, String> orderInfo, String channel) {
        upload(LogConst.CREATE_ORDER_REQUEST_STEP_NAME, LogSdkPayModule.createLog(orderInfo, channel));
    }

    public static void createOrderSuccess(HashMap<String, String> orderInfo, String channel) {
        upload(LogConst.CREATE_ORDER_SUCCESS_STEP_NAME, LogSdkPayModule.createLog(orderInfo, channel));
    }

    public static void createOrderError(HashMap<String, String> orderInfo, String channel, int statusCode, String errorMsg) {
        final LogSdkPayModule bean = LogSdkPayModule.createLog(orderInfo, channel);
        // Pay beans carry failure text in remark instead of error_info, in the same
        // "[code]-message" form, e.g. 400 with "invalid" gives "[400]-invalid".
        bean.remark = String.format("[%s]-%s", statusCode, errorMsg);
        upload(LogConst.CREATE_ORDER_ERROR_STEP_NAME, bean);
    }

    public static void createOrderNetError(HashMap<String, String> orderInfo, String channel, String errorMsg) {
        final LogSdkPayModule bean = LogSdkPayModule.createLog(orderInfo, channel);
        bean.remark = String.format("[%s]-%s", "NET", errorMsg);
        upload(LogConst.CREATE_ORDER_NET_ERROR_STEP_NAME, bean);
    }

    public static void sdkStart() {
        // A null body makes upload build a bare LogSdkBodyBase, so this event carries only its
        // step number and name. The other null-body page views below work the same way.
        upload(LogConst.STEP_NAME_START, null);
    }

    public static void showAgreementTipPage(String realName) {
        upload(LogConst.STEP_NAME_AGREEMENT_TIP_PAGE, LogSdkUserModule.createRealName(realName));
    }

    public static void showNoAccountLoginPage() {
        upload(LogConst.STEP_NAME_NOT_ACCOUNT_LOGIN_PAGE, null);
    }

    public static void showQuickLoginPage() {
        upload(LogConst.STEP_NAME_QUICK_LOGIN_PAGE, null);
    }

    public static void showThirdLoginPage(String openId) {
        // One bean yields three events in this order: the third-login page view, the generic login
        // start, then the third-login start. Each upload restamps the bean before it is
        // serialized.
        LogSdkUserModule module = LogSdkUserModule.createThird(openId);
        upload(LogConst.STEP_NAME_THIRD_LOGIN_PAGE, module);
        loginStart(module);
        upload(LogConst.STEP_NAME_THIRD_LOGIN_START, module);
    }

    public static void showAccountLoginPage() {
        upload(LogConst.STEP_NAME_ACCOUNT_LOGIN_PAGE, null);
    }

    public static void showPhoneLoginPage() {
        upload(LogConst.STEP_NAME_PHONE_LOGIN_PAGE, null);
    }

    public static void showAccountRegisterPage() {
        upload(LogConst.STEP_NAME_ACCOUNT_REGISTER_PAGE, null);
    }

    public static void showPhoneRegisterPage() {
        upload(LogConst.STEP_NAME_PHONE_REGISTER_PAGE, null);
    }

    public static void showExperienceAccountPage() {
        upload(LogConst.STEP_NAME_EXPERIENCE_ACCOUNT_PAGE, null);
    }

    public static void showForgetPasswordPage(String account) {
        LogSdkUserModule module = new LogSdkUserModule();
        module.account = account;
        upload(LogConst.STEP_NAME_FORGET_PASSWORD_PAGE, module);
    }

    public static void showRealNameAuthPage(String account) {
        upload(LogConst.STEP_NAME_REAL_NAME_AUTH_PAGE, LogSdkUserModule.createRealName(account));
    }

    public static void showSaveAccountPage(String account) {
        upload(LogConst.STEP_NAME_SAVE_ACCOUNT_PAGE, LogSdkUserModule.createSave(account));
    }

    public static void showPurchasePage(HashMap<String, String> orderInfo, String channel) {
        upload(LogConst.SHOW_PURCHASE_PAGE_STEP_NAME, LogSdkPayModule.createLog(orderInfo, channel));
    }

    public static void thirdLoginFailure(String accountId) {
        upload(LogConst.STEP_NAME_THIRD_LOGIN_AUTH_FAILURE, LogSdkUserModule.createThird(accountId));
    }

    public static void thirdLoginCancel(String accountId) {
        upload(LogConst.STEP_NAME_THIRD_LOGIN_AUTH_CANCEL, LogSdkUserModule.createThird(accountId));
    }

    public static void thirdLoginAgree(String accountId) {
        upload(LogConst.STEP_NAME_THIRD_LOGIN_AUTH_SUCC, LogSdkUserModule.createThird(accountId));
    }

    private static void enterGame() {
        // Called only from reportGameData. It sends a separate step-named event with a createRole
        // bean ahead of the game-data record, so one enter-game report produces two posts.
        upload(LogConst.STEP_NAME_ENTER_GAME_PAGE, LogSdkUserModule.createRole());
    }

    private static void createRole() {
        upload(LogConst.STEP_NAME_CREATE_ROLE, LogSdkUserModule.createRole());
    }

    /**
     * A null or empty "type" drops the report entirely, with nothing sent. The step number is set
     * directly from LogConst's game-data codes rather than looked up by name, and log_type is
     * always "sdk_log_gamedata".
     */
    public static void reportGameData(HashMap<String, String> gameInfo) {
        // gameInfo must not be null, or this get throws. A missing or empty "type" returns before
        // any bean is built, so no event at all is sent, including the extra create-role or
        // enter-game event.
        String gameType = gameInfo.get("type");
        if (TextUtils.isEmpty(gameType)) {
            return;
        }
        final LogSdkGameDataModule bean = new LogSdkGameDataModule();
        bean.server_id = gameInfo.get("serverId");
        bean.server_name = gameInfo.get("serverName");
        bean.role_id = gameInfo.get("roleId");
        bean.role_name = gameInfo.get("roleName");
        bean.role_level = gameInfo.get("roleLevel");
        bean.balance = gameInfo.get("savedBalance");
        bean.party_name = gameInfo.get("partyName");
        bean.vip_level = gameInfo.get("vipLevel");
        // If building the JSON throws, platform_ext stays unset and the report is still sent
        // without it.
        try {
            bean.platform_ext = getPlatformExt(gameInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // "0" = role created, "2" = entered game server, anything else = role level up
        switch (gameType) {
            case "0":
                createRole();
                bean.step_name = LogConst.GAME_DATA_CREATE_ROLE;
                bean.step = LogConst.GAME_DATA_CREATE_ROLE_STEP;
                bean.game_time = gameInfo.get("roleCreateTime");
                break;
            default:
                bean.step_name = LogConst.GAME_DATA_ROLE_UPDATE;
                bean.step = LogConst.GAME_DATA_ROLE_UPDATE_STEP;
                bean.game_time = gameInfo.get("roleLevelTime");
                break;
            case "2":
                enterGame();
                bean.step_name = LogConst.GAME_DATA_ENTER_GAME;
                bean.step = LogConst.GAME_DATA_ENTER_GAME_STEP;
                break;
        }

        // Because this path skips upload(stepName, body), neither LogConst.getStep nor
        // getLogHeaderType is consulted. The step and header values set here are the ones sent.
        LogSdkStep logSdkStep = new LogSdkStep(new LogSdkBodyBase[]{bean});
        logSdkStep.headers.log_type = LogConst.HEADER_LOG_TYPE_GAMEDATA;
        upload(logSdkStep);
    }

    private static String getPlatformExt(HashMap<String, String> gameInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Android's JSONObject.put drops a key whose value is null, so absent role fields are left
        // out of the object instead of being sent as null.
        jsonObject.put("role_gender", gameInfo.get("roleGender"));
        jsonObject.put("role_power", gameInfo.get("rolePower"));
        jsonObject.put("role_create_time", gameInfo.get("roleCreateTime"));
        jsonObject.put("role_level_time", gameInfo.get("roleLevelTime"));
        return jsonObject.toString();
    }

    /**
     * The step number is looked up from the event name, one of LogConst's step names, and decides
     * the header type. A null body is replaced by a bare base bean, so page-view events carry only
     * step and name.
     */
    private static void upload(String stepName, LogSdkBodyBase body) {
        // The step is looked up before the null check because the bare replacement bean needs it
        // in its constructor.
        int step = LogConst.getStep(stepName);
        if (body == null) {
            body = new LogSdkBodyBase(step, stepName);
        }
        // These two assignments run even when the caller built the bean, so a shared bean always
        // carries the step of the most recent upload call.
        body.step = step;
        body.step_name = stepName;
        LogSdkStep logSdkStep = new LogSdkStep(new LogSdkBodyBase[]{body});
        // The header type comes from the step number, so any event whose step maps to the same
        // value gets the same header.
        logSdkStep.headers.log_type = LogConst.getLogHeaderType(step);
        upload(logSdkStep);
    }

    private static void upload(LogSdkStep logs) {
        // The URL is chosen on every call from UrlConfig.isRelease, so changing that flag affects
        // later events without any restart of this class.
        final String url = LogsUrlManager.getLogURL(UrlConfig.isRelease);
        // The bean is serialized here, on the caller's thread, before the async task starts. This
        // is why later changes to a shared bean do not change a payload already queued.
        final String content = logs.toJsonObject().toString();
        HttpRequest request = HttpRequest.requestPostJson(url, content);
        // A new task is created for each event, and nothing waits for it or reads its response, so
        // failures never reach the callers above.
        new HttpAsyncTask(3).asyncExecute(request);
    }
}
