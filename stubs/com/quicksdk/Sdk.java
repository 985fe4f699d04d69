// Stand-in for QuickSDK's Sdk class (QuickSDK is not served by any registry): init reports to the
// InitNotifier (success when product code and key are both non-empty); the lifecycle hooks have
// nothing to do here.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.utility.AppConfig;

public class Sdk {

    /**
     * A failed init is reported this long after the call. The caller retries init from onFailed,
     * so the delay keeps a failing init from spinning the main looper.
     */
    private static final long INIT_FAILURE_DELAY_MS = 500;

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().setContext(activity.getApplicationContext());
        final boolean ok = productCode != null && productCode.length() > 0
                && productKey != null && productKey.length() > 0;
        if (ok) {
            QuickSDK.onMainThread(new Runnable() {
                @Override
                public void run() {
                    InitNotifier notifier = QuickSDK.getInstance().initNotifier;
                    if (notifier != null) {
                        notifier.onSuccess();
                    }
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    InitNotifier notifier = QuickSDK.getInstance().initNotifier;
                    if (notifier != null) {
                        notifier.onFailed("product code or product key is empty", "");
                    }
                }
            }, INIT_FAILURE_DELAY_MS);
        }
    }

    /**
     * The real SDK shows its own exit dialog here and reports the choice to the ExitNotifier.
     * QuickSDK.isShowExitDialog() is false in this stand-in, so nothing calls this; it does
     * nothing.
     */
    public void exit(Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
