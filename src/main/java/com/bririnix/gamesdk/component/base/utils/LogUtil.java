/*
 * Writes to Android logcat and puts the calling class and method in front of every message. Each
 * level has a form that uses the default tag and a form that takes a tag. The plain forms always
 * log. The debug_ forms log only after setDebugLog(true), and that flag is static state shared by
 * the whole process, false at start. Every path goes through buildMessage, which finds the caller
 * by walking the stack.
 */
package com.bririnix.gamesdk.component.base.utils;

import android.util.Log;

/**
 * 日志帮助类
 */
public class LogUtil {
    /**
     * sdk debug模式log开关
     */
    private static boolean sIsDebugLog = false;

    /**
     * 默认的tag
     */
    private static final String TAG = "MCSDK";

    /**
     * 私有构造函数
     */
    private LogUtil() {

    }

    /**
     * 在消息前加上调用者的类名和方法名
     */
    private static String buildMessage(String msg) {
        // Frame 0 is buildMessage and frame 1 is the LogUtil method that called it. Example:
        // Foo.bar calls e("x"), so the stack is buildMessage, e(tag,msg), e(msg), Foo.bar. Index 2
        // is e(msg) and gets skipped, index 3 is Foo.bar, and the result is "Foo.bar():x".
        StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
        // Skips LogUtil's own frames, such as d(msg) calling d(tag, msg).
        int index = 2;
        while (stack[index].getClassName().equals(LogUtil.class.getName())) {
            index++;
        }
        StackTraceElement caller = stack[index];
        return caller.getClassName() + "." + caller.getMethodName() + "():" + msg;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, buildMessage(msg));
    }

    public static void debug_d(String msg) {
        debug_d(TAG, msg);
    }

    public static void debug_d(String tag, String msg) {
        // The flag is checked before buildMessage, so a debug call that is switched off does no
        // stack walk.
        if (sIsDebugLog) {
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void debug_e(String msg) {
        debug_e(TAG, msg);
    }

    public static void debug_e(String tag, String msg) {
        if (sIsDebugLog) {
            Log.e(tag, buildMessage(msg));
        }
    }

    public static void debug_i(String msg) {
        debug_i(TAG, msg);
    }

    public static void debug_i(String tag, String msg) {
        if (sIsDebugLog) {
            Log.i(tag, buildMessage(msg));
        }
    }

    public static void debug_w(String msg) {
        debug_w(TAG, msg);
    }

    public static void debug_w(String tag, String msg) {
        if (sIsDebugLog) {
            Log.w(tag, buildMessage(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, buildMessage(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, buildMessage(msg));
    }

    /**
     * Takes effect for every later debug_ call from any class, since the flag is static.
     */
    public static void setDebugLog(boolean isDebugLog) {
        sIsDebugLog = isDebugLog;
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, buildMessage(msg));
    }
}
