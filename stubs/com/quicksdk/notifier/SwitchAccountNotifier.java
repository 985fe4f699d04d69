// Stand-in for QuickSDK's switch-account notifier (QuickSDK is not served by any registry): the
// channel SDK reports an account switch made in its own UI here. The stand-in has no such UI and
// never calls it.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg, String trace);

    void onCancel();
}
