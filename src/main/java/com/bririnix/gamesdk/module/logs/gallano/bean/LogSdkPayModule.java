/*
 * Payment log body: createLog copies the game's purchase map into snake_case fields, and
 * toJsonObject writes them after the base step fields. The map keys are PayParams field names, so
 * the camelCase-to-snake_case translation lives only in createLog.
 */
package com.bririnix.gamesdk.module.logs.gallano.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 支付相关的数据体。错误信息放在 remark 里。
 */
public class LogSdkPayModule extends LogSdkBodyBase {
    public String product_id;
    public String product_name;
    public String product_desc;
    public String product_price;
    public String product_count;
    public String currency;
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
    public String cp_order_id;
    public String ext;
    /**
     * Set from the createLog argument, not from the order map.
     */
    public String channel;
    /**
     * Left null by createLog.
     */
    public String remark;

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = super.toJsonObject();
        // A JSONException from any put skips the fields after it, so the field order decides what
        // survives a failure.
        try {
            put(jsonObject, "product_id", product_id);//商品id
            put(jsonObject, "product_name", product_name);//商品名称
            put(jsonObject, "product_desc", product_desc);//商品描述
            put(jsonObject, "product_price", product_price);//价格
            put(jsonObject, "product_count", product_count);//数量
            put(jsonObject, "currency", currency);//币种
            put(jsonObject, "server_id", server_id);//区服id
            put(jsonObject, "server_name", server_name);//区服名称
            put(jsonObject, "role_id", role_id);//角色id
            put(jsonObject, "role_name", role_name);//角色名称
            put(jsonObject, "role_level", role_level);//角色等级
            put(jsonObject, "cp_order_id", cp_order_id);//游戏订单号
            put(jsonObject, "ext", ext);//透传参数
            put(jsonObject, "channel", channel);//渠道
            put(jsonObject, "remark", remark);//备注（错误信息）
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @param orderInfo 游戏传入的支付参数（PayParams 的字段名），可以为 null
     * @param channel   渠道
     * @return 当前信息
     */
    public static LogSdkPayModule createLog(HashMap<String, String> orderInfo, String channel) {
        // A fresh body on every call, with step 0 and an empty step name from the base
        // constructor.
        LogSdkPayModule bean = new LogSdkPayModule();
        bean.channel = channel;
        // With a null map only channel is set; every other field stays null.
        if (orderInfo != null) {
            // A missing key and a key mapped to null both yield null here.
            bean.product_id = orderInfo.get("productId");
            bean.product_name = orderInfo.get("productName");
            bean.product_desc = orderInfo.get("productDesc");
            // Price and count arrive as text, already defaulted to "0" and "1" if
            // checkDefaultValue ran before the map was built.
            bean.product_price = orderInfo.get("productPrice");
            bean.product_count = orderInfo.get("productCount");
            bean.currency = orderInfo.get("currency");
            bean.server_id = orderInfo.get("serverId");
            bean.server_name = orderInfo.get("serverName");
            bean.role_id = orderInfo.get("roleId");
            bean.role_name = orderInfo.get("roleName");
            bean.role_level = orderInfo.get("roleLevel");
            bean.cp_order_id = orderInfo.get("cpOrderId");
            bean.ext = orderInfo.get("ext");
        }
        return bean;
    }
}
