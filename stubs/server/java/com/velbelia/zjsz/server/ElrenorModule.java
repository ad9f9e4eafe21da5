/*
 * Part of the stand-in backend: the endpoints of the app's elrenor part. The login server (finger-login/member/*, form
 * field "para" = "k=v;k=v", replies {TSR_RESULT, TSR_CODE, TSR_MSG, item|body}), the member API of util.HttpUtil
 * (finger-login/ws/member/*, replies {code, msg, data}), the avatar and page uploads, and the BestPay order. Accounts,
 * SMS codes (logged), channels, push settings, module clicks, messages, uploads and orders are kept in memory.
 */
package com.velbelia.zjsz.server;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class ElrenorModule {
    static final String LOGIN = "/finger-login/member/";
    static final String WS = "/finger-login/ws/member/";
    static final String UPLOAD = "/bestpayTicket_api/upload/";
    static final int TOKEN_INVALID = 30002;

    /** phone -> account {memberId, phone, pwd (MD5), name, nick, email, headPic, push, channelId}. */
    private static final Map<String, JSONObject> USERS = new LinkedHashMap<>();
    /** token -> phone. */
    private static final Map<String, String> TOKENS = new HashMap<>();
    /** "phone/type" -> SMS code. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** phones whose reset code (type 2) was checked. */
    private static final List<String> RESET_ALLOWED = new ArrayList<>();
    private static final List<JSONObject> MODULE_CLICKS = new ArrayList<>();
    private static final List<JSONObject> MESSAGES = new ArrayList<>();
    private static final List<String> ORDERS = new ArrayList<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Random RANDOM = new Random();

    private ElrenorModule() {
    }

    static void register() {
        StubServer.route(LOGIN + "login", r -> tsr(ElrenorModule::login, r));
        StubServer.route(LOGIN + "register", r -> tsr(ElrenorModule::register, r));
        StubServer.route(LOGIN + "updatePassword", r -> tsr(ElrenorModule::updatePassword, r));
        StubServer.route(LOGIN + "update", r -> tsr(ElrenorModule::update, r));
        StubServer.route("/finger-login/framework/welcomeImage", r -> tsrOk("body", Json.object("elrenor-welcome")));
        StubServer.route("/finger-login/upload/welcome.png", r -> Files.readAllBytes(
                Paths.get(System.getProperty("zjsz.serverData", "stubs/server/data"), "splash.png")));
        StubServer.route(WS + "shortLogin", r -> ws(ElrenorModule::shortLogin, r));
        StubServer.route(WS + "codeLogin", r -> ws(ElrenorModule::codeLogin, r));
        StubServer.route(WS + "getVerificationCode", r -> ws(ElrenorModule::sendCode, r));
        StubServer.route(WS + "validateCode", r -> ws(ElrenorModule::validateCode, r));
        StubServer.route(WS + "updatePhone", r -> ws(ElrenorModule::updatePhone, r));
        StubServer.route(WS + "getMemberInfo", r -> ws(ElrenorModule::memberInfo, r));
        StubServer.route(WS + "list", r -> reply(0, "", Json.object("elrenor-menus")));
        StubServer.route(WS + "pushSetting", r -> ws(ElrenorModule::pushSetting, r));
        StubServer.route(WS + "updateChannel", r -> ws(ElrenorModule::updateChannel, r));
        StubServer.route(WS + "insertModule", r -> ws(ElrenorModule::insertModule, r));
        StubServer.route(WS + "insertMessage", r -> ws(ElrenorModule::insertMessage, r));
        StubServer.route(UPLOAD + "uploadImg", r -> ws(ElrenorModule::uploadImg, r));
        StubServer.route(UPLOAD + "uploadFile", ElrenorModule::uploadFile);
        StubServer.route("/bestpay/order", ElrenorModule::order);
    }

    private interface Step {
        String run(Req r, Map<String, String> para) throws Exception;
    }

    // ---- accessors for tests ----

    /** The account of a phone (a copy), or null. */
    public static synchronized JSONObject user(String phone) throws Exception {
        JSONObject u = USERS.get(phone);
        return u == null ? null : new JSONObject(u.toString());
    }

    /** The last SMS code made for a phone and type (1 register, 2 reset, 3 rebind, 4 code login), or null. */
    public static synchronized String lastCode(String phone, int type) {
        return CODES.get(phone + "/" + type);
    }

    public static synchronized List<JSONObject> messages() {
        return new ArrayList<>(MESSAGES);
    }

    public static synchronized List<JSONObject> moduleClicks() {
        return new ArrayList<>(MODULE_CLICKS);
    }

    public static synchronized List<String> orders() {
        return new ArrayList<>(ORDERS);
    }

    /** Forgets everything stored (tests). */
    public static synchronized void reset() {
        USERS.clear();
        TOKENS.clear();
        CODES.clear();
        RESET_ALLOWED.clear();
        MODULE_CLICKS.clear();
        MESSAGES.clear();
        ORDERS.clear();
        FILES.clear();
    }

    // ---- login server (TSR replies) ----

    private static synchronized String tsr(Step step, Req r) throws Exception {
        Map<String, String> para = new HashMap<>();
        for (String kv : v(r, "para").split(";")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                para.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        return step.run(r, para);
    }

    private static String tsrOk(String key, JSONObject value) throws Exception {
        return new JSONObject().put("TSR_RESULT", "0").put("TSR_CODE", "0").put("TSR_MSG", "操作成功").put(key, value).toString();
    }

    private static String tsrFail(String code, String msg) throws Exception {
        return new JSONObject().put("TSR_RESULT", "1").put("TSR_CODE", code).put("TSR_MSG", msg).toString();
    }

    private static String login(Req r, Map<String, String> p) throws Exception {
        JSONObject u = USERS.get(p.get("phone"));
        if (u == null) {
            return tsrFail("4022", "该账号未注册");
        }
        if (!md5(String.valueOf(p.get("pwd"))).equals(u.optString("pwd"))) {
            return tsrFail("4001", "密码错误");
        }
        return tsrOk("item", new JSONObject().put("phone", u.getString("phone")).put("tokenId", newToken(u))
                .put("userPass", u.optString("pwd")));
    }

    private static String register(Req r, Map<String, String> p) throws Exception {
        String phone = String.valueOf(p.get("phone"));
        if (USERS.containsKey(phone)) {
            return tsrFail("4021", "该手机号已注册");
        }
        if (!takeCode(phone, 1, p.get("code"))) {
            return tsrFail("4010", "验证码错误");
        }
        String pwd = String.valueOf(p.get("pwd"));
        if (pwd.length() < 6) {
            return tsrFail("4002", "密码至少6位");
        }
        newUser(phone).put("pwd", md5(pwd));
        return tsrOk("item", new JSONObject().put("phone", phone));
    }

    /** tokenId "1": a reset after the phone's reset code was checked; else the token's user with the old password. */
    private static String updatePassword(Req r, Map<String, String> p) throws Exception {
        String phone = String.valueOf(p.get("phone"));
        JSONObject u = USERS.get(phone);
        String newPwd = String.valueOf(p.get("newPassword"));
        if (u == null) {
            return tsrFail("4022", "该账号未注册");
        }
        if ("1".equals(p.get("tokenId"))) {
            if (!RESET_ALLOWED.remove(phone)) {
                return tsrFail("4010", "请先验证手机号");
            }
        } else if (!phone.equals(TOKENS.get(p.get("tokenId")))) {
            return tsrFail(String.valueOf(TOKEN_INVALID), "登录已失效，请重新登录");
        } else if (!u.optString("pwd").isEmpty() && !md5(String.valueOf(p.get("password"))).equals(u.optString("pwd"))) {
            return tsrFail("4001", "原密码错误");
        }
        if (newPwd.length() < 6) {
            return tsrFail("4002", "密码至少6位");
        }
        u.put("pwd", md5(newPwd));
        return tsrOk("item", new JSONObject().put("phone", phone));
    }

    private static String update(Req r, Map<String, String> p) throws Exception {
        String phone = TOKENS.get(p.get("tokenId"));
        if (phone == null || !phone.equals(p.get("phone"))) {
            return tsrFail(String.valueOf(TOKEN_INVALID), "登录已失效，请重新登录");
        }
        JSONObject u = USERS.get(phone);
        for (String key : new String[] {"name", "nick", "email", "headPic"}) {
            if (p.containsKey(key)) {
                u.put(key, p.get(key));
            }
        }
        return tsrOk("item", member(u));
    }

    // ---- member API ({code, msg, data}) ----

    private static synchronized String ws(Step step, Req r) throws Exception {
        return step.run(r, null);
    }

    private static String reply(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    private static String shortLogin(Req r, Map<String, String> p) throws Exception {
        String phone = TOKENS.get(v(r, "token"));
        return reply(0, "", loginInfo(phone == null ? null : USERS.get(phone), v(r, "token")));
    }

    private static String codeLogin(Req r, Map<String, String> p) throws Exception {
        String phone = v(r, "phone");
        if (!takeCode(phone, 4, v(r, "code"))) {
            return reply(1, "验证码错误", null);
        }
        JSONObject u = USERS.containsKey(phone) ? USERS.get(phone) : newUser(phone);
        return reply(0, "登录成功", loginInfo(u, newToken(u)));
    }

    private static String sendCode(Req r, Map<String, String> p) throws Exception {
        String phone = v(r, "phone");
        int type = Integer.parseInt("0" + v(r, "type").trim());
        boolean known = USERS.containsKey(phone);
        if ((type == 1 || type == 3) && known) {
            return reply(1, "该手机号已注册", null);
        }
        if (type == 2 && !known) {
            return reply(1, "该手机号未注册", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone + "/" + type, code);
        System.out.println("[server] SMS to " + phone + ": verification code " + code + " (type " + type + ")");
        return reply(0, "验证码已发送", null);
    }

    private static String validateCode(Req r, Map<String, String> p) throws Exception {
        String phone = v(r, "phone");
        if (!takeCode(phone, Integer.parseInt("0" + v(r, "type").trim()), v(r, "code"))) {
            return reply(1, "验证码错误", null);
        }
        RESET_ALLOWED.add(phone);
        return reply(0, "验证成功", null);
    }

    private static String updatePhone(Req r, Map<String, String> p) throws Exception {
        JSONObject u = userOf(v(r, "token"));
        String phone = v(r, "phone");
        if (u == null) {
            return reply(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        if (USERS.containsKey(phone)) {
            return reply(1, "该手机号已注册", null);
        }
        if (!takeCode(phone, 3, v(r, "code"))) {
            return reply(1, "验证码错误", null);
        }
        USERS.remove(u.getString("phone"));
        u.put("phone", phone);
        USERS.put(phone, u);
        TOKENS.put(v(r, "token"), phone);
        CommonModule.bindToken(v(r, "token"), phone);
        return reply(0, "手机号更换成功", null);
    }

    private static String memberInfo(Req r, Map<String, String> p) throws Exception {
        JSONObject u = userOf(v(r, "token"));
        if (u == null) {
            return reply(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        return reply(0, "", loginInfo(u, v(r, "token")));
    }

    private static String pushSetting(Req r, Map<String, String> p) throws Exception {
        JSONObject u = userOf(v(r, "token"));
        if (u == null) {
            return reply(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        u.put("push", Integer.parseInt("0" + v(r, "pushStatus").trim()));
        return reply(0, "设置成功", u.getInt("push"));
    }

    /** The value may be a token or a phone (the app sends either). */
    private static String updateChannel(Req r, Map<String, String> p) throws Exception {
        String key = v(r, "token");
        JSONObject u = USERS.containsKey(key) ? USERS.get(key) : userOf(key);
        if (u == null) {
            return reply(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        u.put("channelId", v(r, "channelId"));
        return reply(0, "", null);
    }

    private static String insertModule(Req r, Map<String, String> p) throws Exception {
        MODULE_CLICKS.add(new JSONObject().put("memberId", v(r, "memberId")).put("modToken", v(r, "modToken")));
        return reply(0, "", null);
    }

    private static String insertMessage(Req r, Map<String, String> p) throws Exception {
        if (v(r, "title").isEmpty() || v(r, "content").isEmpty()) {
            return reply(1, "消息标题和内容不能为空", null);
        }
        MESSAGES.add(new JSONObject().put("modToken", v(r, "modToken")).put("memberkey", v(r, "memberkey"))
                .put("title", v(r, "title")).put("content", v(r, "content")));
        return reply(0, "消息发送成功", null);
    }

    /** Avatar upload (multipart imgs, type, token): stores the image and answers its address. */
    private static String uploadImg(Req r, Map<String, String> p) throws Exception {
        if (userOf(v(r, "token")) == null) {
            return reply(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        byte[] img = r.files.get("imgs");
        if (img == null || img.length == 0) {
            return reply(1, "没有收到图片", null);
        }
        return reply(0, "上传成功", store(img));
    }

    /** A page's picture upload (multipart file, modToken): answers {status, url} as text. */
    private static synchronized String uploadFile(Req r) throws Exception {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return new JSONObject().put("status", "0").put("message", "没有收到文件").toString();
        }
        return new JSONObject().put("status", "1").put("url", store(file)).put("modToken", v(r, "modToken")).toString();
    }

    private static String store(byte[] bytes) {
        String path = UPLOAD + "img/" + (FILES.size() + 1) + ".jpg";
        FILES.put(path, bytes);
        StubServer.route(path, q -> FILES.get(path));
        return "http://data2.upload-host.example:8090" + path;
    }

    /** BestPay order: the parameter string must carry an order number, an amount and a signature; "00&seq" on success. */
    private static synchronized String order(Req r) throws Exception {
        String seq = v(r, "ORDERSEQ");
        if (seq.isEmpty() || v(r, "ORDERAMOUNT").isEmpty() || v(r, "SIGN").isEmpty()) {
            return "01&下单参数不全";
        }
        ORDERS.add(seq);
        return "00&" + seq;
    }

    // ---- helpers ----

    private static JSONObject newUser(String phone) throws Exception {
        JSONObject u = new JSONObject().put("memberId", USERS.size() + 1).put("phone", phone).put("pwd", "")
                .put("name", "").put("nick", "").put("email", "").put("headPic", "").put("push", 1).put("channelId", "");
        USERS.put(phone, u);
        return u;
    }

    private static String newToken(JSONObject u) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u.getString("phone"));
        CommonModule.bindToken(token, u.getString("phone"));
        return token;
    }

    private static JSONObject userOf(String token) {
        String phone = TOKENS.get(token);
        return phone == null ? null : USERS.get(phone);
    }

    private static boolean takeCode(String phone, int type, String code) {
        String key = phone + "/" + type;
        if (code != null && !code.isEmpty() && code.equals(CODES.get(key))) {
            CODES.remove(key);
            return true;
        }
        return false;
    }

    private static JSONObject member(JSONObject u) throws Exception {
        return new JSONObject().put("memberId", u.getInt("memberId")).put("memberKey", "M" + u.getInt("memberId"))
                .put("phone", u.getString("phone")).put("name", u.optString("name")).put("nick", u.optString("nick"))
                .put("email", u.optString("email")).put("headPic", u.optString("headPic"))
                .put("password", u.optString("pwd")).put("pwdFlag", !u.optString("pwd").isEmpty())
                .put("lastUpdateBy", u.optInt("push"));
    }

    /** The home data of the data file, with the member (and token) when the user is known. */
    private static JSONObject loginInfo(JSONObject u, String token) throws Exception {
        JSONObject info = Json.object("elrenor-home");
        if (u != null) {
            info.put("m", member(u).put("token", token));
        }
        return info;
    }

    /** A value as sent (the app's elrenor part sends plain text). */
    private static String v(Req r, String name) {
        String value = r.raw.get(name);
        return value == null ? "" : value;
    }

    public static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
