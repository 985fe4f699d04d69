/*
 * Coordinates the real-name flow in the game's UI. It fetches the popup configuration through
 * RealNameApi behind a loading dialog and parses it into an AuthPopupConfigBean. From that bean it
 * decides whether to show the real-name fragment after login or before payment. Fragments are
 * placed into a container layout attached to the game activity. A callback from the real-name
 * fragment can hand off to the anti-addiction prevent fragment. One lazily created instance keeps
 * the last parsed configuration and a weak reference to the activity of the last fetch.
 */
package com.bririnix.gamesdk.module.realname;

import android.app.Activity;

import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.business.net.BaseResponseHelper;
import com.bririnix.gamesdk.component.ui.GameFragmentContainerUtils;
import com.bririnix.gamesdk.component.ui.LoadingDialogFragment;
import com.bririnix.gamesdk.component.ui.ToastUtils;
import com.bririnix.gamesdk.module.realname.bean.AuthPopupConfigBean;
import com.bririnix.gamesdk.module.realname.fragment.PreventFragment;
import com.bririnix.gamesdk.module.realname.fragment.RealNameFragment;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameManager {
    /**
     * Replaced on each successful parse or by setAuthPopupConfig.
     */
    private AuthPopupConfigBean mAuthPopupConfig;
    /**
     * A weak reference, so the long-lived singleton does not keep the activity from being garbage
     * collected.
     */
    private WeakReference<Activity> mActivity;

    private RealNameManager() {
    }

    /**
     * Volatile together with the double check in getInstance, so a thread never sees a half-built
     * instance. The inner check stops two threads that both passed the outer one from creating two
     * managers.
     */
    private static volatile RealNameManager sInstance;

    public static RealNameManager getInstance() {
        if (null == sInstance) {
            synchronized (RealNameManager.class) {
                if (null == sInstance) {
                    sInstance = new RealNameManager();
                }
            }
        }
        return sInstance;
    }


    public void getAuthPopupConfig(final Activity activity, final CallBackListener<AuthPopupConfigBean> callBackListener) {
        // The loading dialog is shown before the request and hidden in both the failure and the
        // success path.
        mActivity = new WeakReference<>(activity);
        LoadingDialogFragment.showLoading(activity);
        RealNameApi.getAuthPopupConfig(new CallBackListener<String>() {
            @Override
            public void onFailure(int code, String message) {
                LoadingDialogFragment.hideLoading(activity);
                // On failure the server's message is toasted, then the same code and message go to
                // the caller.
                ToastUtils.showToastTips(message);
                callBackListener.onFailure(code, message);
            }

            @Override
            public void onSuccess(String data) {
                LoadingDialogFragment.hideLoading(activity);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    mAuthPopupConfig = new AuthPopupConfigBean();
                    // getString throws if "close", "loginPopup" or "payPopup" is missing. By then
                    // mAuthPopupConfig already holds the new, partly filled bean.
                    mAuthPopupConfig.setClose(jsonObject.getString("close"));
                    mAuthPopupConfig.setLoginPopup(jsonObject.getString("loginPopup"));
                    mAuthPopupConfig.setPayPopup(jsonObject.getString("payPopup"));
                    callBackListener.onSuccess(mAuthPopupConfig);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error becomes one onFailure with CODE_PARSE_ERROR and a fixed
                    // message. Going through this.onFailure hides the loading again, toasts the
                    // message and notifies the caller once.
                    this.onFailure(BaseResponseHelper.CODE_PARSE_ERROR, "\u83b7\u53d6\u5b9e\u540d\u8ba4\u8bc1\u914d\u7f6e\u9519\u8bef");
                }
            }
        });
    }

    public void setAuthPopupConfig(AuthPopupConfigBean config) {
        // The show methods below always fetch again, so a value set here is overwritten by their
        // next successful fetch.
        mAuthPopupConfig = config;
    }

    /**
     * 是否展示实名认证框——登录之后
     *
     * @param activity         上下文
     * @param callBackListener 回调
     */
    public void showAuthPopupAfterLogin(final Activity activity, final CallBackListener callBackListener) {
        getAuthPopupConfig(activity, new CallBackListener<AuthPopupConfigBean>() {
            @Override
            public void onSuccess(AuthPopupConfigBean bean) {
                // When the bean's after-login flag is off, onSuccess(null) is sent at once and the
                // caller carries on without a popup. When it is on, the dialog decides when the
                // caller hears back.
                if (bean.isDisplayPopupAfterLogin()) {
                    showRealNameDialog(activity, bean.isClose(), callBackListener);
                } else {
                    callBackListener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callBackListener.onFailure(code, message);
            }
        });
    }

    /**
     * 是否展示实名认证框——支付之前
     *
     * @param activity         上下文
     * @param callBackListener 回调
     */
    public void showAuthPopupBeforePay(final Activity activity, final CallBackListener callBackListener) {
        getAuthPopupConfig(activity, new CallBackListener<AuthPopupConfigBean>() {
            @Override
            public void onSuccess(AuthPopupConfigBean bean) {
                // Same flow as after login, but driven by the before-pay flag.
                if (bean.isDisplayPopupBeforePay()) {
                    showRealNameDialog(activity, bean.isClose(), callBackListener);
                } else {
                    callBackListener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callBackListener.onFailure(code, message);
            }
        });
    }

    /**
     * 显示防沉迷弹框
     *
     * @param activity 上下文
     * @param message  弹框内容
     */
    public void showPreventDialog(Activity activity, String message) {
        // With a null activity nothing is shown and the method returns.
        if (null == activity)
            return;
        // The container is removed and added again before the prevent fragment is placed.
        GameFragmentContainerUtils.removeFragmentContainerFromGameActivity(activity);
        GameFragmentContainerUtils.addFragmentContainerToGameActivity(activity);
        GameFragmentContainerUtils.addFragmentToContainerLayout(activity, PreventFragment.newInstance(message),
                PreventFragment.FRAGMENT_TAG);
    }

    /**
     * 显示实名认证弹框
     *
     * @param activity         上下文
     * @param isClose          弹框的 close 配置
     * @param callBackListener 回调
     */
    public void showRealNameDialog(final Activity activity, boolean isClose, final CallBackListener callBackListener) {
        // A null activity returns without calling the listener, so a caller waiting on it gets no
        // reply.
        if (null == activity)
            return;
        GameFragmentContainerUtils.addFragmentContainerToGameActivity(activity);
        RealNameFragment realNameFragment = RealNameFragment.newInstance(isClose);
        realNameFragment.setRealNameAuthListener(new RealNameFragment.OnRealNameAuthListener() {
            @Override
            public void authSuccess(String info) {
                // Both a successful check and cancel report onSuccess(null), so the caller cannot
                // tell them apart. Only success also shows the fixed toast text.
                if (null != callBackListener)
                    callBackListener.onSuccess(null);
                ToastUtils.showToastTips("\u5b9e\u540d\u8ba4\u8bc1\u6210\u529f\uff0c\u795d\u60a8\u6e38\u620f\u6109\u5feb\uff01");
            }

            @Override
            public void cancel() {
                if (null != callBackListener)
                    callBackListener.onSuccess(null);
            }

            @Override
            public void prevent(int code, String info) {
                // On prevent, the info text goes to the prevent fragment. The code is dropped and
                // the caller's listener is not called.
                showPreventDialog(activity, info);
            }
        });
        GameFragmentContainerUtils.addFragmentToContainerLayout(activity, realNameFragment,
                RealNameFragment.FRAGMENT_TAG);
    }

    /**
     * 显示实名认证弹框
     *
     * @param activity 上下文
     * @param isClose  弹框的 close 配置
     * @param listener 回调
     */
    public void showRealNameDialog(final Activity activity, boolean isClose, RealNameFragment.OnRealNameAuthListener listener) {
        // This overload passes the fragment's own listener through, so the caller handles success,
        // cancel and prevent itself.
        if (null == activity)
            return;
        GameFragmentContainerUtils.addFragmentContainerToGameActivity(activity);
        RealNameFragment realNameFragment = RealNameFragment.newInstance(isClose);
        realNameFragment.setRealNameAuthListener(listener);
        GameFragmentContainerUtils.addFragmentToContainerLayout(activity, realNameFragment,
                RealNameFragment.FRAGMENT_TAG);
    }
}
