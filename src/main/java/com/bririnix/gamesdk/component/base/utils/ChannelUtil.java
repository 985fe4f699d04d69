/*
 * Reads the app's channel tag from manifest meta-data, on every call, with no caching.
 */
package com.bririnix.gamesdk.component.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道工具
 */
public class ChannelUtil {

    /**
     * Name of the manifest meta-data entry that holds the app's distribution channel.
     */
    private static final String META_CHANNEL = "MCH_CHANNEL";

    /**
     * Returns the distribution channel the app ships in its manifest, or null when it has none.
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed; without it metaData comes back null and the method returns
            // null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(META_CHANNEL);
                // String.valueOf also turns a numeric meta-data value into text, for example an
                // integer 1001 into "1001".
                return channel != null ? String.valueOf(channel) : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
