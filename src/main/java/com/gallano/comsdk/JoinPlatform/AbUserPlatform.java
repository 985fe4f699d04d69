/*
 * Defines the contract a platform-specific user SDK fulfils so that MCGClientUser can drive it.
 * MCGClientUser creates an implementation by class name, casts it to this type, and forwards Unity
 * commands and activity lifecycle events to it on the UI thread. Most methods are abstract. The
 * few with bodies supply defaults that an implementation may override.
 */
package com.gallano.comsdk.JoinPlatform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public abstract class AbUserPlatform {
    // 检查是否初始化
    public boolean getIsInitSDK() {
        // The default answer is true, so MCGClientUser reports "true" for getIsInitSDK unless an
        // implementation overrides this.
        return true;
    }

    // 获取Game Id
    public String getGameId() {
        return "";
    }
    // 初始化接口,只在初始化时调用
    abstract public void initSDK();
    
    // 登录接口,可多次调用
    abstract public void login();

    // 登录接口,可多次调用
    abstract public void login(JSONObject params);

    // 页面退出接口
    public void exit() {
        // The default exit hands the decision back to Unity by sending code 19
        // (ACTION_RET_EXIT_WITH_DEFAULT) through the user callback channel.
        MCGClientUserCallback.exitWithDefaultCallback("退出游戏");
    };

    // 检测是否登录,如果登出/或登出没有成功需要返回false
    abstract public boolean isLogined();

    // 直接获得channelID，不要登录就能获得
    abstract public String getGameChannelId();

    // 获取用户信息接口,如果有SeesionId,需要返回
    abstract public String getUserId();

    // 获取用户信息接口,如果有SeesionId,需要返回
    abstract public String getSessionId();

    // 登出接口,第三方有登出接口,需要。可多次调用
    abstract public void logout();

    // 进入个人中心接口
    abstract public void showToolBar();

    // 离开个人中心接口
    abstract public void hideToolbar();

    // 取消暂停游戏
    abstract public void pause();

    // 切换账号按钮
    abstract public void accountSwitch();

    // 用户数据同步接口
    abstract public void SubmitData(JSONObject params);

    // 扩展接口预留
    abstract public String extFunc(String func, JSONObject params);

    abstract public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Empty by default, unlike the abstract onCreate, so an implementation needs to override it
     * only when it uses the saved state.
     */
    public void onCreateWithBundle(Bundle savedInstanceState) {

    }

    abstract public void onConfigurationChanged(Configuration newConfig);

    abstract public void onCreate();

    public void onBackPressed() {
    };

    abstract public void onDestroy();

    abstract public void onNewIntent(Intent intent);

    abstract public void onPause();

    abstract public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    abstract public void onRestart();
    
    abstract public void onRestoreInstanceState(Bundle savedInstanceState);

    abstract public void onResume();

    abstract public void onSaveInstanceState(Bundle outState);

    abstract public void onStart();

    abstract public void onStop();

    abstract public void onWindowFocusChanged(boolean hasFocus);
}
