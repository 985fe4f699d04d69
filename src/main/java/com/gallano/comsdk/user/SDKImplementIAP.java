/*
 * Bridges a purchase request from the game to MCSDK. payForProduct copies fields from the order
 * JSON into PayParams and starts payment on the current Unity activity, and each result callback
 * is relayed to MCGClientIAPCallback with a fixed or SDK-supplied message.
 */
package com.gallano.comsdk.user;

import com.alibaba.fastjson.JSONObject;
import com.bririnix.gamesdk.api.MCSDK;
import com.bririnix.gamesdk.api.bean.params.PayParams;
import com.bririnix.gamesdk.api.listener.PurchaseCallBackListener;
import com.gallano.comsdk.JoinPlatform.AbIAPPlatform;
import com.gallano.comsdk.JoinPlatform.MCGClientIAPCallback;
import com.unity3d.player.UnityPlayer;

public class SDKImplementIAP extends AbIAPPlatform {
    @Override
    public void resetPayState() {

    }

    @Override
    public void payForProduct(JSONObject detailsObj) {
        PayParams payParams = new PayParams();

        // Each key must be present: get returns null for a missing key, and toString then throws
        // NullPointerException before any payment starts.
        payParams.setProductId(detailsObj.get("Product_IAPId").toString());
        payParams.setProductName(detailsObj.get("Product_Name").toString());
        payParams.setProductDesc("");
        payParams.setProductPrice(detailsObj.get("Total_Fee").toString());
        payParams.setProductCount(detailsObj.get("Product_Count").toString());
        // The currency is fixed to cny and the description is left empty, whatever the JSON holds.
        payParams.setCurrency("cny");
        payParams.setServerId(detailsObj.get("Server_Id").toString());
        payParams.setServerName(detailsObj.get("Server_Name").toString());
        payParams.setRoleId(detailsObj.get("Role_Id").toString());
        payParams.setRoleName(detailsObj.get("Role_Name").toString());
        payParams.setRoleLevel(detailsObj.get("Role_Level").toString());
        payParams.setCpOrderId(detailsObj.get("Order_Id").toString());
        // Order_Id is sent both as the CP order id and as the extra field.
        payParams.setExt(detailsObj.get("Order_Id").toString());

        MCSDK.getInstance().pay(UnityPlayer.currentActivity, payParams, new PurchaseCallBackListener() {
            @Override
            public void onOrderId(String orderId) {

            }

            @Override
            public void onSuccess() {
                MCGClientIAPCallback.paySuccessCallback("购买成功");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                MCGClientIAPCallback.payFailCallback(message);
            }

            @Override
            public void onCancel() {
                MCGClientIAPCallback.payCancelCallback("取消购买");
            }

            // onComplete is reported through payInforIncomplete, separately from onSuccess.
            @Override
            public void onComplete() {
                MCGClientIAPCallback.payInforIncomplete("付款成功");

            }
        });
    }

    @Override
    public String getOrderId(String serial) {
        return null;
    }
}
