/*
 * Part of the stand-in backend: accounts (register with an SMS code, log in by password or code, reset and change the
 * password, profile and avatar, log out), the person centre (my activities, bookings, ticket code, gold, sign-ins, the
 * gold shop) and the monthly usage figures. Accounts, joined activities, bookings, notes, shop items and figures start
 * from the data files user-*.json; what users do is kept in memory. SMS codes are logged, not sent.
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class UserModule {
    static final String BASE = CommonModule.BASE + "ws/usermanage/";
    /** How long an SMS code stays valid. */
    static final long CODE_MS = 5 * 60 * 1000;
    static final int SIGN_GOLD = 5;
    private static final String[] PROFILE = {"truename", "email", "adress", "card", "code", "alias", "userface"};

    /** phone -> account {tel, password (MD5 as sent), profile fields, glod}. */
    private static final Map<String, JSONObject> USERS = new HashMap<>();
    /** "type:phone" -> {code, until}. */
    private static final Map<String, long[]> CODES = new HashMap<>();
    /** phone -> sign-ins, newest first: {signtime, signnum, glod}. */
    private static final Map<String, List<JSONObject>> SIGNS = new HashMap<>();
    /** phone -> ids of the shop items exchanged. */
    private static final Map<String, Set<String>> EXCHANGED = new HashMap<>();
    /** shop item id -> items left. */
    private static final Map<String, Integer> LEFT = new HashMap<>();
    private static final Map<String, byte[]> AVATARS = new HashMap<>();
    private static final Random RANDOM = new Random();

    private UserModule() {
    }

    static void register() {
        StubServer.route(BASE + "getAuthCode", UserModule::authCode);
        StubServer.route(BASE + "register", UserModule::registerUser);
        StubServer.route(BASE + "registerForOther", UserModule::registerForOther);
        StubServer.route(BASE + "login", UserModule::login);
        StubServer.route(BASE + "passwordLessLogin", UserModule::passwordLessLogin);
        StubServer.route(BASE + "resetPassword", UserModule::resetPassword);
        StubServer.route(BASE + "changePassword", UserModule::changePassword);
        StubServer.route(BASE + "setUserInfo", UserModule::setUserInfo);
        StubServer.route(BASE + "headPortrait", UserModule::headPortrait);
        StubServer.route(BASE + "logout", UserModule::logout);
        StubServer.route(BASE + "getActivList", r -> mine(r, "user-activs", "joinphone"));
        StubServer.route(BASE + "getActivInfo", r -> find("user-activs", "esid", r.s("esid"), "joinphone", r.s("usertel")));
        StubServer.route(BASE + "getOrderList", r -> mine(r, "user-orders", "custTel"));
        StubServer.route(BASE + "getOrderInfo", r -> find("user-orders", "uid", r.s("orderid"), null, null));
        StubServer.route(BASE + "getNote", r -> find("user-notes", "tel", r.s("tel"), null, null));
        StubServer.route(BASE + "getSignStatus", UserModule::signStatus);
        StubServer.route(BASE + "getSignIn", UserModule::signIn);
        StubServer.route(BASE + "getGold", UserModule::gold);
        StubServer.route(BASE + "getSignInfo", UserModule::signInfo);
        StubServer.route(CommonModule.BASE + "ws/goldshop/getStoreDetails", UserModule::storeDetails);
        StubServer.route(CommonModule.BASE + "ws/goldshop/exchangeStore", UserModule::exchange);
        StubServer.route(CommonModule.BASE + "ws/modelmanage/getInstructorByTime", UserModule::usage);
    }

    // ---- accessors for tests ----

    /** The SMS code last made for {@code phone} and type (0 register, 1 reset, 2 log-in), or null. */
    public static synchronized String smsCode(String phone, int type) {
        long[] c = CODES.get(type + ":" + phone);
        return c == null ? null : String.valueOf(c[0]);
    }

    /** The account of {@code phone} as stored (password included), or null. */
    public static synchronized JSONObject account(String phone) throws Exception {
        return user(phone);
    }

    /** Forgets everything users did (tests). */
    public static synchronized void reset() {
        USERS.clear();
        CODES.clear();
        SIGNS.clear();
        EXCHANGED.clear();
        LEFT.clear();
        AVATARS.clear();
    }

    // ---- accounts ----

    private static synchronized String authCode(Req r) throws Exception {
        String phone = r.s("phone");
        int type = r.i("type", -1);
        if (!phone.matches("1\\d{10}")) {
            return Json.fail(4, "手机号格式错误");
        }
        if (type == 0 && user(phone) != null) {
            return Json.fail(8, "该手机号已注册");
        }
        if ((type == 1 || type == 2) && user(phone) == null) {
            return Json.fail(8, "该手机号尚未注册");
        }
        if (type < 0 || type > 2) {
            return Json.fail(8, "验证码类型错误");
        }
        long code = 100000 + RANDOM.nextInt(900000);
        CODES.put(type + ":" + phone, new long[]{code, System.currentTimeMillis() + CODE_MS});
        System.out.println("[server] SMS to " + phone + ": 验证码 " + code + " (type " + type + ")");
        return Json.ok(true);
    }

    /** Takes the code once: true when it is the one made for this phone and type and still valid. */
    private static boolean useCode(String phone, int type, String code) {
        long[] c = CODES.get(type + ":" + phone);
        if (c == null || System.currentTimeMillis() > c[1] || !String.valueOf(c[0]).equals(code.trim())) {
            return false;
        }
        CODES.remove(type + ":" + phone);
        return true;
    }

    private static synchronized String registerUser(Req r) throws Exception {
        String phone = r.s("phone");
        if (user(phone) != null) {
            return Json.fail(8, "该手机号已注册");
        }
        if (!useCode(phone, 0, r.s("smsCode"))) {
            return Json.fail(11, "验证码错误或已过期");
        }
        if (r.s("password").isEmpty()) {
            return Json.fail(8, "密码不能为空");
        }
        return Json.ok(out(create(phone, r.s("password")), bind(r.p("token"), phone)));
    }

    /** Registers another phone (no code: the user vouches for it) and binds the token sent to it, as registerUser does. */
    private static synchronized String registerForOther(Req r) throws Exception {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) {
            return Json.fail(4, "手机号格式错误");
        }
        if (user(phone) != null) {
            return Json.fail(8, "该手机号已注册");
        }
        return Json.ok(out(create(phone, r.s("password")), bind(r.p("token"), phone)));
    }

    private static synchronized String login(Req r) throws Exception {
        String phone = r.s("phone");
        JSONObject u = user(phone);
        if (u == null) {
            return Json.fail(8, "该手机号尚未注册");
        }
        if (!r.s("code").isEmpty()) {
            if (!useCode(phone, 2, r.s("code"))) {
                return Json.fail(8, "验证码错误或已过期");
            }
        } else if (!u.optString("password").equalsIgnoreCase(r.s("password"))) {
            return Json.fail(8, "手机号或密码错误");
        }
        return Json.ok(out(u, bind(r.p("token"), phone)));
    }

    /** Log-in by the phone and password (MD5) sent, checked as login does; a new phone gets an account with the password sent. */
    private static synchronized String passwordLessLogin(Req r) throws Exception {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) {
            return Json.fail(4, "手机号格式错误");
        }
        JSONObject u = user(phone);
        if (u != null && !u.optString("password").equalsIgnoreCase(r.s("password"))) {
            return Json.fail(8, "手机号或密码错误");
        }
        return Json.ok(out(u != null ? u : create(phone, r.s("password")), bind(r.p("token"), phone)));
    }

    private static synchronized String resetPassword(Req r) throws Exception {
        String phone = r.s("phone");
        JSONObject u = user(phone);
        if (u == null) {
            return Json.fail(8, "该手机号尚未注册");
        }
        if (!useCode(phone, 1, r.s("smsCode"))) {
            return Json.fail(8, "验证码错误或已过期");
        }
        u.put("password", r.s("password"));
        return Json.ok(true);
    }

    private static synchronized String changePassword(Req r) throws Exception {
        JSONObject u = user(CommonModule.phoneOf(r.p("token")));
        if (u == null) {
            return Json.fail(8, "请先登录");
        }
        if (!u.optString("password").equalsIgnoreCase(r.s("oldPassword"))) {
            return Json.fail(8, "原密码错误");
        }
        u.put("password", r.s("newPassword"));
        return Json.ok(out(u, r.p("token")));
    }

    /** Sets every profile field sent (the app sends them all, changed or not). */
    private static synchronized String setUserInfo(Req r) throws Exception {
        JSONObject u = user(CommonModule.phoneOf(r.p("token")));
        if (u == null) {
            return Json.fail(8, "请先登录");
        }
        if (!r.s("email").isEmpty() && !r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Json.fail(8, "邮箱格式错误");
        }
        if (!r.s("card").isEmpty() && !r.s("card").matches("\\d{17}[\\dXx]|\\d{15}")) {
            return Json.fail(8, "身份证号格式错误");
        }
        for (String f : PROFILE) {
            if (r.p(f) != null) {
                u.put(f, r.s(f));
            }
        }
        return Json.ok(out(u, r.p("token")));
    }

    /** Stores the uploaded image and serves it at a new address, which becomes the user's userface. */
    private static synchronized String headPortrait(Req r) throws Exception {
        String phone = CommonModule.phoneOf(r.p("token"));
        JSONObject u = user(phone);
        byte[] image = r.files.get("headPortrait");
        if (u == null) {
            return Json.fail(8, "请先登录");
        }
        if (image == null || image.length == 0) {
            return Json.fail(8, "没有收到图片");
        }
        String path = CommonModule.BASE + "upload/head/" + phone + "-" + (AVATARS.size() + 1) + ".png";
        AVATARS.put(path, image);
        StubServer.route(path, q -> AVATARS.get(path));
        u.put("userface", "http://api.service.example:8089" + path);
        return Json.ok(out(u, r.p("token")));
    }

    private static synchronized String logout(Req r) throws Exception {
        String token = r.p("token");
        if (!r.s("tel").equals(CommonModule.phoneOf(token))) {
            return Json.fail(8, "用户未登录");
        }
        CommonModule.bindToken(token, "");
        return Json.ok(null);
    }

    // ---- person centre ----

    /** The token's user's entries of data file {@code name} (field {@code phoneField} = phone), paged. */
    private static synchronized String mine(Req r, String name, String phoneField) throws Exception {
        String phone = CommonModule.phoneOf(r.p("token"));
        if (user(phone) == null) {
            return Json.fail(8, "请先登录");
        }
        JSONArray all = Json.array(name);
        JSONArray own = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (phone.equals(all.getJSONObject(i).optString(phoneField))) {
                own.put(all.get(i));
            }
        }
        return Json.ok(Json.page(own, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    /** The entry of data file {@code name} whose {@code key} is {@code value} (and {@code key2} is {@code value2}); null when none. */
    private static String find(String name, String key, String value, String key2, String value2) throws Exception {
        JSONArray all = Json.array(name);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString(key).equals(value) && (key2 == null || value2.isEmpty() || o.optString(key2).equals(value2))) {
                return Json.ok(o);
            }
        }
        return Json.ok(null);
    }

    private static synchronized String signStatus(Req r) throws Exception {
        JSONObject u = user(CommonModule.phoneOf(r.p("token")));
        return u == null ? Json.fail(8, "请先登录") : Json.ok(signedToday(u.optString("tel")));
    }

    private static synchronized String signIn(Req r) throws Exception {
        String token = r.p("token");
        JSONObject u = user(CommonModule.phoneOf(token));
        if (u == null) {
            return Json.fail(8, "请先登录");
        }
        String phone = u.optString("tel");
        if (signedToday(phone)) {
            return Json.fail(8, "今天已经签到过了");
        }
        List<JSONObject> signs = SIGNS.computeIfAbsent(phone, k -> new ArrayList<>());
        String yesterday = day(System.currentTimeMillis() - 24 * 3600 * 1000L);
        int run = !signs.isEmpty() && signs.get(0).optString("signtime").startsWith(yesterday) ? signs.get(0).optInt("signnum") + 1 : 1;
        signs.add(0, new JSONObject().put("signtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("signnum", run).put("glod", SIGN_GOLD));
        u.put("glod", u.optInt("glod") + SIGN_GOLD);
        CommonModule.signIn(token);
        return Json.ok(true);
    }

    private static synchronized String gold(Req r) throws Exception {
        JSONObject u = user(CommonModule.phoneOf(r.p("token")));
        if (u == null) {
            return Json.fail(8, "请先登录");
        }
        List<JSONObject> signs = SIGNS.getOrDefault(u.optString("tel"), new ArrayList<>());
        boolean today = signedToday(u.optString("tel"));
        int run = signs.isEmpty() || !(today || signs.get(0).optString("signtime").startsWith(
                day(System.currentTimeMillis() - 24 * 3600 * 1000L))) ? 0 : signs.get(0).optInt("signnum");
        return Json.ok(new JSONObject().put("todaySigned", today).put("signnum", run).put("continsign", run)
                .put("totalsign", signs.size()).put("glod", u.optInt("glod"))
                .put("remark", "每日签到可得" + SIGN_GOLD + "金币").put("signtime", signs.isEmpty() ? "" : signs.get(0).optString("signtime")));
    }

    private static synchronized String signInfo(Req r) throws Exception {
        JSONObject u = user(CommonModule.phoneOf(r.p("token")));
        if (u == null) {
            return Json.fail(8, "请先登录");
        }
        JSONArray all = new JSONArray(SIGNS.getOrDefault(u.optString("tel"), new ArrayList<>()));
        return Json.ok(Json.page(all, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static synchronized String storeDetails(Req r) throws Exception {
        JSONObject item = item(r.s("storeId"));
        if (item == null) {
            return Json.fail(8, "该商品不存在");
        }
        String phone = CommonModule.phoneOf(r.p("token"));
        return Json.ok(item.put("isExchange", EXCHANGED.getOrDefault(phone, new HashSet<>()).contains(r.s("storeId"))));
    }

    private static synchronized String exchange(Req r) throws Exception {
        JSONObject u = user(CommonModule.phoneOf(r.p("token")));
        JSONObject item = item(r.s("storeId"));
        if (u == null) {
            return Json.fail(8, "请先登录");
        }
        if (item == null) {
            return Json.fail(8, "该商品不存在");
        }
        Set<String> mine = EXCHANGED.computeIfAbsent(u.optString("tel"), k -> new HashSet<>());
        if (mine.contains(item.optString("id"))) {
            return Json.fail(8, "您已兑换过该商品");
        }
        if ("0".equals(item.optString("lastnum"))) {
            return Json.fail(8, "该商品已兑换完");
        }
        if (u.optInt("glod") < item.optInt("glod")) {
            return Json.fail(8, "您的金币不足");
        }
        u.put("glod", u.optInt("glod") - item.optInt("glod"));
        mine.add(item.optString("id"));
        if (item.optInt("lastnum") > 0) {
            LEFT.put(item.optString("id"), item.optInt("lastnum") - 1);
        }
        return Json.ok(true);
    }

    /** Figures of data file user-usage for the phone and month (yyyyMM); userNumber "null" when there are none. */
    private static String usage(Req r) throws Exception {
        JSONArray all = Json.array("user-usage");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString("phone").equals(r.s("phone")) && o.optString("time").equals(r.s("time"))) {
                return Json.ok(o);
            }
        }
        return Json.ok(new JSONObject().put("userNumber", "null"));
    }

    // ---- helpers ----

    /** The account of a phone: made on demand from data file user-accounts; null when unknown. */
    private static JSONObject user(String phone) throws Exception {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        if (!USERS.containsKey(phone)) {
            JSONArray all = Json.array("user-accounts");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("tel").equals(phone)) {
                    USERS.put(phone, new JSONObject(all.getJSONObject(i).toString()));
                }
            }
        }
        return USERS.get(phone);
    }

    private static JSONObject create(String phone, String password) throws Exception {
        JSONObject u = new JSONObject().put("tel", phone).put("password", password).put("glod", 0);
        for (String f : PROFILE) {
            u.put(f, "");
        }
        USERS.put(phone, u);
        return u;
    }

    /** Binds the token sent (or a new one when none was sent) to the phone; returns it. */
    private static String bind(String token, String phone) {
        if (token == null || token.isEmpty() || "null".equals(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        CommonModule.bindToken(token, phone);
        return token;
    }

    /** What the app gets of an account: the UserInfo fields, with the token. */
    private static JSONObject out(JSONObject u, String token) throws Exception {
        JSONObject o = new JSONObject().put("token", token).put("tel", u.optString("tel")).put("name", u.optString("tel"));
        for (String f : PROFILE) {
            o.put(f, u.optString(f));
        }
        return o;
    }

    private static JSONObject item(String id) throws Exception {
        JSONArray all = Json.array("user-stores");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString("id").equals(id)) {
                if (LEFT.containsKey(id)) {
                    o.put("lastnum", String.valueOf(LEFT.get(id)));
                }
                return o;
            }
        }
        return null;
    }

    private static boolean signedToday(String phone) {
        List<JSONObject> signs = SIGNS.get(phone);
        return signs != null && !signs.isEmpty() && signs.get(0).optString("signtime").startsWith(day(System.currentTimeMillis()));
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }
}
