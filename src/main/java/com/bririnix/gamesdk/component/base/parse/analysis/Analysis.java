/*
 * Holds one analysis entry's config and receives the host app's lifecycle callbacks. In this class
 * every hook is empty and getAdvertisingData returns a fixed value, so any real behavior comes
 * from subclasses that override them. setConfigBean stores the bean and then runs initAnalysis, so
 * initAnalysis can already read getAnalysisBean.
 */
package com.bririnix.gamesdk.component.base.parse.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bririnix.gamesdk.component.base.interfaces.LifeCycleInterface;
import com.bririnix.gamesdk.component.base.parse.common.ConfigCommon;
import com.bririnix.gamesdk.component.base.parse.common.ConfigCommonBean;

public class Analysis implements LifeCycleInterface, ConfigCommon {

    /**
     * Null until setConfigBean runs; after that it refers to the same bean object that was passed
     * in, cast to AnalysisBean.
     */
    private AnalysisBean mAnalysisBean;

    public void appAttachBaseContext(Context context) {

    }

    public void appInitialize(Application application) {

    }

    @Override
    public void attachBaseContext(Context context) {

    }

    /**
     * 获取广告数据
     *
     * @return 广告数据的 Json 字符串
     */
    public String getAdvertisingData() {
        // An empty JSON object; AnalysisManager stores this string under the analysis name, so an
        // entry named a adds "a":"{}" to its output.
        return "{}";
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

    public AnalysisBean getAnalysisBean() {
        return mAnalysisBean;
    }

    @Override
    public void setConfigBean(ConfigCommonBean configCommonBean) {
        // The cast throws ClassCastException if the bean is not an AnalysisBean, and initAnalysis
        // is then never reached.
        mAnalysisBean = (AnalysisBean) configCommonBean;
        // Runs after the field is set, so initAnalysis sees the new bean; calling setConfigBean
        // again runs the init again.
        initAnalysis();
    }

    /**
     * Synchronized on this instance, so concurrent calls on the same object run one at a time.
     */
    public synchronized void initAnalysis() {

    }
}
