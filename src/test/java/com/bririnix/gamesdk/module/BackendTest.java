/*
 * Robolectric tests drive the SDK's server work through its public entry points (the bridge's
 * AndCall, MCSDK.pay, PurchaseManager, UnifyApi, HttpAsyncTask) and check what comes back: cached
 * player state, listener callbacks, analysis broadcasts, posted logs and served pages. Most
 * requests go to the base class's server, while a few tests start a small in-process HttpServer to
 * force one answer. Both listeners append to the shared results list as plain strings, so a test
 * waits on its size and then compares whole strings. A test that runs several phases clears
 * results between them. A test that repoints UrlConfig.domainTest restores it in finally so later
 * requests reach the usual server again.
 */
package com.bririnix.gamesdk.module;

import static com.bririnix.gamesdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririnix.gamesdk.analysis.impl.AnalysisEventImpl;
import com.bririnix.gamesdk.api.MCSDK;
import com.bririnix.gamesdk.api.bean.params.PayParams;
import com.bririnix.gamesdk.api.listener.PurchaseCallBackListener;
import com.bririnix.gamesdk.component.base.http.HttpAsyncTask;
import com.bririnix.gamesdk.component.base.http.HttpRequest;
import com.bririnix.gamesdk.component.base.http.HttpResponse;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.parse.project.Project;
import com.bririnix.gamesdk.component.base.parse.project.ProjectManager;
import com.bririnix.gamesdk.component.base.utils.ResourcesUtil;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.bririnix.gamesdk.component.business.config.UrlConfig;
import com.bririnix.gamesdk.component.business.net.BaseParam;
import com.bririnix.gamesdk.component.business.net.BaseResponseHelper;
import com.bririnix.gamesdk.module.unify.account.AccountManager;
import com.bririnix.gamesdk.module.unify.net.UnifyApi;
import com.bririnix.gamesdk.module.unify.purchase.PurchaseManager;
import com.gallano.comsdk.GameActivity;
import com.gallano.comsdk.JoinPlatform.MCGClientUser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.bririnix.gamesdk.SdkTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The SDK's server jobs: login check, real-name, orders, protocol pages, event logs, errors. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest extends SdkTestBase {

    /**
     * View name of the real-name form's submit button; finding it means the form is still on
     * screen, and its absence means the form was replaced.
     */
    private static final String AUTH_BUTTON = "include_com_bririnix_gamesdk_module_real_name_edt_layout_btn_auth";

    /**
     * Set by startAndAgree at the start of each test, including inside loginAndPay, so follow-up
     * calls can reuse the same activity.
     */
    private GameActivity activity;
    /** What the listeners got, in arrival order. */
    private final List<String> results = new ArrayList<>();

    /**
     * Success is recorded as "ok <data>" and failure as "fail <code> <msg>", e.g. "fail 1030
     * 订单不存在"; the assertions compare these exact strings, so the format must not change.
     */
    private final CallBackListener<String> recorder = new CallBackListener<String>() {
        @Override public void onSuccess(String data) { results.add("ok " + data); }
        @Override public void onFailure(int code, String msg) { results.add("fail " + code + " " + msg); }
    };

    /**
     * Writes to the same results list as recorder, so each entry's prefix ("order", "paid",
     * "fail", "cancel", "complete") is what tells the two listeners apart.
     */
    private final PurchaseCallBackListener purchase = new PurchaseCallBackListener() {
        @Override public void onOrderId(String orderId) { results.add("order " + orderId); }
        @Override public void onSuccess() { results.add("paid"); }
        @Override public void onFailure(int code, String msg) { results.add("fail " + code + " " + msg); }
        @Override public void onCancel() { results.add("cancel"); }
        @Override public void onComplete() { results.add("complete"); }
    };

    /** Unity's login up to the real-name form that a first login shows. */
    private static void loginToForm(Activity activity) {
        // Sends the bridge's "Login" action with an empty value, then blocks until the real-name
        // form is found in the activity.
        MCGClientUser.getInstance().AndCall("Login", "");
        awaitRealNameForm(activity);
    }

    /**
     * The fixed order that later assertions trace field by field into the server request, the
     * order logs and the order state.
     */
    private static PayParams payParams() {
        PayParams params = new PayParams();
        params.setProductId("gem_60");
        params.setProductName("60钻石");
        params.setProductDesc("一袋钻石");
        params.setProductPrice("6");
        params.setProductCount("2");
        params.setCpOrderId("cp-9");
        params.setExt("ext-1");
        return params;
    }

    /** Logs in an adult, pays, and returns the order id the game was given. */
    private String loginAndPay() {
        // Waits for two entries, the order id and then the channel's outcome, so results.get(0) is
        // always the "order <id>" line; "order SO123" becomes "SO123".
        activity = startAndAgree();
        loginAdult(activity);
        MCSDK.getInstance().pay(activity, payParams(), purchase);
        await(() -> results.size() == 2);
        return results.get(0).substring("order ".length());
    }

    /**
     * Scans every broadcast the application has sent during the test, since the list is never
     * cleared, and keeps the "type" extra of the analysis action in send order.
     */
    private static List<String> analysisEvents() {
        List<String> types = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.bririnix.gamesdk.analysis.impl.ACTION_ANALYSIS_EVENT".equals(intent.getAction())) {
                types.add(intent.getStringExtra("type"));
            }
        }
        return types;
    }

    @Test
    public void channelLoginIsVerifiedByTheServerThenRegistersOnceAndLogsInAfter() {
        activity = startAndAgree();
        List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { received.add(intent.getStringExtra("type")); }
        };
        // Registers through the SDK's own helper rather than directly, so the flags it passes can
        // be read back from the shadow at the end.
        AnalysisEventImpl.registerReceiver(activity, receiver);
        loginToForm(activity); // the form follows getAuthPopup, which takes only the server's id and key
        // The player id and token come from the server's answer to the first login, which has
        // already gone through server-side verification.
        assertEquals("100001", BaseCache.getInstance().getPlayerId());
        String token = BaseCache.getInstance().getPlayerToken();
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        assertTrue(AccountManager.getInstance().getLoginState());
        // A first login with no known account raises only the register event.
        assertEquals(List.of("register_event"), analysisEvents());

        MCGClientUser.getInstance().AndCall("Login", "");
        // The second login needs no form, so the test waits for the analysis broadcast count to
        // reach two instead.
        await(() -> analysisEvents().size() == 2);
        assertEquals(List.of("register_event", "login_event"), analysisEvents());
        assertEquals("100001", BaseCache.getInstance().getPlayerId());
        // The player id stays the same across the two logins, but each login issues a fresh token.
        assertNotEquals(token, BaseCache.getInstance().getPlayerToken());
        // The game's receiver gets the events and takes none from other apps.
        assertEquals(List.of("register_event", "login_event"), received);
        // Finds this test's receiver among all the registered ones by identity, so that receivers
        // registered by the SDK itself are not checked.
        ShadowApplication.Wrapper registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                .stream().filter(wrapper -> wrapper.broadcastReceiver == receiver).findFirst().get();
        // A non-zero bit proves the registration asked for a receiver that does not take
        // broadcasts from other apps.
        assertNotEquals(0, registered.flags & Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void realNameFormChecksNameThenShowsServerErrorsAndStopsMinors() {
        activity = startAndAgree();
        loginToForm(activity);
        // A name of only whitespace is rejected locally with the toast, even when the ID card is
        // valid, so no request is sent.
        submitRealName(activity, " ", idCard(30));
        assertEquals(activity.getString(ResourcesUtil.findStringIdWithName(activity,
                "com_bririnix_gamesdk_toast_text_nickname_not_empty")), ShadowToast.getTextOfLatestToast());

        // A six-digit ID passes the local check and is rejected by the server; its message is
        // toasted and the form stays open.
        submitRealName(activity, "张三", "110101");
        await(() -> "姓名或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(view(activity, AUTH_BUTTON));

        // The idCard(10) holder is answered with the minor-prevention text, which replaces the
        // form, and no login success (code=2) is sent to the game.
        submitRealName(activity, "张三", idCard(10));
        await(() -> view(activity, "com_bririnix_gamesdk_real_name_msg_prevent") != null);
        assertEquals("根据国家防沉迷规定，未成年人暂不能进行游戏",
                ((TextView) view(activity, "com_bririnix_gamesdk_real_name_msg_prevent")).getText().toString());
        assertNull(view(activity, AUTH_BUTTON));
        assertFalse(hasMessage("UserExternalCall:code=2"));
    }

    @Test
    public void payCreatesTheServerOrderAndGivesItsIdToTheGameBeforeTheChannel() throws Exception {
        activity = startAndAgree();
        // Before login the pay call is refused with a toast and never reaches either listener.
        MCSDK.getInstance().pay(activity, payParams(), purchase);
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), results);

        loginAdult(activity);
        MCSDK.getInstance().pay(activity, payParams(), purchase);
        await(() -> results.size() == 2);
        String orderId = results.get(0).substring("order ".length());
        assertTrue(orderId, orderId.matches("SO\\d+"));
        assertEquals("fail 0 支付取消", results.get(1)); // the stand-in channel leaves every order unpaid

        // Reads the private cached order, a JSON string whose unionPayParams field is what was
        // sent to create the order.
        JSONObject order = JSON.parseObject((String) getField(PurchaseManager.getInstance(), "mCurrentOrderInfo"));
        assertEquals(orderId, order.getString("orderId"));
        JSONObject sent = JSON.parseObject(order.getString("unionPayParams"));
        // Traces the renaming of PayParams into the request: productId becomes goodsId,
        // productName becomes goodsName, productDesc becomes goodsDesc, and ext becomes
        // extrasParams; "2" arrives as the integer count and "6" as the amount 6.0.
        assertEquals("cp-9", sent.getString("cpOrderId"));
        assertEquals("gem_60", sent.getString("goodsId"));
        assertEquals("60钻石", sent.getString("goodsName"));
        assertEquals("一袋钻石", sent.getString("goodsDesc"));
        assertEquals(2, sent.getIntValue("count"));
        assertEquals(6.0, sent.getDoubleValue("amount"), 0);
        assertEquals("ext-1", sent.getString("extrasParams"));
    }

    @Test
    public void orderFollowUpsAnswerTheOrderStateOrTheServerError() throws Exception {
        String orderId = loginAndPay();
        results.clear();
        PurchaseManager manager = PurchaseManager.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put(PurchaseManager.PARAMS_KEY_ORDER_ID, orderId);
        // checkOrderResult and checkOrderState get no order id in their arguments, yet they answer
        // for the paid order, which shows they read the cached mCurrentOrderInfo.
        manager.checkOrderResult(activity, "quicksdk", "{}", recorder);
        manager.checkOrderState(activity, "quicksdk", "", recorder);
        manager.adviseDelivery("quicksdk", params, recorder);
        manager.repairOrder("quicksdk", "{\"orderId\":\"" + orderId + "\"}", recorder);
        await(() -> results.size() == 4);
        for (String result : results) {
            assertTrue(result, result.startsWith("ok "));
            JSONObject state = JSON.parseObject(result.substring("ok ".length()));
            assertEquals(orderId, state.getString("orderId"));
            assertEquals("cp-9", state.getString("cpOrderId"));
            // Status "0" with paid false is the state of an order the channel cancelled.
            assertEquals("0", state.getString("status"));
            assertFalse(state.getBooleanValue("paid"));
        }

        results.clear();
        // Replacing the cache with an unknown id makes all four calls fail with 1030, including
        // adviseDelivery and repairOrder, whose arguments carry no id here.
        setField(manager, "mCurrentOrderInfo", "{\"orderId\":\"SO-none\"}");
        manager.checkOrderResult(activity, "quicksdk", "{}", recorder);
        manager.checkOrderState(activity, "quicksdk", "", recorder);
        manager.adviseDelivery("quicksdk", new HashMap<>(), recorder);
        manager.repairOrder("quicksdk", "{}", recorder);
        await(() -> results.size() == 4);
        assertEquals(List.of("fail 1030 订单不存在", "fail 1030 订单不存在", "fail 1030 订单不存在",
                "fail 1030 订单不存在"), results);

        // 1207 with a text message, from a server that answers only that
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every request with the same 1207 body so the test can check that a non-200
        // server code and its msg reach the listener unchanged.
        http.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"code\":1207,\"msg\":\"订单处理中\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        String domain = UrlConfig.domainTest;
        // Uses the port the system picked for port 0; the finally block puts the old domain back
        // even if an assertion fails.
        UrlConfig.domainTest = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            results.clear();
            manager.checkOrderResult(activity, "quicksdk", "{}", recorder);
            manager.checkOrderState(activity, "quicksdk", "", recorder);
            await(() -> results.size() == 2);
            assertEquals(List.of("fail 1207 订单处理中", "fail 1207 订单处理中"), results);
        } finally {
            UrlConfig.domainTest = domain;
            http.stop(0);
        }
    }

    /**
     * getInputStream throws an IOException on an error status before the 200 assertion runs, so
     * any failed fetch fails the test either way.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void agreementProtocolUrlsServeThePagesOfThisGameAndChannel() throws Exception {
        // Both agreement URLs come from the project configuration; each page must carry its own
        // title plus this game's id and channel.
        Project project = ProjectManager.getInstance().getProject();
        String[][] pages = {{project.gameServiceURL(), "隐私协议"}, {project.userServiceURL(), "用户服务协议"}};
        for (String[] page : pages) {
            String html = fetch(page[0]);
            assertTrue(html, html.contains("<h1>" + page[1] + "</h1>") && html.contains("game_id: 1001")
                    && html.contains("channel: quicksdk"));
        }
    }

    /** The first received log whose body has this step name. */
    private JSONObject log(String stepName) {
        // Walks the logs in arrival order and returns null until a match is posted, so await can
        // poll it; every log is assumed to have at least one entry in bodies.
        for (String text : server.logs()) {
            JSONObject log = JSON.parseObject(text);
            if (stepName.equals(log.getJSONArray("bodies").getJSONObject(0).getString("step_name"))) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void loginAndOrderStepsReachTheLogUrlWithTheirHeaders() {
        loginAndPay();
        await(() -> log("第三方授权成功") != null && log("请求创建订单") != null);
        JSONObject login = log("第三方授权成功");
        // The login step goes out as a user log with step 400701, keyed by game id.
        assertEquals("sdk_log_user", login.getJSONObject("headers").getString("log_type"));
        assertEquals("1001", login.getJSONObject("headers").getString("game_id"));
        assertEquals(400701, login.getJSONArray("bodies").getJSONObject(0).getIntValue("step"));

        JSONObject order = log("请求创建订单");
        assertEquals("sdk_log_pay", order.getJSONObject("headers").getString("log_type"));
        assertEquals("1001", order.getJSONObject("headers").getString("game_id"));
        // The order log also carries open_id, which is the player id cached at login.
        assertEquals("100001", order.getJSONObject("headers").getString("open_id"));
        JSONObject body = order.getJSONArray("bodies").getJSONObject(0);
        assertEquals(110000, body.getIntValue("step"));
        assertEquals("gem_60", body.getString("product_id"));
        assertEquals("cp-9", body.getString("cp_order_id"));
        assertEquals("quicksdk", body.getString("channel"));
    }

    @Test
    public void serverErrorCodesAndUnreadableBodiesReachTheListenerAsFailures() {
        // Creating an order with no login is refused by the server with 1010, which reaches the
        // listener as a failure.
        UnifyApi.createOrder(new HashMap<>(), "quicksdk", "{}", recorder);
        await(() -> results.size() == 1);
        assertEquals("fail 1010 用户未登录或登录已失效", results.get(0));

        // Fed straight into the response helper: a body that is not JSON and JSON with no code
        // both become 1206, while code 200 with no data passes "{}" to onSuccess.
        for (String body : new String[] {"not json", "{\"msg\":\"no code\"}", "{\"code\":200,\"msg\":\"ok\"}"}) {
            HttpResponse response = new HttpResponse();
            response.mCode = 200;
            response.mBody = body;
            BaseResponseHelper.handleHttpResponse(response, recorder);
        }
        // subList(1, 4) skips the createOrder failure at index 0.
        assertEquals(List.of("fail 1206 服务器返回数据解析失败", "fail 1206 服务器返回数据解析失败", "ok {}"),
                results.subList(1, 4));
    }

    private void post(String url, int maxRetry) {
        // onPostExecute calls super first and then routes the response through the shared helper,
        // so HTTP-level failures also arrive in recorder as "fail" entries.
        new HttpAsyncTask(maxRetry, 0) {
            @Override
            protected void onPostExecute(HttpResponse response) {
                super.onPostExecute(response);
                BaseResponseHelper.handleHttpResponse(response, recorder);
            }
        }.asyncExecute(HttpRequest.requestPost(url, BaseParam.getBaseParams()));
    }

    @Test
    public void httpFailuresAreRetriedUpToMaxRetryThenReportedWithTheirCode() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        // Starts at Integer.MAX_VALUE so every attempt fails until the test lowers it;
        // getAndDecrement lets exactly that many attempts fail.
        AtomicInteger failuresLeft = new AtomicInteger(Integer.MAX_VALUE);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            attempts.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            if (failuresLeft.getAndDecrement() > 0) {
                // A 503 with no body and an "error" header; the listener receives "fail 503 busy",
                // so the message is taken from that header.
                exchange.getResponseHeaders().add("error", "busy");
                exchange.sendResponseHeaders(503, -1);
            } else {
                byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"a\":1}}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
        try {
            post(url, 3);
            await(() -> results.size() == 1);
            assertEquals("fail 503 busy", results.get(0));
            // maxRetry 3 gives three attempts in all, not one attempt plus three retries.
            assertEquals(3, attempts.get());

            attempts.set(0);
            // With one failure left, the first attempt gets 503 and the second gets 200, so two
            // attempts are made and the data {"a":1} is delivered.
            failuresLeft.set(1);
            post(url, 3);
            await(() -> results.size() == 2);
            assertEquals("ok {\"a\":1}", results.get(1));
            assertEquals(2, attempts.get());
        } finally {
            http.stop(0);
        }
        // Nothing listens any more: no HTTP answer at all is code -1.
        post(url, 2);
        await(() -> results.size() == 3);
        assertTrue(results.get(2), results.get(2).startsWith("fail -1 "));
    }
}
