package com.gallano.comsdk.JoinPlatform;

import com.alibaba.fastjson.JSONObject;

/**
 * Base class for a channel's payment SDK. MCGClientUser creates the subclass by reflection through
 * newInstance, so the subclass needs an accessible no-argument constructor.
 */
public abstract class AbIAPPlatform {
    // 重置支付状态
    abstract public void resetPayState();

    // 支付接口; params is the parsed "Pay" value from Unity and may be null
    abstract public void payForProduct(JSONObject params);

    // 根据流水号获取订单号
    abstract public String getOrderId(String serial);
}
