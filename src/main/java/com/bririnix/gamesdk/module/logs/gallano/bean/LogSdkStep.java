/*
 * Wraps one batch of log bodies with a header to form the upload payload. The header is computed
 * when toJsonObject runs, from BaseCache and BaseParam, so a later conversion picks up values
 * cached since the step was built.
 */
package com.bririnix.gamesdk.module.logs.gallano.bean;

import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.bririnix.gamesdk.component.business.net.BaseParam;
import com.bririnix.gamesdk.module.logs.core.bean.IToJsonObjectMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 一次日志上报的内容：{"headers": {...}, "bodies": [...]}
 */
public class LogSdkStep implements IToJsonObjectMethod {
    public Headers headers = new Headers();
    /**
     * The array is kept by reference; changes the caller makes before conversion appear in the
     * output.
     */
    private final LogSdkBodyBase[] bodies;

    public LogSdkStep(LogSdkBodyBase[] bodies) {
        this.bodies = bodies;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("headers", headers.toJsonObject());
            JSONArray array = new JSONArray();
            // A null array or null entries give an empty or shorter bodies list instead of an
            // exception; [a, null, b] becomes two entries.
            if (bodies != null) {
                for (LogSdkBodyBase body : bodies) {
                    if (body != null) {
                        array.put(body.toJsonObject());
                    }
                }
            }
            jsonObject.put("bodies", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 日志头：log_type，请求公共参数（BaseParam），当前玩家 open_id。公共参数在转换时读取。
     */
    public static class Headers implements IToJsonObjectMethod {
        /**
         * Null is written as "" so the header always carries the log_type key.
         */
        public String log_type;

        @Override
        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("log_type", log_type == null ? "" : log_type);
                // Base params go in flat at the top level of headers, beside log_type, not nested.
                for (Map.Entry<String, String> entry : BaseParam.getBaseParams().entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                // open_id is the SDK player id from BaseCache, written as "" when the cache has
                // none.
                String openId = BaseCache.getInstance().getPlayerId();
                jsonObject.put("open_id", openId == null ? "" : openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
