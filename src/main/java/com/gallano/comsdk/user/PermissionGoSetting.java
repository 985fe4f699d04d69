/*
 * Builds a package URI from the activity's own package name and launches the system's app-details
 * screen for that package.
 */
package com.gallano.comsdk.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the user can grant denied permissions.
 */
public class PermissionGoSetting {

    public static void start(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
