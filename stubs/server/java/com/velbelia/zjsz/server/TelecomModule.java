/*
 * Part of the stand-in backend: the endpoints of the app's telecom part (esurfing, esurfingbag): the carrier check,
 * data usage, data packs ordered on the phone bill (recorded here; the carrier's billing is not stood in for and
 * nothing is ever charged), free packs, plans, service numbers, halls by distance, broadband appointments, adverts,
 * referrers, and the app bag (list, detail, download/open reports, the app files with HTTP Range support).
 * Data: telecom-*.json. Orders, claims, appointments, referrers and reports are kept in memory.
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TelecomModule {
    private static final String BASE = CommonModule.BASE;
    private static final String TELE = BASE + "ws/teleservice/";
    private static final String BAG = BASE + "ws/modelmanage/";
    /** Where the app bag's files are served. */
    static final String FILES = BASE + "upload/apps/";
    /** China Telecom's number prefixes. */
    private static final Pattern TELECOM = Pattern.compile("1(33|49|53|73|77|80|81|89|99)\\d{8}");

    /** Pack orders: {phone, flowbagId, flowPackName, mb, buyTime, orderAction}. */
    private static final List<JSONObject> ORDERS = new ArrayList<>();
    /** Free packs claimed: phone -> bag ids. */
    private static final Map<String, List<String>> CLAIMS = new HashMap<>();
    /** Broadband appointments: {typeId, bbName, bbPrice, applyName, applyCode, applyPhone, applyAddress, requestTime, requestAction}. */
    private static final List<JSONObject> APPOINTMENTS = new ArrayList<>();
    /** phone -> {referrerTel, imei}. */
    private static final Map<String, JSONObject> REFERRERS = new HashMap<>();
    /** App bag reports: {kind "download"|"open", id, phone, imei, referrer, channel}. */
    private static final List<JSONObject> REPORTS = new ArrayList<>();

    private TelecomModule() {
    }

    static void register() {
        StubServer.route(TELE + "isEPhone", r -> Json.ok(isTelecom(r.s("phone"))));
        StubServer.route(TELE + "getESurfingIcons", r -> Json.ok(filter(Json.array("telecom-icons"), "icon", r.s("icon"))));
        StubServer.route(TELE + "getESurfingFlow", TelecomModule::flow);
        StubServer.route(TELE + "getCallService", r -> needPhone(r) != null ? needPhone(r) : Json.ok(Json.array("telecom-callservice")));
        StubServer.route(TELE + "queryBusinessHall", TelecomModule::halls);
        StubServer.route(TELE + "getBroadBandType", r -> Json.ok(Json.array("telecom-broadband")));
        StubServer.route(TELE + "applyBroadBand", TelecomModule::applyBroadBand);
        StubServer.route(TELE + "queryBroadApply", TelecomModule::queryBroadApply);
        StubServer.route(TELE + "querySetMeal", r -> setMeal(r, "setmeal"));
        StubServer.route(TELE + "queryFlowSetMeal", r -> setMeal(r, "flowsetmeal"));
        StubServer.route(TELE + "getFlowBagByTag", r -> Json.ok(filter(Json.array("telecom-flowbags"), "tag", r.s("tag"))));
        StubServer.route(TELE + "getFlowBagDetails", r -> pack(r.s("flowbagId")) == null
                ? Json.fail(8, "流量包不存在") : Json.ok(pack(r.s("flowbagId"))));
        StubServer.route(TELE + "flowBagOrder", TelecomModule::order);
        StubServer.route(TELE + "queryOrderHistory", TelecomModule::orderHistory);
        StubServer.route(TELE + "getFreeFlowBags", TelecomModule::freeFlows);
        StubServer.route(TELE + "flowBagFreeGive", TelecomModule::claim);
        StubServer.route(BASE + "ws/common/getAdverts", TelecomModule::adverts);
        StubServer.route(BASE + "ws/userother/referrer", TelecomModule::referrer);
        StubServer.route(BAG + "getEsurfingBag", r -> Json.ok(apps()));
        StubServer.route(BAG + "getDetailByEsurfingBag", r -> app(r.s("id")) == null ? Json.fail(8, "应用不存在") : Json.ok(app(r.s("id"))));
        StubServer.route(BAG + "getDownloadsByUser", r -> report(r, "download"));
        StubServer.route(BAG + "getOpensByUser", r -> report(r, "open"));
        try {
            JSONArray all = Json.array("telecom-apps");
            for (int i = 0; i < all.length(); i++) {
                final JSONObject a = all.getJSONObject(i);
                StubServer.route(FILES + a.getString("filename"), r -> file(r, a));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accessors for tests ----

    public static synchronized List<JSONObject> orders() {
        return new ArrayList<>(ORDERS);
    }

    public static synchronized List<JSONObject> appointments() {
        return new ArrayList<>(APPOINTMENTS);
    }

    public static synchronized List<JSONObject> reports() {
        return new ArrayList<>(REPORTS);
    }

    public static synchronized JSONObject referrerOf(String phone) {
        return REFERRERS.get(phone);
    }

    /** The bytes of an app's file as served. */
    public static byte[] fileBytes(String filename) throws Exception {
        JSONArray all = Json.array("telecom-apps");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("filename").equals(filename)) {
                return content(all.getJSONObject(i));
            }
        }
        return null;
    }

    public static synchronized void reset() {
        ORDERS.clear();
        CLAIMS.clear();
        APPOINTMENTS.clear();
        REFERRERS.clear();
        REPORTS.clear();
    }

    // ---- endpoints ----

    static boolean isTelecom(String phone) {
        return TELECOM.matcher(phone).matches();
    }

    /** A refusal when the phone is missing or not a telecom number, else null. */
    private static String needPhone(Req r) throws Exception {
        if (r.s("phone").isEmpty()) {
            return Json.fail(8, "缺少手机号");
        }
        return isTelecom(r.s("phone")) ? null : Json.fail(8, "非电信号码");
    }

    private static JSONObject account(String phone) throws Exception {
        JSONArray all = Json.array("telecom-phones");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("phone").equals(phone)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Plan data plus the packs ordered and claimed; used stays as the account's; avg is per day of the month so far. */
    private static synchronized String flow(Req r) throws Exception {
        JSONObject a = account(r.s("phone"));
        if (a == null) {
            return needPhone(r) != null ? needPhone(r) : Json.fail(8, "未查询到您的流量信息");
        }
        double total = a.getDouble("total") + extraMb(a.getString("phone"));
        double used = a.getDouble("used");
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return Json.ok(new JSONObject().put("total", num(total)).put("already", num(used))
                .put("left", num(Math.max(0, total - used))).put("exceedflow", num(Math.max(0, used - total)))
                .put("avgflow", num(used / day)).put("residueTelCharge", a.getString("balance")));
    }

    /** MB added to a phone's plan by its orders and free claims. */
    private static double extraMb(String phone) throws Exception {
        double mb = 0;
        for (JSONObject o : ORDERS) {
            mb += o.getString("phone").equals(phone) ? o.getDouble("mb") : 0;
        }
        JSONArray free = Json.array("telecom-freeflows");
        for (int i = 0; i < free.length(); i++) {
            if (CLAIMS.getOrDefault(phone, Collections.emptyList()).contains(free.getJSONObject(i).getString("id"))) {
                mb += free.getJSONObject(i).getDouble("mb");
            }
        }
        return mb;
    }

    private static String num(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    /** Halls with their distance in metres from the position sent, nearest first. */
    private static String halls(Req r) throws Exception {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.s("latitude"));
            lng = Double.parseDouble(r.s("longitude"));
        } catch (NumberFormatException e) {
            return Json.fail(8, "缺少位置");
        }
        JSONArray all = Json.array("telecom-halls");
        List<JSONObject> halls = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            halls.add(h.put("distance", String.valueOf(Math.round(metres(lat, lng, h.getDouble("latitude"), h.getDouble("longitude"))))));
        }
        halls.sort((x, y) -> Long.compare(Long.parseLong(x.optString("distance")), Long.parseLong(y.optString("distance"))));
        JSONArray out = new JSONArray();
        for (JSONObject h : halls) {
            out.put(h.put("latitude", h.get("latitude").toString()).put("longitude", h.get("longitude").toString()));
        }
        return Json.ok(out);
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static synchronized String applyBroadBand(Req r) throws Exception {
        for (String k : new String[] {"typeId", "applyName", "applyCode", "applyPhone", "applyAddress"}) {
            if (r.s(k).trim().isEmpty()) {
                return Json.fail(8, "预约信息不完整");
            }
        }
        if (!r.s("applyCode").matches("\\d{17}[\\dXx]")) {
            return Json.fail(8, "身份证号格式不正确");
        }
        if (!r.s("applyPhone").matches("1\\d{10}")) {
            return Json.fail(8, "手机号格式不正确");
        }
        JSONObject type = null;
        JSONArray all = Json.array("telecom-broadband");
        for (int i = 0; i < all.length(); i++) {
            type = all.getJSONObject(i).getString("bbId").equals(r.s("typeId")) ? all.getJSONObject(i) : type;
        }
        if (type == null) {
            return Json.fail(8, "宽带类型不存在");
        }
        JSONObject a = new JSONObject(type.toString()).put("typeId", r.s("typeId"));
        for (String k : new String[] {"applyName", "applyCode", "applyPhone", "applyAddress"}) {
            a.put(k, r.s(k));
        }
        APPOINTMENTS.add(a.put("requestTime", now()).put("requestAction", "已受理"));
        return Json.ok(true);
    }

    private static synchronized String queryBroadApply(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = APPOINTMENTS.size() - 1; i >= 0; i--) {
            if (APPOINTMENTS.get(i).getString("applyPhone").equals(r.s("phone"))) {
                out.put(APPOINTMENTS.get(i));
            }
        }
        return Json.ok(out);
    }

    /** The account's plans; the data plans also list this month's packs ordered. */
    private static synchronized String setMeal(Req r, String key) throws Exception {
        JSONObject a = account(r.s("phone"));
        if (a == null) {
            return needPhone(r) != null ? needPhone(r) : Json.ok(new JSONArray());
        }
        JSONArray out = new JSONArray(a.getJSONArray(key).toString());
        JSONArray packs = new JSONArray();
        for (JSONObject o : ORDERS) {
            if (key.equals("flowsetmeal") && o.getString("phone").equals(r.s("phone"))) {
                String mb = String.valueOf(o.getInt("mb"));
                packs.put(new JSONObject().put("accuName", o.getString("flowPackName")).put("cumulationAlready", "0")
                        .put("cumulationLeft", mb).put("cumulationTotal", mb).put("unitName", "M").put("catalogName", "流量包"));
            }
        }
        if (packs.length() > 0) {
            out.put(new JSONObject().put("catalogName", "流量包").put("items", packs));
        }
        for (int i = 0; i < out.length(); i++) {
            JSONArray items = out.getJSONObject(i).getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                items.getJSONObject(j).put("catalogName", out.getJSONObject(i).getString("catalogName"));
            }
        }
        return Json.ok(out);
    }

    private static JSONObject pack(String id) throws Exception {
        JSONArray all = Json.array("telecom-flowbags");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Records the order on the phone's bill (the carrier's side); nothing is charged here. */
    private static synchronized String order(Req r) throws Exception {
        if (needPhone(r) != null) {
            return needPhone(r);
        }
        JSONObject p = pack(r.s("flowbagId"));
        if (p == null) {
            return Json.fail(8, "流量包不存在");
        }
        ORDERS.add(new JSONObject().put("phone", r.s("phone")).put("flowbagId", p.getString("id"))
                .put("flowPackName", p.getString("name")).put("mb", p.getInt("mb")).put("buyTime", now()).put("orderAction", "1"));
        return Json.ok(true);
    }

    private static synchronized String orderHistory(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = ORDERS.size() - 1; i >= 0; i--) {
            if (ORDERS.get(i).getString("phone").equals(r.s("phone"))) {
                out.put(ORDERS.get(i));
            }
        }
        return Json.ok(out);
    }

    private static synchronized String freeFlows(Req r) throws Exception {
        if (needPhone(r) != null) {
            return needPhone(r);
        }
        JSONArray all = Json.array("telecom-freeflows");
        List<String> claimed = CLAIMS.getOrDefault(r.s("phone"), Collections.emptyList());
        for (int i = 0; i < all.length(); i++) {
            all.getJSONObject(i).put("isGive", claimed.contains(all.getJSONObject(i).getString("id")) ? "1" : "0");
        }
        return Json.ok(all);
    }

    /** Each free pack once a phone. */
    private static synchronized String claim(Req r) throws Exception {
        if (needPhone(r) != null) {
            return needPhone(r);
        }
        if (filter(Json.array("telecom-freeflows"), "id", r.s("bagId")).length() == 0) {
            return Json.fail(8, "流量包不存在");
        }
        List<String> claimed = CLAIMS.computeIfAbsent(r.s("phone"), k -> new ArrayList<>());
        if (claimed.contains(r.s("bagId"))) {
            return Json.fail(8, "您已领取过该流量包");
        }
        claimed.add(r.s("bagId"));
        return Json.ok(true);
    }

    /** Adverts of a position, from every *adverts.json data file (other parts keep theirs beside these). */
    static String adverts(Req r) throws Exception {
        JSONArray out = new JSONArray();
        File[] files = new File(System.getProperty("zjsz.serverData", "stubs/server/data")).listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().endsWith("adverts.json")) {
                JSONArray part = filter(Json.array(f.getName().replace(".json", "")), "position", r.s("position"));
                for (int i = 0; i < part.length(); i++) {
                    out.put(part.get(i));
                }
            }
        }
        return Json.ok(out);
    }

    /** One referrer a phone. */
    private static synchronized String referrer(Req r) throws Exception {
        String phone = r.s("phone");
        String tel = r.s("referrerTel").trim();
        if (!tel.matches("1\\d{10}")) {
            return Json.fail(8, "推荐人手机号格式不正确");
        }
        if (tel.equals(phone)) {
            return Json.fail(8, "不能推荐自己");
        }
        if (REFERRERS.containsKey(phone)) {
            return Json.fail(8, "您已提交过推荐人");
        }
        REFERRERS.put(phone, new JSONObject().put("referrerTel", tel).put("imei", r.s("imei")));
        return Json.ok(true);
    }

    /** The app list: each app's file address here, its size in MB and its downloads so far. */
    private static synchronized JSONArray apps() throws Exception {
        JSONArray all = Json.array("telecom-apps");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            int downloads = a.getInt("download");
            for (JSONObject rep : REPORTS) {
                downloads += rep.getString("kind").equals("download") && rep.getString("id").equals(a.getString("id")) ? 1 : 0;
            }
            a.put("address", "http://api.service.example:8089" + FILES + a.getString("filename"))
                    .put("filesize", num(a.getInt("bytes") / 1048576.0)).put("download", String.valueOf(downloads));
        }
        return all;
    }

    private static JSONObject app(String id) throws Exception {
        JSONArray all = apps();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Records a download or open report for each id ("$"-joined). */
    private static synchronized String report(Req r, String kind) throws Exception {
        if (r.s("id").isEmpty()) {
            return Json.fail(8, "缺少应用编号");
        }
        for (String id : r.s("id").split("\\$")) {
            REPORTS.add(new JSONObject().put("kind", kind).put("id", id).put("phone", r.s("phone")).put("imei", r.s("imei"))
                    .put("referrer", r.s("referrer")).put("channel", r.s("channel")));
        }
        return Json.ok(true);
    }

    /** An app's file, whole or the byte range asked for (206 with Content-Range). */
    private static Object file(Req r, JSONObject app) throws Exception {
        byte[] all = content(app);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/vnd.android.package-archive");
        headers.put("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(r.headers.getFirst("Range")));
        if (!m.matches()) {
            return new StubServer.Reply(200, all, headers);
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(m.group(2)));
        if (from > to) {
            headers.put("Content-Range", "bytes */" + all.length);
            return new StubServer.Reply(416, new byte[0], headers);
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(all, from, part, 0, part.length);
        headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        return new StubServer.Reply(206, part, headers);
    }

    /** The file's bytes: the app's id and name repeated to its size. */
    private static byte[] content(JSONObject app) throws Exception {
        byte[] seed = (app.getString("id") + ":" + app.getString("appname") + ";").getBytes("UTF-8");
        byte[] out = new byte[app.getInt("bytes")];
        for (int i = 0; i < out.length; i++) {
            out[i] = seed[i % seed.length];
        }
        return out;
    }

    private static JSONArray filter(JSONArray all, String key, String value) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(value)) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
