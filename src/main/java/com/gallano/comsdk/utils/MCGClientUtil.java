/*
 * Answers Unity's device and app queries and carries out small host-side actions: web view
 * overlay, clipboard, screen brightness, restart, crash reporting and push client id. Every method
 * reads UnityPlayer.currentActivity when called, so the game activity must exist. View and window
 * changes are posted with runOnUiThread, so callers need not be on the UI thread. The singleton
 * holds the one piece of instance state, the open web view, while the consent flag is a static.
 * Failed lookups become fixed fallbacks ("", "NONE", the placeholder MAC) rather than exceptions.
 */
package com.gallano.comsdk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.gallano.comsdk.MResource;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;

/**
 * Device, app and helper queries for MCGClientUser.AndCall. Each method acts on
 * UnityPlayer.currentActivity at call time; the results go back to Unity as strings.
 */
public class MCGClientUtil {

    /**
     * Set by AndCall's onUserAgreed; until then GetGetuiId answers "0" without asking the push
     * service.
     */
    public static boolean isUserAgreed = false;

    /**
     * Android's own placeholder, returned where the real address cannot be read.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    // Bugly's category for a Unity (C#) exception
    private static final int CATEGORY_UNITY_EXCEPTION = 4;

    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static MCGClientUtil instance;

    /**
     * The one open web view; touched only on the UI thread.
     */
    private WebView mWebView;

    public static synchronized MCGClientUtil getInstance() {
        if (instance == null) {
            instance = new MCGClientUtil();
        }
        return instance;
    }

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff", or 02:00:00:00:00:00 when it cannot be
     * read (the usual case on modern Android).
     */
    public static String getMacAddress() {
        // Any failure here, such as a SocketException from the interface lookup, is logged and
        // falls through to the placeholder.
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // No wlan0 interface, or one that hides its address, gives null here and also ends at
            // the placeholder.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x formats a Byte unsigned, so a byte of -1 prints as ff and 10 as 0a.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.d("MCSDK", "getMacAddress: " + e);
        }
        return DEFAULT_MAC;
    }

    // 个推 client id; "" while the push service has none yet
    public String getClientId() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // initialize is repeated on every query; the client id can still be null until the push
        // service has registered.
        PushManager.getInstance().initialize(context);
        String clientId = PushManager.getInstance().getClientid(context);
        return clientId == null ? "" : clientId;
    }

    /**
     * Lays a full-screen web view loading url over the game activity, replacing any open one.
     */
    public void openWebView(final String url) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dropping the previous view first keeps mWebView pointing at the only overlay;
                // otherwise an earlier view would stay on screen with no reference left to remove
                // it.
                removeWebView();
                WebView webView = new WebView(activity);
                webView.getSettings().setJavaScriptEnabled(true);
                // Links open inside this view rather than in a browser.
                webView.setWebViewClient(new WebViewClient());
                // addContentView stacks the web view on top of the player that setContentView
                // installed, covering the whole window.
                activity.addContentView(webView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.loadUrl(url);
                mWebView = webView;
            }
        });
    }

    public void closeWebView() {
        // Posted to the UI thread like openWebView, so an open followed by a close from the same
        // background thread runs in that order.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeWebView();
            }
        });
    }

    private void removeWebView() {
        if (mWebView == null) {
            return;
        }
        // The parent check covers a view that is already detached; destroy is then called either
        // way to release the WebView.
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
        mWebView = null;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    // SIM 运营商名称, else its MCC+MNC; "" without a SIM
    public String GetSimType() {
        TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        // An empty operator name falls back to the numeric operator code; both can be empty when
        // no SIM is ready.
        String sim = tm.getSimOperatorName();
        if (TextUtils.isEmpty(sim)) {
            sim = tm.getSimOperator();
        }
        return sim == null ? "" : sim;
    }

    // The active network's type name, e.g. "WIFI" or "MOBILE"; "NONE" when not connected
    @SuppressWarnings("deprecation")
    public String GetNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    public String getAppPackageName() {
        return UnityPlayer.currentActivity.getPackageName();
    }

    public String getAppName() {
        Activity activity = UnityPlayer.currentActivity;
        PackageManager pm = activity.getPackageManager();
        return pm.getApplicationLabel(activity.getApplicationInfo()).toString();
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        // A missing package and an app without a versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public String getVersionCode() {
        PackageInfo info = getPackageInfo();
        if (info == null) {
            return "";
        }
        // From Android P the long code is read, which adds versionCodeMajor in the upper 32 bits;
        // with no major set, a versionCode of 42 gives "42" on either branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return String.valueOf(info.getLongVersionCode());
        }
        return String.valueOf(info.versionCode);
    }

    private PackageInfo getPackageInfo() {
        Activity activity = UnityPlayer.currentActivity;
        try {
            // Flags 0 asks only for the basic PackageInfo; a NameNotFoundException is mapped to
            // null and both callers turn that into "".
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("MCSDK", "getPackageInfo: " + e);
            return null;
        }
    }

    /**
     * The app and device values above as one JSON object.
     */
    public String getAllAppInfo() {
        // Every field is computed afresh on each call, so the object reflects the current network
        // and SIM state; versionCode is a string here, not a number.
        JSONObject json = new JSONObject();
        json.put("packageName", getAppPackageName());
        json.put("appName", getAppName());
        json.put("versionName", getVersionName());
        json.put("versionCode", getVersionCode());
        json.put("osVersion", getOSVersion());
        json.put("simType", GetSimType());
        json.put("networkState", GetNetworkState());
        json.put("macAddress", getMacAddress());
        return json.toJSONString();
    }

    // 复制到剪贴板
    public void copyToClipy(String text) {
        ClipboardManager cm = (ClipboardManager) UnityPlayer.currentActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text copies an empty string rather than clearing the clipboard; "text" is
            // only the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * Starts the app's launch activity in a fresh task and ends this process. Does nothing when
     * the package has no launch activity.
     */
    public void restartApplication() {
        Activity activity = UnityPlayer.currentActivity;
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            Log.d("MCSDK", "restartApplication: no launch activity");
            return;
        }
        // NEW_TASK starts the launch activity in a new task and CLEAR_TASK drops the old
        // activities, so the launch activity is the only one left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The start request is already handed to the system when the process is killed, so the
        // relaunch still happens after this process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Sets the game window's brightness, 0 to 1; a negative value (-1) gives control back to the
     * system setting.
     */
    public void SetScreenBrightness(final float value) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Values are not clamped: any negative, such as -0.3, becomes
                // BRIGHTNESS_OVERRIDE_NONE, while 0.5 sets half brightness for this window only.
                params.screenBrightness = value < 0
                        ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : value;
                window.setAttributes(params);
            }
        });
    }

    // 上报 Unity 异常到 Bugly
    public void putLogRecord(String name, String reason, String stackTrace) {
        // The final null is the optional extra-data map, left empty.
        CrashReport.postException(CATEGORY_UNITY_EXCEPTION, name, reason, stackTrace, null);
    }

    public void setLogUser(String user) {
        CrashReport.setUserId(user);
    }

    // 闪屏时长, from the string resource "splash_show_time"; "" when the app ships none
    public String getSplashShowTime() {
        try {
            // Any exception, not only a missing resource, yields "", so the caller cannot tell an
            // absent value from a failed lookup.
            return MResource.getStringByName("splash_show_time");
        } catch (Exception e) {
            return "";
        }
    }
}
