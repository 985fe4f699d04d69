/*
 * Holds the URL, method name, parameter map and header map of one HTTP call, which
 * HttpUtil.request dispatches on. Static factories build GET, form POST and JSON POST requests and
 * add method-specific headers to the header map. That map is mutable and is handed out to callers
 * through getHeader. A JSON body is carried as the params entry under the key "JSON" and read back
 * by getJsonParams.
 */
package com.bririnix.gamesdk.component.base.http;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpRequest {

    private HashMap<String, String> mHeader;
    /** 请求方式 Method */
    private String mMethod;
    private HashMap<String, String> mParams;
    private String mUrl;

    public HttpRequest(String url, String method, HashMap<String, String> params) {
        // Passes a fresh mutable header map, so factories and callers can put headers through
        // getHeader without a null check.
        this(url, method, params, new HashMap<String, String>());
    }

    /**
     * @param url    请求地址
     * @param method 请求方式 Method
     * @param params 参数
     */
    public HttpRequest(String url, String method, HashMap<String, String> params, HashMap<String, String> header) {
        mUrl = url;
        mMethod = method;
        mParams = params;
        mHeader = header;
    }

    public static HttpRequest requestGet(String url) {
        // With null params, HttpUtil leaves the URL unchanged when it builds the query string.
        return requestGet(url, null);
    }

    /**
     * @param url    请求地址
     * @param params 会将params对应的k/v拼接在url后面,如果只是需要url一般使用{@link HttpRequest#requestGet(String url)}
     */
    public static HttpRequest requestGet(String url, HashMap<String, String> params) {
        HttpRequest request = new HttpRequest(url, Method.GET, params);
        request.getHeader().put("Connection", "Keep-Alive");
        return request;
    }

    public static HttpRequest requestPost(String url, HashMap<String, String> params) {
        return new HttpRequest(url, Method.POST, params);
    }

    /**
     * @param json json格式的字符串
     */
    public static HttpRequest requestPostJson(String url, String json) {
        // This single "JSON" entry is what getJsonParams returns and what HttpUtil.postJson writes
        // as the request body; toString shows it inside params.
        HashMap<String, String> params = new HashMap<>();
        params.put("JSON", json);
        HttpRequest request = new HttpRequest(url, Method.POST_JSON, params);
        request.getHeader().put("Content-Type", "application/json; charset=UTF-8");
        return request;
    }

    public HashMap<String, String> getHeader() {
        return mHeader;
    }

    public String getJsonParams() {
        return mParams.get("JSON");
    }

    public String getMethod() {
        return mMethod;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public String getUrl() {
        // Trimmed on every read, so stray leading or trailing whitespace never reaches URL parsing
        // or query building.
        return mUrl.trim();
    }

    @Override
    public String toString() {
        return new StringBuffer("\nHttpRequest : ")
                .append("\nurl = ").append(TextUtils.isEmpty(getUrl()) ? " " : getUrl())
                .append("\nmethod = ").append(TextUtils.isEmpty(getMethod()) ? " " : getMethod())
                .append("\nheader = ").append(getHeader() == null ? " " : new JSONObject(getHeader()).toString())
                .append("\nparams = ").append(getParams() != null ? new JSONObject(getParams()).toString() : " ")
                .toString();
    }

    public static class Method {
        public static final String GET = "GET";
        public static final String POST = "POST";
        /**
         * Not an HTTP verb: HttpUtil sends it as a POST with the JSON string as the body.
         */
        public static final String POST_JSON = "POST_JSON";
    }
}
