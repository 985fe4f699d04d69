/*
 * Shows short toasts. The variants without an Activity use the Application held by BaseCache and
 * skip silently when setApplication has not been called; they also need BaseCache.init to have
 * run, since getInstance throws otherwise.
 */
package com.bririnix.gamesdk.component.ui;

import android.app.Activity;
import android.widget.Toast;

import com.bririnix.gamesdk.component.business.cache.BaseCache;

/**
 * <p>desc: toast提示
 */

public class ToastUtils  {
    /**
     * toast提示
     */
    public static void showToastTips(int resId) {
        if (BaseCache.getInstance().getApplication() != null) {
            Toast.makeText(BaseCache.getInstance().getApplication(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * toast提示
     */
    public static void showToastTips(Activity activity, String tips) {
        // A null Activity means no toast is shown.
        if (activity != null) {
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * toast提示
     */
    public static void showToastTips(String tips) {
        if (BaseCache.getInstance().getApplication() != null) {
            Toast.makeText(BaseCache.getInstance().getApplication(), tips, Toast.LENGTH_SHORT).show();
        }
    }
}
