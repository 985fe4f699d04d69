/*
 * Connects the QuickSDK channel library to the Channel base class, covering init, login, account
 * switch, logout, payment, role reporting, exit and Activity lifecycle forwarding. init registers
 * every QuickSDK notifier first and then starts Sdk init with the product code and key from the
 * channel config. The init notifier sets isInitSuccess, and login reads it to choose between
 * running init again and calling User login. Login and switch-account results fill mUserInfo,
 * whose JSON text goes to the login listener and to getChannelServiceCreateOrderInfo. reportData
 * caches role fields that pay reuses, so a payment carries the role data reported most recently.
 */
package com.bririnix.gamesdk.channel.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.parse.channel.Channel;
import com.bririnix.gamesdk.component.base.utils.ExecutorsUtil;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.bririnix.gamesdk.component.ui.ToastUtils;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuicksdkChannelSDK extends Channel {

    private static final String TAG = "QuicksdkChannelSDK";

    public static final String SP_FILE_NAME = "sp_file_name_QuicksdkChannelSDK";

    public static final String SP_AGREEMENT_KEY = "is_had_accept_agreement";

    /**
     * Config key whose value getChannelBean returns as the product code, passed to every Sdk init
     * call in this class together with the value for PRODUCT_KEY.
     */
    private static final String PRODUCT_CODE = "product_code";

    private static final String PRODUCT_KEY = "product_key";

    private static final int VIVO_CHANNEL_TYPE = 17;

    /**
     * Only a permission result with this request code triggers the extra init attempt in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 590;

    /** 渠道实名认证功能编号 */
    private static final int FUNCTION_CODE_REAL_NAME_CHECK = 105;

    /**
     * Set by init before the notifiers are registered; the init notifier reads it at callback time
     * and skips the success report while it is null.
     */
    private CallBackListener mInitCallBackListener;

    /**
     * Stored by login and read when a callback fires by every login, switch-account and logout
     * notifier, and by switchAccount itself; it stays null until login has been called once.
     */
    public CallBackListener mLoginCallbackListener;

    /**
     * Filled by setUserInfo, which runs in notifier callbacks, and read inside runnables posted to
     * the main thread. The object is never replaced or cleared, so a later login or switch
     * overwrites the same keys and any other keys remain.
     */
    public volatile JSONObject mUserInfo = new JSONObject();

    /**
     * Becomes true only in the init notifier's onSuccess and false again in its onFailed; login
     * and the permission result both read it to decide whether init must run again.
     */
    private boolean isInitSuccess = false;

    /**
     * The role fields below are written only by reportData and read by getGameRoleInfo, so they
     * stay null until the first report and pay sends nulls before then.
     */
    private String mPartyName;
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mVipLevel;
    private String mSavedBalance;
    private String mRoleCreateTime;

    /**
     * 统一支付,发起充值请求
     *
     * @param activity
     * @param data
     * @param payCallBackListener
     */
    @Override
    public void pay(final Activity activity, String data, final CallBackListener payCallBackListener) {
        // A new notifier is installed on every pay call and replaces the previous one, so results
        // go to the listener of the latest payment. Every failure and cancel reaches the listener
        // with code 0.
        PayNotifier mPayNotifier = new PayNotifier() {
            @Override
            public void onSuccess(String s, String added, String trace) {
                payOnSuccess(payCallBackListener);
            }

            @Override
            public void onFailed(String s, String message, String trace) {
                LogUtil.e(TAG, "支付失败，message:" + message + ", trace:" + trace);
                payOnFail(payCallBackListener, 0, message);
            }

            @Override
            public void onCancel(String trace) {
                payOnFail(payCallBackListener, 0, "支付取消");
            }
        };
        //设置支付回调
        QuickSDK.getInstance().setPayNotifier(mPayNotifier);
        //构建获取支付参数
        GameRoleInfo gameRoleInfo = getGameRoleInfo();
        //构建CP接收的商品信息
        OrderInfo orderInfo = createPayData(data);
        // When the pay data cannot be parsed, createPayData has already shown a toast. Payment is
        // not called and payCallBackListener gets the failure.
        if (orderInfo == null) {
            payOnFail(payCallBackListener, 0, "支付参数解析失败");
            return;
        }
        // The payment result arrives later through the PayNotifier set above, not through a return
        // value.
        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
    }

    /**
     * 上报角色数据
     *
     * @param activity
     * @param roleInfo
     */
    @Override
    public void reportData(Activity activity, HashMap<String, String> roleInfo) {
        // super runs first; after it, every cached field is overwritten from the map, and a
        // missing key stores null rather than keeping the earlier value.
        super.reportData(activity, roleInfo);
        String type = roleInfo.get("type");
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        mServerId = roleInfo.get("serverId");
        mServerName = roleInfo.get("serverName");
        mRoleId = roleInfo.get("roleId");
        mRoleName = roleInfo.get("roleName");
        mRoleLevel = roleInfo.get("roleLevel");
        mVipLevel = roleInfo.get("vipLevel");
        mSavedBalance = roleInfo.get("savedBalance");
        mPartyName = roleInfo.get("partyName");
        mRoleCreateTime = roleInfo.get("roleCreateTime");
        //扩展数据
        String professionId = roleInfo.get("professionId");
        // These extended values go only into this report's GameRoleInfo and are not cached for
        // pay.
        String professionName = roleInfo.get("professionName");
        String partyId = roleInfo.get("partyId");
        String roleGender = roleInfo.get("roleGender");
        String partyRoleId = roleInfo.get("partyRoleId");
        String partyRoleName = roleInfo.get("partyRoleName");
        String friendlist = roleInfo.get("friendList");
        String power = roleInfo.get("rolePower");
        // Only the profession name gets a default, "无", when it is null or empty; the other
        // extended values are passed on as they are, nulls included.
        if (professionName == null || professionName.length() == 0) {
            professionName = "无";
        }

        gameRoleInfo.setServerID(mServerId);
        gameRoleInfo.setServerName(mServerName);
        gameRoleInfo.setGameRoleName(mRoleName);
        gameRoleInfo.setGameRoleID(mRoleId);
        gameRoleInfo.setGameBalance(mSavedBalance);
        gameRoleInfo.setVipLevel(mVipLevel);
        gameRoleInfo.setGameUserLevel(mRoleLevel);
        gameRoleInfo.setPartyName(mPartyName);
        gameRoleInfo.setRoleCreateTime(mRoleCreateTime);
        gameRoleInfo.setPartyId(partyId);
        gameRoleInfo.setGameRoleGender(roleGender);
        gameRoleInfo.setGameRolePower(power);
        gameRoleInfo.setPartyRoleId(partyRoleId);
        gameRoleInfo.setPartyRoleName(partyRoleName);
        gameRoleInfo.setProfessionId(professionId);
        gameRoleInfo.setProfession(professionName);
        gameRoleInfo.setFriendlist(friendlist);
        // Only type "0" reports with the flag set to true. Types "1" and "2" report with false.
        // Any other or missing type updates the cached fields but reports nothing to the SDK.
        switch (type == null ? "" : type) {
            case "0": {
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                break;
            }
            case "1":
            case "2":
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                break;
            default:
                break;
        }
    }

    /**
     * 构建接收数据
     *
     * @param jsonObject
     * @return
     */
    private OrderInfo createPayData(String jsonObject) {
        // The value under CHANNEL_PAY_PARAMS_JSON_FIELD is read as a string and parsed again as
        // JSON, for example
        // {"cpOrderId":"A1","goodsName":"Gem","count":1,"amount":6.0,"goodsId":"g1","goodsDesc":"d","extrasParams":""}.
        // All seven keys are required: a missing key or a value that cannot be converted throws
        // JSONException and gives null.
        try {
            //接收Json数据
            JSONObject object = new JSONObject(jsonObject);
            //获取CP传过来的支付参数Json数据
            JSONObject unionPayParams = new JSONObject(object.getString(CHANNEL_PAY_PARAMS_JSON_FIELD));
            LogUtil.d("接收到支付参数：" + unionPayParams);

            String cpOrderId = unionPayParams.getString("cpOrderId");
            String goodsName = unionPayParams.getString("goodsName");
            int count = unionPayParams.getInt("count");
            double amount = unionPayParams.getDouble("amount");
            String goodsId = unionPayParams.getString("goodsId");
            String goodsDesc = unionPayParams.getString("goodsDesc");
            String extrasParams = unionPayParams.getString("extrasParams");

            OrderInfo orderInfo = new OrderInfo();

            orderInfo.setCpOrderID(cpOrderId);
            orderInfo.setGoodsName(goodsName);
            orderInfo.setCount(count);
            orderInfo.setAmount(amount);
            orderInfo.setGoodsID(goodsId);
            orderInfo.setGoodsDesc(goodsDesc);
            orderInfo.setExtrasParams(extrasParams);

            return orderInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastTips("支付参数解析失败");
            return null;
        }

    }

    @Override
    protected void initChannel() {
        // Only logs; the actual SDK startup happens in init.
        LogUtil.d(TAG, this.getClass().getSimpleName() + " has init");
    }

    @Override
    public void init(Activity activity, CallBackListener initCallBackListener) {
        // The listener must be stored before initNotifier, and the notifiers must be set before
        // Sdk init, so that the init result has a notifier and a listener to reach.
        this.mInitCallBackListener = initCallBackListener;
        //初始化
        LogUtil.d("init:发起初始化");
        initNotifier(activity);
        Sdk.getInstance().init(activity, getChannelBean().getValue(PRODUCT_CODE), getChannelBean().getValue(PRODUCT_KEY));
    }

    @Override
    public void init(Activity activity, Boolean isTourist, CallBackListener initCallBackListener, CallBackListener logCallBackListener) {
        // isTourist and logCallBackListener are ignored; this overload behaves exactly like the
        // two-argument init.
        this.init(activity, initCallBackListener);
    }

    /**
     * 处理登录跳转
     */
    @Override
    public void login(final Activity activity, CallBackListener loginCallBackListener) {
        // Saved for every later notifier callback, and switchAccount reuses it too.
        mLoginCallbackListener = loginCallBackListener;
        LogUtil.d("收到游戏的登录请求");
        requestPermissionAndLogin(activity);
    }

    //切换账号：登出后重新登录
    @Override
    public void switchAccount(Activity activity, CallBackListener switchAccountCallBackListener) {
        // switchAccountCallBackListener is not used. The channel user is logged out and login runs
        // again with the stored login listener, so the results of both steps reach
        // mLoginCallbackListener through the notifiers.
        User.getInstance().logout(activity);
        login(activity, this.mLoginCallbackListener);
    }

    /**
     * 登出
     */
    @Override
    public void logout(Activity activity, CallBackListener logoutCallBackListener) {
        // The result comes back through the LogoutNotifier to mLoginCallbackListener;
        // logoutCallBackListener is not called.
        User.getInstance().logout(activity);
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(Activity activity, CallBackListener exitCallBackListener) {
        //判断渠道是否有退出弹框
        if (QuickSDK.getInstance().isShowExitDialog()) {
            //弹出渠道退出窗口
            Sdk.getInstance().exit(activity);
        } else {
            //自己实现游戏退出窗口
            channelNotExitDialog(exitCallBackListener);
        }
    }

    /**
     * 是否支持用户中心、绑定功能
     */
    @Override
    public boolean isSupport(int supportType) {
        // Returns false for every supportType.
        return false;
    }

    @Override
    public String getChannelServiceCreateOrderInfo() {
        // Gives the JSON text of mUserInfo at the moment of the call, which is "{}" before any
        // login or switch succeeds.
        return this.mUserInfo.toString();
    }

    /**
     * Each lifecycle method calls the base class first and then forwards the same event to the
     * QuickSDK Sdk singleton.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LogUtil.d(TAG, "生命周期函数：onCreate");
        Sdk.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        super.onStart(activity);
        LogUtil.d(TAG, "生命周期函数：onStart");
        Sdk.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        super.onResume(activity);
        LogUtil.d(TAG, "生命周期函数：onResume");
        Sdk.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        super.onPause(activity);
        LogUtil.d(TAG, "生命周期函数：onPause");
        Sdk.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        super.onStop(activity);
        LogUtil.d(TAG, "生命周期函数：onStop");
        Sdk.getInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        super.onRestart(activity);
        LogUtil.d(TAG, "生命周期函数：onRestart");
        Sdk.getInstance().onRestart(activity);
    }

    public void onDestroy(Activity mainActivity) {
        super.onDestroy(mainActivity);
        LogUtil.d(TAG, "生命周期函数：onDestroy");
        Sdk.getInstance().onDestroy(mainActivity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        LogUtil.d(TAG, "生命周期函数：onNewIntent");
        // Only the intent is forwarded; the Sdk call gets no Activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        LogUtil.d(TAG, "生命周期函数：onRequestPermissionsResult");
        // Runs init again only for this class's request code and only while init has not
        // succeeded; other request codes go no further than the base class.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (!isInitSuccess) {
                Sdk.getInstance().init(activity, getChannelBean().getValue(PRODUCT_CODE), getChannelBean().getValue(PRODUCT_KEY));
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        LogUtil.d(TAG, "生命周期函数：onActivityResult");
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Holds only the nine cached role fields from reportData; pay uses it to build its
     * GameRoleInfo.
     */
    private GameRoleInfo getGameRoleInfo() {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(mServerId);
        gameRoleInfo.setServerName(mServerName);
        gameRoleInfo.setGameRoleName(mRoleName);
        gameRoleInfo.setGameRoleID(mRoleId);
        gameRoleInfo.setGameUserLevel(mRoleLevel);
        gameRoleInfo.setVipLevel(mVipLevel);
        gameRoleInfo.setGameBalance(mSavedBalance);
        gameRoleInfo.setPartyName(mPartyName);
        gameRoleInfo.setRoleCreateTime(mRoleCreateTime);
        return gameRoleInfo;
    }


    /**
     * Registers the init, login, switch-account, logout and exit notifiers on the QuickSDK
     * singleton. Each one reads the listener fields when its callback fires, so it reports to
     * whichever listener login stored most recently.
     */
    private void initNotifier(final Activity activity) {
        LogUtil.d("QuicksdkChannelSDK", "监听初始化结果");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // This flag is what lets a later login call go straight to User login instead of
                // running init again.
                QuicksdkChannelSDK.this.isInitSuccess = true;
                LogUtil.d("初始化成功，发起登录");
                if (mInitCallBackListener != null) {
                    initOnSuccess(mInitCallBackListener);
                }
            }

            @Override
            public void onFailed(String msg, String trace) {
                // The retry reuses the Activity captured when the notifiers were registered, and
                // every further failure starts another init in the same way.
                QuicksdkChannelSDK.this.isInitSuccess = false;
                LogUtil.e(TAG, "初始化失败，重新初始化， message:" + msg + ", trace:" + trace);
                Sdk.getInstance().init(activity, getChannelBean().getValue(PRODUCT_CODE), getChannelBean().getValue(PRODUCT_KEY));
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtil.e(TAG, "SDK登录成功");
                try {
                    // Fills mUserInfo and then posts the success report to the main thread. If a
                    // JSONException is thrown the error is only logged and the listener gets no
                    // result.
                    setUserInfo(userInfo);
                    ExecutorsUtil.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            loginOnSuccess(QuicksdkChannelSDK.this.mUserInfo.toString(), mLoginCallbackListener);
                        }
                    });
                } catch (JSONException jsonException) {
                    LogUtil.e(TAG, "登录参数构建失败");
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg, String trace) {
                LogUtil.e(TAG, "登录失败，message:" + msg + ", trace:" + trace);
                // A failed login is reported through loginOnCancel with a fixed message; the SDK's
                // msg and trace appear only in the log.
                loginOnCancel("登录失败", mLoginCallbackListener);
            }

            @Override
            public void onCancel() {
                loginOnCancel("登录取消", mLoginCallbackListener);
            }
        });

        //设置切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            //回调返回登录数据
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null user produces only a log line; no switch result reaches the listener.
                if (userInfo == null) {
                    LogUtil.e(TAG, "userInfo null");
                    return;
                }
                try {
                    setUserInfo(userInfo);
                    // This call is not posted to the main thread, so the listener runs on the
                    // notifier's callback thread; its first argument is always an empty string.
                    switchAccountOnSuccess("", QuicksdkChannelSDK.this.mUserInfo.toString(), mLoginCallbackListener);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "登录参数构建失败");
                    e.printStackTrace();
                }
            }

            //回调返回登录失败信息
            @Override
            public void onFailed(String msg, String trace) {
                LogUtil.e(TAG, "切换帐号失败，message:" + msg + ", trace:" + trace);
                // The SDK message is appended after a fixed prefix, for example "切换帐号失败, timeout"
                // when msg is "timeout".
                switchAccountOnFail("切换帐号失败, " + msg, mLoginCallbackListener);
            }

            //取消切换用户
            @Override
            public void onCancel() {
                switchAccountOnCancel("取消切换帐号", mLoginCallbackListener);
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Logout success is posted to the main thread, while the failure path below calls
                // the listener directly on the callback thread.
                ExecutorsUtil.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        logoutOnSuccess(mLoginCallbackListener);
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                LogUtil.e(TAG, "登出失败，message:" + message + ", trace:" + trace);
                logoutOnFail(message, mLoginCallbackListener);
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onFailed(String message, String trace) {
                // A failed exit is only logged; the game keeps running and no listener is told.
                LogUtil.e(TAG, "退出失败，message:" + message + ", trace:" + trace);
            }

            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "通知退出");
                // A successful channel exit ends the app by killing its own process; no listener
                // is called first.
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        });
    }

    private void requestPermissionAndLogin(final Activity activity) {
        // The OAID from the QuickSDK config is stored in BaseCache on every login request, before
        // the init check.
        String oaid = AppConfig.getInstance().getConfigValue("channel_oaid");
        LogUtil.d(TAG, "quicksdk oaid:" + oaid);
        BaseCache.getInstance().setOAID(oaid);

        // When init has not yet succeeded, this call only runs init again; User login is not
        // called in this branch, and the init notifier reports only to mInitCallBackListener.
        if (!isInitSuccess) {
            LogUtil.d("未初始化成功，先进行初始化");
            Sdk.getInstance().init(activity, getChannelBean().getValue(PRODUCT_CODE), getChannelBean().getValue(PRODUCT_KEY));
        } else {
            LogUtil.d("已经初始化成功，直接调起登录");
            User.getInstance().login(activity);
        }
    }

    //保存登录用户信息
    private void setUserInfo(UserInfo userInfo) throws JSONException {
        // put replaces any value already stored under the same key, so after an account switch
        // these four keys hold the new user's data.
        this.mUserInfo.put("uid", userInfo.getUID());
        this.mUserInfo.put("username", userInfo.getUserName());
        this.mUserInfo.put("token", userInfo.getToken());
        this.mUserInfo.put("channelType", Extend.getInstance().getChannelType());

    }

    private void verifyRealName(final Activity activity) {
        ExecutorsUtil.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (Extend.getInstance().isFunctionSupported(FUNCTION_CODE_REAL_NAME_CHECK)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, FUNCTION_CODE_REAL_NAME_CHECK, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            if (objects != null && objects.length > 0) {
                                JSONObject json = (JSONObject) objects[0];
                                LogUtil.d("json", "==========" + json.toString());
                                try {
                                    String uid = json.getString("uid"); // 用户ID
                                    int age = json.getInt("age");
                                    boolean realName = json.getBoolean("realName");
                                    boolean resumeGame = json.getBoolean("resumeGame");
                                    //渠道自定义字段
                                    String other = json.getString("other");
                                    QuicksdkChannelSDK.this.mUserInfo.put("age", age);
                                    QuicksdkChannelSDK.this.mUserInfo.put("realName", realName);
                                    QuicksdkChannelSDK.this.mUserInfo.put("resumeGame", resumeGame);
                                    QuicksdkChannelSDK.this.mUserInfo.put("other", other);
                                    ExecutorsUtil.getInstance().postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginOnSuccess(QuicksdkChannelSDK.this.mUserInfo.toString(), mLoginCallbackListener);
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailed(Object... objects) {
                            LogUtil.e(TAG, "quicksdk verifyRealName onFailed");
                            loginOnSuccess(QuicksdkChannelSDK.this.mUserInfo.toString(), mLoginCallbackListener);
                        }
                    });
                } else {
                    loginOnSuccess(QuicksdkChannelSDK.this.mUserInfo.toString(), mLoginCallbackListener);
                }
            }
        });


    }

}
