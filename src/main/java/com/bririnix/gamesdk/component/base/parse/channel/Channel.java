/*
 * Abstract base for a channel implementation. Subclasses must supply init, login, logout,
 * switchAccount, pay, exit, isSupport, initChannel and getChannelServiceCreateOrderInfo. Every
 * lifecycle hook and optional feature here is an empty body or a fixed default. setConfigBean
 * stores the channel's ChannelBean and then calls initChannel, so the bean can be read from
 * initChannel onward.
 */
package com.bririnix.gamesdk.component.base.parse.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.interfaces.FinishListener;
import com.bririnix.gamesdk.component.base.interfaces.LifeCycleInterface;
import com.bririnix.gamesdk.component.base.parse.common.ConfigCommon;
import com.bririnix.gamesdk.component.base.parse.common.ConfigCommonBean;

import java.util.HashMap;

public abstract class Channel extends ChannelListenerImpl implements LifeCycleInterface, ConfigCommon {

    public static enum InitStatus {
        NONE, IMG, END
    }


    private ChannelBean mChannelBean;
    /**
     * No code here assigns this, so it stays null until a subclass or caller sets one of the
     * InitStatus values.
     */
    public InitStatus initStatus;


    /**
     * 传递给渠道的自定义参数：授权url
     */
    public static final String PARAMS_OAUTH_URL = "PARAMS_OAUTH_URL";
    /**
     * 传递给渠道的自定义参数：授权类型
     */
    public static final String PARAMS_OAUTH_TYPE = "PARAMS_OAUTH_TYPE";

    /**
     * 渠道支付参数获取的字段
     */
    public static final String CHANNEL_PAY_PARAMS_JSON_FIELD = "unionPayParams";


    /**
     * Config key read by isNeedPrivacyPopup.
     */
    private static final String IS_ENABLE_AGREEMENT = "is_enable_agreement";

    /**
     * 初始化
     */
    public abstract void init(Activity context, CallBackListener onCallback);

    /**
     * switchScheme and closeCallBack are ignored here; only onCallback reaches the abstract init,
     * unless a subclass overrides this overload.
     */
    public void init(Activity context, Boolean switchScheme, CallBackListener onCallback, CallBackListener closeCallBack) {
        init(context, onCallback);
    }

    /**
     * 登录
     */
    public abstract void login(Activity context, CallBackListener onCallback);

    /**
     * 登出
     */
    public abstract void logout(Activity context, CallBackListener onCallback);

    /**
     * 切换账户
     */
    public abstract void switchAccount(Activity context, CallBackListener onCallback);

    /**
     * 进入官方渠道平台
     */
    public void enterPlatform(Activity context, CallBackListener onCallback) {

    }

    /**
     * 支付
     */
    public abstract void pay(Activity context, String jsonOrder, CallBackListener onCallback);

    /**
     * 退出游戏
     */
    public abstract void exit(Activity context, CallBackListener onCallBackListener);

    /**
     * 是否支持相关敏感特性
     */
    public abstract boolean isSupport(int type);


    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onRestoreInstanceState(Activity context, Bundle savedInstanceState) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onSaveInstanceState(Activity context, Bundle outState) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {

    }

    /**
     * 是否横屏
     */
    public Boolean is_screen_landscape(Activity context) {
        // Compares the current display's pixel sizes, so a square display counts as not landscape;
        // for example, 1080 wide by 1920 high gives false.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels > dm.heightPixels;
    }

    public boolean isLandscape(Activity context) {
        // Reads the orientation from the resource configuration instead of measuring the display
        // as is_screen_landscape does.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void dismissFloatView(Activity context) {

    }

    public void showFloatView(Activity context) {

    }

    /**
     * 渠道是否有实名认证
     */
    public boolean hasRealNameAuth() {
        return false;
    }

    public Boolean isNeedPrivacyPopup() {
        // True only when the stored value is exactly the string 1, so values such as true or 0
        // give false. setConfigBean must have run first, because getChannelBean is null before
        // that.
        return getChannelBean().getValue(IS_ENABLE_AGREEMENT).equals("1");
    }

    public Channel() {

    }

    public Boolean isIgnoresInitStatus() {
        return true;
    }

    public void showChannelSlash(Activity context, FinishListener finishListener) {
        // Calls onFinish at once on the caller's thread, so by default nothing is shown and the
        // flow continues straight on.
        finishListener.onFinish();
    }

    public void reportData(Activity context, HashMap<String, String> dataMaps) {

    }

    public ChannelBean getChannelBean() {
        return mChannelBean;
    }

    protected abstract void initChannel();

    /**
     * 获取创建订单的渠道接口
     */
    public abstract String getChannelServiceCreateOrderInfo();

    /**
     * 渠道版本
     */
    public String getChannelVersion() {
        // Null unless a subclass overrides it.
        return null;
    }

    /**
     * 渠道英文别名
     */
    public String getChannelAlias() {
        // Empty string before setConfigBean has run; after that, whatever the bean holds for
        // channel_alias.
        return mChannelBean != null ? mChannelBean.getChannelAlias() : "";
    }


    @Override
    public void setConfigBean(ConfigCommonBean bean) {
        // The cast throws ClassCastException for a bean that is not a ChannelBean, and initChannel
        // then does not run.
        this.mChannelBean = (ChannelBean) bean;
        // Runs only after the field is set, so initChannel can rely on getChannelBean.
        initChannel();
    }

    public void openSdkStore(Activity activity, HashMap<String, String> dataMaps) {
    }

    @Override
    public String toString() {
        return "Channel{" +
                mChannelBean +
                "}";
    }
}
