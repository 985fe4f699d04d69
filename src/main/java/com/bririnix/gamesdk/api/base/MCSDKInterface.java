package com.bririnix.gamesdk.api.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bririnix.gamesdk.api.bean.params.GameRoleParams;
import com.bririnix.gamesdk.api.bean.params.PayParams;
import com.bririnix.gamesdk.api.listener.AccountCallBackListener;
import com.bririnix.gamesdk.api.listener.ExitCallBackListener;
import com.bririnix.gamesdk.api.listener.InitCallBackLister;
import com.bririnix.gamesdk.api.listener.PurchaseCallBackListener;

/**
 * 游戏对接的接口：初始化、账号、支付、角色上报和 Activity 生命周期
 */
public interface MCSDKInterface {

    void attachBaseContext(Context context);

    void init(Activity activity, AccountCallBackListener accountCallBackLister,
            InitCallBackLister initCallBackLister);

    void login(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);

    void pay(Activity activity, PayParams payParams,
            PurchaseCallBackListener purchaseCallBackListener);

    void submitRoleInfo(Activity activity, GameRoleParams gameRoleParams);

    void openSdkStore(Activity activity, GameRoleParams gameRoleParams);

    void exit(Activity activity, ExitCallBackListener exitCallBackLister);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults);

    void onRestart(Activity activity);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
