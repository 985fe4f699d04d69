// Stand-in for QuickSDK's AppConfig (QuickSDK is not served by any registry): the values the app
// ships for the channel. This stand-in reads them from the <meta-data> of the app's manifest
// (ApplicationInfo.metaData), through the application context that Sdk.init or User.login last
// handed it; with no context yet, or no such key, a value is null.
package com.quicksdk.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private volatile Context context;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Called by the stand-in's Sdk.init and User.login; not by the project. */
    public void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public String getConfigValue(String key) {
        Context c = context;
        if (c == null) {
            return null;
        }
        try {
            ApplicationInfo info = c.getPackageManager()
                    .getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
