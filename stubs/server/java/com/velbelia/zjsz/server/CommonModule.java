/*
 * Part of the stand-in backend: the endpoints of the app's common part (start path): splash image, phone by IMSI,
 * tokens and the home JSON, channel, app and H5 versions, module click records, unread messages, user sign-in state.
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CommonModule {
    static final String BASE = "/api-v8.0.1/";

    /** One module click record (ws/modelmanage/saveModelClickRecord, closed by updateModelClickRecord). */
    public static final class ClickRecord {
        public final String serinum, token, modelId, version, client, imei, channelNum;
        public final long opened;
        public volatile long closed;

        ClickRecord(String serinum, Req r) {
            this.serinum = serinum;
            this.token = r.s("token");
            this.modelId = r.s("modelId");
            this.version = r.s("version");
            this.client = r.s("client");
            this.imei = r.s("imei");
            this.channelNum = r.s("channel_num");
            this.opened = System.currentTimeMillis();
        }

        public boolean isClosed() {
            return closed != 0;
        }

        @Override
        public String toString() {
            return "record " + serinum + " model " + modelId + (isClosed() ? " closed" : " open");
        }
    }

    /** token -> phone ("" while no user is bound). */
    private static final Map<String, String> TOKENS = new HashMap<>();
    /** phone or imei -> the token handed out for it by getTokenByPhone. */
    private static final Map<String, String> DEVICE_TOKENS = new HashMap<>();
    /** imei -> {channel, version} from setChannel. */
    private static final Map<String, JSONObject> CHANNELS = new HashMap<>();
    private static final List<JSONObject> LOGIN_RECORDS = new ArrayList<>();
    private static final List<ClickRecord> CLICK_RECORDS = new ArrayList<>();
    /** user key (phone, or token when none) -> day of the last sign-in (yyyyMMdd). */
    private static final Map<String, String> SIGNED = new HashMap<>();
    /** user key -> ids of the messages read. */
    private static final Map<String, Set<String>> READ = new HashMap<>();
    private static int serinums = 0;

    private CommonModule() {
    }

    static void register() {
        StubServer.route(BASE + "ws/common/getSplashUrl", r -> Json.ok(Json.object("splash").optString("url")));
        StubServer.route(BASE + "upload/splash.png", r -> Files.readAllBytes(
                Paths.get(System.getProperty("zjsz.serverData", "stubs/server/data"), "splash.png")));
        StubServer.route(BASE + "ws/common/getPhoneByIMSI", CommonModule::phoneByImsi);
        StubServer.route(BASE + "ws/usermanage/getIndexModelInfo", CommonModule::indexModelInfo);
        StubServer.route(BASE + "ws/usermanage/getTokenByPhone", CommonModule::tokenByPhone);
        StubServer.route(BASE + "ws/usermanage/getUserSign", CommonModule::userSign);
        StubServer.route(BASE + "ws/userother/setChannel", CommonModule::setChannel);
        StubServer.route(BASE + "ws/userother/getVersions", CommonModule::versions);
        StubServer.route(BASE + "ws/common/getHtmlUpdate", CommonModule::htmlUpdate);
        StubServer.route(BASE + "ws/modelmanage/saveModelClickRecord", CommonModule::saveClickRecord);
        StubServer.route(BASE + "ws/modelmanage/updateModelClickRecord", CommonModule::updateClickRecord);
        StubServer.route(BASE + "ws/msg/weiduMsgCount", CommonModule::unreadCount);

        // ---- web screens and updates: the laundry link, the apk and H5 packages offered by getVersions/getHtmlUpdate ----
        StubServer.route(BASE + "ws/washe/getELinkUrl", CommonModule::washerLink);
        StubServer.route(BASE + "washe/index.html", r -> dataFile("web-washer.html"));
        StubServer.route(BASE + "upload/zjsz.apk", r -> dataFile("zjsz.apk"));
        StubServer.route(BASE + "upload/h5-2.zip", r -> dataFile("h5-2.zip"));

        // ---- native home and feedback: the home's second advert row (adverts of a position, as
        // getAdverts serves them), the home's activity list paged, feedback stored ----
        StubServer.route(BASE + "ws/common/getAdvertisement", TelecomModule::adverts);
        StubServer.route(BASE + "ws/activity/getBaseList", r -> Json.ok(Json.page(Json.array("activ-activities"),
                r.i("pageindex", 1), r.i("pagesize", 10))));
        StubServer.route(BASE + "ws/userother/sendFeedBack", CommonModule::feedback);
    }

    /** Feedback texts received, oldest first: {token, phone, content}. */
    private static final List<JSONObject> FEEDBACK = new ArrayList<>();

    public static synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(FEEDBACK);
    }

    private static synchronized String feedback(Req r) throws Exception {
        if (r.s("content").trim().isEmpty()) {
            return Json.fail(8, "反馈内容不能为空");
        }
        String phone = phoneOf(r.s("token"));
        FEEDBACK.add(new JSONObject().put("token", r.s("token")).put("phone", phone == null ? "" : phone)
                .put("content", r.s("content")));
        return Json.ok(true);
    }

    /** A file of the data folder, as bytes. */
    static byte[] dataFile(String name) throws Exception {
        return Files.readAllBytes(Paths.get(System.getProperty("zjsz.serverData", "stubs/server/data"), name));
    }

    /** The laundry site's address for this user and position (lng jd, lat wd); no position, no link. */
    private static String washerLink(Req r) throws Exception {
        if (r.s("jd").isEmpty() || r.s("wd").isEmpty()) {
            return Json.fail(8, "缺少位置信息");
        }
        String url = Json.object("web-washer").optString("url") + "?phone=" + r.s("phone") + "&name="
                + java.net.URLEncoder.encode(r.s("name"), "UTF-8") + "&imei=" + r.s("imei") + "&lng=" + r.s("jd")
                + "&lat=" + r.s("wd");
        return Json.ok(url);
    }

    // ---- accessors for tests and the other modules ----

    /** A copy of the module click records, oldest first. */
    public static synchronized List<ClickRecord> clickRecords() {
        return new ArrayList<>(CLICK_RECORDS);
    }

    /** A copy of the login records (exp_data of getIndexModelInfo plus token and type), oldest first. */
    public static synchronized List<JSONObject> loginRecords() {
        return new ArrayList<>(LOGIN_RECORDS);
    }

    /** The channel and version a device reported through setChannel, or null. */
    public static synchronized JSONObject channelOf(String imei) {
        return CHANNELS.get(imei);
    }

    public static synchronized boolean isToken(String token) {
        return token != null && TOKENS.containsKey(token);
    }

    /** The phone bound to a token, "" for a token without user, null for an unknown token. */
    public static synchronized String phoneOf(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** Binds a token to a user's phone (log-in); a token not handed out before becomes known. */
    public static synchronized void bindToken(String token, String phone) {
        TOKENS.put(token, phone == null ? "" : phone);
    }

    /** Records today's sign-in of the token's user. */
    public static synchronized void signIn(String token) {
        SIGNED.put(userKey(token), today());
    }

    public static synchronized boolean signedToday(String token) {
        return today().equals(SIGNED.get(userKey(token)));
    }

    /** Marks a message read for the token's user. */
    public static synchronized void markRead(String token, String messageId) {
        READ.computeIfAbsent(userKey(token), k -> new HashSet<>()).add(messageId);
    }

    /** Forgets everything stored (tests). */
    public static synchronized void reset() {
        TOKENS.clear();
        DEVICE_TOKENS.clear();
        CHANNELS.clear();
        LOGIN_RECORDS.clear();
        CLICK_RECORDS.clear();
        SIGNED.clear();
        READ.clear();
        FEEDBACK.clear();
    }

    // ---- endpoints ----

    private static String phoneByImsi(Req r) throws Exception {
        String sim = r.s("sim");
        JSONArray all = Json.array("imsi");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("imsi").equals(sim)) {
                return Json.ok(all.getJSONObject(i).optString("phone"));
            }
        }
        return Json.fail(8, "未查到该SIM卡的手机号");
    }

    /** type "0": a new token; type "1": the token sent is kept when known. Reply "token$homeJson". */
    private static synchronized String indexModelInfo(Req r) throws Exception {
        String token = r.p("token");
        String type = r.s("type");
        if (!("1".equals(type) && isToken(token))) {
            token = newToken("");
        }
        JSONObject record;
        try {
            record = new JSONObject(r.s("exp_data"));
        } catch (Exception notJson) {
            record = new JSONObject().put("exp_data", r.s("exp_data"));
        }
        record.put("record_id", String.valueOf(LOGIN_RECORDS.size() + 1)).put("token", token).put("type", type)
                .put("imei", r.s("imei"));
        LOGIN_RECORDS.add(record);
        return Json.ok(token + "$" + Json.object("home"));
    }

    private static synchronized String tokenByPhone(Req r) throws Exception {
        String phone = r.s("phone");
        String key = phone.isEmpty() ? r.s("imei") : phone;
        if (key.isEmpty()) {
            return Json.fail(8, "缺少手机号或IMEI");
        }
        String token = DEVICE_TOKENS.get(key);
        if (token == null) {
            token = newToken(phone);
            DEVICE_TOKENS.put(key, token);
        }
        return Json.ok(new JSONObject().put("token", token).put("tel", TOKENS.get(token)));
    }

    private static synchronized String userSign(Req r) throws Exception {
        String token = r.p("token");
        if (!isToken(token)) {
            return Json.fail(8, "token无效");
        }
        return Json.ok(signedToday(token));
    }

    private static synchronized String setChannel(Req r) throws Exception {
        if (r.s("channel").isEmpty()) {
            return Json.fail(8, "缺少渠道号");
        }
        CHANNELS.put(r.s("imei"), new JSONObject().put("channel", r.s("channel")).put("version", r.s("version")));
        return Json.ok(true);
    }

    /** Compares versionNum with the newest version of the data (last entry). */
    private static String versions(Req r) throws Exception {
        JSONArray all = Json.array("versions");
        if (all.length() == 0) {
            return Json.fail(8, "暂无版本信息");
        }
        JSONObject newest = new JSONObject(all.getJSONObject(all.length() - 1).toString());
        newest.put("isnewest", compareVersions(r.s("versionNum"), newest.optString("appcode")) >= 0 ? "1" : "0");
        return Json.ok(newest);
    }

    /** The newest H5 package when its code is above the htmlCode sent ("" = the bundled pages, code 0); else null. */
    private static String htmlUpdate(Req r) throws Exception {
        JSONArray all = Json.array("html");
        if (all.length() == 0) {
            return Json.ok(null);
        }
        JSONObject newest = all.getJSONObject(all.length() - 1);
        if (compareVersions(r.s("htmlCode"), newest.optString("version_list_code")) >= 0) {
            return Json.ok(null);
        }
        return Json.ok(newest);
    }

    private static synchronized String saveClickRecord(Req r) throws Exception {
        if (r.s("modelId").isEmpty()) {
            return Json.fail(8, "缺少模块编号");
        }
        ClickRecord record = new ClickRecord(String.valueOf(++serinums), r);
        CLICK_RECORDS.add(record);
        return Json.ok(record.serinum);
    }

    private static synchronized String updateClickRecord(Req r) throws Exception {
        for (ClickRecord record : CLICK_RECORDS) {
            if (record.serinum.equals(r.s("serinum"))) {
                if (!record.modelId.equals(r.s("modelId"))) {
                    return Json.fail(8, "模块编号与记录不符");
                }
                record.closed = System.currentTimeMillis();
                return Json.ok(true);
            }
        }
        return Json.fail(8, "记录不存在");
    }

    /** Messages addressed to everyone ("tel" empty) or to the token's user, not yet read by that user. */
    private static synchronized String unreadCount(Req r) throws Exception {
        String token = r.p("token");
        if (!isToken(token)) {
            return Json.fail(8, "token无效");
        }
        String phone = TOKENS.get(token);
        Set<String> read = READ.getOrDefault(userKey(token), new HashSet<>());
        JSONArray all = Json.array("messages");
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            String to = m.optString("tel");
            if ((to.isEmpty() || to.equals(phone)) && !read.contains(m.optString("id"))) {
                count++;
            }
        }
        return Json.ok(count);
    }

    // ---- helpers ----

    private static synchronized String newToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, phone);
        return token;
    }

    /** The user a token stands for: its phone, or the token itself while no user is bound. */
    private static String userKey(String token) {
        String phone = TOKENS.get(token);
        return phone == null || phone.isEmpty() ? "token:" + token : phone;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Compares dotted numbers ("1.0.2" vs "1.1"); a missing part or "" counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
