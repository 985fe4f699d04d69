// Stand-in for QuickSDK's login notifier (QuickSDK is not served by any registry): the channel SDK
// reports the result of User.login here.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg, String trace);

    void onCancel();
}
