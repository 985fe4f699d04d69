/*
 * Base for a game-channel adapter. It holds the ProjectBean taken from configuration and forwards
 * each Activity lifecycle callback to the PluginManager and AnalysisManager singletons. It also
 * supplies overridable defaults for the agreement dialog, the splash, exit, account and
 * floating-view actions. Every lifecycle method logs its name, then calls PluginManager before
 * AnalysisManager with the same arguments, so plugins see each event first. Subclasses supply the
 * init, login, pay, store, account-listener and data-report behaviour, and may override the two
 * protocol URLs that showGameAgreement passes to the dialog and the checkNeedAgreement flag, which
 * defaults to false.
 */
package com.bririnix.gamesdk.component.base.parse.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.interfaces.LifeCycleInterface;
import com.bririnix.gamesdk.component.base.parse.analysis.AnalysisManager;
import com.bririnix.gamesdk.component.base.parse.common.ConfigCommon;
import com.bririnix.gamesdk.component.base.parse.common.ConfigCommonBean;
import com.bririnix.gamesdk.component.base.parse.plugin.PluginManager;
import com.bririnix.gamesdk.component.base.parse.project.agreement.GameAgreementTipFragment;
import com.bririnix.gamesdk.component.base.parse.project.agreement.SplashTipFragment;
import com.bririnix.gamesdk.component.base.utils.AndroidBug5497Workaround;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.business.cache.BaseCache;

import java.util.HashMap;

public abstract class Project implements LifeCycleInterface, ConfigCommon {
    /**
     * Set only through setConfigBean, so getProjectBean returns null until that call has been
     * made.
     */
    private ProjectBean mProjectBean;

    /**
     * Each subclass must implement these six entry points; nothing in this base class calls them.
     */
    public abstract void init(Activity activity, CallBackListener mchCallBackListener);

    public abstract void openSdkStore(Activity activity, HashMap<String, String> map);

    public abstract void setAccountCallBackLister(CallBackListener mchCallBackListener);

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, HashMap<String, String> map, CallBackListener mchCallBackListener);

    public abstract void reportData(Activity activity, HashMap<String, String> map);


    @Override
    public void setConfigBean(ConfigCommonBean configCommonBean) {
        // The downcast throws ClassCastException for any ConfigCommonBean that is not a
        // ProjectBean, and the previous bean then stays in place.
        this.mProjectBean = (ProjectBean) configCommonBean;
    }

    @Override
    public void attachBaseContext(Context context) {
        LogUtil.i("attachBaseContext");
        // Like every forwarding method below, plugins get the call before analysis; swapping the
        // two lines would change which side sees each event first.
        PluginManager.getInstance().attachBaseContext(context);
        AnalysisManager.getInstance().attachBaseContext(context);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.i("onNewIntent");
        PluginManager.getInstance().onNewIntent(activity, intent);
        AnalysisManager.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.i("onRestart");
        PluginManager.getInstance().onRestart(activity);
        AnalysisManager.getInstance().onRestart(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        LogUtil.i("onCreate");
        PluginManager.getInstance().onCreate(activity, bundle);
        AnalysisManager.getInstance().onCreate(activity, bundle);
        // Applied after both managers have handled onCreate, once per created activity; no other
        // callback repeats it.
        AndroidBug5497Workaround.assistActivity(activity);
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.i("onStart");
        PluginManager.getInstance().onStart(activity);
        AnalysisManager.getInstance().onStart(activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.i("onWindowFocusChanged");
        PluginManager.getInstance().onWindowFocusChanged(activity, hasFocus);
        AnalysisManager.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.i("onResume");
        PluginManager.getInstance().onResume(activity);
        AnalysisManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.i("onPause");
        PluginManager.getInstance().onPause(activity);
        AnalysisManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.i("onStop");
        PluginManager.getInstance().onStop(activity);
        AnalysisManager.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.i("onDestroy");
        PluginManager.getInstance().onDestroy(activity);
        AnalysisManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        LogUtil.i("onSaveInstanceState");
        PluginManager.getInstance().onSaveInstanceState(activity, bundle);
        AnalysisManager.getInstance().onSaveInstanceState(activity, bundle);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle bundle) {
        LogUtil.i("onRestoreInstanceState");
        PluginManager.getInstance().onRestoreInstanceState(activity, bundle);
        AnalysisManager.getInstance().onRestoreInstanceState(activity, bundle);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        // Both managers receive every request code unchanged, so each one has to pick out its own
        // requests by requestCode.
        PluginManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        AnalysisManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        LogUtil.i("onActivityResult");
        PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
        AnalysisManager.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        LogUtil.i("onConfigurationChanged");
        PluginManager.getInstance().onConfigurationChanged(activity, configuration);
        AnalysisManager.getInstance().onConfigurationChanged(activity, configuration);
    }

    public ProjectBean getProjectBean() {
        return mProjectBean;
    }

    public String getConfigInfo(String key) {
        // Reads from the shared BaseCache by key. The cast throws ClassCastException if the stored
        // value is not a String, while a null value passes through as null.
        return (String) BaseCache.getInstance().get(key);
    }

    //游戏官方用戶協議
    public String userServiceURL() {
        // Empty by default; an override supplies the page the dialog opens from its user-agreement
        // link.
        return "";
    }

    //隐私协议
    public String gameServiceURL() {
        // Empty by default; showGameAgreement passes it first, and the dialog opens it from the
        // privacy-policy link.
        return "";
    }

    public boolean checkNeedAgreement() {
        // Defaults to false, and nothing in this class reads it, so callers decide from it whether
        // to call showGameAgreement.
        return false;
    }

    public void showGameAgreement(Activity activity, CallBackListener callBackListener) {
        // The wrapper forwards both outcomes unchanged: onSuccess(null) when the player agrees,
        // and onFailure(0, ...) when they leave from the second prompt. callBackListener must be
        // non-null, because it is only dereferenced when the player acts, not here.
        GameAgreementTipFragment.show(activity, gameServiceURL(), userServiceURL(), new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                callBackListener.onSuccess(o);
            }

            @Override
            public void onFailure(int code, String msg) {
                callBackListener.onFailure(code, msg);
            }
        });
    }

    public void showSplash(Activity activity, CallBackListener callBackListener) {
        // Passes the caller's listener straight through, unlike showGameAgreement, which wraps it.
        SplashTipFragment.show(activity, callBackListener);
    }

    /**
     * The default does nothing and never calls mchCallBackListener, so a caller waiting on it gets
     * no answer unless a subclass overrides exit.
     */
    public void exit(Activity activity, CallBackListener mchCallBackListener) {

    }

    /**
     * Empty defaults for subclasses to override.
     */
    public void switchAccount(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void showFloatView(Activity activity) {
    }

    public void dismissFloatView(Activity activity) {
    }

}
