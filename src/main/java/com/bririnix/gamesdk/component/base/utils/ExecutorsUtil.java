/*
 * Lazily created singleton holding one Handler on the main looper, used to move work from any
 * thread onto the main thread.
 */
package com.bririnix.gamesdk.component.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换工具
 */
public class ExecutorsUtil {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ExecutorsUtil sInstance;
    /**
     * Built with the main looper explicitly, so it works even when the first getInstance call
     * comes from a thread with no looper.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ExecutorsUtil() {
    }

    public static ExecutorsUtil getInstance() {
        if (sInstance == null) {
            synchronized (ExecutorsUtil.class) {
                if (sInstance == null) {
                    sInstance = new ExecutorsUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Always posts, so the runnable runs on a later turn of the main looper even when called there.
     */
    public void postToMainThread(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
