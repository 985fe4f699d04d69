/*
 * Robolectric tests send the game's actions through MCGClientUser.AndCall and check the string
 * each action returns or what it changes: the GameActivity's window and views, shadowed system
 * services, static fields of CrashReport, the default channel's fields, and the permission
 * dialogs. Results that reach the game asynchronously are checked through hasMessage and messages,
 * and event logs through the base class's server. Most tests first launch or log in through the
 * shared helpers, because many actions need a current activity or player. A test that needs fresh
 * singleton state resets it by reflection before acting.
 */
package com.gallano.comsdk;

import static com.bririnix.gamesdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririnix.gamesdk.api.MCSDK;
import com.bririnix.gamesdk.api.bean.params.GameRoleParams;
import com.bririnix.gamesdk.channel.quicksdk.activity.SplashActivity;
import com.bririnix.gamesdk.component.base.parse.channel.ChannelManager;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.gallano.comsdk.JoinPlatform.MCGClientUser;
import com.gallano.comsdk.JoinPlatform.MCGWidget;
import com.gallano.comsdk.user.PermissionUtil;
import com.igexin.sdk.PushManager;
import com.quicksdk.Payment;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import com.bririnix.gamesdk.SdkTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The actions Unity sends through MCGClientUser.AndCall, and the bridge's own widgets. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends SdkTestBase {


    /**
     * Returns whatever AndCall returns; query actions answer through this string, while command
     * actions may return "".
     */
    private static String call(String action, String value) {
        return MCGClientUser.getInstance().AndCall(action, value);
    }

    private static String call(String action) {
        return call(action, "");
    }

    /**
     * Starts the game, accepts the agreement and logs in an adult, so the permission walk and
     * login messages have already run.
     */
    private static GameActivity login() {
        GameActivity activity = startAndAgree();
        loginAdult(activity);
        return activity;
    }

    /**
     * Server_Id is a parameter so each submit can be matched to the channel's recorded mServerId;
     * the other role fields are fixed.
     */
    private static String role(String dataType, String serverId) {
        return "{\"Data_Type\":\"" + dataType + "\",\"Server_Id\":\"" + serverId + "\",\"Server_Name\":\"S1\","
                + "\"Role_Id\":\"r1\",\"Role_Name\":\"勇者\",\"Role_Level\":\"10\",\"Role_Balance\":\"5\","
                + "\"VIP_Level\":\"1\",\"Role_CreateTime\":\"1700000000\",\"Role_UpLv_Time\":\"1700000100\","
                + "\"Family_Name\":\"F\",\"Curr_Time\":\"1700000200\"}";
    }

    /**
     * Looks only at the direct children of the content view, where OpenWebView adds its WebView,
     * and returns null once it has been removed.
     */
    private static WebView webViewOver(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WebView) {
                return (WebView) content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Collects the step of the first body for each game-data log, in arrival order.
     */
    private List<Integer> gameDataSteps() {
        List<Integer> steps = new ArrayList<>();
        for (String log : server.logs()) {
            JSONObject json = JSON.parseObject(log);
            if ("sdk_log_gamedata".equals(json.getJSONObject("headers").getString("log_type"))) {
                steps.add(json.getJSONArray("bodies").getJSONObject(0).getIntValue("step"));
            }
        }
        return steps;
    }

    @Test
    public void infoActionsAnswerFromConfigAndPackage() {
        GameActivity activity = launchGame().get();
        // Forcing the flag back to false shows that Init is what sets it: "0" before Init, "1"
        // after.
        setField(MCGClientUser.getInstance(), "_isThirdPlatform", false);
        assertEquals("0", call("IsThirdPlatform"));
        assertEquals("", call("Init"));
        assertEquals("1", call("IsThirdPlatform"));

        assertEquals("1001", call("GetGameId"));
        assertEquals("1001", call("getGameChannelId"));
        // Before login the session id has an empty token between the game id and the trailing 0.
        assertEquals("1001||0", call("GetSessionId"));
        assertEquals("true", call("getIsInitSDK"));
        assertEquals("1", call("NeedStartMovie"));
        assertEquals("2000", call("getSplashShowTime"));
        assertEquals(Build.VERSION.RELEASE, call("GetSystemVersion"));
        assertTrue(call("GetMacAddress").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimOperatorName("中国移动");
        assertEquals("中国移动", call("GetSimType"));
        ShadowConnectivityManager network =
                shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the shadow leaves the type name unset
        network.setActiveNetworkInfo(wifi);
        assertEquals("WIFI", call("GetNetworkState"));
        assertEquals("com.welnedor.mc", call("GetAppPackageName"));
        assertEquals("MC Game", call("GetAppName"));
        assertEquals("1.0", call("GetVersionName"));
        assertEquals("1", call("GetVersionCode"));

        // The aggregate answer must match each of the single-value actions above.
        JSONObject all = JSON.parseObject(call("GetAllAppInfo"));
        assertEquals("com.welnedor.mc", all.getString("packageName"));
        assertEquals("MC Game", all.getString("appName"));
        assertEquals("1.0", all.getString("versionName"));
        assertEquals("1", all.getString("versionCode"));
        assertEquals("中国移动", all.getString("simType"));
        assertEquals("WIFI", all.getString("networkState"));
        assertEquals(call("GetMacAddress"), all.getString("macAddress"));
        // With no active network the state is reported as "NONE".
        network.setActiveNetworkInfo(null);
        assertEquals("NONE", call("GetNetworkState"));
    }

    @Test
    public void deviceActionsActOnTheGameActivity() {
        GameActivity activity = launchGame().get();
        // Returns "1" and loads the URL in a WebView added over the activity's content.
        assertEquals("1", call("OpenWebView", "http://127.0.0.1:18765/web/gamePrivacyProtocol"));
        WebView webView = webViewOver(activity);
        assertEquals("http://127.0.0.1:18765/web/gamePrivacyProtocol", shadowOf(webView).getLastLoadedUrl());
        call("CloseWebView");
        assertNull(webViewOver(activity));

        call("CopyToClipy", "邀请码 ABC123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        call("SetScreenBrightness", "0.5");
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // A value that does not parse resets the window to BRIGHTNESS_OVERRIDE_NONE rather than
        // leaving 0.5.
        call("SetScreenBrightness", "abc");
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                activity.getWindow().getAttributes().screenBrightness, 0f);

        shadowOf(activity).clearNextStartedActivities();
        call("RestartApplication");
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Only these two flags are required; masking lets the intent carry others.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, restart.getFlags() & flags);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void userAgreedStartsCrashReportAndPushAndLogsReachIt() {
        GameActivity activity = launchGame().get();
        // Cleared first so the assertion after onUserAgreed proves that the action set it.
        CrashReport.context = null;
        // Before agreement there is no push client id, and the action answers "0".
        assertEquals("0", call("GetGetuiId"));
        call("onUserAgreed");
        assertSame(activity.getApplicationContext(), CrashReport.context);
        assertEquals(PushManager.getInstance().getClientid(activity), call("GetGetuiId"));

        CrashReport.postedExceptions.clear();
        // The JSON fields name, reason and stackTrace are posted to CrashReport as they stand.
        call("putLogRecord", "{\"name\":\"NullReferenceException\",\"reason\":\"boom\",\"stackTrace\":\"at Game.Update()\"}");
        CrashReport.PostedException posted = CrashReport.postedExceptions.get(0);
        assertEquals("NullReferenceException", posted.name);
        assertEquals("boom", posted.reason);
        assertEquals("at Game.Update()", posted.stackTrace);

        call("setLogUser", "player-42");
        assertEquals("player-42", CrashReport.userId);
    }

    @Test
    public void payCancelAndSuccessReachUnity() {
        login();
        // After login the empty middle part of the session id holds the cached player token.
        assertEquals("1001|" + BaseCache.getInstance().get("player_token") + "|0", call("GetSessionId"));
        String order = "{\"Product_IAPId\":\"gem_60\",\"Product_Name\":\"60钻石\",\"Total_Fee\":\"6\","
                + "\"Product_Count\":\"1\",\"Server_Id\":\"1\",\"Server_Name\":\"S1\",\"Role_Id\":\"r1\","
                + "\"Role_Name\":\"勇者\",\"Role_Level\":\"10\",\"Order_Id\":\"cp-001\"}";
        // The first payment keeps the channel's default result, a cancel, which reaches the game
        // as code=1 with its message.
        call("Pay", order);
        await(() -> hasMessage("SdkCallBack.IAPExternalCall:code=1&msg=支付取消"));

        // Only the next payment, under a new Order_Id, succeeds and reaches the game as code=0.
        Payment.getInstance().setNextPayResult(Payment.RESULT_SUCCESS);
        call("Pay", order.replace("cp-001", "cp-002"));
        await(() -> hasMessage("SdkCallBack.IAPExternalCall:code=0"));
    }

    @Test
    public void submitDataReachesChannelAndEventLogForKnownTypesOnly() {
        GameActivity activity = login();
        Object channel = ChannelManager.getInstance().getDefaultChannel();
        for (String type : new String[] {"Create_Role", "Enter_Server", "Role_Level_Up", "Choose_Server"}) {
            // Each known type pushes the role to the channel, and the channel records its
            // Server_Id, which is set to the type's name here.
            call("SubmitData", role(type, type));
            assertEquals(type, getField(channel, "mServerId"));
        }
        // Delete_Role is not passed on, so the channel keeps the previous server id.
        call("SubmitData", role("Delete_Role", "other"));
        assertEquals("Choose_Server", getField(channel, "mServerId"));
        // A role built from null still reaches the channel, which records "1" as its server id.
        MCSDK.getInstance().submitRoleInfo(activity, new GameRoleParams(null));
        assertEquals("1", getField(channel, "mServerId"));

        // create role 120001, enter server 120000, level up and choose server 120002
        await(() -> gameDataSteps().size() >= 4);
        List<Integer> steps = gameDataSteps();
        // Sorted because the logs arrive asynchronously and not in submit order.
        steps.sort(null);
        assertEquals(List.of(120000, 120001, 120002, 120002), steps);
    }

    @Test
    public void voiceLockRequestsMicrophoneThenSendsToSettingsAfterDontAskAgain() {
        GameActivity activity = login();
        // While the microphone is not granted the answer is "lock", and the first check also
        // requests RECORD_AUDIO.
        assertEquals("lock", call("getIsVoiceLock"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("the first check asks for the microphone", request);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // denied with "don't ask again": no rationale to show
        activity.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQUEST_CODE,
                new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("lock", call("getIsVoiceLock"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("don't ask again leads to the settings dialog", dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("录音需要设置语音权限"));
        shadowOf(activity).clearNextStartedActivities();
        // The positive button leads to this app's details page in system settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertSettingsPage(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted the lock is lifted and the action returns "".
        assertEquals("", call("getIsVoiceLock"));
    }

    @Test
    public void permissionWalkEndsAtLoginAndSettingsDialogOpensSettingsOrExits() {
        GameActivity activity = login();
        // the walk has nothing to ask, so its listener reports the login, once
        long logins = messages().stream().filter(m -> m.contains("UserExternalCall:code=2")).count();
        assertEquals(1, logins);
        assertSame(activity, PermissionUtil.context);

        PermissionUtil.showRequestSettingDialog("缺少权限");
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertSettingsPage(shadowOf(activity).getNextStartedActivity());
        // Opening settings leaves the game running, while the negative button below finishes the
        // activity.
        assertFalse(activity.isFinishing());

        PermissionUtil.showRequestSettingDialog("缺少权限");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * The settings intent must target this package's application details page.
     */
    private static void assertSettingsPage(Intent intent) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.welnedor.mc", intent.getData().toString());
    }

    @Test
    public void widgetShowsAndHidesLoadingAndToastsErrors() throws Exception {
        launchGame();
        // Clears the singleton so the widget is created afresh for the activity that was just
        // launched.
        setStatic(MCGWidget.class, "widget", null);
        MCGWidget.getInstance().showLoading("加载中");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        assertEquals("加载中", shadowOf((ProgressDialog) loading).getMessage().toString());
        MCGWidget.getInstance().disLoading();
        idle();
        // The dismiss is handled on the main thread only after idle runs its queued work.
        assertFalse(loading.isShowing());
        // Unity's thread: the dismiss follows the show it posted.
        Thread unity = new Thread(() -> {
            MCGWidget.getInstance().showLoading("加载中");
            MCGWidget.getInstance().disLoading();
        });
        unity.start();
        // Joining the thread before idle makes sure both posts are queued; running them in order
        // leaves no dialog showing.
        unity.join();
        idle();
        assertFalse(loading.isShowing());

        // Errors are shown as a toast once the main looper has run.
        MCGWidget.getInstance().showError("网络错误");
        idle();
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }
}
