/*
 * Runs a startup permission check for the Unity activity and also offers an on-demand microphone
 * check. showPermissions(lister) captures the current activity and a preferences store, queues
 * each listed permission that is still missing, and then requests them one at a time through the
 * private showPermissions(). The host must forward results to onRequestPermissionsResult, which
 * updates the queue and re-enters that loop until the listener's onSuccess is called. All state is
 * held in static fields shared by every caller, and a permanent denial is remembered in
 * preferences.
 */
package com.gallano.comsdk.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bririnix.gamesdk.api.listener.InitCallBackLister;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Queue of permissions still to be requested at startup; the head is examined first, and an
     * entry leaves once it is granted or, for a permission that is not required, once it is
     * denied.
     */
    protected static List<String> actCheckPermissions = new ArrayList<>();
    /**
     * Permission whose request or dialog is in flight; the empty string means none, which lets the
     * loop pick the next queued one.
     */
    protected static String curCheckPermission = "";
    protected static boolean isStartCheck = false;
    /**
     * Becomes true when the queue runs out and onSuccess has been called; after that the loop
     * returns at once, so later results only update the queue and the recorded denials.
     */
    protected static boolean isFinish = false;
    /**
     * Preferences keyed by permission name, holding 1 after a permanent denial and 0 once granted;
     * a missing key reads as 0. Assigned only in showPermissions(lister), so the record methods
     * need that call first.
     */
    protected static SharedPreferences actReferences;

    public static Activity context;
    public static final int PERMISSION_REQUEST_CODE = 200;
    private static final String lackClosePermissionsTip = "当前应用缺少必要权限，如缺少【访问媒体内容和文件权限】，应用将无法加载储存游戏资料，无法确保更新资源成功存储到手机客户端，无法正常运行应用。";
    /**
     * As declared, both arrays are empty, so the startup scan queues nothing and reports success
     * straight away; entries in needAlwayPermissions stay queued after a denial and get a dialog
     * instead of being dropped.
     */
    private static final String[] needPermissions = {};
    private static final String[] needAlwayPermissions = {};
    private static InitCallBackLister _callBackLister;

    public static String getIsCameraLock() {
        return getIsCameraOpen() ? "" : "lock";
    }

    public static String getIsVoiceLock() {
        return getIsVoiceOpen() ? "" : "lock";
    }

    /**
     * Logs and returns true without querying the system, so getIsCameraLock always returns the
     * empty string.
     */
    public static boolean getIsCameraOpen() {
        Log.d("PermissionUtil", "MCPhotoUtil 检查相机权限");
        return true;
    }

    /**
     * Returns the grant state at call time; when it is missing, a request or settings prompt is
     * started as a side effect, so the result does not reflect the user's answer to it.
     */
    public static boolean getIsVoiceOpen() {
        boolean ret = isHadPermission(Manifest.permission.RECORD_AUDIO);
        if (!ret) {
            // The rationale check alone is also true before the first request, so a recorded
            // "don't ask again" denial is needed too; otherwise the permission is asked for.
            if (isRecordAlwayDeniedPermission(Manifest.permission.RECORD_AUDIO)
                    && isAlwayDeniedPermission(Manifest.permission.RECORD_AUDIO)) {
                showRequestSettingDialogNotClose("录音需要设置语音权限，请前往设置界面设置");
            } else {
                requestPermission(Manifest.permission.RECORD_AUDIO);
            }
        }
        return ret;
    }

    public static void goSettingView() {
        PermissionGoSetting.start(context);
    }

    /**
     * Below API 23 overlays need no runtime grant, so true is returned; an exception from the
     * check is logged and also yields true.
     */
    public static boolean isAlertWindowOpen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return Settings.canDrawOverlays(UnityPlayer.currentActivity);
            } catch (Exception e) {
                Log.e("MCSDK", Log.getStackTraceString(e));
            }
        }
        return true;
    }


    public static boolean isAlwayDeniedPermission(String permission) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
    }

    public static boolean isHadPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNeedAlwayPermission(String permission) {
        for (int i = 0; i < needAlwayPermissions.length; i++) {
            if (needAlwayPermissions[i].equals(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRecordAlwayDeniedPermission(String permission) {
        return actReferences.getInt(permission, 0) == 1;
    }


    /**
     * Only PERMISSION_REQUEST_CODE is handled, and an empty result array, as after an interrupted
     * request, is ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        String permission = permissions[i];
                        Log.d("MCSDK", "onRequestPermissionsResult--------------" + permission + "  " + grantResults[i]);
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            clearRecordAlwayDeniedPermission(permission);
                            ClearRecordPermission(permission);
                            curCheckPermission = "";
                        } else {
                            // The denial is recorded only when the rationale is now suppressed,
                            // which means the user chose not to be asked again.
                            if (isAlwayDeniedPermission(permission)) {
                                setRecordAlwayDeniedPermission(permission);
                            }
                            // Required permissions stay queued and current, so the loop below
                            // shows the explanation or settings dialog for them.
                            if (!isNeedAlwayPermission(permission)) {
                                ClearRecordPermission(permission);
                                curCheckPermission = "";
                            }
                        }
                    }
                    showPermissions();
                }
                break;
        }
    }

    public static void requestPermission(String permission) {
        String[] permissions = {permission};
        ActivityCompat.requestPermissions(context, permissions, PERMISSION_REQUEST_CODE);
    }

    public static void setRecordAlwayDeniedPermission(String permission) {
        if (!isRecordAlwayDeniedPermission(permission)) {
            actReferences.edit().putInt(permission, 1).apply();
        }
    }

    /**
     * Required permissions are queued whenever they are missing; optional ones are skipped if an
     * earlier run recorded a permanent denial for them.
     */
    public static void showPermissions(InitCallBackLister lister) {
        isStartCheck = true;
        context = UnityPlayer.currentActivity;
        actReferences = UnityPlayer.currentActivity.getSharedPreferences("permissionAlwayDenied", Context.MODE_PRIVATE);
        _callBackLister = lister;
        for (int i = 0; i < needPermissions.length; i++) {
            String permission = needPermissions[i];
            if (!isHadPermission(permission)) {
                Log.d("PermissionShow", "CheckPermissions--------------" + permission);
                if (isNeedAlwayPermission(permission)) {
                    actCheckPermissions.add(permission);
                } else {
                    if (!isRecordAlwayDeniedPermission(permission)) {
                        actCheckPermissions.add(permission);
                    }
                }
            }
        }
        if (actCheckPermissions.size() > 0) {
            showPermissions();
        } else {
            isFinish = true;
            _callBackLister.onSuccess();
        }
    }

    /**
     * Removes only the first matching entry; breaking right after remove avoids stepping over the
     * element that shifts into index i.
     */
    private static void ClearRecordPermission(String permission) {
        for (int i = 0; i < actCheckPermissions.size(); i++) {
            if (actCheckPermissions.get(i).equals(permission)) {
                actCheckPermissions.remove(i);
                break;
            }
        }
    }

    public static void clearRecordAlwayDeniedPermission(String permission) {
        if (isRecordAlwayDeniedPermission(permission)) {
            actReferences.edit().putInt(permission, 0).apply();
        }
    }

    public static AlertDialog.Builder getDialogBuilder() {
        AlertDialog.Builder this_tip_dialog_builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this_tip_dialog_builder.setTitle("提示");
        this_tip_dialog_builder.setCancelable(false);//不能点击空白处关闭
        return this_tip_dialog_builder;
    }

    /**
     * Example: with the queue [A, B], where A was granted meanwhile, the loop removes A, finds B
     * missing, sets curCheckPermission to B and requests it; if both are granted it empties the
     * queue and calls onSuccess.
     */
    private static void showPermissions() {

        if (!isStartCheck) return;
        if (isFinish) {
            return;
        }

        if (curCheckPermission.equals("")) {
            // Size is captured first because granted heads are removed inside the loop, and each
            // iteration looks only at index 0.
            int count = actCheckPermissions.size();
            String permission = "";
            Log.d("MCSDK", "actCheckPermissions--------------" + actCheckPermissions.toString());
            for (int i = 0; i < count; i++) {
                if (actCheckPermissions.size() > 0) {
                    Log.d("MCSDK", "actCheckPermissions.get(0)--------------" + actCheckPermissions.get(0));
                    if (!isHadPermission(actCheckPermissions.get(0))) {
                        permission = actCheckPermissions.get(0);
                        break;
                    } else {
                        actCheckPermissions.remove(0);
                    }
                }
            }
            if (permission.equals("")) {
                isFinish = true;
                _callBackLister.onSuccess();
            } else {
                curCheckPermission = permission;
                requestPermission(curCheckPermission);
            }
        } else {
            if (isHadPermission(curCheckPermission)) {
                curCheckPermission = "";
                showPermissions();
            } else {
                if (!isNeedAlwayPermission(curCheckPermission)) {
                    return;
                }
                // A permanent denial can only be resolved in system settings; otherwise the OK
                // button clears the current permission and re-enters the loop, which requests it
                // again.
                if (isAlwayDeniedPermission(curCheckPermission)) {
                    showRequestSettingDialog(lackClosePermissionsTip);
                } else {
                    AlertDialog.Builder this_tip_dialog_builder = getDialogBuilder();
                    this_tip_dialog_builder.setMessage(lackClosePermissionsTip);
                    this_tip_dialog_builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            curCheckPermission = "";
                            showPermissions();
                        }
                    });
                    this_tip_dialog_builder.create().show();
                }
            }
        }
    }

    /**
     * Blocking prompt where the user either opens settings or ends the activity through finish;
     * neither button resumes the loop.
     */
    public static void showRequestSettingDialog(String message) {
        AlertDialog.Builder this_tip_dialog_builder = getDialogBuilder();
        this_tip_dialog_builder.setMessage(message);
        this_tip_dialog_builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goSettingView();
            }
        });
        this_tip_dialog_builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.finish();
            }
        });

        this_tip_dialog_builder.create().show();
    }

    /**
     * Same prompt as showRequestSettingDialog, but the negative button only dismisses, leaving the
     * activity running.
     */
    public static void showRequestSettingDialogNotClose(String message) {
        AlertDialog.Builder this_tip_dialog_builder = getDialogBuilder();
        this_tip_dialog_builder.setMessage(message);
        this_tip_dialog_builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goSettingView();
            }
        });
        this_tip_dialog_builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        this_tip_dialog_builder.create().show();
    }
}
