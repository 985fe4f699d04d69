/*
 * Runs the payment flow on top of UnifyApi and keeps the state that links its steps. createOrderId
 * stores the game's order parameters and, on success, the raw order response; checkOrderResult and
 * checkOrderState later read "orderId" from that stored response and report a purchase to
 * analytics when the server confirms. So createOrderId should have succeeded before either check
 * is called, and each new order replaces the stored one. adviseDelivery and repairOrder forward
 * straight to the matching UnifyApi calls.
 */
package com.bririnix.gamesdk.module.unify.purchase;

import android.app.Activity;

import com.bririnix.gamesdk.analysis.impl.AnalysisEventImpl;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.ui.LoadingDialogFragment;
import com.bririnix.gamesdk.module.logs.gallano.LogEventManager;
import com.bririnix.gamesdk.module.unify.net.UnifyApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager {
    private static final String TAG = "PurchaseManager";
    /**
     * Body keys for the channel payment result, the order id, and the repair payload that this
     * class sends through UnifyApi.
     */
    public static final String PARAMS_KEY_CHECK_ORDER_RESULT = "union_pay_result";
    public static final String PARAMS_KEY_ORDER_ID = "order_id";
    public static final String PARAMS_KEY_REPAIR_ORDER = "union_repair_params";
    private static volatile PurchaseManager sInstance;
    //游戏对外接口传入的参数
    private HashMap<String, String> mGameOrderParams;

    //创建订单返回的订单信息
    private String mCurrentOrderInfo;

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        if (sInstance == null) {
            synchronized (PurchaseManager.class) {
                if (sInstance == null) {
                    sInstance = new PurchaseManager();
                }
            }
        }
        return sInstance;
    }

    public void createOrderId(final Activity activity, final HashMap<String, String> payParams,
                              final String channelAlias, String data, final CallBackListener<String> callBackListener) {
        LogUtil.d(TAG, "createOrderId");
        // Stored before the request, so it is replaced even when creation fails; both check
        // methods later pass it to the analytics purchase event.
        mGameOrderParams = payParams;
        // The loading dialog is hidden on both the failure and the success path before the caller
        // is notified.
        LoadingDialogFragment.showLoading(activity);
        LogEventManager.createOrderRequest(payParams, channelAlias);
        UnifyApi.createOrder(payParams, channelAlias, data, new CallBackListener<String>() {
            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d("创建订单失败：" + code + msg);
                LogEventManager.createOrderNetError(payParams, channelAlias, msg);
                LoadingDialogFragment.hideLoading(activity);
                callBackListener.onFailure(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.d("创建订单成功：" + data);
                LogEventManager.createOrderSuccess(payParams, channelAlias);
                // Raw response kept for checkOrderResult and checkOrderState, which parse its
                // "orderId" field.
                mCurrentOrderInfo = data;
                LoadingDialogFragment.hideLoading(activity);
                callBackListener.onSuccess(data);
            }
        });
    }

    public void checkOrderResult(final Activity activity, final String channelAlias, final String data, final CallBackListener<String> callBackListener) {

        // If the stored order info is not JSON or lacks a string "orderId", the exception is
        // printed and the check goes out with an empty order id.
        String orderId = "";
        try {
            JSONObject orderInfoJson = new JSONObject(mCurrentOrderInfo);
            orderId = orderInfoJson.getString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAMS_KEY_ORDER_ID, orderId);
        // data is the channel's payment result, passed on unchanged under union_pay_result.
        params.put(PARAMS_KEY_CHECK_ORDER_RESULT, data);
        UnifyApi.checkOrderResult(channelAlias, params, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The purchase event is sent only on server confirmation, using the params stored
                // by the most recent createOrderId.
                AnalysisEventImpl.sendPurchase(activity, channelAlias, mGameOrderParams);
                callBackListener.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (1207 == errorCode) {
                    try {
                        Integer.parseInt(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                callBackListener.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Like checkOrderResult, but queries pay status by order id alone; data is not sent, and the
     * channel alias only feeds the analytics event.
     */
    public void checkOrderState(final Activity activity, final String channelAlias, String data, final CallBackListener<String> callBackListener) {
        String orderId = "";
        try {
            JSONObject orderInfoJson = new JSONObject(mCurrentOrderInfo);
            orderId = orderInfoJson.getString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifyApi.checkPayStatus(orderId, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                AnalysisEventImpl.sendPurchase(activity, channelAlias, mGameOrderParams);
                callBackListener.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (1207 == errorCode) {
                    try {
                        Integer.parseInt(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                callBackListener.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Results pass straight through, with no logging or analytics.
     */
    public void adviseDelivery(String channelAlias, HashMap<String, String> params, final CallBackListener<String> callBackListener) {
        UnifyApi.adviseDelivery(channelAlias, params, new CallBackListener<String>() {
            @Override
            public void onFailure(int code, String msg) {
                callBackListener.onFailure(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                callBackListener.onSuccess(data);
            }
        });
    }

    /**
     * The repair payload string is wrapped in a single-entry map under union_repair_params.
     */
    public void repairOrder(String channelAlias, String repairParams, final CallBackListener<String> callBackListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAMS_KEY_REPAIR_ORDER, repairParams);
        UnifyApi.repairOrder(channelAlias, params, new CallBackListener<String>() {
            @Override
            public void onFailure(int code, String msg) {
                callBackListener.onFailure(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                callBackListener.onSuccess(data);
            }
        });
    }
}
