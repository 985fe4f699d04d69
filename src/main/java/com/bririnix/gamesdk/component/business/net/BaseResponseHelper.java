/*
 * Turns a raw HttpResponse into exactly one CallBackListener call, or none when the listener is
 * null. It checks for transport failure, an unparsable body and a non-200 business code, in that
 * order. Only a code-200 body reaches onSuccess.
 */
package com.bririnix.gamesdk.component.business.net;

import android.text.TextUtils;

import com.bririnix.gamesdk.component.base.http.HttpResponse;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.utils.LogUtil;

import org.json.JSONObject;

/**
 * 统一处理服务器返回。服务器的返回格式为 {"code":200,"msg":"...","data":{...}}，code 200 为成功。
 */
public class BaseResponseHelper {
    private static final String TAG = "BaseResponseHelper";
    /** 服务器成功码 */
    public static final int CODE_SUCCESS = 200;
    /** 返回内容无法解析 */
    public static final int CODE_PARSE_ERROR = 1206;

    /**
     * HTTP 失败 → onFailure(HTTP 状态码，无响应时为 -1, 错误信息)；code 200 → onSuccess(data 的
     * JSON 文本，没有 data 时为 "{}")；其他 code → onFailure(code, msg)；无法解析 → onFailure(1206, ...)。
     * listener 为 null 时什么都不做。
     */
    public static void handleHttpResponse(HttpResponse response, CallBackListener<String> listener) {
        if (listener == null) {
            return;
        }
        // Example: a 500 answer without an error header gives onFailure(500, default network
        // message); a null response gives code -1.
        if (response == null || !response.isSucceed()) {
            int code = response == null ? -1 : response.mCode;
            String error = response == null ? null : response.mError;
            listener.onFailure(code, TextUtils.isEmpty(error) ? "网络请求失败，请检查网络后重试" : error);
            return;
        }
        int code;
        String msg;
        String data;
        try {
            JSONObject jsonObject = new JSONObject(response.mBody);
            // has() is checked so that a body like {"msg":"x"} counts as a parse failure instead
            // of carrying an unset code.
            if (!jsonObject.has("code")) {
                throw new IllegalArgumentException("no code");
            }
            // getInt also accepts a numeric string, so "code":"200" counts as success; a
            // non-numeric code throws and ends in the catch.
            code = jsonObject.getInt("code");
            msg = jsonObject.optString("msg", "");
            Object dataObject = jsonObject.opt("data");
            // Missing or JSON-null data becomes "{}", so onSuccess always gets object text in that
            // case; array or string data is passed as its own text.
            data = (dataObject == null || dataObject == JSONObject.NULL) ? "{}" : String.valueOf(dataObject);
        } catch (Exception e) {
            LogUtil.e(TAG, "response parse exception: " + e);
            listener.onFailure(CODE_PARSE_ERROR, "服务器返回数据解析失败");
            return;
        }
        // HTTP success alone is not enough: {"code":401,"msg":"m"} inside a 200 answer calls
        // onFailure(401, "m").
        if (code == CODE_SUCCESS) {
            listener.onSuccess(data);
        } else {
            listener.onFailure(code, msg);
        }
    }
}
