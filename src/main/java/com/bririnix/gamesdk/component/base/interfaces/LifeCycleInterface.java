/*
 * Mirrors Android Application and Activity callbacks so an implementer can be driven by a host
 * that forwards its own callbacks. Each Activity method receives the calling Activity, so one
 * implementation can serve several screens. attachBaseContext takes a Context instead, because it
 * belongs to the application stage.
 */
package com.bririnix.gamesdk.component.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Application 和 Activity 生命周期
 */
public interface LifeCycleInterface {

    void attachBaseContext(Context context);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    /**
     * Arguments follow Activity.onRequestPermissionsResult: grantResults pairs by index with
     * permissions.
     */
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
