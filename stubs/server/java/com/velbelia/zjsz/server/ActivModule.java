/*
 * Part of the stand-in backend: the endpoints of the app's activ part (ActivApi ws/events/...) and the city weather
 * (InformationApi). Activities, filters, groups, comments and weather come from stubs/server/data/activ-*.json and
 * information-weather.json; sign-ups, comments posted and ticket codes are kept in memory.
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class ActivModule {
    private static final String EVENTS = CommonModule.BASE + "ws/events/";
    /** activity id -> sign-ups {phone, name} in order. */
    private static final Map<String, List<JSONObject>> SIGNUPS = new HashMap<>();
    /** activity id -> comments posted, newest first. */
    private static final Map<String, List<JSONObject>> COMMENTS = new HashMap<>();
    /** phone -> ticket activation code (one per phone). */
    private static final Map<String, String> CODES = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();

    private ActivModule() {
    }

    static void register() throws Exception {
        StubServer.route(EVENTS + "getAdvertTypes", r -> Json.ok(Json.object("activ-filters")));
        StubServer.route(EVENTS + "getActivs", ActivModule::activs);
        StubServer.route(EVENTS + "getEsListByHot", r -> Json.ok(select("hot", "true")));
        StubServer.route(EVENTS + "getGroupActivities", ActivModule::groups);
        StubServer.route(EVENTS + "getActivByGroup", r -> Json.ok(Json.page(select("group", r.s("groupId")),
                r.i("pageindex", 1), r.i("pagesize", 10))));
        StubServer.route(EVENTS + "getEsInfoById", r -> detail(r.s("id"), ""));
        StubServer.route(EVENTS + "getActivDetailById", r -> detail(r.s("activId"), r.s("phone")));
        StubServer.route(EVENTS + "getActivJoinByUser", r -> detail(r.s("activId"), r.s("phone")));
        StubServer.route(EVENTS + "getActivDetailMenu", r -> {
            JSONObject a = find(r.s("activId"));
            return a == null ? Json.fail(8, "活动不存在") : Json.ok(a.getJSONArray("menus"));
        });
        StubServer.route(EVENTS + "getEvent_Info_Detail", ActivModule::htmlDetail);
        StubServer.route(EVENTS + "getEsCommsByPage", ActivModule::comments);
        StubServer.route(EVENTS + "addEsComm", ActivModule::addComment);
        StubServer.route(EVENTS + "joinEs", ActivModule::join);
        StubServer.route(EVENTS + "getVote", ActivModule::vote);
        StubServer.route("/api/ws/message/getCityWeather", ActivModule::weather);
        StubServer.route(CommonModule.BASE + "page/sign.html", r -> {
            JSONObject a = find(r.s("eid"));
            return a == null ? Json.fail(8, "活动不存在") : page(a, r);
        });
        for (JSONObject a : items("activ-activities")) {
            StubServer.route(CommonModule.BASE + "page/activ/" + a.getString("ID") + ".html", r -> page(a, r));
        }
    }

    // ---- accessors for tests ----

    /** The sign-ups of an activity ({phone, name}), oldest first. */
    public static synchronized List<JSONObject> signups(String activId) {
        return new ArrayList<>(SIGNUPS.getOrDefault(activId, new ArrayList<>()));
    }

    /** The activation code handed to a phone, or null. */
    public static synchronized String codeOf(String phone) {
        return CODES.get(phone);
    }

    public static synchronized void reset() {
        SIGNUPS.clear();
        COMMENTS.clear();
        CODES.clear();
    }

    // ---- endpoints ----

    /** typeid 1 = time ("未开始"/"已开始"), 2 = area, 3 = theme; the first entry of each filter ("全部…") keeps all. */
    private static String activs(Req r) throws Exception {
        String name = r.s("name");
        int typeId = r.i("typeid", 1);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JSONArray out = new JSONArray();
        for (JSONObject a : items("activ-activities")) {
            boolean keep = name.startsWith("全部")
                    || typeId == 1 && (a.getString("BeginTime").compareTo(now) > 0) == name.equals("未开始")
                    || typeId == 2 && a.getString("area").equals(name)
                    || typeId == 3 && a.getString("theme").equals(name);
            if (keep) {
                out.put(withJoins(a));
            }
        }
        return Json.ok(Json.page(out, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static String groups(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : items("activ-groups")) {
            if (o.getString("type").equals(r.s("type"))) {
                out.put(o);
            }
        }
        return Json.ok(out);
    }

    /** The activity with its sign-ups counted, and whether {@code phone} may join now (IsCanJoin "0") or why not. */
    private static String detail(String id, String phone) throws Exception {
        JSONObject a = joinable(id, phone);
        return a == null ? Json.fail(8, "活动不存在") : Json.ok(a);
    }

    private static synchronized JSONObject joinable(String id, String phone) throws Exception {
        JSONObject a = find(id);
        if (a == null) {
            return null;
        }
        a = withJoins(a);
        String reason = "";
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int max = Integer.parseInt(a.getString("MaxSign"));
        if (a.getString("Signtime").compareTo(today) < 0) {
            reason = "报名已截止";
        } else if (max > 0 && Integer.parseInt(a.getString("Joins")) >= max) {
            reason = "名额已满";
        } else if (!phone.isEmpty() && joined(id, phone)) {
            reason = "您已参与该活动";
        }
        return a.put("IsCanJoin", reason.isEmpty() ? "0" : "1").put("ErrorMessage", reason);
    }

    /** The same activity in the shape of the other detail call (ActivDetail). */
    private static String htmlDetail(Req r) throws Exception {
        JSONObject d = joinable(r.s("activId"), r.s("loginTel"));
        if (d == null) {
            return Json.fail(8, "活动不存在");
        }
        JSONArray imgs = new JSONArray();
        JSONArray images = d.getJSONArray("EsImages");
        for (int i = 0; i < images.length(); i++) {
            JSONObject img = images.getJSONObject(i);
            imgs.put(new JSONObject().put("info_img_id", img.get("Id")).put("info_img_url", img.get("ImgUrl"))
                    .put("info_img_title", img.get("ImgIntro")));
        }
        String fee = d.getString("EsMoney");
        JSONObject details = new JSONObject().put("errmsg", d.get("ErrorMessage")).put("info_detail_desc", d.get("EsMark"))
                .put("info_detail_address", d.get("EsAdress")).put("info_detail_single_fee", fee)
                .put("info_detail_isfee", "0".equals(fee) ? "0" : "1").put("info_detail_join_type", d.get("JoinType"))
                .put("info_detail_signend_time", d.get("Signtime")).put("info_detail_start_time", d.get("BeginTime"));
        return Json.ok(new JSONObject().put("info_list_id", d.get("ID")).put("info_list_title", d.get("Name"))
                .put("info_list_subtitle", d.get("Describe")).put("details", details).put("imgs", imgs)
                .put("info_list_iscan_join", d.get("IsCanJoin")));
    }

    /** Comments posted here (newest first) before those of the data file. */
    private static synchronized String comments(Req r) throws Exception {
        String id = r.s("esid");
        JSONArray all = new JSONArray(COMMENTS.getOrDefault(id, new ArrayList<JSONObject>()));
        for (JSONObject o : items("activ-comments")) {
            if (o.getString("esid").equals(id)) {
                all.put(o);
            }
        }
        return Json.ok(Json.page(all, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static synchronized String addComment(Req r) throws Exception {
        String phone = CommonModule.phoneOf(r.p("token"));
        if (phone == null || phone.isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        if (find(r.s("esid")) == null || r.s("commmark").trim().isEmpty()) {
            return Json.fail(8, "评论内容不能为空");
        }
        List<JSONObject> list = COMMENTS.computeIfAbsent(r.s("esid"), k -> new ArrayList<>());
        list.add(0, new JSONObject().put("esid", r.s("esid")).put("ID", "n" + (list.size() + 1)).put("UserName", phone)
                .put("UserFace", "").put("CommMark", r.s("commmark"))
                .put("CommTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("Points", "5").put("CommType", "0"));
        return Json.ok(true);
    }

    /** Native sign-up: needs a logged-in token; one sign-up per phone, within the places and before the deadline. */
    private static synchronized String join(Req r) throws Exception {
        String id = r.s("esid");
        String user = CommonModule.phoneOf(r.p("token"));
        if (user == null || user.isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        JSONObject d = joinable(id, r.s("phone"));
        if (d == null) {
            return Json.fail(8, "活动不存在");
        }
        if ("1".equals(d.getString("IsCanJoin"))) {
            return Json.fail(8, d.getString("ErrorMessage"));
        }
        SIGNUPS.computeIfAbsent(id, k -> new ArrayList<>()).add(new JSONObject().put("phone", r.s("phone"))
                .put("name", r.s("callname")).put("user", user));
        return Json.ok(new JSONObject().put("IsJoin", true).put("ReturnCode", "0").put("ReturnMsg", "报名成功")
                .put("IsSendMsg", true));
    }

    /** A free-ticket activation code, once per phone; the server logs it (it would go out by SMS). */
    private static synchronized String vote(Req r) throws Exception {
        String tel = r.s("tel");
        if (tel.isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        if (CODES.containsKey(tel)) {
            return Json.fail(8, "您已领取过激活码");
        }
        String code = String.format("%08d", RANDOM.nextInt(100000000));
        CODES.put(tel, code);
        System.out.println("[server] ticket code for " + tel + ": " + code);
        return Json.ok(true);
    }

    private static String weather(Req r) throws Exception {
        for (JSONObject o : items("information-weather")) {
            if (o.getString("Name").equals(r.s("cityname"))) {
                return Json.ok(o);
            }
        }
        return Json.fail(8, "暂无该城市天气");
    }

    /** The activity's own page (link activities, join pages and the sign-up page of eid), naming the user the app passed (plain). */
    private static String page(JSONObject a, Req r) {
        return "<html><head><meta charset=\"utf-8\"><title>" + a.optString("Name") + "</title></head><body><h3>"
                + a.optString("Name") + "</h3><p>" + a.optString("EsMark") + "</p><p>" + r.raw.getOrDefault("uname", "")
                + " " + r.raw.getOrDefault("phone", "") + "</p></body></html>";
    }

    // ---- helpers ----

    private static JSONObject find(String id) throws Exception {
        for (JSONObject o : items("activ-activities")) {
            if (o.getString("ID").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Items whose {@code key} is {@code value} ("" keeps all). */
    private static JSONArray select(String key, String value) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject a : items("activ-activities")) {
            if (value.isEmpty() || String.valueOf(a.get(key)).equals(value)) {
                out.put(withJoins(a));
            }
        }
        return out;
    }

    private static List<JSONObject> items(String name) throws Exception {
        JSONArray all = Json.array(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            out.add(all.getJSONObject(i));
        }
        return out;
    }

    private static synchronized boolean joined(String id, String phone) {
        for (JSONObject s : SIGNUPS.getOrDefault(id, new ArrayList<>())) {
            if (s.optString("phone").equals(phone)) {
                return true;
            }
        }
        return false;
    }

    /** A copy with Joins counting the sign-ups made here and Partake naming them. */
    private static synchronized JSONObject withJoins(JSONObject a) throws Exception {
        JSONObject c = new JSONObject(a.toString());
        List<JSONObject> s = SIGNUPS.getOrDefault(a.getString("ID"), new ArrayList<>());
        StringBuilder names = new StringBuilder();
        for (JSONObject j : s) {
            names.append(names.length() > 0 ? "、" : "").append(j.optString("name"));
        }
        return c.put("Joins", String.valueOf(Integer.parseInt(a.getString("Joins")) + s.size())).put("Partake", names.toString());
    }
}
