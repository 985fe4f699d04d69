package com.bririnix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's own back-end server (account, real-name, order and log endpoints, and the
 * two protocol pages), which cannot be had here. A plain JDK HttpServer on 127.0.0.1; all state is
 * in memory, per instance. Orders are never paid: it is not a billing service.
 * <p>
 * Every API answer is HTTP 200 with the envelope {"code":200,"msg":"...","data":{...}}; errors put
 * their code in the envelope. An unknown path answers HTTP 404 with an "error" header.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18765;
    public static final String LOG_PATH = "/sdk/v3/log/upload";

    public static final int CODE_OK = 200;
    public static final int CODE_BAD_UNION_DATA = 1001; // union_data missing, not JSON, or no uid
    public static final int CODE_UNKNOWN_CHANNEL_USER = 1003; // unionRealAuth: channel user never logged in
    public static final int CODE_NOT_LOGGED_IN = 1010; // open_id/open_key (openId/openKey) match no logged-in player
    public static final int CODE_BAD_REAL_NAME = 1017; // empty name, or not 18 chars with a valid past birth date
    public static final int CODE_MINOR = 1018; // a minor's ID (under 18 today); nothing is stored
    public static final int CODE_BAD_ORDER = 1021; // product_count / real_pay_money not a valid number
    public static final int CODE_UNKNOWN_ORDER = 1030; // no order with that id
    public static final int CODE_BAD_LOG = 1040; // log body is not a JSON object

    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    /** one SDK player, made by the first login of a channel user */
    private static class Player {
        String openId, openKey, nickname, uid, realName, idCard;
    }

    private final HttpServer server;
    private final Map<String, Player> playersByChannelUser = new HashMap<>();
    private final Map<String, Player> playersByOpenId = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>(); // order id -> cp order id; never paid
    private final List<String> logs = new ArrayList<>();
    private final long startTime = System.currentTimeMillis();
    private int sequence;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port; see {@link #port()}). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The JSON texts received on the log URL, in arrival order. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    public synchronized int logCount() {
        return logs.size();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            if (path.startsWith("/web/")) {
                page(exchange, path, form(exchange.getRequestURI().getRawQuery()));
                return;
            }
            JSONObject answer = answer(path, body, form(body));
            if (answer == null) {
                exchange.getResponseHeaders().add("error", "no such endpoint: " + path);
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            send(exchange, 200, "application/json; charset=UTF-8", answer.toJSONString());
        } finally {
            exchange.close();
        }
    }

    /** The envelope for an API path, or null when the path is unknown. */
    private JSONObject answer(String path, String body, Map<String, String> f) {
        if (path.equals(LOG_PATH)) {
            try {
                if (JSON.parseObject(body) == null) throw new IllegalArgumentException();
            } catch (RuntimeException e) {
                return fail(CODE_BAD_LOG, "log body is not a JSON object");
            }
            logs.add(body);
            return ok(new JSONObject());
        }
        String alias = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/sdk/v3/user/unionIn/")) return unionIn(alias, f);
        if (path.startsWith("/sdk/v3/user/unionRealAuth/")) {
            JSONObject union = unionData(f);
            if (union == null) return fail(CODE_BAD_UNION_DATA, "union_data 缺少或无法解析");
            Player p = playersByChannelUser.get(alias + "\u0000" + union.getString("uid"));
            return p == null ? fail(CODE_UNKNOWN_CHANNEL_USER, "渠道用户未登录") : ok(record(p));
        }
        if (path.equals("/sdk/v3/user/getAuthPopup") || path.equals("/sdk/v3/user/getUserInfo")) {
            Player p = player(f.get("open_id"), f.get("open_key"));
            if (p == null) return fail(CODE_NOT_LOGGED_IN, "用户未登录或登录已失效");
            if (path.endsWith("getUserInfo")) return ok(record(p));
            String popup = p.idCard == null ? "1" : "0";
            return ok(json("close", "1", "loginPopup", popup, "payPopup", popup));
        }
        if (path.equals("/sdk/v3/user/realNameAuth")) return realNameAuth(f);
        if (path.startsWith("/sdk/v3/pay/createUnionSdkOrder/")) return createOrder(f);
        if (path.startsWith("/sdk/v3/pay/checkUnionSdkOrder/") || path.equals("/sdk/v3/pay/checkPayStatus")
                || path.startsWith("/sdk/v3/pay/unionSdkPay/notifyBack/")) {
            return orderState(f.get("order_id"));
        }
        if (path.startsWith("/sdk/v3/pay/unionSdkRepairOrder/")) {
            String orderId = f.get("order_id");
            try {
                JSONObject repair = JSON.parseObject(f.get("union_repair_params"));
                if (repair != null && repair.getString("orderId") != null) orderId = repair.getString("orderId");
            } catch (RuntimeException ignored) {
                // not JSON: fall back to order_id
            }
            return orderState(orderId);
        }
        return null;
    }

    private JSONObject unionIn(String alias, Map<String, String> f) {
        JSONObject union = unionData(f);
        if (union == null) return fail(CODE_BAD_UNION_DATA, "union_data 缺少或无法解析");
        String uid = union.getString("uid");
        Player p = playersByChannelUser.get(alias + "\u0000" + uid);
        boolean isNew = p == null;
        if (isNew) {
            p = new Player();
            p.openId = String.valueOf(100000 + playersByOpenId.size() + 1);
            p.uid = uid;
            String name = union.getString("username");
            p.nickname = name == null || name.isEmpty() ? alias + "_" + uid : name;
            playersByChannelUser.put(alias + "\u0000" + uid, p);
            playersByOpenId.put(p.openId, p);
        }
        p.openKey = UUID.randomUUID().toString().replace("-", "");
        // type "4": a third-party account, the code LogSdkUserModule.createThird uses
        return ok(json("openId", p.openId, "openKey", p.openKey, "nickname", p.nickname, "isNew", isNew ? "1" : "0",
                "type", "4", "phone", "", "channelData", json("thirdOpenId", uid)));
    }

    private JSONObject realNameAuth(Map<String, String> f) {
        Player p = player(f.get("openId"), f.get("openKey"));
        if (p == null) return fail(CODE_NOT_LOGGED_IN, "用户未登录或登录已失效");
        String name = text(f.get("realName")).trim();
        String id = text(f.get("idCard")).trim();
        LocalDate birth = null;
        if (id.matches("\\d{17}[\\dXx]")) {
            try {
                birth = LocalDate.parse(id.substring(6, 14), BIRTH);
            } catch (RuntimeException ignored) {
                // not a calendar date
            }
        }
        if (name.isEmpty() || birth == null || birth.isAfter(LocalDate.now())) {
            return fail(CODE_BAD_REAL_NAME, "姓名或身份证号不正确");
        }
        if (Period.between(birth, LocalDate.now()).getYears() < 18) {
            return fail(CODE_MINOR, "根据国家防沉迷规定，未成年人暂不能进行游戏");
        }
        p.realName = name;
        p.idCard = id;
        return ok(record(p));
    }

    private JSONObject createOrder(Map<String, String> f) {
        Player p = player(f.get("open_id"), f.get("open_key"));
        if (p == null) return fail(CODE_NOT_LOGGED_IN, "用户未登录或登录已失效");
        int count;
        BigDecimal amount;
        try {
            count = Integer.parseInt(f.get("product_count").trim());
            amount = new BigDecimal(f.get("real_pay_money").trim());
        } catch (RuntimeException e) {
            return fail(CODE_BAD_ORDER, "商品数量或金额不正确");
        }
        if (count < 1 || amount.signum() < 0) return fail(CODE_BAD_ORDER, "商品数量或金额不正确");
        String orderId = String.format("SO%d%05d", startTime, ++sequence);
        orders.put(orderId, text(f.get("cp_order_id")));
        JSONObject pay = json("cpOrderId", text(f.get("cp_order_id")), "goodsName", text(f.get("product_name")),
                "count", count, "amount", amount, "goodsId", text(f.get("product_id")),
                "goodsDesc", text(f.get("product_desc")), "extrasParams", text(f.get("ext")));
        return ok(json("orderId", orderId, "unionPayParams", pay.toJSONString()));
    }

    private JSONObject orderState(String orderId) {
        String cpOrderId = orderId == null ? null : orders.get(orderId);
        if (cpOrderId == null) return fail(CODE_UNKNOWN_ORDER, "订单不存在");
        return ok(json("orderId", orderId, "cpOrderId", cpOrderId, "status", "0", "paid", false));
    }

    private void page(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        String title = path.equals("/web/gamePrivacyProtocol") ? "隐私协议"
                : path.equals("/web/gameServiceProtocol") ? "用户服务协议" : null;
        if (title == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p>game_id: " + escape(q.get("game_id")) + "</p><p>channel: "
                + escape(q.get("channel")) + "</p></body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", html);
    }

    /** The player whose id and current key match, or null. */
    private Player player(String openId, String openKey) {
        Player p = openId == null ? null : playersByOpenId.get(openId);
        return p != null && p.openKey != null && p.openKey.equals(openKey) ? p : null;
    }

    /** A player's record as getUserInfo and unionRealAuth answer it; name and ID are masked. */
    private static JSONObject record(Player p) {
        boolean auth = p.idCard != null;
        return json("openId", p.openId, "nickname", p.nickname, "thirdOpenId", p.uid, "isRealName", auth ? "1" : "0",
                "realName", auth ? p.realName.charAt(0) + "**" : "",
                "idCard", auth ? p.idCard.substring(0, 3) + "***********" + p.idCard.substring(14) : "");
    }

    /** A JSON object from key, value pairs. */
    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) object.put((String) pairs[i], pairs[i + 1]);
        return object;
    }

    /** union_data as JSON with a non-empty uid, or null. */
    private static JSONObject unionData(Map<String, String> f) {
        try {
            JSONObject union = JSON.parseObject(f.get("union_data"));
            return union != null && union.getString("uid") != null && !union.getString("uid").isEmpty() ? union : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JSONObject ok(JSONObject data) {
        return envelope(CODE_OK, "success", data);
    }

    private static JSONObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    /** {"code":..,"msg":..,"data":..}; an error has no data. */
    private static JSONObject envelope(int code, String msg, JSONObject data) {
        JSONObject envelope = json("code", code, "msg", msg);
        if (data != null) envelope.put("data", data);
        return envelope;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                map.put(key, value); // a malformed escape is kept as sent
            }
        }
        return map;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String escape(String value) {
        return text(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
