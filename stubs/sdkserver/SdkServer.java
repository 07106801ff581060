// Stand-in for the game's SDK server: answers the endpoints of com.zaldenia.sdk.SdkApi,
// app.api.ApiService and com.zaldenia.sdk.EventApi that the code calls, on 127.0.0.1:18731
// (manifest meta-data "ApiServer"). Replies are Bean JSON {code, message, data}; accounts, tokens,
// bind lists, link codes, verification codes, orders and receipts live in memory. Success is 200.
// GET serves the policy, web-pay, customer service and official (gifts, points) pages and a small
// file as the forced update's download.
package sdkserver;

import com.android.billingclient.api.BillingClient;
import com.gaa.sdk.iap.PurchaseClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaldenia.sdk.bean.BindListBean;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.LoginBean;

import app.autologin.AutoLoginStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public final class SdkServer {
    public static final int PORT = 18731;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    // bind-login "type" values sent by account.SocialBinder
    private static final Map<Integer, String> BIND_TYPES = new HashMap<>();

    static {
        BIND_TYPES.put(3, "facebook");
        BIND_TYPES.put(5, "google");
        BIND_TYPES.put(7, "line");
        BIND_TYPES.put(9, "naver");
    }

    /** Pay channel the server gives new orders (2 Google Play, 3 web, 6 ONE store, 11 Samsung); 0: the one asked for. */
    public static volatile int payState;
    private static HttpServer server;
    private static InitBean initBean;
    private static int failNext;
    private static int nextUserUid;
    private static final Map<String, Account> accounts = new HashMap<>();     // uuid
    private static final Map<String, Account> sessions = new HashMap<>();     // login_token
    private static final Map<String, Account> socialIds = new HashMap<>();    // "type:id"
    private static final Map<String, String> codes = new HashMap<>();         // email -> code
    private static final Map<String, JsonObject> orders = new HashMap<>();    // sdk_order_id
    private static final Map<String, String> receipts = new HashMap<>();      // flow_order_id -> sdk_order_id
    private static final Set<String> rewards = new HashSet<>();
    private static final List<JsonObject> events = new ArrayList<>();
    private static final Map<String, JsonObject> lastRequests = new HashMap<>();

    private static final class Account {
        String uuid, userUid, username, password, email, loginType, linkCode, selfCode, inviter, device;
        boolean deleted;
        BindListBean bindList = new BindListBean();
        JsonArray logins = new JsonArray();
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    public static void stop() {
        HttpServer running;
        synchronized (SdkServer.class) {
            running = server;
            server = null;
        }
        // outside the lock: stop waits for the dispatcher, which may be waiting for the lock in handle
        if (running != null) {
            running.stop(0);
        }
    }

    public static String url() {
        return "http://127.0.0.1:" + PORT;
    }

    /** The init/init reply; tests set its fields (status, force_update, ...) before init. */
    public static synchronized InitBean initBean() {
        return initBean;
    }

    /** The last verification code sent to this email (find-password). */
    public static synchronized String code(String email) {
        return codes.get(email);
    }

    public static synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Body of the last request to path, e.g. "/user/login". */
    public static synchronized JsonObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** Order by sdk_order_id, with "paid" and the receipt's "flow_order_id" once checked. */
    public static synchronized JsonObject order(String sdkOrderId) {
        return orders.get(sdkOrderId);
    }

    /** The next request gets this HTTP status and no body. */
    public static synchronized void failNext(int httpStatus) {
        failNext = httpStatus;
    }

    private static void clear() {
        initBean = new InitBean();
        initBean.setStatus(1);
        initBean.setArea("GL");
        initBean.setLog_on("0");
        initBean.setFlush_num(3);
        initBean.setFlush_time(60);
        initBean.setLogin_way(new InitBean.LoginWayBean());
        failNext = 0;
        payState = 0;
        nextUserUid = 100001;
        accounts.clear();
        sessions.clear();
        socialIds.clear();
        codes.clear();
        orders.clear();
        receipts.clear();
        rewards.clear();
        events.clear();
        lastRequests.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String reply;
        String path = exchange.getRequestURI().getPath();
        String text = read(exchange.getRequestBody());
        synchronized (SdkServer.class) {
            if (failNext != 0) {
                status = failNext;
                failNext = 0;
                reply = "";
            } else if ("GET".equals(exchange.getRequestMethod())) {
                type = "text/html; charset=utf-8";
                reply = page(path, exchange.getRequestURI().getQuery());
            } else {
                JsonObject request;
                try {
                    request = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    request = null;
                }
                if (request == null) {
                    status = 400;
                    reply = "";
                } else {
                    lastRequests.put(path, request);
                    JsonObject bean = answer(path, request);
                    reply = bean == null ? "" : bean.toString();
                }
            }
            if (reply.isEmpty() && status == 200) {
                status = 404;
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String page(String path, String query) {
        if ("/site/policy".equals(path)) {
            return "<html><body><h1>Policy</h1><p>" + query + "</p></body></html>";
        }
        if ("/pay/web".equals(path)) {
            return "<html><body><h1>Payment</h1><p>" + query + "</p></body></html>";
        }
        if ("/service".equals(path) || "/official".equals(path)) {
            return "<html><body><h1>" + path.substring(1) + "</h1><p>" + query + "</p></body></html>";
        }
        if ("/download/game.apk".equals(path)) {
            return "stand-in update package";
        }
        return "";
    }

    private static JsonObject answer(String path, JsonObject req) {
        switch (path) {
            case "/init/init": return init(req);
            case "/user/register": return register(req);
            case "/user/login": return login(req);
            case "/user/policy": return policy(req);
            case "/user/find-password": return sendCode(req);
            case "/user/reset-password": return resetPassword(req);
            case "/event/commit":
                events.add(req);
                return ok(null);
            default: break;
        }
        // Everything below needs a logged-in account.
        if (!path.startsWith("/user/") && !path.startsWith("/pnotify/") && !path.startsWith("/commission/")
                && !path.equals("/init/set-token")) {
            return null;
        }
        Account account = sessions.get(str(req, "login_token"));
        if (account == null) {
            return reply(10008, "login token expired");
        }
        switch (path) {
            case "/init/set-token":
                return ok(null);
            case "/user/logout":
                sessions.remove(str(req, "login_token"));
                return ok(null);
            case "/user/double-login": return ok(account.logins);
            case "/user/bind-email": return bindEmail(account, req);
            case "/user/change-password": return changePassword(account, req);
            case "/user/user-del": return deleteUser(account);
            case "/user/bind-login": return bindLogin(account, req);
            case "/user/set-repeater-code": return setRepeaterCode(account, req);
            case "/commission/bind-code": return bindCode(account, req);
            case "/pnotify/get-state": return payState(req);
            case "/pnotify/pnotify": return createOrder(account, req);
            case "/pnotify/check-google-play-receipt-v3": return checkReceipt(account, req);
            case "/pnotify/check-one-store": return checkReceipt(account, req);
            case "/pnotify/check-one-store-sub": return checkReceipt(account, req);
            case "/pnotify/check-samsung": return checkReceipt(account, req);
            case "/pnotify/check-google-pre-register":
                return reward(account.uuid + ":pre-register:" + str(req, "product_id"), req);
            case "/pnotify/check-google-activity":
                return reward("activity:" + str(req, "token"), req);
            default: return null;
        }
    }

    private static JsonObject init(JsonObject req) {
        JsonObject data = GSON.toJsonTree(initBean).getAsJsonObject();
        String uid = str(req, "uid");
        data.addProperty("uid", uid.isEmpty() ? newToken() : uid);
        data.addProperty("access_token", newToken());
        return ok(data);
    }

    private static JsonObject register(JsonObject req) {
        String username = str(req, "username");
        String password = str(req, "password");
        if (username.isEmpty() || password.isEmpty()) {
            return reply(30015, "username and password are required");
        }
        if (byName(username) != null) {
            return reply(30033, "user exists");
        }
        Account account = newAccount("login");
        account.username = username;
        account.email = username;
        account.password = password;
        account.bindList.setEmail(1);
        return session(account, 1);
    }

    private static JsonObject login(JsonObject req) {
        String loginType = str(req, "login_type");
        if (loginType.isEmpty()) {
            loginType = "login";
        }
        Account account;
        int newUser = 0;
        if ("repeater".equals(loginType)) {
            String userUid = str(req, "user_uid");
            account = find(a -> a.userUid.equals(userUid));
            if (account == null) {
                return reply(30019, "user does not exist");
            }
            if (account.linkCode == null || !account.linkCode.equals(str(req, "password"))) {
                return reply(30032, "wrong link code");
            }
        } else if ("login".equals(loginType)) {
            account = byName(str(req, "username"));
            if (account == null) {
                return reply(30019, "user does not exist");
            }
            if (!str(req, "password").equals(account.password)) {
                return reply(30032, "wrong password");
            }
        } else if ("tourist".equals(loginType)) {
            String device = str(req, "uid");
            account = find(a -> !device.isEmpty() && "tourist".equals(a.loginType) && device.equals(a.device));
            if (account == null) {
                account = newAccount("tourist");
                account.device = device;
                account.username = "guest" + account.userUid;
                account.bindList.setTourist(1);
                newUser = 1;
            }
        } else {
            // Social sign-in: "<type>_id" names the provider's account.
            String id = str(req, loginType + "_id");
            if (id.isEmpty()) {
                return reply(30004, "login failed");
            }
            account = socialIds.get(loginType + ":" + id);
            if (account == null) {
                account = newAccount(loginType);
                account.username = loginType + "_" + id;
                setBind(account.bindList, loginType);
                socialIds.put(loginType + ":" + id, account);
                newUser = 1;
            }
        }
        if (account.deleted) {
            return reply(300041, "account deleted");
        }
        return session(account, newUser);
    }

    private static JsonObject policy(JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("url", url() + "/site/policy?lang=" + str(req, "lang"));
        return ok(data);
    }

    // type "1": reset password (email must belong to an account); "2": bind (email must be free)
    private static JsonObject sendCode(JsonObject req) {
        String email = str(req, "email");
        Account owner = byName(email);
        if ("2".equals(str(req, "type"))) {
            if (owner != null && !owner.uuid.equals(str(req, "uuid"))) {
                return reply(30024, "email already bound");
            }
        } else if (owner == null) {
            return reply(30031, "email does not exist");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(email, code);
        return reply(200, "A code was sent to " + email);
    }

    private static boolean codeMatches(String email, String code) {
        return !code.isEmpty() && code.equals(codes.get(email));
    }

    private static JsonObject resetPassword(JsonObject req) {
        String email = str(req, "username");
        if (!codeMatches(email, str(req, "verify_code"))) {
            return reply(30021, "wrong code");
        }
        Account account = byName(email);
        if (account == null) {
            return reply(30031, "email does not exist");
        }
        account.password = str(req, "password");
        codes.remove(email);
        return ok(null);
    }

    private static JsonObject bindEmail(Account account, JsonObject req) {
        String email = str(req, "email");
        if (!codeMatches(email, str(req, "code"))) {
            return reply(30021, "wrong code");
        }
        Account owner = byName(email);
        if (owner != null && owner != account) {
            return reply(30024, "email already bound");
        }
        account.email = email;
        account.username = email;
        account.password = str(req, "password");
        account.bindList.setEmail(1);
        codes.remove(email);
        return ok(null);
    }

    private static JsonObject changePassword(Account account, JsonObject req) {
        if (account.password == null || !account.password.equals(str(req, "old_password"))) {
            return reply(30036, "wrong old password");
        }
        account.password = str(req, "new_password");
        return ok(null);
    }

    // 70025: the account is gone; the screen then logs out.
    private static JsonObject deleteUser(Account account) {
        account.deleted = true;
        sessions.values().removeIf(a -> a == account);
        return reply(70025, "account deleted");
    }

    private static JsonObject bindLogin(Account account, JsonObject req) {
        String name = BIND_TYPES.get(req.has("type") ? req.get("type").getAsInt() : 0);
        String id = str(req, "login_id");
        if (name == null || id.isEmpty()) {
            return reply(300056, "bind failed");
        }
        Account owner = socialIds.get(name + ":" + id);
        if (owner != null && owner != account) {
            return reply(300057, "already bound to another account");
        }
        socialIds.put(name + ":" + id, account);
        setBind(account.bindList, name);
        return ok(GSON.toJsonTree(loginBean(account, str(req, "login_token"), 0)));
    }

    // repeater_code: one random character, then the Base64 of the link code.
    private static JsonObject setRepeaterCode(Account account, JsonObject req) {
        String sent = str(req, "repeater_code");
        try {
            String code = new String(Base64.getMimeDecoder().decode(sent.substring(1)), StandardCharsets.UTF_8);
            if (code.isEmpty()) {
                return reply(10006, "empty link code");
            }
            account.linkCode = logging.PasswordEncoder.encode(code);
        } catch (RuntimeException e) {
            return reply(10006, "bad link code");
        }
        return ok(null);
    }

    private static JsonObject bindCode(Account account, JsonObject req) {
        String code = str(req, "code");
        for (Account a : accounts.values()) {
            if (a != account && a.selfCode.equals(code)) {
                account.inviter = a.uuid;
                return ok(null);
            }
        }
        return reply(10006, "unknown code");
    }

    private static JsonObject payState(JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("version_pay", initBean.getVersion_pay());
        data.addProperty("package_version", str(req, "package_version"));
        return ok(data);
    }

    // Pay states (PurchasingActivity): 2 Google Play, 3 web, 6 ONE store, 11 Samsung.
    private static JsonObject createOrder(Account account, JsonObject req) {
        String goodsId = str(req, "goods_id");
        if (goodsId.isEmpty() || str(req, "amount").isEmpty()) {
            return reply(40001, "order failed");
        }
        int state = payState != 0 ? payState : req.has("state") && req.get("state").getAsInt() != 0 ? req.get("state").getAsInt() : 2;
        String sdkOrderId = "SO" + (orders.size() + 1) + newToken().substring(0, 8);
        // The store's public key for the app's receipt check; a URL key for the other channels.
        String key = state == 2 ? BillingClient.Testing.publicKey() : state == 6 ? PurchaseClient.Testing.publicKey() : newToken();
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_name", str(req, "goods_name"));
        goods.addProperty("amount", str(req, "amount"));
        goods.addProperty("subscribe", BillingClient.Testing.isSubscription(goodsId) ? "1" : "0");
        JsonObject order = req.deepCopy();
        order.addProperty("sdk_order_id", sdkOrderId);
        order.addProperty("uuid", account.uuid);
        order.addProperty("paid", false);
        orders.put(sdkOrderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("sdk_order_id", sdkOrderId);
        data.addProperty("key", key);
        data.addProperty("state", state);
        JsonObject goodsList = new JsonObject();
        goodsList.add(goodsId, goods);
        data.add("goods_list", goodsList);
        data.addProperty("third_party_link", url() + "/pay/web?sdk_order_id=" + sdkOrderId + "&key=" + key);
        return ok(data);
    }

    private static JsonObject checkReceipt(Account account, JsonObject req) {
        if (str(req, "sign").isEmpty()) {
            return reply(10007, "missing sign");
        }
        String flowOrderId = str(req, "flow_order_id");
        JsonObject order = orders.get(str(req, "sdk_order_id"));
        if (order == null || flowOrderId.isEmpty() || !account.uuid.equals(str(order, "uuid"))) {
            return reply(40008, "illegal order");
        }
        if (!str(order, "goods_id").equals(str(req, "product_id"))) {
            return reply(40016, "wrong goods");
        }
        String earlier = receipts.get(flowOrderId);
        // One receipt per order, one order per receipt; the same receipt may be sent again.
        if ((order.get("paid").getAsBoolean() && !flowOrderId.equals(str(order, "flow_order_id")))
                || (earlier != null && !earlier.equals(str(order, "sdk_order_id")))) {
            return reply(40003, "order already paid");
        }
        receipts.put(flowOrderId, str(order, "sdk_order_id"));
        order.addProperty("paid", true);
        order.addProperty("flow_order_id", flowOrderId);
        JsonObject data = new JsonObject();
        data.addProperty("flow_order_id", flowOrderId);
        data.addProperty("sdk_order_id", str(order, "sdk_order_id"));
        data.addProperty("goods_id", str(order, "goods_id"));
        data.addProperty("amount", str(order, "amount"));
        return ok(data);
    }

    private static JsonObject reward(String key, JsonObject req) {
        if (str(req, "product_id").isEmpty() || str(req, "token").isEmpty()) {
            return reply(10006, "product_id and token are required");
        }
        if (!rewards.add(key)) {
            return reply(40003, "reward already given");
        }
        JsonObject data = new JsonObject();
        data.addProperty("product_id", str(req, "product_id"));
        return ok(data);
    }

    private static Account newAccount(String loginType) {
        Account account = new Account();
        account.uuid = newToken();
        account.userUid = String.valueOf(nextUserUid++);
        account.loginType = loginType;
        account.selfCode = newToken().substring(0, 6).toUpperCase();
        accounts.put(account.uuid, account);
        return account;
    }

    private static Account byName(String name) {
        return find(a -> !name.isEmpty() && (name.equals(a.username) || name.equals(a.email)));
    }

    private static Account find(Predicate<Account> match) {
        for (Account a : accounts.values()) {
            if (match.test(a)) {
                return a;
            }
        }
        return null;
    }

    private static void setBind(BindListBean bindList, String name) {
        switch (name) {
            case "facebook": bindList.setFacebook(1); break;
            case "google": bindList.setGoogle(1); break;
            case "twitter": bindList.setTwitter(1); break;
            case "line": bindList.setLine(1); break;
            case "naver": bindList.setNaver(1); break;
            default: break;
        }
    }

    // A new login token for the account, and the LoginBean reply.
    private static JsonObject session(Account account, int newUser) {
        String loginToken = newToken();
        sessions.put(loginToken, account);
        account.logins.add(System.currentTimeMillis());
        return ok(GSON.toJsonTree(loginBean(account, loginToken, newUser)));
    }

    private static LoginBean loginBean(Account account, String loginToken, int newUser) {
        LoginBean bean = new LoginBean();
        bean.setUuid(account.uuid);
        bean.setUser_uid(account.userUid);
        bean.setUsername(account.username);
        bean.setNew_user(newUser);
        bean.setAccount_type(Arrays.asList(AutoLoginStore.loginTypes).indexOf(account.loginType));
        bean.setLogin_token(loginToken);
        bean.setLogin_code(newToken());
        bean.setSelf_code(account.selfCode);
        bean.setBind_code(account.inviter == null ? "" : accounts.get(account.inviter).selfCode);
        bean.setBind_list(account.bindList);
        LoginBean.AdConfigBean adConfig = new LoginBean.AdConfigBean();
        adConfig.setRewarded("ca-app-pub-3940256099942544/5224354917");
        adConfig.setInterstitial("ca-app-pub-3940256099942544/1033173712");
        adConfig.setBanner("ca-app-pub-3940256099942544/6300978111");
        bean.setAd_config(adConfig);
        bean.setC_url(url() + "/service?uuid=" + account.uuid);
        bean.setOfficial_web_url(url() + "/official");
        bean.setC_open(1);
        bean.setIp("127.0.0.1");
        bean.setTimezone(java.util.TimeZone.getDefault().getID());
        bean.setCurrency("USD");
        bean.setOfficial_open("0");
        return bean;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject bean = reply(200, "success");
        if (data != null) {
            bean.add("data", data);
        }
        return bean;
    }

    private static JsonObject reply(int code, String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("message", message);
        return bean;
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String newToken() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
