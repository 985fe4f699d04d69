// Stand-in for QuickSDK's User class (QuickSDK is not served by any registry): login signs in a
// guest account of this install (a uid created once and kept in SharedPreferences, a fresh token
// each login) and reports it to the LoginNotifier; logout reports success; setGameRoleInfo keeps
// the last role. Test hook: setNextLoginResult makes the next login cancel or fail.
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.utility.AppConfig;

import java.util.UUID;

public class User {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAILED = 2;

    private static final String SP_NAME = "quicksdk_stand_in";
    private static final String SP_GUEST_UID = "guest_uid";

    private static final User INSTANCE = new User();

    private volatile int nextLoginResult = RESULT_SUCCESS;

    private volatile GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    /**
     * Test hook, called by nothing in production: the next login reports this result
     * (RESULT_SUCCESS, RESULT_CANCEL or RESULT_FAILED); later logins succeed again.
     */
    public void setNextLoginResult(int result) {
        this.nextLoginResult = result;
    }

    public void login(Activity activity) {
        AppConfig.getInstance().setContext(activity.getApplicationContext());
        final int result = nextLoginResult;
        nextLoginResult = RESULT_SUCCESS;
        final UserInfo userInfo;
        if (result == RESULT_SUCCESS) {
            String uid = guestUid(activity);
            userInfo = new UserInfo(uid, "guest_" + uid.substring(0, 8), UUID.randomUUID().toString());
        } else {
            userInfo = null;
        }
        QuickSDK.onMainThread(new Runnable() {
            @Override
            public void run() {
                LoginNotifier notifier = QuickSDK.getInstance().loginNotifier;
                if (notifier == null) {
                    return;
                }
                if (result == RESULT_SUCCESS) {
                    notifier.onSuccess(userInfo);
                } else if (result == RESULT_CANCEL) {
                    notifier.onCancel();
                } else {
                    notifier.onFailed("login failed", "");
                }
            }
        });
    }

    public void logout(Activity activity) {
        QuickSDK.onMainThread(new Runnable() {
            @Override
            public void run() {
                LogoutNotifier notifier = QuickSDK.getInstance().logoutNotifier;
                if (notifier != null) {
                    notifier.onSuccess();
                }
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        this.gameRoleInfo = gameRoleInfo;
    }

    private static synchronized String guestUid(Activity activity) {
        SharedPreferences sp = activity.getApplicationContext()
                .getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        String uid = sp.getString(SP_GUEST_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(SP_GUEST_UID, uid).commit();
        }
        return uid;
    }
}
