// Stand-in for QuickSDK's Payment class (QuickSDK is not served by any registry): there is no
// billing here, so pay reports the order unpaid (the PayNotifier's onCancel). Test hook:
// setNextPayResult makes the next payment succeed or fail.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

public class Payment {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAILED = 2;

    private static final Payment INSTANCE = new Payment();

    private volatile int nextPayResult = RESULT_CANCEL;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /**
     * Test hook, called by nothing in production: the next payment reports this result
     * (RESULT_SUCCESS, RESULT_CANCEL or RESULT_FAILED); later payments are cancelled again.
     */
    public void setNextPayResult(int result) {
        this.nextPayResult = result;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        final int result = nextPayResult;
        nextPayResult = RESULT_CANCEL;
        QuickSDK.onMainThread(new Runnable() {
            @Override
            public void run() {
                PayNotifier notifier = QuickSDK.getInstance().payNotifier;
                if (notifier == null) {
                    return;
                }
                if (result == RESULT_SUCCESS) {
                    // QuickSDK passes its own order number first; here it is a fresh random hex
                    // string unrelated to any StubServer order id.
                    notifier.onSuccess(UUID.randomUUID().toString().replace("-", ""),
                            orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else if (result == RESULT_FAILED) {
                    notifier.onFailed(orderInfo.getCpOrderID(), "payment failed", "");
                } else {
                    notifier.onCancel(orderInfo.getCpOrderID());
                }
            }
        });
    }
}
