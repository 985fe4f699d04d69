/*
 * Purchase callbacks covering the order id, the outcome as success, failure or cancel, and
 * completion.
 */
package com.bririnix.gamesdk.api.listener;

/**
 * 支付回调
 */
public interface PurchaseCallBackListener {
    void onOrderId(String orderId);

    void onSuccess();

    void onFailure(int errorCode, String msg);

    void onCancel();

    void onComplete();
}
