// Stand-in for QuickSDK's logout notifier (QuickSDK is not served by any registry): the channel SDK
// reports the result of User.logout here.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
