// Stand-in for QuickSDK's pay notifier (QuickSDK is not served by any registry): the channel SDK
// reports the result of Payment.pay here.
package com.quicksdk.notifier;

public interface PayNotifier {
    /** sdkOrderId, cpOrderId, extrasParams */
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onFailed(String cpOrderId, String message, String trace);

    void onCancel(String cpOrderId);
}
