/*
 * Wraps three real-name endpoints as asynchronous POST calls. They fetch the user's real-name
 * info, fetch the popup configuration, and submit a name with an ID card number. Each call builds
 * its URL from domain 1 of UrlConfig plus a fixed path and starts from BaseParam's base
 * parameters. It adds the player id and token read from BaseCache and runs the request on an
 * HttpAsyncTask. When the task finishes, BaseResponseHelper receives the raw response together
 * with the caller's listener, so results arrive there and not as return values.
 */
package com.bririnix.gamesdk.module.realname;

import com.bririnix.gamesdk.component.base.http.HttpAsyncTask;
import com.bririnix.gamesdk.component.base.http.HttpRequest;
import com.bririnix.gamesdk.component.base.http.HttpResponse;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.bririnix.gamesdk.component.business.config.UrlConfig;
import com.bririnix.gamesdk.component.business.net.BaseParam;
import com.bririnix.gamesdk.component.business.net.BaseResponseHelper;

import java.util.HashMap;

/**
 * 实名认证相关接口
 */
public class RealNameApi {

    private static final String GET_AUTH_POPUP = "/sdk/v3/user/getAuthPopup";
    private static final String GET_USER_INFO = "/sdk/v3/user/getUserInfo";
    private static final String REAL_NAME_AUTH = "/sdk/v3/user/realNameAuth";

    /**
     * These URL helpers are package-private, so only classes in this package build the addresses.
     * All three join domain index 1 with their path.
     */
    static String getAuthPopupURL() {
        return UrlConfig.getDomain(1) + GET_AUTH_POPUP;
    }

    static String getRealNameAuthURL() {
        return UrlConfig.getDomain(1) + REAL_NAME_AUTH;
    }

    static String getUserInfoURL() {
        return UrlConfig.getDomain(1) + GET_USER_INFO;
    }

    /**
     * 获取实名认证信息
     *
     * @param callBackListener 回调
     */
    public static void getUserRealNameInfo(final CallBackListener<String> callBackListener) {
        String url = getUserInfoURL();
        HashMap<String, String> params = BaseParam.getBaseParams();
        // Id and token are read at call time, so the login that caches them must have finished
        // first. A non-String cached value would throw ClassCastException.
        params.put("open_id", (String) BaseCache.getInstance().get("player_id"));
        params.put("open_key", (String) BaseCache.getInstance().get("player_token"));
        HttpRequest request = HttpRequest.requestPost(url, params);
        // The listener is reached only from onPostExecute, after the request completes, never on
        // the caller's stack. The override calls super before handing the response on.
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse httpResponse) {
                super.onPostExecute(httpResponse);
                BaseResponseHelper.handleHttpResponse(httpResponse, callBackListener);
            }
        }.asyncExecute(request);
    }

    /**
     * 获取实名认证弹框配置
     *
     * @param callBackListener 回调
     */
    public static void getAuthPopupConfig(final CallBackListener<String> callBackListener) {
        String url = getAuthPopupURL();
        HashMap<String, String> params = BaseParam.getBaseParams();
        // Same id and token keys as the info request.
        params.put("open_id", (String) BaseCache.getInstance().get("player_id"));
        params.put("open_key", (String) BaseCache.getInstance().get("player_token"));
        HttpRequest request = HttpRequest.requestPost(url, params);
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse httpResponse) {
                super.onPostExecute(httpResponse);
                BaseResponseHelper.handleHttpResponse(httpResponse, callBackListener);
            }
        }.asyncExecute(request);
    }

    /**
     * 实名认证
     *
     * @param realName         姓名
     * @param idCard           身份证号
     * @param callBackListener 回调
     */
    public static void realNameAuth(final String realName, final String idCard, final CallBackListener<String> callBackListener) {
        String url = getRealNameAuthURL();
        HashMap<String, String> params = BaseParam.getBaseParams();
        // This endpoint takes the keys openId and openKey, unlike the snake_case keys of the two
        // requests above.
        params.put("openId", (String) BaseCache.getInstance().get("player_id"));
        params.put("openKey", (String) BaseCache.getInstance().get("player_token"));
        // Name and ID number are sent exactly as given; no checks happen on this side.
        params.put("realName", realName);
        params.put("idCard", idCard);
        HttpRequest request = HttpRequest.requestPost(url, params);
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse httpResponse) {
                super.onPostExecute(httpResponse);
                BaseResponseHelper.handleHttpResponse(httpResponse, callBackListener);
            }
        }.asyncExecute(request);
    }
}
