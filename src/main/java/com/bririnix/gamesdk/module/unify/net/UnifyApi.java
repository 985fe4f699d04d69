/*
 * Builds the server endpoints for channel login, real-name verification, order creation, order
 * checks, delivery notice and order repair, and sends each as an asynchronous POST. Every request
 * starts from BaseParam.getBaseParams(), adds its own fields (often the cached player id and
 * token), and hands the response and the caller's CallBackListener to BaseResponseHelper. Login
 * and real-name URLs use domain 1, payment URLs domain 2, and the protocol pages domain 3; apart
 * from the pay-status and protocol URLs, each path ends with the channel alias.
 */
package com.bririnix.gamesdk.module.unify.net;

import com.bririnix.gamesdk.component.base.http.HttpAsyncTask;
import com.bririnix.gamesdk.component.base.http.HttpRequest;
import com.bririnix.gamesdk.component.base.http.HttpResponse;
import com.bririnix.gamesdk.component.base.http.HttpUtil;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.parse.analysis.AnalysisManager;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.bririnix.gamesdk.component.business.config.UrlConfig;
import com.bririnix.gamesdk.component.business.net.BaseParam;
import com.bririnix.gamesdk.component.business.net.BaseResponseHelper;

import java.util.HashMap;

public class UnifyApi {
    //创建订单
    private static final String CREATE_ORDER = "/sdk/v3/pay/createUnionSdkOrder/";

    //查询订单结果
    private static final String CHECK_UNION_ORDER = "/sdk/v3/pay/checkUnionSdkOrder/";

    //查询订单状态
    private static final String CHECK_PAY_STATUS = "/sdk/v3/pay/checkPayStatus";

    //渠道实名认证
    private static final String REAL_AUTH = "/sdk/v3/user/unionRealAuth/";

    // 厂商登录接口
    private static final String THIRD_IN_USER = "/sdk/v3/user/unionIn/";

    //发货接口（修复订单结果）
    private static final String UNION_SDK_PAY = "/sdk/v3/pay/unionSdkPay/notifyBack/";
    private static final String REPAIR_ORDER = "/sdk/v3/pay/unionSdkRepairOrder/";

    //游戏服务协议
    private static final String GAME_SERVICE_PROTOCOL = "/web/gamePrivacyProtocol";
    private static final String User_SERVICE_PROTOCOL = "/web/gameServiceProtocol";

    //请求额外参数
    private static final String PARAMS_UNION_DATA = "union_data";


    /**
     * Plain concatenation: for alias "abc" this yields domain 2 +
     * "/sdk/v3/pay/unionSdkPay/notifyBack/abc"; the trailing slash in the path constant supplies
     * the separator and the alias is appended as given.
     */
    static String getUnionSdkPayURL(String channelAlias) {
        return UrlConfig.getDomain(2) + UNION_SDK_PAY + channelAlias;
    }

    static String getUnionSdkRepairOrderURL(String channelAlias) {
        return UrlConfig.getDomain(2) + REPAIR_ORDER + channelAlias;
    }

    static String getUnionLoginURL(String channelAlias) {
        return UrlConfig.getDomain(1) + THIRD_IN_USER + channelAlias;
    }

    static String getCreateOrderURL(String channelAlias) {
        return UrlConfig.getDomain(2) + CREATE_ORDER + channelAlias;
    }

    static String getUnionRealAuthUrl(String channelAlias) {
        return UrlConfig.getDomain(1) + REAL_AUTH + channelAlias;
    }

    static String getCheckUnionSdkOrderURL(String channelAlias) {
        return UrlConfig.getDomain(2) + CHECK_UNION_ORDER + channelAlias;
    }

    /**
     * Unlike the other order endpoints this path takes no channel alias; the order is named by an
     * "order_id" field in the body instead.
     */
    static String getCheckPayStatusURL() {
        return UrlConfig.getDomain(2) + CHECK_PAY_STATUS;
    }

    /**
     * Only builds a page URL on domain 3, with game_id and channel handed to
     * HttpUtil.builderRequestUrl; no request is sent.
     */
    public static String getGameServiceProtocolURL(String gameId, String channel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("channel", channel);
        return HttpUtil.builderRequestUrl(
                UrlConfig.getDomain(3) + GAME_SERVICE_PROTOCOL, params);
    }

    /**
     * Same as the game protocol builder, but this one uses the gameServiceProtocol path while that
     * one uses gamePrivacyProtocol.
     */
    public static String getUserServiceProtocolURL(String gameId, String channel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("channel", channel);
        return HttpUtil.builderRequestUrl(
                UrlConfig.getDomain(3) + User_SERVICE_PROTOCOL, params);
    }


