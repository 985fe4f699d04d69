/*
 * Base class for plugins: it keeps the plugin's configuration entry and gives every lifecycle hook
 * an empty body, so a subclass overrides only the callbacks it needs. setConfigBean stores the
 * entry and then runs initPlugin, so a subclass's initPlugin can already read getPluginBean.
 */
package com.bririnix.gamesdk.component.base.parse.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bririnix.gamesdk.component.base.interfaces.LifeCycleInterface;
import com.bririnix.gamesdk.component.base.parse.common.ConfigCommon;
import com.bririnix.gamesdk.component.base.parse.common.ConfigCommonBean;

@SuppressWarnings("ALL")

public class Plugin implements LifeCycleInterface, ConfigCommon {

    private PluginBean mPluginBean;

    @Override
    public void setConfigBean(ConfigCommonBean configCommonBean) {
        // The entry must be a PluginBean; any other ConfigCommonBean type throws
        // ClassCastException here, and initPlugin is not run.
        mPluginBean = (PluginBean) configCommonBean;

        initPlugin();
    }

    /**
     * Null until setConfigBean has been called.
     */
    public PluginBean getPluginBean() {
        return mPluginBean;
    }

    /**
     * Synchronized on the plugin instance, so two threads calling it on the same plugin take
     * turns.
     */
    public synchronized void initPlugin() {
        // do nothing
    }

    /**
     * Not marked as an override; PluginManager.appAttachBaseContext calls it on each loaded
     * plugin, and PluginManager.appInitialize calls appInitialize the same way.
     */
    public void appAttachBaseContext(Context base) {

    }

    @Override
    public void attachBaseContext(Context newBase) {

    }

    public void appInitialize(Application application) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
}
