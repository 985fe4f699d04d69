// Stand-in for QuickSDK's init notifier (QuickSDK is not served by any registry): the channel SDK
// reports the result of Sdk.init here.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
