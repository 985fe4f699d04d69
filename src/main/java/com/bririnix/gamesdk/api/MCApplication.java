/*
 * Hooks the SDK into the Android application lifecycle. InitManager receives the base context
 * before MCSDK does, and initialize runs only in onCreate.
 */
package com.bririnix.gamesdk.api;

import android.app.Application;
import android.content.Context;

import com.bririnix.gamesdk.module.unify.init.InitManager;

/**
 * The SDK's Application: builds the cache and the configured project, channels, plugins and
 * analyses from the assets, then hands the base context to the project.
 */
public class MCApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before InitManager and MCSDK receive
        // it.
        super.attachBaseContext(base);
        InitManager.getInstance().attachBaseContext(base);
        MCSDK.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate after attachBaseContext, so by this point both managers already
        // hold the context.
        InitManager.getInstance().initialize(this);
    }
}
