// Stand-in for QuickSDK's exit notifier (QuickSDK is not served by any registry): the channel SDK
// reports the choice made in its own exit dialog here. The stand-in has no exit dialog and never
// calls it.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
