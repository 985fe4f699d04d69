/*
 * Role snapshot for a log upload. The caller fills the public fields, and toJsonObject writes them
 * after the base fields.
 */
package com.bririnix.gamesdk.module.logs.gallano.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色数据的数据体
 */
public class LogSdkGameDataModule extends LogSdkBodyBase {
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
    public String balance;
    public String party_name;
    public String vip_level;
    public String platform_ext;
    public String game_time;

    @Override
    public JSONObject toJsonObject() {
        // Starting from the parent's object keeps step and step_name in the same JSON as these
        // fields.
        JSONObject jsonObject = super.toJsonObject();
        // If any put throws, the remaining puts are skipped and a partly filled object is
        // returned, so the field order decides what survives.
        try {
            put(jsonObject, "server_id", server_id);//区服id
            put(jsonObject, "server_name", server_name);//区服名称
            put(jsonObject, "role_id", role_id);//角色id
            put(jsonObject, "role_name", role_name);//角色名称
            put(jsonObject, "role_level", role_level);//角色等级
            put(jsonObject, "balance", balance);//余额
            put(jsonObject, "party_name", party_name);//帮派
            put(jsonObject, "vip_level", vip_level);//vip 等级
            put(jsonObject, "platform_ext", platform_ext);//扩展信息（JSON 文本）
            put(jsonObject, "game_time", game_time);//创角或升级时间
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