    public static void unionLogin(String channelAlias, String data,
                                  final CallBackListener<String> callBackListener) {
        String url = getUnionLoginURL(channelAlias);
        HashMap<String, String> map = BaseParam.getBaseParams();
        map.put(PARAMS_UNION_DATA, data);

        HttpRequest request = HttpRequest.requestPost(url, map);
        // super runs first, then the response and the caller's listener go to BaseResponseHelper,
        // which decides which listener method is called.
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                BaseResponseHelper.handleHttpResponse(response, callBackListener);
            }
        }.asyncExecute(request);
    }

    public static void createOrder(HashMap<String, String> gameParams, String channelAlias, String data,
                                   final CallBackListener<String> callBackListener) {

        String url = getCreateOrderURL(channelAlias);
        HashMap<String, String> map = BaseParam.getBaseParams();
        // Player id and token come from generic cache keys here, while checkOrderResult and
        // checkPayStatus use the typed getters for the same open_id and open_key fields.
        map.put("open_id", (String) BaseCache.getInstance().get("player_id"));
        map.put("open_key", (String) BaseCache.getInstance().get("player_token"));
        // Game-supplied camelCase keys are mapped to the server's snake_case fields; a key missing
        // from gameParams leaves a null value in the map.
        map.put("product_id", gameParams.get("productId"));
        map.put("product_name", gameParams.get("productName"));
        map.put("product_desc", gameParams.get("productDesc"));
        map.put("product_count", gameParams.get("productCount"));
        map.put("server_id", gameParams.get("serverId"));
        map.put("server_name", gameParams.get("serverName"));
        map.put("role_id", gameParams.get("roleId"));
        map.put("role_name", gameParams.get("roleName"));
        map.put("role_level", gameParams.get("roleLevel"));
        map.put("cp_order_id", gameParams.get("cpOrderId"));
        map.put("ext", gameParams.get("ext"));
        // The server's real_pay_money field takes the game's productPrice value.
        map.put("real_pay_money", gameParams.get("productPrice"));
        map.put("currency", gameParams.get("currency"));
        map.put(PARAMS_UNION_DATA, data);
        // Sent as empty strings, so both fields are present but blank.
        map.put("pay_channel_type", "");
        map.put("pay_channel_name", "");
        // Sends "true" when the cache reports a non-release build, for example isRelease() false
        // gives sandbox "true".
        map.put("sandbox", Boolean.toString(!BaseCache.getInstance().isRelease()));//是否沙盒环境
        // Added last, so any advertising key that matches a field above replaces it.
        map.putAll(AnalysisManager.getInstance().getAdvertisingData());//数据分析渠道特殊参数
        // 日志中不输出玩家令牌
        HashMap<String, String> logParams = new HashMap<>(map);
        logParams.remove("open_key");
        LogUtil.d("创建订单：" + logParams);
        HttpRequest request = HttpRequest.requestPost(url, map);
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                BaseResponseHelper.handleHttpResponse(response, callBackListener);
            }
        }.asyncExecute(request);
    }

    public static void checkOrderResult(String channelAlias, HashMap<String, String> params,
                                        final CallBackListener<String> callBackListener) {

        String url = getCheckUnionSdkOrderURL(channelAlias);
        HashMap<String, String> map = BaseParam.getBaseParams();
        map.put("open_id", BaseCache.getInstance().getPlayerId());
        map.put("open_key", BaseCache.getInstance().getPlayerToken());
        // Caller params are merged after the player fields, so a caller-supplied open_id or
        // open_key would replace the cached one.
        map.putAll(params);

        HttpRequest request = HttpRequest.requestPost(url, map);
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                BaseResponseHelper.handleHttpResponse(response, callBackListener);
            }
        }.asyncExecute(request);
    }

    public static void realAuth(String channelAlias, String data,
                                final CallBackListener<String> callBackListener) {

        String url = getUnionRealAuthUrl(channelAlias);
        HashMap<String, String> map = BaseParam.getBaseParams();
        map.put(PARAMS_UNION_DATA, data);

        HttpRequest request = HttpRequest.requestPost(url, map);
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                BaseResponseHelper.handleHttpResponse(response, callBackListener);
            }
        }.asyncExecute(request);
    }

    public static void adviseDelivery(String channelAlias, HashMap<String, String> params,
                                      final CallBackListener<String> callBackListener) {

        String url = getUnionSdkPayURL(channelAlias);
        HashMap<String, String> map = BaseParam.getBaseParams();
        // Order is reversed here: caller params go in first, and the cached player id and token
        // then overwrite any same-named keys.
        map.putAll(params);
        map.put("open_id", BaseCache.getInstance().getPlayerId());
        map.put("open_key", BaseCache.getInstance().getPlayerToken());

        HttpRequest request = HttpRequest.requestPost(url, map);
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                BaseResponseHelper.handleHttpResponse(response, callBackListener);
            }
        }.asyncExecute(request);
    }

    public static void checkPayStatus(String orderId, final CallBackListener<String> callBackListener) {

        String url = getCheckPayStatusURL();
        HashMap<String, String> map = BaseParam.getBaseParams();
        map.put("open_id", BaseCache.getInstance().getPlayerId());
        map.put("open_key", BaseCache.getInstance().getPlayerToken());
        // Whatever the caller passes is sent; PurchaseManager passes an empty string when it could
        // not read an order id.
        map.put("order_id", orderId);

        HttpRequest request = HttpRequest.requestPost(url, map);
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                BaseResponseHelper.handleHttpResponse(response, callBackListener);
            }
        }.asyncExecute(request);
    }

    public static void repairOrder(String channelAlias, HashMap<String, String> params,
                                   final CallBackListener<String> callBackListener) {

        String url = getUnionSdkRepairOrderURL(channelAlias);
        HashMap<String, String> map = BaseParam.getBaseParams();
        // As in adviseDelivery, the cached player fields are written after the caller params and
        // take precedence.
        map.putAll(params);
        map.put("open_id", (String) BaseCache.getInstance().get("player_id"));
        map.put("open_key", (String) BaseCache.getInstance().get("player_token"));

        HttpRequest request = HttpRequest.requestPost(url, map);
        new HttpAsyncTask(3) {
            @Override
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                BaseResponseHelper.handleHttpResponse(response, callBackListener);
            }
        }.asyncExecute(request);
    }
}
