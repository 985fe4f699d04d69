/*
 * Routes every game-facing SDK call to the default channel and relays the results back to the
 * game's listeners. attachBaseContext picks the channel, so it must run before any other method.
 * Init runs in this order: channel splash, SDK splash, agreement, then channel init. Login results
 * travel from the channel through mChannelAuthCallBackListener to the account module, then through
 * mModuleAccountCallBackListener and an optional real-name popup, and finally to the game through
 * callBackToApi. Pay creates an order, reports ORDER_STATE, and then reports the channel's result
 * through mChannelPayCallBack. Every call overwrites the shared mActivity, and most calls and
 * lifecycle events are gated on InitManager's init state.
 */
package com.bririnix.gamesdk.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bririnix.gamesdk.analysis.impl.AnalysisEventImpl;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.interfaces.FinishListener;
import com.bririnix.gamesdk.component.base.parse.channel.Channel;
import com.bririnix.gamesdk.component.base.parse.channel.ChannelManager;
import com.bririnix.gamesdk.component.base.parse.plugin.PluginManager;
import com.bririnix.gamesdk.component.base.parse.project.Project;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.business.account.AccountBean;
import com.bririnix.gamesdk.component.business.account.AccountCallBackBean;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.bririnix.gamesdk.component.business.net.BaseResponseHelper;
import com.bririnix.gamesdk.component.business.purchase.PurchaseResult;
import com.bririnix.gamesdk.component.ui.GameFragmentContainerUtils;
import com.bririnix.gamesdk.component.ui.ToastUtils;
import com.bririnix.gamesdk.module.logs.gallano.LogEventManager;
import com.bririnix.gamesdk.module.realname.RealNameManager;
import com.bririnix.gamesdk.module.unify.account.AccountManager;
import com.bririnix.gamesdk.module.unify.init.InitManager;
import com.bririnix.gamesdk.module.unify.net.UnifyApi;
import com.bririnix.gamesdk.module.unify.purchase.PurchaseManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏启动流程：
 * 1.闪屏,闪屏结束后
 * 2.游戏协议,接受了协议后,进行渠道 SDK 初始化
 * 3.渠道 SDK 登录
 * 4.账号模块登录
 * 5.实名制[渠道没有实名认证时才走]
 */
public class UnifyProject extends Project {

    private static final String TAG = "UnifyProject";
    /**
     * These name the private preferences file and the boolean key that record agreement
     * acceptance. The same key is also stored as "1" in BaseCache for checks made during the
     * current process.
     */
    public static final String SP_FILE_NAME = "sp_file_name_UnifyProject";
    public static final String SP_AGREEMENT_KEY = "is_had_accept_agreement";


