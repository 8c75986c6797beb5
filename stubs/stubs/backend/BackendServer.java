// Stand-in for the app's backend server (the MKMP server that galbedex.lib's ApiImpl talks to, which
// cannot be had here): a small HTTP server on loopback that does the server's work: accounts and
// tokens, app info and app config (from settings.json beside this file), goods and orders (a billing
// stand-in: every order stays unpaid until a test pays it), feedback, partner binding, messages and
// notifications, push ids, and the remote-vibration calls, which it records as the pushes it would
// send to the partner's device. It also answers the sign-in servers' calls (WeChat /sns/userinfo,
// QQ /oauth2.0/token, /oauth2.0/me, /user/get_user_info, DouYin /oauth/userinfo/) for the access
// tokens it issued; the HTTP client and QQ stand-ins redirect those hosts here.
//
// Protocol (as ApiImpl sends it): every Api call is POST /api/<methodName> with a JSON body of the
// call's arguments by name and the headers X-App-Key, X-App-Id, X-Client-Id, Authorization: Bearer
// <token>; the answer is always {"code": int, "msg": string, "data": any|null} (0 ok, 401 token
// missing/expired/unknown, 402 token replaced by a login elsewhere, 403 unknown app key, 307
// bindCouple target is no user). POST /api/phonevibrate/updateuserstatus takes the form field
// data = Base64(AES/CBC/PKCS5Padding(JSON)) with the key and IV that /api/init handed out.
// Refund self-service: queryRefundOrder / requestRefund / refundOrder / getMyRefundRequests (rules at
// "refunds" below; setting refundDirectlyWithinMs); getRecommendAppConfig answers the setting
// recommendAppConfig (null when unset).
// NTP: while it runs it also answers NTP requests on UDP port 123 on loopback (the app asks
// pool.ntp.org, which runs and tests resolve to this machine through stubs/hosts): a server-mode
// reply whose receive and transmit times are its own clock plus the setting ntpOffsetMs (default 0),
// so that a run or test can have the device clock be off.
// Sign-in codes are single use; the openid is the part of the code after its last ':' (so a run can
// choose it), else a new id.
//
// Start: in-process BackendServer.start(port, stateFile) / start() / stop() / port(), or standalone
// java -cp target/classes:<gson> stubs.backend.BackendServer. Settings (system properties):
// galbedex.backend.port (default 8787, 0 = a free port; set to the bound port on start),
// galbedex.backend.state (default run-state/backend.json), galbedex.backend.settings (default
// settings.json beside this file). On start it points galbedex.mkmp.base_url (the client's) and
// airvibration.outside.host (the sign-in stand-ins') here unless a run set them.
// Test hooks: payOrder / refundOrder / closeOrder, pushes(userId), jgRegIdOf(userId), overrideSettings(json) (switches,
// tokenLifeMs), createUser(phone, password), userIdOf(phone), addNotification(...).
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendServer {
    public static final String PORT_PROPERTY = "galbedex.backend.port";
    public static final String STATE_PROPERTY = "galbedex.backend.state";
    public static final String SETTINGS_PROPERTY = "galbedex.backend.settings";
    /** Host (host:port) the HTTP client and QQ stand-ins send outside requests to. */
    public static final String OUTSIDE_HOST_PROPERTY = "airvibration.outside.host";
    /** The backend address the client (galbedex.lib.net.impl.BaseApi) reads. */
    public static final String CLIENT_BASE_URL_PROPERTY = "galbedex.mkmp.base_url";
    public static final int DEFAULT_PORT = 8787;
    public static final int NTP_PORT = 123;
    /** Seconds from 1900 (NTP's epoch) to 1970. */
    private static final long NTP_EPOCH_OFFSET_SEC = 2208988800L;
    public static final String DEFAULT_STATE = "run-state/backend.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Gson WIRE = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long DAY_MS = 24L * 3600 * 1000;
    private static final int MAX_PUSHES_PER_USER = 200;

    private static BackendServer current;
    /** Values this class put into system properties, so a later start may replace them. */
    private static final Map<String, String> setByUs = new LinkedHashMap<>();

    // ---------------------------------------------------------------- state kept in the file

    static final class State {
        long nextUserId = 100001, nextMsgId = 1, nextNoticeId = 1, nextCoupleId = 1, nextOrderSeq = 1, nextFeedbackId = 1;
        Map<String, AesRec> aes = new LinkedHashMap<>();            // app key -> AES key/iv
        Map<String, User> users = new LinkedHashMap<>();            // user id -> user
        Map<String, Token> tokens = new LinkedHashMap<>();          // token -> token record
        Map<String, CoupleRec> couples = new LinkedHashMap<>();     // couple id -> couple
        Map<String, Order> orders = new LinkedHashMap<>();          // order id -> order
        List<Message> messages = new ArrayList<>();
        List<Notice> notifications = new ArrayList<>();
        List<FeedbackRec> feedback = new ArrayList<>();
        Map<String, List<JsonObject>> pushes = new LinkedHashMap<>(); // receiving user id -> pushes
        Map<String, OpenIdRec> openIds = new LinkedHashMap<>();     // "platform:openid" -> profile
        Map<String, OAuthToken> oauthTokens = new LinkedHashMap<>(); // sign-in access token -> record
        Set<String> usedCodes = new LinkedHashSet<>();             // "platform:code"
        Map<String, Long> policyAgreed = new LinkedHashMap<>();      // client id -> time
        Map<String, Long> firstRun = new LinkedHashMap<>();          // client id -> first init time
        JsonObject settings = new JsonObject();                     // overrides of settings.json
        List<RefundReq> refundRequests = new ArrayList<>();
        long nextRefundReqId = 1;
    }

    static final class AesRec { String key, iv; }

    static final class User {
        String id, username = "", passwordHash, nickname, figureUrl, province, city;
        Integer sex;
        String wxOpenId, wxUnionId, qqOpenId, qqUnionId;
        long vipExpires, createTime, statusTime;
        int loginType;
        String jgRegId, gtCid;
    }

    static final class Token { String token, userId, clientId; long refreshed, expiration; boolean replaced; }

    static final class CoupleRec { long id; String uid1, uid2; long createTime; }

    static final class Order {
        String id, userId, goodsName, amount, status;
        int goodsId, num, payMethod;
        boolean actualGoods, h5Pay, testOnly;
        long createTime, payTime, days, grantedMs;
        String refundedAmount;
    }

    static final class RefundReq { long id; String orderId, userId, phone, reason, status, msg; long createTime; }

    static final class Message { int id; String toUserId, fromUserId, title, content, extras; int type; boolean read; long createTime; }

    static final class Notice { int id; String userId, title, content, extras; long createTime; List<String> readBy = new ArrayList<>(); }

    static final class FeedbackRec { long id; String userId, clientId, content, channel; long createTime; }

    static final class OpenIdRec { String platform, openId, unionId, nickname, province, city; int sex; long createTime; }

    static final class OAuthToken { String token, platform, openId, clientId; long expiration; }

    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    // ---------------------------------------------------------------- instance

    private final HttpServer server;
    private DatagramSocket ntpSocket;
    private final ExecutorService executor;
    private final Path stateFile;
    private final JsonObject defaults;
    private final ClassLoader startLoader;
    private State state;

    private BackendServer(int port, Path stateFile) throws IOException {
        this.stateFile = stateFile;
        this.defaults = loadDefaults();
        this.startLoader = Thread.currentThread().getContextClassLoader();
        this.state = loadState(stateFile);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts the server on loopback; port 0 takes a free port. Stops a server already running. */
    public static synchronized BackendServer start(int port, String stateFile) throws IOException {
        stop();
        BackendServer s = new BackendServer(port, Paths.get(stateFile == null ? DEFAULT_STATE : stateFile));
        s.server.start();
        s.startNtp();
        current = s;
        int bound = s.server.getAddress().getPort();
        // With port 0 the real port is published here; the client's base URL and the outside host of
        // the sign-in stand-ins point here unless a run set them otherwise.
        System.setProperty(PORT_PROPERTY, String.valueOf(bound));
        setUnlessSetByOthers(CLIENT_BASE_URL_PROPERTY, "http://localhost:" + bound);
        setUnlessSetByOthers(OUTSIDE_HOST_PROPERTY, "localhost:" + bound);
        return s;
    }

    private static void setUnlessSetByOthers(String key, String value) {
        String old = System.getProperty(key);
        if (old == null || old.equals(setByUs.get(key))) {
            System.setProperty(key, value);
            setByUs.put(key, value);
        }
    }

    /** Starts with the settings of the system properties. */
    public static BackendServer start() throws IOException {
        return start(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT), System.getProperty(STATE_PROPERTY, DEFAULT_STATE));
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            if (current.ntpSocket != null) current.ntpSocket.close();
            current.executor.shutdownNow();
            try {
                // the NTP thread leaves its receive, which frees port 123, before stop() returns
                current.executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            current = null;
        }
    }

    /** Answers NTP requests on loopback port 123 on a thread of its own, until stop(). */
    private void startNtp() {
        try {
            ntpSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), NTP_PORT));
        } catch (IOException e) {
            System.err.println("Backend stand-in: NTP port " + NTP_PORT + " not bound: " + e.getMessage());
            return;
        }
        DatagramSocket socket = ntpSocket;
        executor.execute(() -> {
            byte[] buf = new byte[48];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(buf, buf.length);
                    socket.receive(request);
                    if (request.getLength() < 48) continue;
                    socket.send(new DatagramPacket(ntpReply(buf), 48, request.getSocketAddress()));
                } catch (IOException e) {
                    if (!socket.isClosed()) System.err.println("Backend stand-in: NTP: " + e.getMessage());
                }
            }
        });
    }

    /** The server-mode reply to a client request: its transmit time as origin, this clock as receive and transmit time. */
    private byte[] ntpReply(byte[] request) {
        long offset;
        synchronized (this) {
            JsonObject st = settings();
            offset = st.has("ntpOffsetMs") ? st.get("ntpOffsetMs").getAsLong() : 0;
        }
        byte[] reply = new byte[48];
        int version = (request[0] >> 3) & 7;
        // The reply is not what a real NTP server sends: its root delay and root dispersion (bytes
        // 4 to 11) stay zero. The reference, receive and transmit times are all one reading of
        // this machine's clock shifted by ntpOffsetMs, whereas a real server stamps receive on
        // arrival and transmit on sending. A client therefore sees no server processing time, and
        // the offset it computes is about ntpOffsetMs plus half the round trip's asymmetry.
        reply[0] = (byte) ((version == 0 ? 4 : version) << 3 | 4); // no leap warning, mode 4 (server)
        reply[1] = 1; // stratum 1: its own reference clock
        reply[2] = request[2]; // poll interval
        reply[3] = (byte) -20; // precision about a microsecond
        System.arraycopy("LOCL".getBytes(StandardCharsets.US_ASCII), 0, reply, 12, 4);
        long now = System.currentTimeMillis() + offset;
        putNtpTime(reply, 16, now); // reference time
        System.arraycopy(request, 40, reply, 24, 8); // origin = the client's transmit time
        putNtpTime(reply, 32, now); // receive time
        putNtpTime(reply, 40, now); // transmit time
        return reply;
    }

    /** Writes a Java time (ms since 1970) as an NTP timestamp: seconds since 1900 and a 32-bit fraction. */
    private static void putNtpTime(byte[] into, int at, long millis) {
        long seconds = Math.floorDiv(millis, 1000) + NTP_EPOCH_OFFSET_SEC;
        long fraction = (Math.floorMod(millis, 1000) << 32) / 1000;
        for (int i = 0; i < 4; i++) {
            into[at + i] = (byte) (seconds >>> (24 - 8 * i));
            into[at + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
        }
    }

    /** The bound port, or -1 when not running. */
    public static synchronized int port() {
        return current == null ? -1 : current.server.getAddress().getPort();
    }

    public static String baseUrl() {
        return "http://localhost:" + port();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend stand-in on " + baseUrl() + ", state " + current.stateFile.toAbsolutePath());
    }

    private static BackendServer running() {
        BackendServer s = current;
        if (s == null) throw new IllegalStateException("backend stand-in not started");
        return s;
    }

    // ---------------------------------------------------------------- test hooks

    /** Sets an unpaid order paid (status success) and extends the user's VIP by the goods' duration. */
    public static boolean payOrder(String orderId) {
        BackendServer s = running();
        synchronized (s) { boolean ok = s.doPay(orderId); s.save(); return ok; }
    }

    /** Refunds a paid order (status refund) and takes back the VIP time it granted. */
    public static boolean refundOrder(String orderId) {
        BackendServer s = running();
        synchronized (s) { boolean ok = s.doRefund(orderId); s.save(); return ok; }
    }

    /** Closes an unpaid order (status closed). */
    public static boolean closeOrder(String orderId) {
        BackendServer s = running();
        synchronized (s) { boolean ok = s.doClose(orderId); s.save(); return ok; }
    }

    /** The JPush registration id the user's device uploaded (null when none or removed). */
    public static String jgRegIdOf(String userId) {
        BackendServer s = running();
        synchronized (s) { User u = s.userById(userId); return u == null ? null : u.jgRegId; }
    }

    /** The pushes recorded for the user's device, oldest first (PushEvent JSON plus jgRegId/gtCid). */
    public static List<JsonObject> pushes(String userId) {
        BackendServer s = running();
        synchronized (s) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : s.state.pushes.getOrDefault(userId, new ArrayList<>())) out.add(o.deepCopy());
            return out;
        }
    }

    /**
     * Deep-merges a JSON object into the settings (kept in the state file), e.g.
     * {"appConfig":{"isCharge":false}} or {"tokenLifeMs":1000}.
     */
    public static void overrideSettings(String json) {
        BackendServer s = running();
        synchronized (s) {
            merge(s.state.settings, JsonParser.parseString(json).getAsJsonObject());
            s.save();
        }
    }

    /** Creates (or sets the password of) a phone user; returns the user id. */
    public static String createUser(String phone, String password) {
        BackendServer s = running();
        synchronized (s) { String id = s.doCreateUser(phone, password); s.save(); return id; }
    }

    /** The id of the user with this phone number, or null. */
    public static String userIdOf(String phone) {
        BackendServer s = running();
        synchronized (s) { User u = s.userByPhone(phone); return u == null ? null : u.id; }
    }

    /** Adds a pop-up notification for one user (userId) or for everyone (null); returns its id. */
    public static int addNotification(String userId, String title, String content, String extras) {
        BackendServer s = running();
        synchronized (s) { int id = s.doAddNotification(userId, title, content, extras); s.save(); return id; }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    reply(ex, 200, "application/json", WIRE.toJson(api(ex, path, body)));
                    save();
                } else if (path.startsWith("/stub/")) {
                    stubRoute(ex, path, body);
                    save();
                } else {
                    outsideRoute(ex, path, body);
                    save();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(t));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image/") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        }
    }

    private static JsonObject resp(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static Map<String, String> query(HttpExchange ex) {
        return parseForm(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "localhost:" + ex.getLocalAddress().getPort() : host);
    }

    // ---------------------------------------------------------------- /api

    private JsonObject api(HttpExchange ex, String path, byte[] bodyBytes) {
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new ApiError(405, "请使用POST请求");
            String appKey = ex.getRequestHeaders().getFirst("X-App-Key");
            JsonObject keyInfo = appKey == null ? null : obj(settings().getAsJsonObject("appKeys"), appKey);
            if (keyInfo == null) throw new ApiError(403, "应用未注册：" + appKey);
            String bodyText = new String(bodyBytes, StandardCharsets.UTF_8);
            if (path.equals("/api/phonevibrate/updateuserstatus")) {
                return updateUserStatus(ex, appKey, bodyText);
            }
            JsonObject body = bodyText.isBlank() ? new JsonObject() : JsonParser.parseString(bodyText).getAsJsonObject();
            String method = path.substring("/api/".length());
            return call(ex, method, body, appKey, keyInfo);
        } catch (ApiError e) {
            return resp(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            return resp(400, "请求有误：" + e, null);
        }
    }

    private JsonObject call(HttpExchange ex, String method, JsonObject b, String appKey, JsonObject keyInfo) {
        String clientId = ex.getRequestHeaders().getFirst("X-Client-Id");
        String base = base(ex);
        switch (method) {
            case "init": {
                JsonObject d = new JsonObject();
                d.add("appInfo", appInfo(ex, b, base));
                AesRec aes = aesOf(appKey);
                d.addProperty("aesKey", aes.key);
                d.addProperty("aesIv", aes.iv);
                if (clientId != null && !clientId.isEmpty()) {
                    d.addProperty("firstRunTimestamp", state.firstRun.computeIfAbsent(clientId, k -> System.currentTimeMillis()));
                }
                return ok(d);
            }
            case "getAppInfo":
                return ok(appInfo(ex, b, base));
            case "getAppConfig":
                return ok(appConfig(auth(ex, false), base));
            case "submitPolicyAgreed":
                if (clientId != null) state.policyAgreed.put(clientId, System.currentTimeMillis());
                return ok(null);
            case "loginByPassword": {
                String phone = str(b, "phone"), password = str(b, "password");
                if (phone == null || phone.isEmpty()) throw new ApiError(1, "请输入账号");
                if (password == null || password.isEmpty()) throw new ApiError(1, "请输入密码");
                User u = userByPhone(phone);
                if (u == null && testAccountMatches(phone, password)) u = userById(doCreateUser(phone, password));
                if (u == null || u.passwordHash == null || !u.passwordHash.equals(hash(u.id, password))) {
                    throw new ApiError(1, "账号或密码错误");
                }
                return ok(login(u, 0, clientId));
            }
            case "loginByToken": {
                User u = auth(ex, true);
                Token t = state.tokens.get(bearer(ex));
                t.refreshed = System.currentTimeMillis();
                t.expiration = t.refreshed + tokenLife();
                return ok(loginResp(u, t, u.loginType));
            }
            case "loginByWeiXin":
            case "loginByQQ": {
                boolean wx = method.equals("loginByWeiXin");
                JsonObject req = b.has("req") && b.get("req").isJsonObject() ? b.getAsJsonObject("req") : b;
                String openId = str(req, "openId"), unionId = str(req, "unionId");
                if (openId == null || openId.isEmpty()) throw new ApiError(1, "openId不能为空");
                if (!state.openIds.containsKey((wx ? "weixin:" : "qq:") + openId)) throw new ApiError(1, "openId无效");
                User u = null;
                for (User x : state.users.values()) {
                    if (openId.equals(wx ? x.wxOpenId : x.qqOpenId)) { u = x; break; }
                }
                if (u == null && unionId != null && !unionId.isEmpty()) {
                    for (User x : state.users.values()) {
                        if (unionId.equals(wx ? x.wxUnionId : x.qqUnionId)) { u = x; break; }
                    }
                }
                if (u == null) u = newUser();
                if (wx) { u.wxOpenId = openId; if (unionId != null) u.wxUnionId = unionId; }
                else { u.qqOpenId = openId; if (unionId != null) u.qqUnionId = unionId; }
                if (str(req, "nickname") != null) u.nickname = str(req, "nickname");
                if (str(req, "figureUrl") != null) u.figureUrl = str(req, "figureUrl");
                if (str(req, "province") != null) u.province = str(req, "province");
                if (str(req, "city") != null) u.city = str(req, "city");
                if (req.has("sex") && !req.get("sex").isJsonNull()) u.sex = req.get("sex").getAsInt();
                return ok(login(u, wx ? 2 : 1, clientId));
            }
            case "getWeiXinAccessToken":
            case "getDouYinAccessToken": {
                boolean wx = method.equals("getWeiXinAccessToken");
                OAuthToken t = exchangeCode(wx ? "weixin" : "douyin", str(b, wx ? "code" : "authCode"), null);
                JsonObject d = new JsonObject();
                d.addProperty("accessToken", t.token);
                d.addProperty("openId", t.openId);
                if (wx) d.addProperty("unionId", state.openIds.get("weixin:" + t.openId).unionId);
                d.addProperty("expiresIn", (t.expiration - System.currentTimeMillis()) / 1000);
                return ok(d);
            }
            case "logout": {
                String token = bearer(ex);
                if (token != null) state.tokens.remove(token);
                return ok(null);
            }
            case "deleteAccount": {
                User u = auth(ex, true);
                deleteUser(u);
                return ok(null);
            }
            case "preLoginCheck": {
                String phone = phoneArg(b);
                JsonObject d = new JsonObject();
                d.addProperty("verifyCodeRequired", bool(settings(), "bindPhoneVerifyCodeRequired", true));
                d.addProperty("userExists", userByPhone(phone) != null);
                return ok(d);
            }
            case "bindPhone": {
                User u = auth(ex, true);
                String phone = phoneArg(b);
                if (bool(settings(), "bindPhoneVerifyCodeRequired", true) && !smsVerified(phone, str(b, "code"))) {
                    throw new ApiError(1, "验证码未验证或已失效");
                }
                User other = userByPhone(phone);
                if (other != null && other != u) throw new ApiError(1, "该手机号已绑定其他账号");
                u.username = phone;
                return ok(userInfo(u));
            }
            case "isUserExists": {
                if (userByPhone(phoneArg(b)) == null) throw new ApiError(1, "用户不存在");
                return ok(null);
            }
            case "resetPasswordByCode": {
                String phone = phoneArg(b), password = str(b, "password"), code = str(b, "code");
                User u = userByPhone(phone);
                if (u == null) throw new ApiError(1, "用户不存在");
                if (code == null || code.isEmpty() || !smsVerified(phone, code)) throw new ApiError(1, "验证码错误");
                if (password == null || password.isEmpty()) throw new ApiError(1, "密码不能为空");
                u.passwordHash = hash(u.id, password);
                return ok(null);
            }
            case "getUserInfo":
                return ok(userInfo(auth(ex, true)));
            case "getAppGoodsList": {
                JsonArray goods = settings().has("goods") ? settings().getAsJsonArray("goods").deepCopy() : new JsonArray();
                return ok(goods);
            }
            case "placeOrder":
                return placeOrder(auth(ex, true), b, base);
            case "queryOrderStatus": {
                User u = auth(ex, true);
                Order o = state.orders.get(str(b, "orderId"));
                if (o == null || !o.userId.equals(u.id)) return ok(new JsonPrimitive("not_exist"));
                expireIfDue(o);
                return ok(new JsonPrimitive(o.status));
            }
            case "cancelOrder": {
                User u = auth(ex, true);
                Order o = state.orders.get(str(b, "orderId"));
                if (o == null || !o.userId.equals(u.id)) throw new ApiError(1, "订单不存在");
                doClose(o.id);
                return ok(null);
            }
            case "queryClientRefundConfig": {
                JsonObject c = appConfig(auth(ex, true), base);
                return ok(c.has("refundConfig") ? c.get("refundConfig") : null);
            }
            case "getRecommendAppConfig": {
                JsonElement r = settings().get("recommendAppConfig");
                return ok(r == null || r.isJsonNull() ? null : withBase(r.deepCopy(), base));
            }
            case "queryRefundOrder": {
                User u = auth(ex, true);
                String key = str(b, "orderIdOrTradeNo");
                Order found = null;
                for (Order o : state.orders.values()) {
                    if (!o.userId.equals(u.id)) continue;
                    if (key == null || key.isEmpty()) {
                        if (("success".equals(o.status) || "refund".equals(o.status)) && (found == null || o.payTime > found.payTime)) found = o;
                    } else if (key.equals(o.id) || key.equals(tradeNoOf(o))) {
                        found = o;
                    }
                }
                return ok(found == null ? null : refundOrderJson(found));
            }
            case "requestRefund": {
                User u = auth(ex, true);
                Order o = ownOrder(u, str(b, "orderId"));
                RefundReq r = new RefundReq();
                r.id = state.nextRefundReqId++;
                r.orderId = o.id;
                r.userId = u.id;
                r.phone = str(b, "phone");
                r.reason = str(b, "reason");
                r.createTime = System.currentTimeMillis();
                r.msg = refundRefusal(ex, u, o);
                r.status = r.msg == null ? "approved" : "rejected";
                state.refundRequests.add(r);
                if (r.msg != null) throw new ApiError(1, r.msg);
                return ok(null);
            }
            case "refundOrder": {
                User u = auth(ex, true);
                Order o = ownOrder(u, str(b, "orderId"));
                if (!"success".equals(o.status)) throw new ApiError(1, "该订单当前不可退款");
                JsonObject rc = obj(appConfig(u, base), "refundConfig");
                boolean approved = false;
                for (RefundReq r : state.refundRequests) if (r.orderId.equals(o.id) && "approved".equals(r.status)) approved = true;
                if (!approved && !canRefundDirectly(o) && !(rc != null && bool(rc, "ignoreAutoRefundConfigCheck", false))) {
                    throw new ApiError(1, "请先提交退款申请");
                }
                String amount = refundableAmount(o).toPlainString();
                doRefund(o.id);
                o.refundedAmount = amount;
                return ok(null);
            }
            case "getMyRefundRequests": {
                User u = auth(ex, true);
                JsonArray a = new JsonArray();
                for (int i = state.refundRequests.size() - 1; i >= 0; i--) {
                    RefundReq r = state.refundRequests.get(i);
                    if (!r.userId.equals(u.id)) continue;
                    JsonObject j = WIRE.toJsonTree(r).getAsJsonObject();
                    j.remove("userId");
                    Order o = state.orders.get(r.orderId);
                    if (o != null) j.addProperty("goodsName", o.goodsName);
                    a.add(j);
                }
                return ok(a);
            }
            case "submitFeedback": {
                User u = auth(ex, false);
                JsonObject f = b.has("feedback") && b.get("feedback").isJsonObject() ? b.getAsJsonObject("feedback") : b;
                String content = str(f, "content");
                if (content == null || content.isBlank()) throw new ApiError(1, "反馈内容不能为空");
                FeedbackRec r = new FeedbackRec();
                r.id = state.nextFeedbackId++;
                r.userId = u == null ? null : u.id;
                r.clientId = clientId;
                r.content = content;
                r.channel = str(f, "channel");
                r.createTime = System.currentTimeMillis();
                state.feedback.add(r);
                return ok(null);
            }
            case "getCouple": {
                User u = auth(ex, true);
                CoupleRec c = coupleOf(u.id);
                if (c == null) return resp(1, "未绑定对象", null);
                return ok(coupleJson(c));
            }
            case "bindCouple":
                return bindCouple(auth(ex, true), b);
            case "replyBindCoupleRequest":
                return replyBind(auth(ex, true), b);
            case "unbindCouple": {
                User u = auth(ex, true);
                CoupleRec c = coupleOf(u.id);
                String id = str(b, "coupleId");
                if (c == null || id == null || !String.valueOf(c.id).equals(id)) throw new ApiError(1, "绑定关系不存在");
                state.couples.remove(String.valueOf(c.id));
                return ok(null);
            }
            case "getUnreadMessages": {
                User u = auth(ex, true);
                List<JsonObject> all = new ArrayList<>();
                for (Message m : state.messages) {
                    if (m.toUserId.equals(u.id) && !m.read) all.add(msgJson(m));
                }
                return ok(page(all, b).getAsJsonArray("records"));
            }
            case "markMessageRead": {
                User u = auth(ex, true);
                Set<Integer> ids = intSet(b.get("ids"));
                for (Message m : state.messages) {
                    if (m.toUserId.equals(u.id) && ids.contains(m.id)) m.read = true;
                }
                return ok(null);
            }
            case "queryUnreadNotifications": {
                User u = auth(ex, true);
                List<JsonObject> all = new ArrayList<>();
                for (Notice n : state.notifications) {
                    if ((n.userId == null || n.userId.equals(u.id)) && !n.readBy.contains(u.id)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", n.id);
                        o.addProperty("title", n.title);
                        o.addProperty("content", n.content);
                        o.addProperty("extras", n.extras);
                        o.addProperty("createTime", n.createTime);
                        all.add(o);
                    }
                }
                return ok(page(all, b));
            }
            case "markNotificationAsRead": {
                User u = auth(ex, true);
                Set<Integer> ids = intSet(b.get("ids"));
                for (Notice n : state.notifications) {
                    if ((n.userId == null || n.userId.equals(u.id)) && ids.contains(n.id) && !n.readBy.contains(u.id)) {
                        n.readBy.add(u.id);
                    }
                }
                return ok(null);
            }
            case "deleteJPushAlias": {
                // No token needed: the app calls it right before logging out, and only a matching
                // user id and registration id pair is removed.
                User u = userById(str(b, "userId"));
                String regId = str(b, "jpushRegId");
                if (u != null && regId != null && regId.equals(u.jgRegId)) u.jgRegId = null;
                return ok(null);
            }
            case "startVibrate": {
                User u = auth(ex, true);
                JsonObject extra = new JsonObject();
                extra.addProperty("mode", String.valueOf(b.get("modeIndex").getAsInt()));
                extra.addProperty("amplitude", b.has("amplitude") ? b.get("amplitude").getAsInt() : 255);
                push(ex, u, "startVibrate", extra, keyInfo);
                return ok(null);
            }
            case "stopVibrate":
                push(ex, auth(ex, true), "stopVibrate", null, keyInfo);
                return ok(null);
            case "notifyVibrateRunning":
                push(ex, auth(ex, true), "notifyRunning", null, keyInfo);
                return ok(null);
            case "notifyVibrateStopped":
                push(ex, auth(ex, true), "notifyStopped", null, keyInfo);
                return ok(null);
            default:
                throw new ApiError(404, "未知接口：" + method);
        }
    }

    private static JsonObject ok(JsonElement data) {
        return resp(0, "success", data);
    }

    // ---------------------------------------------------------------- accounts

    private String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.regionMatches(true, 0, "Bearer ", 0, 7)) h = h.substring(7).trim();
        return h.isEmpty() ? null : h;
    }

    /** The caller's user; with required=false an absent or invalid token gives null. */
    private User auth(HttpExchange ex, boolean required) {
        String token = bearer(ex);
        Token t = token == null ? null : state.tokens.get(token);
        User u = t == null ? null : state.users.get(t.userId);
        if (!required) {
            return u == null || t.replaced || expired(t) ? null : u;
        }
        if (token == null) throw new ApiError(401, "请先登录");
        if (t == null || u == null) throw new ApiError(401, "登录已失效，请重新登录");
        if (t.replaced) throw new ApiError(402, "您的账号已在其他设备登录");
        if (expired(t)) throw new ApiError(401, "登录已过期，请重新登录");
        return u;
    }

    private boolean expired(Token t) {
        long now = System.currentTimeMillis();
        // A shortened token life applies to tokens already issued too.
        return now >= t.expiration || now >= t.refreshed + tokenLife();
    }

    private long tokenLife() {
        return settings().has("tokenLifeMs") ? settings().get("tokenLifeMs").getAsLong() : 7 * DAY_MS;
    }

    private JsonObject login(User u, int loginType, String clientId) {
        long now = System.currentTimeMillis();
        // One session per user: earlier tokens now answer 402 (forced offline) until they expire.
        for (Iterator<Token> it = state.tokens.values().iterator(); it.hasNext(); ) {
            Token t = it.next();
            if (expired(t)) it.remove();
            else if (t.userId.equals(u.id)) t.replaced = true;
        }
        Token t = new Token();
        t.token = randomHex(32);
        t.userId = u.id;
        t.clientId = clientId;
        t.refreshed = now;
        t.expiration = now + tokenLife();
        state.tokens.put(t.token, t);
        u.loginType = loginType;
        return loginResp(u, t, loginType);
    }

    private JsonObject loginResp(User u, Token t, int loginType) {
        JsonObject d = new JsonObject();
        d.add("userInfo", userInfo(u));
        JsonObject ti = new JsonObject();
        ti.addProperty("token", t.token);
        ti.addProperty("expiration", t.expiration);
        d.add("tokenInfo", ti);
        d.addProperty("loginType", loginType);
        return d;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("nickname", u.nickname);
        o.addProperty("figureUrl", u.figureUrl);
        o.addProperty("sex", u.sex);
        o.addProperty("province", u.province);
        o.addProperty("city", u.city);
        o.addProperty("vipExpires", u.vipExpires);
        o.addProperty("createTime", u.createTime);
        return o;
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(state.nextUserId++);
        u.createTime = System.currentTimeMillis();
        state.users.put(u.id, u);
        return u;
    }

    private String doCreateUser(String phone, String password) {
        if (phone == null || !PHONE.matcher(phone).matches()) throw new IllegalArgumentException("bad phone: " + phone);
        User u = userByPhone(phone);
        if (u == null) { u = newUser(); u.username = phone; }
        if (password != null) u.passwordHash = hash(u.id, password);
        return u.id;
    }

    private User userById(String id) {
        return id == null ? null : state.users.get(id);
    }

    private User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : state.users.values()) if (phone.equals(u.username)) return u;
        return null;
    }

    private boolean testAccountMatches(String phone, String password) {
        JsonArray accounts = settings().has("testAccounts") ? settings().getAsJsonArray("testAccounts") : new JsonArray();
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (phone.equals(str(a, "phone")) && password.equals(str(a, "password"))) return true;
        }
        return false;
    }

    private void deleteUser(User u) {
        state.users.remove(u.id);
        state.tokens.values().removeIf(t -> t.userId.equals(u.id));
        state.couples.values().removeIf(c -> c.uid1.equals(u.id) || c.uid2.equals(u.id));
        state.messages.removeIf(m -> u.id.equals(m.toUserId) || u.id.equals(m.fromUserId));
        state.pushes.remove(u.id);
    }

    private static String phoneArg(JsonObject b) {
        String phone = str(b, "phone");
        if (phone == null || !PHONE.matcher(phone).matches()) throw new ApiError(1, "手机号格式错误");
        return phone;
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the Mob SMSSDK stand-in (cn.smssdk.SMSSDK, looked up reflectively so this server compiles
     * without it) whether the phone's code was verified: isVerified(phone, code) when it has that
     * overload and a code was sent, else isVerified(phone). No stand-in means not verified.
     */
    private boolean smsVerified(String phone, String code) {
        for (ClassLoader cl : new ClassLoader[]{startLoader, BackendServer.class.getClassLoader()}) {
            try {
                Class<?> c = Class.forName("cn.smssdk.SMSSDK", true, cl);
                if (code != null) {
                    try {
                        Method m = c.getMethod("isVerified", String.class, String.class);
                        return Boolean.TRUE.equals(m.invoke(null, phone, code));
                    } catch (NoSuchMethodException ignore) {
                        // fall through to the one-argument check
                    }
                }
                return Boolean.TRUE.equals(c.getMethod("isVerified", String.class).invoke(null, phone));
            } catch (ClassNotFoundException | NoSuchMethodException | NullPointerException e) {
                // try the next class loader
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- sign-in servers

    /**
     * Exchanges a sign-in code (single use) for an access token. The openid is the part of the code
     * after the last ':' when there is one (so a run can choose it), else a new id.
     */
    private OAuthToken exchangeCode(String platform, String code, String clientId) {
        if (code == null || code.isEmpty()) throw new ApiError(1, "code不能为空");
        if (!state.usedCodes.add(platform + ":" + code)) throw new ApiError(1, "code已被使用");
        int i = code.lastIndexOf(':');
        String openId = i >= 0 && i < code.length() - 1 ? code.substring(i + 1) : "o" + randomHex(14);
        OpenIdRec rec = state.openIds.get(platform + ":" + openId);
        if (rec == null) {
            rec = new OpenIdRec();
            rec.platform = platform;
            rec.openId = openId;
            rec.unionId = "u" + randomHex(14);
            String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
            rec.nickname = ("weixin".equals(platform) ? "微信用户" : "qq".equals(platform) ? "QQ用户" : "抖音用户") + tail;
            rec.province = "";
            rec.city = "";
            rec.createTime = System.currentTimeMillis();
            state.openIds.put(platform + ":" + openId, rec);
        }
        OAuthToken t = new OAuthToken();
        t.token = randomHex(24);
        t.platform = platform;
        t.openId = openId;
        t.clientId = clientId;
        long lifeSec = settings().has("oauthTokenLifeSec") ? settings().get("oauthTokenLifeSec").getAsLong() : 7200;
        t.expiration = System.currentTimeMillis() + lifeSec * 1000;
        state.oauthTokens.values().removeIf(x -> x.expiration < System.currentTimeMillis());
        state.oauthTokens.put(t.token, t);
        return t;
    }

    private OAuthToken oauthToken(String platform, String token) {
        OAuthToken t = token == null ? null : state.oauthTokens.get(token);
        if (t == null || !t.platform.equals(platform) || t.expiration < System.currentTimeMillis()) return null;
        return t;
    }

    private void outsideRoute(HttpExchange ex, String path, byte[] body) throws IOException {
        if (ipGeoRoute(ex)) return;
        Map<String, String> q = query(ex);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            q.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        String base = base(ex);
        JsonObject o = new JsonObject();
        switch (path) {
            case "/sns/userinfo": { // WeChat
                OAuthToken t = oauthToken("weixin", q.get("access_token"));
                if (t == null) {
                    o.addProperty("errcode", 40001);
                    o.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
                } else if (!t.openId.equals(q.get("openid"))) {
                    o.addProperty("errcode", 40003);
                    o.addProperty("errmsg", "invalid openid");
                } else {
                    OpenIdRec r = state.openIds.get("weixin:" + t.openId);
                    o.addProperty("openid", r.openId);
                    o.addProperty("unionid", r.unionId);
                    o.addProperty("nickname", r.nickname);
                    o.addProperty("sex", r.sex);
                    o.addProperty("province", r.province);
                    o.addProperty("city", r.city);
                    o.addProperty("country", "CN");
                    o.addProperty("headimgurl", base + "/stub/avatar/" + r.openId + ".png");
                    o.add("privilege", new JsonArray());
                }
                reply(ex, 200, "application/json", WIRE.toJson(o));
                return;
            }
            case "/oauth2.0/token": { // QQ: authorization code -> access token
                try {
                    OAuthToken t = exchangeCode("qq", q.get("code"), q.get("client_id"));
                    long sec = (t.expiration - System.currentTimeMillis()) / 1000;
                    if ("json".equals(q.get("fmt"))) {
                        o.addProperty("access_token", t.token);
                        o.addProperty("expires_in", String.valueOf(sec));
                        o.addProperty("refresh_token", randomHex(24));
                        reply(ex, 200, "application/json", WIRE.toJson(o));
                    } else {
                        reply(ex, 200, "text/plain", "access_token=" + t.token + "&expires_in=" + sec + "&refresh_token=" + randomHex(24));
                    }
                } catch (ApiError e) {
                    o.addProperty("error", 100019);
                    o.addProperty("error_description", e.getMessage());
                    reply(ex, 200, "application/json", WIRE.toJson(o));
                }
                return;
            }
            case "/oauth2.0/me": { // QQ
                OAuthToken t = oauthToken("qq", q.get("access_token"));
                if (t == null) {
                    o.addProperty("error", 100016);
                    o.addProperty("error_description", "access token check failed");
                } else {
                    OpenIdRec r = state.openIds.get("qq:" + t.openId);
                    o.addProperty("client_id", t.clientId != null ? t.clientId : qqAppId());
                    o.addProperty("openid", r.openId);
                    if ("1".equals(q.get("unionid"))) o.addProperty("unionid", r.unionId);
                }
                if ("json".equals(q.get("fmt"))) reply(ex, 200, "application/json", WIRE.toJson(o));
                else reply(ex, 200, "text/plain", "callback( " + WIRE.toJson(o) + " );\n");
                return;
            }
            case "/user/get_user_info": { // QQ
                OAuthToken t = oauthToken("qq", q.get("access_token"));
                if (t == null || (q.get("openid") != null && !t.openId.equals(q.get("openid")))) {
                    o.addProperty("ret", 100016);
                    o.addProperty("msg", "access token check failed");
                } else {
                    OpenIdRec r = state.openIds.get("qq:" + t.openId);
                    String avatar = base + "/stub/avatar/" + r.openId + ".png";
                    o.addProperty("ret", 0);
                    o.addProperty("msg", "");
                    o.addProperty("nickname", r.nickname);
                    o.addProperty("gender", r.sex == 1 ? "男" : r.sex == 2 ? "女" : "");
                    o.addProperty("province", r.province);
                    o.addProperty("city", r.city);
                    o.addProperty("figureurl", avatar);
                    o.addProperty("figureurl_1", avatar);
                    o.addProperty("figureurl_2", avatar);
                    o.addProperty("figureurl_qq_1", avatar);
                    o.addProperty("figureurl_qq_2", avatar);
                }
                reply(ex, 200, "application/json", WIRE.toJson(o));
                return;
            }
            case "/oauth/userinfo/":
            case "/oauth/userinfo": { // DouYin
                OAuthToken t = oauthToken("douyin", q.get("access_token"));
                JsonObject d = new JsonObject();
                if (t == null || (q.get("open_id") != null && !t.openId.equals(q.get("open_id")))) {
                    d.addProperty("error_code", 10008);
                    d.addProperty("description", "access_token无效");
                    o.addProperty("message", "error");
                } else {
                    OpenIdRec r = state.openIds.get("douyin:" + t.openId);
                    d.addProperty("error_code", 0);
                    d.addProperty("description", "");
                    d.addProperty("open_id", r.openId);
                    d.addProperty("union_id", r.unionId);
                    d.addProperty("nickname", r.nickname);
                    d.addProperty("avatar", base + "/stub/avatar/" + r.openId + ".png");
                    d.addProperty("gender", r.sex);
                    d.addProperty("province", r.province);
                    d.addProperty("city", r.city);
                    o.addProperty("message", "success");
                }
                o.add("data", d);
                reply(ex, 200, "application/json", WIRE.toJson(o));
                return;
            }
            default:
                if (path.startsWith("/pages/")) {
                    JsonObject pages = settings().getAsJsonObject("pages");
                    String name = path.substring("/pages/".length());
                    if (pages != null && pages.has(name)) {
                        reply(ex, 200, "text/html", pages.get(name).getAsString());
                        return;
                    }
                }
                reply(ex, 404, "text/plain", "not found: " + path);
        }
    }

    /**
     * The IP-geo services that locate the caller's own address (cip.cc, ipip.net, useragentinfo,
     * pconline), in their reply formats, from the "ipGeo" settings section; false for other hosts.
     */
    private boolean ipGeoRoute(HttpExchange ex) throws IOException {
        String host = nz(ex.getRequestHeaders().getFirst("X-Original-Host"));
        JsonObject g = settings().getAsJsonObject("ipGeo");
        if (g == null) return false;
        String ip = g.get("ip").getAsString(), pro = g.get("province").getAsString(), city = g.get("city").getAsString();
        String district = g.get("district").getAsString(), isp = g.get("isp").getAsString();
        switch (host) {
            case "www.cip.cc":
                reply(ex, 200, "text/plain; charset=utf-8", "IP\t: " + ip + "\n地址\t: 中国  " + pro + "  " + city + "\n运营商\t: " + isp + "\n");
                return true;
            case "myip.ipip.net":
                reply(ex, 200, "text/plain; charset=utf-8", "当前 IP：" + ip + "  来自于：中国 " + pro + " " + city + "  " + isp + "\n");
                return true;
            case "ip.useragentinfo.com": {
                JsonObject o = new JsonObject();
                o.addProperty("ip", ip);
                o.addProperty("country", "中国");
                o.addProperty("province", pro + "省");
                o.addProperty("city", city + "市");
                o.addProperty("area", district);
                o.addProperty("isp", isp);
                reply(ex, 200, "application/json", WIRE.toJson(o));
                return true;
            }
            case "whois.pconline.com.cn": {
                JsonObject o = new JsonObject();
                o.addProperty("ip", ip);
                o.addProperty("pro", pro + "省");
                o.addProperty("city", city + "市");
                o.addProperty("region", district);
                o.addProperty("addr", pro + "省" + city + "市" + district + " " + isp);
                reply(ex, 200, "application/json; charset=GBK", WIRE.toJson(o).getBytes(java.nio.charset.Charset.forName("GBK")));
                return true;
            }
            default:
                return false;
        }
    }

    private String qqAppId() {
        JsonObject info = appInfo(null, new JsonObject(), "");
        if (info.has("openPlatformApps")) {
            for (JsonElement e : info.getAsJsonArray("openPlatformApps")) {
                if ("QQ".equals(str(e.getAsJsonObject(), "platform"))) return str(e.getAsJsonObject(), "appKey");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- app info and config

    private JsonObject appInfo(HttpExchange ex, JsonObject body, String base) {
        Set<String> keys = new LinkedHashSet<>();
        if (body.has("keys") && body.get("keys").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("keys")) keys.add(e.getAsString());
        }
        JsonObject sections = settings().has("appInfo") ? settings().getAsJsonObject("appInfo") : new JsonObject();
        JsonObject info = new JsonObject();
        if (ex != null && !sections.has("ipGeoInfo") && (keys.isEmpty() || keys.contains("ipGeoInfo"))) {
            // The caller's public address as this server sees it; none for a loopback or private one
            // (then the client locates its own). A settings section of that name overrides it.
            String fwd = ex.getRequestHeaders().getFirst("X-Forwarded-For");
            InetAddress addr = ex.getRemoteAddress().getAddress();
            JsonObject geo = new JsonObject();
            if (fwd != null) geo.addProperty("ip", fwd.split(",")[0].trim());
            else if (!addr.isLoopbackAddress() && !addr.isSiteLocalAddress() && !addr.isLinkLocalAddress()) geo.addProperty("ip", addr.getHostAddress());
            info.add("ipGeoInfo", geo);
        }
        // Each section holds AppInfo fields; the requested sections (all when none is named) are merged.
        for (Map.Entry<String, JsonElement> s : sections.entrySet()) {
            if ((keys.isEmpty() || keys.contains(s.getKey())) && s.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : s.getValue().getAsJsonObject().entrySet()) {
                    info.add(f.getKey(), f.getValue().deepCopy());
                }
            }
        }
        return withBase(info, base).getAsJsonObject();
    }

    private JsonObject appConfig(User u, String base) {
        JsonObject c = settings().has("appConfig") ? settings().getAsJsonObject("appConfig").deepCopy() : new JsonObject();
        if (c.has("refundConfig") && c.get("refundConfig").isJsonObject()) {
            boolean paid = false;
            if (u != null) {
                for (Order o : state.orders.values()) if (o.userId.equals(u.id) && "success".equals(o.status)) paid = true;
            }
            c.getAsJsonObject("refundConfig").addProperty("hasSuccessOrder", paid);
        }
        return withBase(c, base).getAsJsonObject();
    }

    /** Replaces "{base}" in string values with this server's address as the caller reached it. */
    private static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{base}", base));
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), withBase(f.getValue(), base));
            return o;
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withBase(x, base));
            return a;
        }
        return e;
    }

    private AesRec aesOf(String appKey) {
        AesRec r = state.aes.get(appKey);
        if (r == null) {
            byte[] k = new byte[16], iv = new byte[16];
            RANDOM.nextBytes(k);
            RANDOM.nextBytes(iv);
            r = new AesRec();
            r.key = Base64.getEncoder().encodeToString(k);
            r.iv = Base64.getEncoder().encodeToString(iv);
            state.aes.put(appKey, r);
        }
        return r;
    }

    private JsonObject settings() {
        JsonObject s = defaults.deepCopy();
        merge(s, state.settings);
        return s;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            else into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    // ---------------------------------------------------------------- push ids (encrypted form)

    private JsonObject updateUserStatus(HttpExchange ex, String appKey, String bodyText) {
        User u = auth(ex, true);
        String data = parseForm(bodyText).get("data");
        if (data == null && bodyText.trim().startsWith("{")) data = str(JsonParser.parseString(bodyText).getAsJsonObject(), "data");
        if (data == null) throw new ApiError(400, "缺少data");
        JsonObject form;
        try {
            AesRec aes = aesOf(appKey);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(aes.key), "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(aes.iv)));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
            form = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiError(400, "数据解密失败");
        }
        String jg = str(form, "jgRegId"), gt = str(form, "gtCid");
        if (jg != null && !jg.isEmpty()) u.jgRegId = jg;
        if (gt != null && !gt.isEmpty()) u.gtCid = gt;
        u.statusTime = System.currentTimeMillis();
        return ok(null);
    }

    // ---------------------------------------------------------------- orders (billing stand-in)

    private JsonObject placeOrder(User u, JsonObject b, String base) {
        long now = System.currentTimeMillis();
        int recent = 0;
        for (Order o : state.orders.values()) if (o.userId.equals(u.id) && now - o.createTime < 60_000) recent++;
        int max = settings().has("maxOrdersPerMinute") ? settings().get("maxOrdersPerMinute").getAsInt() : 5;
        if (recent >= max) throw new ApiError(1, "操作太频繁，请稍后再试");
        int payMethod = b.get("payMethod").getAsInt();
        JsonObject conf = appConfig(u, base);
        if (payMethod == 0 ? !bool(conf, "supportAlipay", false) : payMethod == 1 ? !bool(conf, "supportWechatPay", false) : true) {
            throw new ApiError(1, "不支持此支付方式");
        }
        boolean actual = bool(b, "actualGoods", false);
        int goodsId = b.get("goodsId").getAsInt();
        JsonObject goods = null;
        JsonArray list = settings().has(actual ? "actualGoods" : "goods") ? settings().getAsJsonArray(actual ? "actualGoods" : "goods") : new JsonArray();
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == goodsId) goods = e.getAsJsonObject();
        if (goods == null) throw new ApiError(1, "商品不存在");
        int num = b.has("num") ? Math.max(1, b.get("num").getAsInt()) : 1;
        boolean testOnly = bool(b, "testOnly", false);
        String price = bool(b, "useOriginPrice", false) ? str(goods, "originPrice") : str(goods, "nowPrice");
        Order o = new Order();
        o.id = String.format("AV%d%04d", now, state.nextOrderSeq++ % 10000);
        o.userId = u.id;
        o.goodsId = goodsId;
        o.goodsName = str(goods, "name");
        o.actualGoods = actual;
        o.num = num;
        o.testOnly = testOnly;
        o.amount = testOnly ? "0.01" : new java.math.BigDecimal(price).multiply(java.math.BigDecimal.valueOf(num)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        o.payMethod = payMethod;
        o.h5Pay = payMethod == 1 && bool(b, "supportH5Pay", false) && bool(b, "forceH5", false);
        o.status = "unpaid";
        o.createTime = now;
        o.days = goods.has("days") ? goods.get("days").getAsLong() : 0;
        state.orders.put(o.id, o);

        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.id);
        d.addProperty("payMethod", payMethod);
        d.addProperty("h5Pay", o.h5Pay);
        if (o.h5Pay) {
            d.addProperty("paymentBody", base + "/stub/h5pay/" + o.id);
            d.addProperty("wapUrl", base + "/");
        } else if (payMethod == 0) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", o.id);
            biz.addProperty("total_amount", o.amount);
            biz.addProperty("subject", o.goodsName);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String content = "app_id=" + enc(str(settings(), "alipayAppId")) + "&biz_content=" + enc(WIRE.toJson(biz))
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now + "&version=1.0";
            // The stand-in has no merchant key: "sign" is a digest of the content, not a signature.
            d.addProperty("paymentBody", content + "&sign=" + enc(hash("alipay", content)));
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", str(conf, "wxAppId"));
            wx.addProperty("partnerId", str(settings(), "wxMchId"));
            wx.addProperty("prepayId", "wx" + o.id);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("packageValue", "Sign=WXPay");
            wx.addProperty("nonceStr", randomHex(16));
            wx.addProperty("timeStamp", String.valueOf(now / 1000));
            // This "sign" is only a digest of "wxpay" and the order id. The sign that WeChat Pay
            // expects is computed with the merchant key over the pay parameters (appid, partnerid,
            // prepayid, package, noncestr, timestamp), so anything that checks it as WeChat would
            // will reject this body.
            wx.addProperty("sign", hash("wxpay", o.id));
            d.addProperty("paymentBody", WIRE.toJson(wx));
        }
        return ok(d);
    }

    private void expireIfDue(Order o) {
        long timeout = settings().has("orderTimeoutMs") ? settings().get("orderTimeoutMs").getAsLong() : 30 * 60_000L;
        if ("unpaid".equals(o.status) && System.currentTimeMillis() - o.createTime > timeout) o.status = "closed";
    }

    private boolean doPay(String orderId) {
        Order o = state.orders.get(orderId);
        if (o == null) return false;
        expireIfDue(o);
        if (!"unpaid".equals(o.status)) return false;
        o.status = "success";
        o.payTime = System.currentTimeMillis();
        User u = state.users.get(o.userId);
        if (u != null && !o.actualGoods && o.days > 0) {
            o.grantedMs = o.days * o.num * DAY_MS;
            u.vipExpires = Math.max(u.vipExpires, o.payTime) + o.grantedMs;
        }
        return true;
    }

    private boolean doRefund(String orderId) {
        Order o = state.orders.get(orderId);
        if (o == null || !"success".equals(o.status)) return false;
        o.status = "refund";
        User u = state.users.get(o.userId);
        if (u != null && o.grantedMs > 0) u.vipExpires = Math.max(0, u.vipExpires - o.grantedMs);
        return true;
    }

    // ---------------------------------------------------------------- refunds
    // A paid order can be refunded in full without a request within refundDirectlyWithinMs (default
    // one day) of payment; later only after an approved request (refund config enabled, client
    // version in [minVersion, maxVersion], maxVersion -1 = any), and pro rata to its unused VIP time.

    private static String tradeNoOf(Order o) {
        return "T" + o.id.substring(2);
    }

    private Order ownOrder(User u, String orderId) {
        Order o = orderId == null ? null : state.orders.get(orderId);
        if (o == null || !o.userId.equals(u.id)) throw new ApiError(1, "订单不存在");
        return o;
    }

    private boolean canRefundDirectly(Order o) {
        long within = settings().has("refundDirectlyWithinMs") ? settings().get("refundDirectlyWithinMs").getAsLong() : DAY_MS;
        return "success".equals(o.status) && System.currentTimeMillis() - o.payTime < within;
    }

    private java.math.BigDecimal refundableAmount(Order o) {
        java.math.BigDecimal amount = new java.math.BigDecimal(o.amount);
        if (!"success".equals(o.status)) return java.math.BigDecimal.ZERO;
        if (canRefundDirectly(o) || o.grantedMs <= 0) return amount;
        long left = o.payTime + o.grantedMs - System.currentTimeMillis();
        if (left <= 0) return java.math.BigDecimal.ZERO.setScale(2);
        return amount.multiply(java.math.BigDecimal.valueOf(left)).divide(java.math.BigDecimal.valueOf(o.grantedMs), 2, java.math.RoundingMode.DOWN);
    }

    private JsonObject refundOrderJson(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.id);
        j.addProperty("tradeNo", tradeNoOf(o));
        j.addProperty("goodsName", o.goodsName);
        j.addProperty("amount", o.amount);
        j.addProperty("status", o.status);
        j.addProperty("createTime", o.createTime);
        if (o.payTime > 0) j.addProperty("payTime", o.payTime);
        j.addProperty("refundedAmount", o.refundedAmount == null ? "0.00" : o.refundedAmount);
        java.math.BigDecimal can = refundableAmount(o);
        j.addProperty("canRefundAmount", can.toPlainString());
        j.addProperty("canRefundDirectly", canRefundDirectly(o));
        j.addProperty("canFullRefund", "success".equals(o.status) && can.compareTo(new java.math.BigDecimal(o.amount)) >= 0);
        return j;
    }

    /** Why a refund request for [o] is refused, or null when it is approved. */
    private String refundRefusal(HttpExchange ex, User u, Order o) {
        if (!"success".equals(o.status)) return "该订单当前不可退款";
        JsonObject rc = obj(appConfig(u, base(ex)), "refundConfig");
        if (rc == null || !bool(rc, "enabled", false)) return "暂不支持自助退款，请联系客服";
        int version;
        try {
            version = Integer.parseInt(ex.getRequestHeaders().getFirst("X-Version-Code"));
        } catch (RuntimeException e) {
            version = 0;
        }
        int min = rc.has("minVersion") ? rc.get("minVersion").getAsInt() : 0;
        int max = rc.has("maxVersion") ? rc.get("maxVersion").getAsInt() : -1;
        if (version < min || (max >= 0 && version > max)) return "当前版本不支持自助退款，请联系客服";
        if (refundableAmount(o).signum() <= 0) return "该订单的会员时长已用完，根据《用户协议》不予退款";
        return null;
    }

    private boolean doClose(String orderId) {
        Order o = state.orders.get(orderId);
        if (o == null || !"unpaid".equals(o.status)) return false;
        o.status = "closed";
        return true;
    }

    // ---------------------------------------------------------------- partner binding, messages

    private CoupleRec coupleOf(String userId) {
        for (CoupleRec c : state.couples.values()) if (c.uid1.equals(userId) || c.uid2.equals(userId)) return c;
        return null;
    }

    private JsonObject coupleJson(CoupleRec c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("createTime", c.createTime);
        String[] ids = {c.uid1, c.uid2};
        for (int i = 0; i < 2; i++) {
            User u = state.users.get(ids[i]);
            String p = "u" + (i + 1);
            o.addProperty("uid" + (i + 1), ids[i]);
            o.addProperty(p + "Username", u == null ? null : u.username);
            o.addProperty(p + "Nickname", u == null ? null : u.nickname);
            o.addProperty(p + "Location", u == null ? null : (nz(u.province) + nz(u.city)));
            o.addProperty(p + "VipExpires", u == null ? 0 : u.vipExpires);
        }
        return o;
    }

    private JsonObject bindCouple(User u, JsonObject b) {
        String phone = phoneArg(b);
        if (phone.equals(u.username)) throw new ApiError(1, "不能和自己绑定");
        if (coupleOf(u.id) != null) throw new ApiError(1, "您已绑定对象，请先解除绑定");
        User target = userByPhone(phone);
        if (target == null) throw new ApiError(307, "对方不是本应用的用户，请邀请对方下载并注册");
        if (coupleOf(target.id) != null) throw new ApiError(1, "对方已绑定其他人");
        // A repeated request replaces the earlier unread one.
        state.messages.removeIf(m -> m.type == 1 && !m.read && target.id.equals(m.toUserId) && u.id.equals(m.fromUserId));
        JsonObject extras = new JsonObject();
        extras.addProperty("requesterId", u.id);
        extras.addProperty("requesterUsername", u.username);
        Message m = new Message();
        m.id = (int) state.nextMsgId++;
        m.type = 1;
        m.toUserId = target.id;
        m.fromUserId = u.id;
        m.title = "绑定请求";
        m.content = u.username + "请求和您绑定";
        m.extras = WIRE.toJson(extras);
        m.createTime = System.currentTimeMillis();
        state.messages.add(m);
        return ok(null);
    }

    private JsonObject replyBind(User u, JsonObject b) {
        String requesterId = str(b, "requesterUserId");
        boolean agree = bool(b, "agree", false);
        boolean pending = false;
        for (Message m : state.messages) {
            if (m.type == 1 && !m.read && u.id.equals(m.toUserId) && m.fromUserId.equals(requesterId)) pending = true;
        }
        if (!pending) throw new ApiError(1, "绑定请求不存在");
        User requester = state.users.get(requesterId);
        if (requester == null) throw new ApiError(1, "对方账号不存在");
        if (agree) {
            if (coupleOf(u.id) != null) throw new ApiError(1, "您已绑定对象，请先解除绑定");
            if (coupleOf(requesterId) != null) throw new ApiError(1, "对方已绑定其他人");
            CoupleRec c = new CoupleRec();
            c.id = state.nextCoupleId++;
            c.uid1 = requesterId;
            c.uid2 = u.id;
            c.createTime = System.currentTimeMillis();
            state.couples.put(String.valueOf(c.id), c);
        }
        // The reply handles every request this requester sent.
        for (Message m : state.messages) {
            if (m.type == 1 && u.id.equals(m.toUserId) && m.fromUserId.equals(requesterId)) m.read = true;
        }
        return ok(null);
    }

    private static JsonObject msgJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("type", m.type);
        o.addProperty("title", m.title);
        o.addProperty("content", m.content);
        o.addProperty("extras", m.extras);
        o.addProperty("createTime", m.createTime);
        return o;
    }

    private static JsonObject page(List<JsonObject> all, JsonObject b) {
        int pageNo = b.has("page") ? Math.max(1, b.get("page").getAsInt()) : 1;
        int size = b.has("size") ? Math.max(1, b.get("size").getAsInt()) : 10;
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * size; i < all.size() && i < pageNo * size; i++) records.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("records", records);
        p.addProperty("total", all.size());
        p.addProperty("current", pageNo);
        p.addProperty("size", size);
        p.addProperty("pages", (all.size() + size - 1) / size);
        return p;
    }

    private int doAddNotification(String userId, String title, String content, String extras) {
        Notice n = new Notice();
        n.id = (int) state.nextNoticeId++;
        n.userId = userId;
        n.title = title;
        n.content = content;
        n.extras = extras;
        n.createTime = System.currentTimeMillis();
        state.notifications.add(n);
        return n.id;
    }

    // ---------------------------------------------------------------- remote vibration (pushes)

    /** Records the push the server would send to the partner's device through JPush / GeTui. */
    private void push(HttpExchange ex, User from, String msgType, JsonObject extra, JsonObject keyInfo) {
        CoupleRec c = coupleOf(from.id);
        if (c == null) throw new ApiError(1, "您还未绑定对象");
        User to = state.users.get(c.uid1.equals(from.id) ? c.uid2 : c.uid1);
        if (to == null || (to.jgRegId == null && to.gtCid == null)) throw new ApiError(1, "对方设备未上线，无法推送");
        String appId = ex.getRequestHeaders().getFirst("X-App-Id");
        if (appId == null) appId = str(keyInfo, "appId");
        long now = System.currentTimeMillis();
        JsonObject ev = new JsonObject();
        ev.addProperty("from", from.id);
        ev.addProperty("to", to.id);
        ev.addProperty("msgType", msgType);
        ev.addProperty("appId", appId);
        ev.addProperty("msgNo", UUID.randomUUID().toString().replace("-", ""));
        ev.addProperty("pushTime", now);
        ev.addProperty("time", now);
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) ev.add(e.getKey(), e.getValue());
        ev.addProperty("jgRegId", to.jgRegId);
        ev.addProperty("gtCid", to.gtCid);
        List<JsonObject> list = state.pushes.computeIfAbsent(to.id, k -> new ArrayList<>());
        list.add(ev);
        while (list.size() > MAX_PUSHES_PER_USER) list.remove(0);
    }

    // ---------------------------------------------------------------- /stub (tests and runs)

    private void stubRoute(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.startsWith("/stub/h5pay/")) {
            Order o = state.orders.get(path.substring("/stub/h5pay/".length()));
            String html = o == null ? "<html><body><p>订单不存在</p></body></html>"
                    : "<html><head><meta charset=\"utf-8\"><title>H5支付</title></head><body><p>订单 " + o.id + "</p><p>"
                    + o.goodsName + " ¥" + o.amount + "</p><p>状态：" + o.status + "</p></body></html>";
            reply(ex, 200, "text/html", html);
        } else if (path.startsWith("/stub/avatar/")) {
            reply(ex, 200, "image/png", avatar(path));
        } else {
            reply(ex, 404, "text/plain", "not found: " + path);
        }
    }

    /** A plain square in a colour taken from the id, as the avatar of a sign-in profile. */
    private static byte[] avatar(String key) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Color.HSBtoRGB((key.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f)).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- files

    private static JsonObject loadDefaults() throws IOException {
        String prop = System.getProperty(SETTINGS_PROPERTY);
        if (prop != null) return JsonParser.parseString(Files.readString(Paths.get(prop))).getAsJsonObject();
        try (InputStream in = BackendServer.class.getResourceAsStream("settings.json")) {
            if (in != null) return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<Path> candidates = new ArrayList<>(List.of(Paths.get("stubs/stubs/backend/settings.json"),
                Paths.get("target/included-src/stubs/backend/settings.json")));
        try {
            // target/classes -> target/included-src, wherever the run's working directory is
            Path classes = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            candidates.add(classes.resolveSibling("included-src").resolve("stubs/backend/settings.json"));
        } catch (Exception ignore) {
            // no code source: only the paths above
        }
        for (Path f : candidates) {
            if (Files.isRegularFile(f)) return JsonParser.parseString(Files.readString(f)).getAsJsonObject();
        }
        throw new IOException("backend settings.json not found (set -D" + SETTINGS_PROPERTY + "=FILE)");
    }

    private static State loadState(Path file) throws IOException {
        if (!Files.isRegularFile(file)) return new State();
        State s = GSON.fromJson(Files.readString(file), State.class);
        return s == null ? new State() : s;
    }

    private void save() {
        try {
            Path abs = stateFile.toAbsolutePath();
            Files.createDirectories(abs.getParent());
            Path tmp = abs.resolveSibling(abs.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(state));
            Files.move(tmp, abs, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write backend state " + stateFile, e);
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    private static boolean bool(JsonObject o, String k, boolean def) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? def : o.get(k).getAsBoolean();
    }

    private static Set<Integer> intSet(JsonElement e) {
        Set<Integer> s = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) s.add(x.getAsInt());
        return s;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String randomHex(int chars) {
        byte[] b = new byte[chars / 2];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
