/*
 * Keeps the signed-in user as a process-wide singleton and reports login, switch, logout and
 * identity-report results through one callback that the host registers. authLogin sends the OAuth
 * URL from params to UnifyApi, parses the returned user into mUserInfo, mirrors it into BaseCache
 * and sends an analytics event. switchAccount only clears state and raises isSwitchAccount, so the
 * next authLogin reports with code 101 instead of 100. Each result, failures included, arrives
 * through onSuccess of the registered listener as an AccountCallBackBean carrying a login code and
 * a process code.
 */
package com.bririnix.gamesdk.module.unify.account;

import android.app.Activity;

import com.bririnix.gamesdk.analysis.impl.AnalysisEventImpl;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.parse.channel.Channel;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.business.account.AccountBean;
import com.bririnix.gamesdk.component.business.account.AccountCallBackBean;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.bririnix.gamesdk.component.business.net.BaseResponseHelper;
import com.bririnix.gamesdk.component.ui.LoadingDialogFragment;
import com.bririnix.gamesdk.module.unify.net.UnifyApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    private static final String TAG = "AccountManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AccountManager sInstance;

    private UserInfo mUserInfo;
    private Activity mActivity;
    private CallBackListener projectLoginCallBackListener;
    /**
     * Set by switchAccount and cleared by a successful login or by logout. It selects 101 rather
     * than 100 as the login code in authLogin's results.
     */
    private boolean isSwitchAccount = false;

    private AccountManager() {
    }

    /**
     * Outcomes go to onSuccess even when they describe a failure. The caller tells them apart by
     * loginCode and processCode, where 1000 marks success here. With no listener registered the
     * result is dropped.
     */
    private void callBackToProject(int loginCode, int processCode, AccountBean account, String msg) {
        AccountCallBackBean accountCallBackBean =
                new AccountCallBackBean(loginCode, account, processCode,
                        msg);
        if (projectLoginCallBackListener != null) {
            projectLoginCallBackListener.onSuccess(accountCallBackBean);
        }
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Mirrors the user into BaseCache under the player_ keys. is_login is computed from the field
     * mUserInfo, not from the argument, so mUserInfo must be assigned first.
     */
    private void setLoginSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            BaseCache.getInstance().put("player_id", userInfo.getOpenId());
            BaseCache.getInstance().put("player_name", userInfo.getNickName());
            BaseCache.getInstance().put("player_token", userInfo.getOpenKey());
            BaseCache.getInstance().put("player_phone", userInfo.getPhone());
            BaseCache.getInstance().put("player_type", userInfo.getType());
            BaseCache.getInstance().put("player_thirdOpenId", userInfo.getThirdOpenId());
            BaseCache.getInstance().put("is_login", getLoginState());
        }
    }

    /**
     * params must map Channel.PARAMS_OAUTH_URL to a String; a value of any other type makes the
     * cast throw.
     */
    public void authLogin(final Activity activity, final String provider, HashMap<String, Object> params) {
        mActivity = activity;
        LoadingDialogFragment.showLoading(activity);
        UnifyApi.unionLogin(provider, (String) params.get(Channel.PARAMS_OAUTH_URL), new CallBackListener<String>() {
            @Override
            public void onFailure(int code, String msg) {
                mUserInfo = null;
                LogUtil.d(TAG, "登录校验失败：" + code + msg);
                LoadingDialogFragment.hideLoading(mActivity);
                if (isSwitchAccount) {
                    callBackToProject(101, code, null,
                            msg);
                } else {
                    callBackToProject(100, code, null, msg);
                }
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.d(TAG, "登录校验成功");
                LoadingDialogFragment.hideLoading(mActivity);
                try {
                    // getString throws JSONException for any missing key, including thirdOpenId
                    // inside channelData. That becomes a parse-error failure before mUserInfo is
                    // replaced.
                    JSONObject dataObject = new JSONObject(data);
                    String openId = dataObject.getString("openId");
                    String openKey = dataObject.getString("openKey");
                    String nickName = dataObject.getString("nickname");
                    String isNew = dataObject.getString("isNew");
                    String type = dataObject.getString("type");
                    String phone = dataObject.getString("phone");
                    String channelData = dataObject.getString("channelData");
                    JSONObject channelObject = new JSONObject(channelData);
                    String thirdOpenId = channelObject.getString("thirdOpenId");

                    mUserInfo = new UserInfo();
                    mUserInfo.setOpenId(openId);
                    mUserInfo.setOpenKey(openKey);
                    mUserInfo.setNickName(nickName);
                    mUserInfo.setIsNew(isNew);
                    mUserInfo.setType(type);
                    mUserInfo.setPhone(phone);
                    mUserInfo.setThirdOpenId(thirdOpenId);

                    setLoginSuccess(mUserInfo);
                    // A user whose isNew field equals "1" sends the register event; any other
                    // value sends the login event.
                    if (mUserInfo.isNew()) {
                        AnalysisEventImpl.sendRegister(activity, provider);
                    } else {
                        AnalysisEventImpl.sendLogin(activity, provider);
                    }
                    AccountBean accountBean = new AccountBean(openId, openKey, nickName);
                    if (isSwitchAccount) {
                        callBackToProject(101, 1000,
                                accountBean,
                                "user switchAccount success");
                        // Resetting the flag here means the next plain login reports 100 again. On
                        // failure the flag stays set.
                        isSwitchAccount = false;

                    } else {
                        callBackToProject(100, 1000,
                                accountBean, "user login success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(BaseResponseHelper.CODE_PARSE_ERROR, "parse data exception");
                }
            }
        });
    }

    /**
     * Blanks each player_ key. Because mUserInfo is already null, is_login is stored as false.
     */
    public void clearLoginInfo(Activity activity) {
        mUserInfo = null;
        BaseCache.getInstance().put("player_id", "");
        BaseCache.getInstance().put("player_name", "");
        BaseCache.getInstance().put("player_token", "");
        BaseCache.getInstance().put("player_phone", "");
        BaseCache.getInstance().put("player_type", "");
        BaseCache.getInstance().put("player_thirdOpenId", "");

        BaseCache.getInstance().put("is_login", getLoginState());
    }

    public boolean getLoginState() {
        if (mUserInfo != null) {
            return mUserInfo.isLoginUser();
        }
        return false;
    }

    /**
     * Returns null when no user is held.
     */
    public String getThirtOpenId() {
        return mUserInfo != null ? mUserInfo.getThirdOpenId() : null;
    }

    /**
     * Clears state before reporting 103, and resets any pending switch so a later login reports
     * 100.
     */
    public void logout(Activity activity) {
        mActivity = activity;
        AnalysisEventImpl.sendLogout(activity);
        mUserInfo = null;
        isSwitchAccount = false;
        clearLoginInfo(activity);
        callBackToProject(103, 1000, null, ("user logout " +
                "success"));
    }

    /**
     * Reports only a code and a message: 104 with process code 1000 on success, or 104 with the
     * server code on failure. The user state is left unchanged.
     */
    public void realAuth(Activity activity, String type, HashMap<String, Object> params) {
        UnifyApi.realAuth(type, (String) params.get(Channel.PARAMS_OAUTH_URL), new CallBackListener<String>() {
            @Override
            public void onFailure(int code, String msg) {
                callBackToProject(104, code, null, msg);
            }

            @Override
            public void onSuccess(String data) {
                callBackToProject(104, 1000, null,
                        "report auth info success");
            }
        });
    }

    public void setLoginCallBackLister(CallBackListener projectLoginCallBackListener) {
        this.projectLoginCallBackListener = projectLoginCallBackListener;
    }

    /**
     * Sends no callback itself; the 101 result only comes from a later authLogin call.
     */
    public void switchAccount(Activity activity) {
        mActivity = activity;
        mUserInfo = null;
        isSwitchAccount = true;
        clearLoginInfo(activity);
    }

}