    /**
     * Holds the Activity from the latest call to any entry point. The channel, pay, account and
     * real-name callbacks all use whatever is stored here when they fire, not the Activity that
     * started their flow.
     */
    private Activity mActivity;
    /**
     * Set only in attachBaseContext and used without a null check almost everywhere, so
     * attachBaseContext must run before any other method.
     */
    private Channel mChannel;
    //账号回调监听
    private CallBackListener mApiAccountCallback;
    /**
     * Replaced on every pay call. The order result, the channel pay result and all pay failures go
     * to the listener of the latest pay call.
     */
    private CallBackListener mApiPayCallBackListener;
    /**
     * Keeps the latest account-module event, so the asynchronous real-name popup result can be
     * reported with the original event, error code and account data.
     */
    private AccountCallBackBean mAccountCallBackBean;


    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        LogUtil.d(TAG, "onCreate");
        // The channel is resolved here rather than in a constructor, and the base Project receives
        // the context before the channel does.
        mChannel = ChannelManager.getInstance().getDefaultChannel();
        //绑定基础的ApplicationContent
        mChannel.attachBaseContext(context);
    }

    @Override
    public void setAccountCallBackLister(CallBackListener accountCallBackListener) {
        // Login, switch and logout results all reach the game only through this listener, via
        // callBackToApi; if it was never set, they are dropped.
        this.mApiAccountCallback = accountCallBackListener;
    }

    @Override
    public void exit(Activity activity, CallBackListener callBackListener) {
        LogUtil.d(TAG, "exit");
        mActivity = activity;
        // A null activity or a null listener fails with code 1004, but the failure can only be
        // reported when the listener itself is present.
        if (activity == null || callBackListener == null) {
            if (callBackListener != null) {
                callBackListener.onFailure(1004, "activity or callBackListener is null");
            }
            return;
        }
        // SDK fragments get the back press first. When one handles it, the channel exit is skipped
        // and this call reports nothing to the listener.
        boolean flag = GameFragmentContainerUtils.onFragmentBackPressed(activity);
        if (!flag) {
            mChannel.exit(activity, callBackListener);
        }
    }


    @Override
    public void init(Activity activity, CallBackListener callBackListener) {
        // Stored before the null check, so initChannel and initAndAutoLogin report to the listener
        // of the latest init or showGameAgreement call.
        initCallBackListener = callBackListener;
        LogUtil.d(TAG, "init");
        mActivity = activity;
        if (activity == null) {
            ToastUtils.showToastTips("activity 为空");
            callBackListener.onFailure(1004, "activity or callBackListener 为空");
            return;
        }
        // The SDK splash starts only after the channel splash's FinishListener fires, and
        // showSplash then continues to the agreement step.
        mChannel.showChannelSlash(activity, new FinishListener() {
            @Override
            public void onFinish() {
                // Uses mActivity, which equals activity unless another entry point replaced it
                // while the channel splash was showing.
                showSplash(mActivity, callBackListener);
            }
        });
    }

    @Override
    public void showGameAgreement(Activity activity, CallBackListener callBackListener) {
        // Replaces the shared init listener, so initChannel reports to this call's listener.
        initCallBackListener = callBackListener;
        // A channel that needs no privacy popup skips the agreement entirely and initializes at
        // once.
        if(!mChannel.isNeedPrivacyPopup()){
            initChannel(activity);
        }else{
            // checkNeedAgreement returns true when acceptance is already stored, so the dialog
            // appears only when no acceptance has been recorded.
            if (!checkNeedAgreement()) {
                // After the user accepts, this path repeats initChannel's steps and also persists
                // the acceptance. It reports to the callBackListener argument directly rather than
                // through the shared field.
                super.showGameAgreement(activity, new CallBackListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        //初始化
                        PluginManager.getInstance().appInitialize(mActivity.getApplication());

                        // The preferences write is what checkNeedAgreement reads on later starts.
                        // The BaseCache entry is what login's isHadAcceptAgreement check sees in
                        // this process.
                        SharedPreferences sharedPreferences = BaseCache.getInstance().getApplication().
                                getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                        sharedPreferences.edit().putBoolean(SP_AGREEMENT_KEY, true).apply();
                        BaseCache.getInstance().put(SP_AGREEMENT_KEY, "1");
                        // The account listener is registered before channel init, so account
                        // events raised from then on reach mModuleAccountCallBackListener.
                        AccountManager.getInstance().setLoginCallBackLister(mModuleAccountCallBackListener);
                        mChannel.init(mActivity, new CallBackListener() {
                            @Override
                            public void onSuccess(Object obj) {
                                LogUtil.d(TAG, "mChannel init onSuccess");
                                // This flag gates login, pay, switch, logout, the float view,
                                // reportData and lifecycle forwarding.
                                InitManager.getInstance().setInitState(true);
                                callBackListener.onSuccess(obj);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                LogUtil.d(TAG, "mChannel init onFailure");
                                InitManager.getInstance().setInitState(false);
                                callBackListener.onFailure(code, msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.i(TAG, "user not accept agreement");
                        // Declining the agreement ends the process; no failure is passed to the
                        // game's listener.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            } else {
                initChannel(activity);
            }
        }

    }

    //初始化渠道类
    private void initChannel(Activity activity) {
        // An Activity that is already stored is kept; the argument is used only when none exists
        // yet.
        if (mActivity == null) {
            mActivity = activity;
        }
        //初始化
        PluginManager.getInstance().appInitialize(mActivity.getApplication());
        AccountManager.getInstance().setLoginCallBackLister(mModuleAccountCallBackListener);
        // Plain init without auto-login. Both outcomes update InitManager and then go to
        // initCallBackListener, which is skipped if it is null.
        mChannel.init(mActivity, new CallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d(TAG, "mChannel init onSuccess");
                InitManager.getInstance().setInitState(true);
                if (initCallBackListener != null) {
                    initCallBackListener.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d(TAG, "mChannel init onFailure");
                InitManager.getInstance().setInitState(false);
                if (initCallBackListener != null) {
                    initCallBackListener.onFailure(code, msg);
                }
            }
        });

    }


    /**
     * Shared by showGameAgreement, initChannel and initAndAutoLogin. It is null until init or
     * showGameAgreement has run, which is why both init paths check it.
     */
    private CallBackListener initCallBackListener;

    /**
     * Used by login before init succeeds. It repeats initChannel's setup but asks the channel to
     * init with auto-login and passes mChannelAuthCallBackListener, so the login result follows
     * the normal auth path once init completes.
     */
    private void initAndAutoLogin(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
        //初始化
        PluginManager.getInstance().appInitialize(mActivity.getApplication());
        AccountManager.getInstance().setLoginCallBackLister(mModuleAccountCallBackListener);
        // Logged here because, on this path, the channel's auto-login init takes the place of the
        // mChannel.login call that normally follows this log.
        LogEventManager.showThirdLoginPage(mChannel.getChannelAlias());
        mChannel.init(mActivity, true, new CallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d(TAG, "mChannel init onSuccess");
                InitManager.getInstance().setInitState(true);
                if (initCallBackListener != null) {
                    initCallBackListener.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d(TAG, "mChannel init onFailure");
                InitManager.getInstance().setInitState(false);
                if (initCallBackListener != null) {
                    initCallBackListener.onFailure(code, msg);
                }
            }
        }, mChannelAuthCallBackListener);
    }

    @Override
    public void showSplash(Activity activity, CallBackListener callBackListener) {
        // The agreement step follows whether the SDK splash succeeds or fails, so a failing splash
        // never blocks initialization.
        super.showSplash(activity, new CallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                showGameAgreement(activity, callBackListener);
            }

            @Override
            public void onFailure(int code, String msg) {
                showGameAgreement(activity, callBackListener);
            }
        });
    }

    @Override
    public void login(Activity activity) {
        LogUtil.d(TAG, "login");
        mActivity = activity;
        if (activity == null) {
            ToastUtils.showToastTips("activity 为空");
            // Reported as event 100 with error 1004. This is the same shape the game listener
            // receives for other login failures.
            accountOnFailCallBack(100, 1004, "activity 为空");
            return;
        }
        // Login before init does not fail: it runs init and then logs in. Until the agreement is
        // accepted, the splash and agreement flow of init is the one to initialize the channel.
        if (!InitManager.getInstance().getInitState()) {
            // This branch only shows a toast and calls no listener, so the game hears nothing
            // until it finishes the agreement flow.
            if (mChannel.isNeedPrivacyPopup() && !BaseCache.getInstance().isHadAcceptAgreement()) {
                ToastUtils.showToastTips("请先初始化");
                return;
            }
            // For example, if the channel needs no privacy popup and init has not run, init runs
            // with auto-login and the result arrives through mChannelAuthCallBackListener.
            initAndAutoLogin(activity);
            return;
        }
        LogEventManager.showThirdLoginPage(mChannel.getChannelAlias());
        mChannel.login(activity, mChannelAuthCallBackListener);
    }


    @Override
    public void openSdkStore(Activity activity, HashMap<String, String> extraParams) {
        LogUtil.d(TAG, "openSdkStore");
        mActivity = activity;
        if (activity == null) {
            ToastUtils.showToastTips("activity 为空");
            // An activity that is null yields a failure callback, while init not being done yields
            // only a toast.
            accountOnFailCallBack(100, 1004, "activity 为空");
            return;
        }
        if (!InitManager.getInstance().getInitState()) {
            ToastUtils.showToastTips("请先初始化");
            return;
        }
        mChannel.openSdkStore(activity, extraParams);
    }

    @Override
    public void switchAccount(Activity activity) {
        LogUtil.d(TAG, "switchAccount");
        mActivity = activity;
        if (activity == null) {
            ToastUtils.showToastTips("activity 为空");
            // Switch failures use event 101. Error 1004 marks a null activity, and error 1005
            // marks that no account is logged in.
            accountOnFailCallBack(101, 1004, "activity 为空");
            return;
        }
        if (!InitManager.getInstance().getInitState()) {
            ToastUtils.showToastTips("请先初始化");
            return;
        }
        if (!AccountManager.getInstance().getLoginState()) {
            ToastUtils.showToastTips("请先登录");
            accountOnFailCallBack(101, 1005, "account has not login");
            return;
        }
        // The channel's result returns through mChannelAuthCallBackListener, whose codes 1503 and
        // 1504 map to event 101.
        mChannel.switchAccount(activity, mChannelAuthCallBackListener);
    }

    @Override
    public void logout(Activity activity) {
        LogUtil.d(TAG, "logout");
        mActivity = activity;
        if (activity == null) {
            ToastUtils.showToastTips("activity 为空");
            // Logout failures use event 103 with the same 1004 and 1005 error codes as switch.
            accountOnFailCallBack(103, 1004, "activity 为空");
            return;
        }

        if (!InitManager.getInstance().getInitState()) {
            ToastUtils.showToastTips("请先初始化");
            return;
        }

        if (!AccountManager.getInstance().getLoginState()) {
            ToastUtils.showToastTips("请先登录");
            accountOnFailCallBack(103, 1005, "account has not login");
            return;
        }

        // A channel success of oauth type 103 makes AccountManager log out, and codes 1505 and
        // 1506 map to logout failures.
        mChannel.logout(activity, mChannelAuthCallBackListener);
    }


    @Override
    public void pay(final Activity activity, final HashMap<String, String> payParams, CallBackListener callBackListener) {
        LogUtil.d(TAG, "pay");
        mActivity = activity;
        // Stored before any check, so even an early return replaces the previous pay listener.
        // These early returns only show a toast and never call it.
        mApiPayCallBackListener = callBackListener;
        if (activity == null) {
            ToastUtils.showToastTips("activity为空");
            return;
        }

        if (!InitManager.getInstance().getInitState()) {
            ToastUtils.showToastTips("请先初始化");
            return;
        }

        if (!AccountManager.getInstance().getLoginState()) {
            ToastUtils.showToastTips("请先登录");
            return;
        }

        // A channel with its own real-name check pays directly. Otherwise the SDK's pre-pay
        // real-name popup must succeed first, and its failure goes to the pay listener.
        if(mChannel.hasRealNameAuth()){
            goPay(activity, payParams);
        }else{
            RealNameManager.getInstance().showAuthPopupBeforePay(activity, new CallBackListener() {
                @Override
                public void onSuccess(Object obj) {
                    goPay(activity, payParams);
                }

                @Override
                public void onFailure(int code, String msg) {
                    payOnFailCallBack(code, msg);
                }
            });
        }
    }

    private void goPay(Activity activity, HashMap<String, String> payParams) {
        // Requests an order using the channel alias and the channel's order info. The server
        // response is a JSON string that is checked, extended and handed to the channel.
        PurchaseManager.getInstance().createOrderId(activity, payParams, mChannel.getChannelAlias(),
                mChannel.getChannelServiceCreateOrderInfo(), new CallBackListener<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        try {
                            LogUtil.debug_d(TAG, "创建订单成功: " + obj);
                            JSONObject jsonObject = new JSONObject(obj);
                            // The channel receives the order JSON with thirdOpenId added from
                            // BaseCache.
                            jsonObject.put("thirdOpenId", BaseCache.getInstance().getThirdOpenID());
                            // A missing orderId, or a missing channel pay-params field on the next
                            // line, throws JSONException before the game is told anything.
                            String orderId = jsonObject.getString("orderId");
                            //缺少 unionPayParams 时按订单解析失败处理
                            jsonObject.getString(Channel.CHANNEL_PAY_PARAMS_JSON_FIELD);
                            // The game first receives ORDER_STATE with the order id. For example,
                            // a response with orderId and the pay-params field yields ORDER_STATE
                            // with that id, and the channel then gets the same JSON plus
                            // thirdOpenId. The final result comes later through
                            // mChannelPayCallBack.
                            PurchaseResult purchaseResult = new PurchaseResult(PurchaseResult.ORDER_STATE, orderId);
                            mApiPayCallBackListener.onSuccess(purchaseResult);
                            LogEventManager.showPurchasePage(payParams, mChannel.getChannelAlias());
                            LogEventManager.payRequest(payParams, mChannel.getChannelAlias());
                            mChannel.pay(activity, jsonObject.toString(), mChannelPayCallBack);
                        } catch (JSONException e) {
                            LogUtil.debug_d(TAG, "订单参数解析失败: " + e);
                            e.printStackTrace();
                            // Calls this listener's own onFailure, so a parse error shows a toast
                            // and reaches the pay listener just like a server failure.
                            onFailure(BaseResponseHelper.CODE_PARSE_ERROR, "订单解析失败");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showToastTips(msg);
                        payOnFailCallBack(code, msg);
                    }
                });

    }

    /**
     * Channel pay outcome. Success removes the SDK fragment container and reports PURCHASE_STATE
     * with an empty id; failure goes through payOnFailCallBack.
     */
    private CallBackListener mChannelPayCallBack = new CallBackListener() {
        @Override
        public void onSuccess(Object obj) {
            GameFragmentContainerUtils.removeFragmentContainerFromGameActivity(mActivity);
            PurchaseResult purchaseResult = new PurchaseResult(PurchaseResult.PURCHASE_STATE, "");
            mApiPayCallBackListener.onSuccess(purchaseResult);
        }

        @Override
        public void onFailure(int code, String msg) {
            payOnFailCallBack(code, msg);
        }
    };


    @Override
    public void showFloatView(Activity activity) {
        LogUtil.d(TAG, "showFloatView");
        mActivity = activity;
        // Float view calls only show a toast when init is not done; nothing is reported back.
        if (!InitManager.getInstance().getInitState()) {
            ToastUtils.showToastTips("请先初始化");
            return;
        }
        mChannel.showFloatView(activity);
    }

    @Override
    public void dismissFloatView(Activity activity) {
        LogUtil.d(TAG, "dismissFloatView");
        mActivity = activity;
        if (!InitManager.getInstance().getInitState()) {
            ToastUtils.showToastTips("请先初始化");
            return;
        }
        mChannel.dismissFloatView(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.d(TAG, "onNewIntent");
        // Lifecycle rule used by every handler below: the base Project and the channel get the
        // event only after init succeeds, unless the channel's isIgnoresInitStatus lets it see
        // events before init.
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onNewIntent(activity, intent);
            mChannel.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d(TAG, "onRestart");
        // GameFragmentContainerUtils gets the event before the init check and regardless of its
        // result. onResume, onStart, onStop, onPause and onSaveInstanceState do the same; the
        // other handlers do not.
        GameFragmentContainerUtils.onRestart(activity);
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onRestart(activity);
            mChannel.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d(TAG, "onResume");
        GameFragmentContainerUtils.onResume(activity);
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onResume(activity);
            mChannel.onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d(TAG, "onStart");
        GameFragmentContainerUtils.onStart(activity);
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onStart(activity);
            mChannel.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d(TAG, "onStop");
        GameFragmentContainerUtils.onStop(activity);
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onStop(activity);
            mChannel.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d(TAG, "onDestroy");
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onDestroy(activity);
            mChannel.onDestroy(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d(TAG, "onPause");
        GameFragmentContainerUtils.onPause(activity);
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onPause(activity);
            mChannel.onPause(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LogUtil.d(TAG, "onConfigurationChanged");
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onConfigurationChanged(activity, newConfig);
            mChannel.onConfigurationChanged(activity, newConfig);
        }
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        // If init has not succeeded when the activity is created and the channel does not ignore
        // init status, neither the base Project nor the channel ever sees this onCreate, even
        // after init later succeeds.
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            LogUtil.d(TAG, "channel onCreate");
            super.onCreate(activity, savedInstanceState);
            mChannel.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.d(TAG, "onSaveInstanceState");
        // Only the activity is passed here; outState goes to the base Project and the channel
        // alone.
        GameFragmentContainerUtils.onSaveInstanceState(activity);
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onSaveInstanceState(activity, outState);
            mChannel.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.d(TAG, "onWindowFocusChanged");
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onWindowFocusChanged(activity, hasFocus);
            mChannel.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        LogUtil.d(TAG, "onActivityResult");
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onActivityResult(activity, requestCode, resultCode, intent);
            mChannel.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d(TAG, "onRequestPermissionsResult");
        // The base Project gets the permission result only under the init rule.
        if (InitManager.getInstance().getInitState() || mChannel.isIgnoresInitStatus()) {
            super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        // The channel receives the permission result whenever mChannel is set, whatever the init
        // state.
        if (mChannel != null) {
            mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean checkNeedAgreement() {
        // Returns true when acceptance was recorded in the preferences file, with false as the
        // default, so true means no dialog is needed.
        boolean accepted = BaseCache.getInstance().
                getApplication().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).
                getBoolean(SP_AGREEMENT_KEY, false);
        // Refreshes the in-memory flag from the persisted one, so after a restart login's
        // agreement check passes once this method has run.
        if (accepted) {
            // BaseCache.isHadAcceptAgreement reads "1" under the same key.
            BaseCache.getInstance().put(SP_AGREEMENT_KEY, "1");
        }
        return accepted;
    }


    @Override
    public String userServiceURL() {
        // Both protocol URLs combine the cached game id with the default channel's alias, which is
        // looked up again through ChannelManager rather than read from mChannel.
        return UnifyApi.getUserServiceProtocolURL(BaseCache.getInstance().getGameId(),
                ChannelManager.getInstance().getDefaultChannel().getChannelBean().getChannelAlias());
    }

    @Override
    public String gameServiceURL() {
        return UnifyApi.getGameServiceProtocolURL(BaseCache.getInstance().getGameId(),
                ChannelManager.getInstance().getDefaultChannel().getChannelBean().getChannelAlias());
    }

    //账号回调监听
    private CallBackListener mModuleAccountCallBackListener = new CallBackListener<AccountCallBackBean>() {
        @Override
        public void onSuccess(AccountCallBackBean accountCallBackBean) {
            // Keeps the whole bean so that realNameAuthAfterLogin can later report this exact
            // event. Only events 100, 101 and 103 are handled; any other event is ignored.
            mAccountCallBackBean = accountCallBackBean;
            int event = accountCallBackBean.getEvent();
            int errorCode = accountCallBackBean.getErrorCode();
            AccountBean data = accountCallBackBean.getAccountBean();
            String msg = accountCallBackBean.getMsg();
            /**
             * 账号登录回调分为三步:
             * 1.模块内部登录回调,
             * 2.如果未实名认证,调用接口,进行实名认证
             * 3.将回调给上层登录回调
             *
             */
            switch (event) {
                // Error code 1000 marks a completed login or switch. For example, event 100 with
                // code 1000 on a channel without its own real-name check opens the after-login
                // popup, and the game hears of the login only when that popup finishes.
                case 100:
                case 101:
                    if (errorCode == 1000) {
                        LogEventManager.thirdLoginComplete(mChannel.getChannelAlias());
                        if(mChannel.hasRealNameAuth()){
                            //渠道自带实名认证,直接回调
                            callBackToApi(event, errorCode, data, msg);
                        }else{
                            realNameAuthAfterLogin();
                        }
                    } else {
                        LogEventManager.thirdLoginNetFailure(mChannel.getChannelAlias(), msg);
                        // Any error code other than 1000 logs the channel out with a null
                        // listener, so the game receives nothing from this branch.
                        mChannel.logout(mActivity, null);
                    }
                    break;
                // Logout results pass through unchanged, without the real-name step.
                case 103:
                    callBackToApi(event, errorCode, data, msg);
                    break;
            }
        }

        @Override
        public void onFailure(int code, String msg) {

        }
    };


    /**
     * Channel auth results. On success, the map must hold an Integer under PARAMS_OAUTH_TYPE,
     * which picks the action: 100 logs in, 101 switches and then logs in with the new params, 103
     * logs out, and 104 hands a real-name result to the account module. Any other type does
     * nothing.
     */
    private CallBackListener mChannelAuthCallBackListener = new CallBackListener<HashMap<String, Object>>() {
        @Override
        public void onSuccess(HashMap<String, Object> params) {
            LogUtil.debug_d(TAG, mChannel.getClass().getSimpleName() + " = " + params.toString());
            int oauthType = (Integer) params.get(Channel.PARAMS_OAUTH_TYPE);
            switch (oauthType){
                case 103:
                    AccountManager.getInstance().logout(mActivity);
                    break;
                case 100:
                    LogEventManager.thirdLoginAgree(mChannel.getChannelAlias());
                    AccountManager.getInstance().authLogin(mActivity, mChannel.getChannelAlias(), params);
                    break;
                case 101:
                    LogEventManager.thirdLoginAgree(mChannel.getChannelAlias());
                    AccountManager.getInstance().switchAccount(mActivity);
                    AccountManager.getInstance().authLogin(mActivity, mChannel.getChannelAlias(), params);
                    break;
                case 104:
                    //渠道实名认证结果交给账号模块处理
                    AccountManager.getInstance().realAuth(mActivity, mChannel.getChannelAlias(), params);
                    break;
            }

        }

        @Override
        public void onFailure(int code, String msg) {
            LogUtil.debug_d(TAG, mChannel.getClass().getSimpleName() + msg);
            // Every channel failure clears the stored login info first. It then maps 1501 and 1502
            // to login (100), 1503 and 1504 to switch (101), and 1505 and 1506 to logout (103),
            // with 1001 for failure and 1002 for cancel; any other code is not reported.
            AccountManager.getInstance().clearLoginInfo(mActivity);
            switch (code) {
                case 1501:
                    //直接登录失败
                    LogEventManager.thirdLoginFailure(mChannel.getChannelAlias());
                    accountOnFailCallBack(100, 1001, msg);
                    break;
                case 1502:
                    //直接登录取消
                    LogEventManager.thirdLoginCancel(mChannel.getChannelAlias());
                    accountOnFailCallBack(100, 1002, msg);
                    break;

                case 1503:
                    //切换登录失败
                    LogEventManager.thirdLoginFailure(mChannel.getChannelAlias());
                    accountOnFailCallBack(101, 1001, msg);
                    break;
                case 1504:
                    //切换登录取消
                    LogEventManager.thirdLoginCancel(mChannel.getChannelAlias());
                    accountOnFailCallBack(101, 1002, msg);
                    break;

                case 1505:
                    //退出登录失败
                    accountOnFailCallBack(103, 1001, msg);
                    break;
                case 1506:
                    //退出登录取消
                    accountOnFailCallBack(103, 1002, msg);
                    break;
            }
        }
    };


    //实名认证
    private void realNameAuthAfterLogin(){
        // When the popup finishes, success forwards the saved event, error code and account, while
        // failure sends the saved event with the popup's code and message. Nothing is reported if
        // no account event has been saved.
        RealNameManager.getInstance().showAuthPopupAfterLogin(mActivity, new CallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                if(mAccountCallBackBean != null){
                    callBackToApi(mAccountCallBackBean.getEvent(), mAccountCallBackBean.getErrorCode(),mAccountCallBackBean.getAccountBean(), mAccountCallBackBean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(mAccountCallBackBean != null){
                    accountOnFailCallBack(mAccountCallBackBean.getEvent(), code, msg);
                }
            }
        });
    }

    /**
     * 账号模块登录失败回调
     *
     * @param event     登录事件
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    private void accountOnFailCallBack(int event, int errorCode, String msg) {
        // Failures reach the game through the listener's onSuccess, as an AccountCallBackBean with
        // null account data and the error code.
        callBackToApi(event, errorCode, null, msg);
    }


    /**
     * 回调给上层登录事件
     *
     * @param event     事件类型
     * @param errorCode 错误码
     * @param data      账号信息
     * @param msg       信息
     */
    private void callBackToApi(int event, int errorCode, AccountBean data, String msg) {
        // The SDK fragment container on the current mActivity is removed before every account
        // result, whether success or failure.
        GameFragmentContainerUtils.removeFragmentContainerFromGameActivity(mActivity);
        AccountCallBackBean accountCallBackBean = new AccountCallBackBean(event, data, errorCode, msg);
        if (mApiAccountCallback != null) {
            mApiAccountCallback.onSuccess(accountCallBackBean);
        }
    }

    private void payOnFailCallBack(int code, String msg) {
        // Pay failures also clear the SDK fragment container first. If no pay listener is stored,
        // only the container is removed.
        GameFragmentContainerUtils.removeFragmentContainerFromGameActivity(mActivity);
        if (mApiPayCallBackListener != null) {
            mApiPayCallBackListener.onFailure(code, msg);
        }
    }

    /**
     * 上报游戏数据
     */
    @Override
    public void reportData(Activity activity, HashMap<String, String> gameExtras) {
        LogUtil.d(TAG, "reportData");
        mActivity = activity;
        // Requires init and then login, each refusal only showing a toast. The data then goes to
        // the channel, the third-party analytics sender and the log event manager, in that order.
        if (!InitManager.getInstance().getInitState()) {
            ToastUtils.showToastTips("请先初始化");
            return;
        }
        if (!AccountManager.getInstance().getLoginState()) {
            ToastUtils.showToastTips("未登录或者登录过期");
            return;
        }
        mChannel.reportData(activity, gameExtras);
        //第三方数据上报
        AnalysisEventImpl.sendGameInfo(activity,gameExtras);
        LogEventManager.reportGameData(gameExtras);
    }

}
