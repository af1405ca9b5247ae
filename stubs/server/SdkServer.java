/*
 * Stand-in for the game SDK's own server (its sign-in, billing and data service, which can't be
 * had here). A plain HTTP server on 127.0.0.1 that checks each request's signature (the rule of
 * lib10herosdk), keeps users, SMS codes, tokens, orders and activation codes in memory and
 * computes every answer from the request. The SDK reaches it through the JVM's http proxy
 * settings while the hero.sdk/urldebug marker makes UrlHome pick its plain-http test host.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {

    private static final String SIGN_KEY = "herosdk-sign-key";
    private static final String DATA_SIGN_KEY = "herosdk-data-sign-key";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** Switches that /api/switch/conf sends. */
    public int floatingWindow = 1;
    public int themeType = 1;
    public String themeColor = "#FD6561";
    /** Play time allowed to a minor, in seconds. */
    public int minorPlaySeconds = 5400;
    /** The merchant ids that WeChat orders are made for. */
    public String wxAppId = "wx1234567890abcdef";
    public String wxPartnerId = "1230000109";

    /** Every request received, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<String> activationCodes = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public static class Request {
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new HashMap<>();
        public final String body;
        public final boolean signed;

        Request(String path, String body, boolean signed) {
            this.path = path;
            this.body = body;
            this.signed = signed;
        }
    }

    private static class User {
        int uid;
        String mobile;
        int isReal;
        int age;
        long lastSeen = System.currentTimeMillis();
        long playedMillis;
        double monthCharged;

        boolean isMinor() {
            return isReal == 1 && age < 18;
        }
    }

    /**
     * Starts on a free loopback port and points the JVM's http proxy at it, so the SDK's plain-http
     * host lands here. Three activation codes are made and printed.
     */
    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
        return server;
    }

    private SdkServer() throws IOException {
        for (int i = 0; i < 3; i++) {
            activationCodes.add(UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        }
        System.out.println("[Server] activation codes: " + activationCodes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to this number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized List<String> activationCodes() {
        return new ArrayList<>(activationCodes);
    }

    /** The requests received on this path. */
    public List<Request> received(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean dataApi = path.startsWith("/api/data/") || path.startsWith("/api/log/");
        int at = body.lastIndexOf("&sign=");
        String signed = at < 0 ? "" : body.substring(0, at);
        Request request = new Request(path, body, at >= 0
                && md5((dataApi ? DATA_SIGN_KEY : SIGN_KEY) + signed).equals(body.substring(at + 6)));
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name, values.get(0)));
        for (String pair : signed.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        requests.add(request);
        String answer;
        try {
            answer = request.signed ? answer(request) : reply(403, "签名错误", null);
        } catch (JSONException e) {
            answer = "{\"status\":500,\"msg\":\"server error\"}";
        }
        System.out.println("[Server] " + path + " -> " + (answer == null ? "404" : answer));
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(Request request) throws JSONException {
        Map<String, String> p = request.params;
        switch (request.path) {
            case "/api/switch/conf":
                return reply(200, "ok", new JSONObject().put("floating_window", floatingWindow)
                        .put("theme_type", themeType).put("theme_color", themeColor));
            case "/api/sms/send":
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("\\d{11}")) {
                    return reply(422, "手机号格式错误", null);
                }
                // Unlike a real SMS service, no text message goes to the phone: the six-digit code
                // is only stored and printed, and a test reads it back through smsCode(mobile).
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[Server] SMS code for " + mobile + ": " + code);
                return reply(200, "验证码已发送", null);
            case "/api/auth/mobileLogin":
                mobile = p.getOrDefault("mobile", "");
                if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(p.get("verify_code"))) {
                    return reply(400, "验证码错误", null);
                }
                smsCodes.remove(mobile);
                User user = usersByMobile.get(mobile);
                if (user == null) {
                    user = new User();
                    user.uid = 10001 + usersByMobile.size();
                    user.mobile = mobile;
                    usersByMobile.put(mobile, user);
                }
                String token = UUID.randomUUID().toString();
                usersByToken.put(token, user);
                user.lastSeen = System.currentTimeMillis();
                return reply(200, "登录成功", userData(user, token));
            case "/api/data/game/active":
            case "/api/data/game/player":
            case "/api/log/game/sdk":
                return reply(200, "ok", null);
        }
        String token = request.headers.getOrDefault("Authorization", "").replaceFirst("^Bearer ", "");
        User user = usersByToken.get(token);
        if (!request.path.startsWith("/api/user/") && !request.path.startsWith("/api/behavior/")) {
            return null;
        }
        if (user == null) {
            return reply(401, "登录已失效", null);
        }
        switch (request.path) {
            case "/api/user/quietLogin":
                if (!user.mobile.equals(p.get("account"))) {
                    return reply(401, "登录已失效", null);
                }
                user.lastSeen = System.currentTimeMillis();
                return reply(200, "登录成功", userData(user, token));
            case "/api/user/authName":
                int age = age(p.getOrDefault("id_num", ""));
                if (age < 0 || p.getOrDefault("real_name", "").isEmpty()) {
                    return reply(422, "身份信息有误", null);
                }
                user.isReal = 1;
                user.age = age;
                return reply(200, "认证成功", new JSONObject().put("age", age).put("can_login", canLogin(user)));
            case "/api/user/pay":
                double price = Double.parseDouble(p.getOrDefault("pay_price", "0"));
                if (user.isMinor()) {
                    double single = user.age < 8 ? 0 : user.age < 16 ? 50 : 100;
                    if (price > single || user.monthCharged + price > single * 4) {
                        return reply(451, "未成年人充值超出限额", null);
                    }
                    user.monthCharged += price;
                }
                orders.add(p.get("game_order_number"));
                String orderId = "P" + orders.size();
                if ("1".equals(p.get("pay_way"))) {
                    // The prepayId here is made up as "wx" plus the local order id (for example
                    // wxP1) instead of coming from WeChat Pay's order API, and the sign is an MD5
                    // of SIGN_KEY and the JSON text rather than WeChat Pay's merchant-key
                    // signature, so a real WeChat client would not accept this order.
                    JSONObject order = new JSONObject().put("appId", wxAppId).put("partnerId", wxPartnerId)
                            .put("prepayId", "wx" + orderId).put("packageValue", "Sign=WXPay")
                            .put("timeStamp", (int) (System.currentTimeMillis() / 1000))
                            .put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                    return reply(200, "ok", order.put("sign", md5(SIGN_KEY + order)));
                }
                // This orderString carries an MD5 of SIGN_KEY and the string as its sign, not the
                // merchant's RSA signature that Alipay order strings carry, so only this local
                // setup accepts it.
                String orderString = "out_trade_no=" + orderId + "&total_amount=" + p.get("pay_price")
                        + "&subject=" + p.get("subject") + "&pay_way=" + p.get("pay_way");
                return reply(200, "ok", new JSONObject().put("orderString", orderString + "&sign=" + md5(SIGN_KEY + orderString)));
            case "/api/behavior/beat":
                long now = System.currentTimeMillis();
                user.playedMillis += now - user.lastSeen;
                user.lastSeen = now;
                return canLogin(user) ? reply(200, "ok", null) : reply(412, "未成年人今日游戏时间已用完", null);
            case "/api/behavior/offline":
                return reply(200, "ok", null);
            case "/api/user/activeCode":
                if (!activationCodes.remove(p.getOrDefault("activeCode", ""))) {
                    return reply(400, "激活码无效或已被使用", null);
                }
                return reply(200, "激活成功", null);
        }
        return null;
    }

    private boolean canLogin(User user) {
        return !user.isMinor() || user.playedMillis < minorPlaySeconds * 1000L;
    }

    private JSONObject userData(User user, String token) throws JSONException {
        JSONObject info = new JSONObject().put("uid", user.uid).put("account", user.mobile)
                .put("mobile", user.mobile).put("is_real", user.isReal).put("age", user.age)
                .put("is_minor", user.isMinor()).put("can_login", canLogin(user));
        return new JSONObject().put("token", token).put("user", info);
    }

    /**
     * Age in whole years for a valid ID number (18 characters with the GB 11643 check character,
     * or 15 digits), -1 otherwise.
     */
    private static int age(String id) {
        String birth;
        if (id.matches("\\d{17}[\\dX]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
                return -1;
            }
            birth = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            birth = "19" + id.substring(6, 12);
        } else {
            return -1;
        }
        try {
            LocalDate date = LocalDate.parse(birth, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return date.isAfter(LocalDate.now()) ? -1 : Period.between(date, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String reply(int status, String msg, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("status", status).put("msg", msg);
        return (data == null ? answer : answer.put("data", data)).toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
