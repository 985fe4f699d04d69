// Stand-in for QuickSDK's splash activity (QuickSDK is not served by any registry): shows a plain
// view in getBackgroundColor() for a short time, then calls onSplashStop() unless the activity is
// already finishing.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {

    private static final long SPLASH_TIME_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable splashStop = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && !isDestroyed()) {
                onSplashStop();
            }
        }
    };

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        handler.postDelayed(splashStop, SPLASH_TIME_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(splashStop);
        super.onDestroy();
    }
}
