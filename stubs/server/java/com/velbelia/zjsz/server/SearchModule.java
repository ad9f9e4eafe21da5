/*
 * Part of the stand-in backend: the endpoints of the app's all-city search (AllSearchApi, /api/ws/...): the kind of a
 * query matched against the data (a module name, a bus line, a route "A到B", a station, "…附近的X", places and
 * activities), second-level categories, places by tag, type or key near a position, place detail and its comments.
 * Data files: search-places.json, search-categories.json, and the bus and activity files of those modules.
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchModule {
    static final String BASE = "/api/ws/";
    /** Module names the app routes itself (search kind 1). */
    static final List<String> TITLES = Arrays.asList("地铁", "地铁站", "订餐", "天气", "公交", "公交站", "自行车", "景点", "停车场", "违章");
    /** Place tags in the order the app lists them. */
    static final List<String> TAGS = Arrays.asList("美食", "景点", "活动", "生活服务", "公共服务", "娱乐", "酒店");
    /** Tag of each top-level category id (onelvid, tagId). */
    static final String[] TAG_OF_ID = {"", "美食", "生活服务", "公共服务", "酒店", "娱乐"};
    /** place id -> comments posted, newest first. */
    private static final Map<String, List<JSONObject>> COMMENTS = new HashMap<>();

    private SearchModule() {
    }

    static void register() {
        StubServer.route(BASE + "voice/getLinesByVoice", SearchModule::searchType);
        StubServer.route(BASE + "baisearch/getLvTwoBST", SearchModule::categories);
        StubServer.route(BASE + "baisearch/getPOIsByTagAndKey", SearchModule::pois);
        StubServer.route(BASE + "voice/getMoreDetail", SearchModule::detail);
        StubServer.route(BASE + "events/getEsCommsByPage", SearchModule::comments);
        StubServer.route(BASE + "events/addEsComm", SearchModule::addComment);
    }

    /** Forgets the comments posted (tests). */
    public static synchronized void reset() {
        COMMENTS.clear();
    }

    // ---- the kind of a query ----

    private static String searchType(Req r) throws Exception {
        String voice = r.s("Voice").trim();
        if (voice.isEmpty()) {
            return Json.fail(8, "请输入搜索内容");
        }
        double lat = Double.parseDouble(r.s("latitude")), lng = Double.parseDouble(r.s("longitude"));
        int near = voice.indexOf("附近");
        String base = near < 0 ? voice : voice.substring(0, near);
        String what = near < 0 ? "" : voice.substring(near + 2).replaceFirst("^的", "");
        JSONObject out = new JSONObject();
        if (TITLES.contains(voice)) {
            return Json.ok(out.put("ID", "1").put("ValueForTitle", new JSONObject().put("TypeName", voice)));
        }
        JSONArray lines = Json.array("bus-lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            if (l.getString("Name").equals(voice)) {
                return Json.ok(out.put("ID", "2").put("ValueForBus", new JSONObject().put("LineGuid", l.getString("LineGuid"))
                        .put("Name", l.getString("Name")).put("End", l.getString("End"))));
            }
        }
        int to = base.indexOf('到');
        if (to > 0) {
            JSONObject from = point(base.substring(0, to)), end = point(base.substring(to + 1));
            if (from != null && end != null) {
                JSONArray changes = new JSONArray().put(from).put(end);
                if (what.isEmpty()) {
                    return Json.ok(out.put("ID", "3").put("ValueForPoint", new JSONObject().put("Changes", changes)));
                }
                JSONArray shops = business(places(what, end.getDouble("Latitude"), end.getDouble("Longitude"), true), lat, lng);
                return Json.ok(out.put("ID", "5").put("ValueForChange", new JSONObject().put("Changes", changes).put("Business", shops)));
            }
        }
        JSONObject station = station(base);
        if (station != null) {
            if (what.isEmpty()) {
                return Json.ok(out.put("ID", "4").put("ValueForRailWay", station));
            }
            JSONArray shops = business(places(what, station.getDouble("Latitude"), station.getDouble("Longitude"), true), lat, lng);
            return Json.ok(out.put("ID", "6").put("ValueForStation", new JSONObject().put("RailWay", station).put("Business", shops)));
        }
        String key = what.isEmpty() ? base : what;
        JSONArray groups = new JSONArray();
        List<JSONObject> found = places(key, lat, lng, !what.isEmpty());
        for (String tag : TAGS) {
            JSONArray items = new JSONArray();
            if (tag.equals("活动")) {
                JSONArray activs = Json.array("activ-activities");
                for (int i = 0; i < activs.length(); i++) {
                    JSONObject a = activs.getJSONObject(i);
                    if (key.equals(tag) || a.getString("Name").contains(key) || key.equals(a.optString("theme"))) {
                        items.put(a);
                    }
                }
            } else {
                for (JSONObject p : found) {
                    if (p.getString("Tag").equals(tag)) {
                        items.put(p);
                    }
                }
                items = business(items, lat, lng);
            }
            if (items.length() > 0) {
                groups.put(new JSONObject().put("Tag", tag).put(tag.equals("活动") ? "ActivBusiness" : "Business", items));
            }
        }
        if (groups.length() > 0) {
            return Json.ok(out.put("ID", "8").put("ValueForPlace", new JSONObject().put("TypeList", groups)));
        }
        return Json.ok(out.put("ID", "7"));
    }

    /** A named place or station as the app's PoiPoint, or null. */
    private static JSONObject point(String name) throws Exception {
        JSONArray all = Json.array("bus-places");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("Name").equals(name.trim())) {
                return all.getJSONObject(i);
            }
        }
        JSONObject s = station(name);
        return s == null ? null : new JSONObject().put("ID", s.getString("StandCode")).put("Name", s.getString("Name"))
                .put("Region", s.optString("Region")).put("Address", s.optString("Street"))
                .put("Longitude", s.getString("Longitude")).put("Latitude", s.getString("Latitude"));
    }

    /** The first platform of the station with this name, or null. */
    private static JSONObject station(String name) throws Exception {
        JSONArray all = Json.array("bus-stations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getString("Name").equals(name.trim())) {
                return new JSONObject(s.toString()).put("ID", s.getString("StandCode"));
            }
        }
        return null;
    }

    // ---- places ----

    /**
     * Places whose tag or type is {@code key}, or whose name or address holds it ("" matches all); nearest to the
     * position first, and within BusModule.NEAR_METRES of it when {@code nearOnly}.
     */
    private static List<JSONObject> places(String key, double lat, double lng, boolean nearOnly) throws Exception {
        JSONArray all = Json.array("search-places");
        List<Object[]> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            boolean match = key.isEmpty() || key.equals(p.getString("Tag")) || key.equals(p.getString("Type"))
                    || p.getString("ImgInto").contains(key) || p.getString("Adress").contains(key);
            double d = BusModule.metres(lat, lng, p.getDouble("latitude"), p.getDouble("longitude"));
            if (match && (!nearOnly || d <= BusModule.NEAR_METRES)) {
                found.add(new Object[] {d, p});
            }
        }
        Collections.sort(found, (a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<JSONObject> out = new ArrayList<>();
        for (Object[] f : found) {
            out.add((JSONObject) f[1]);
        }
        return out;
    }

    private static JSONArray business(List<JSONObject> places, double lat, double lng) throws Exception {
        return business(new JSONArray(places), lat, lng);
    }

    /** Places as the app's BusinessInfo, with their distance from the position. */
    private static JSONArray business(JSONArray places, double lat, double lng) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = new JSONObject(places.getJSONObject(i).toString());
            out.put(p.put("logo", logo(p)).put("Distance", distance(lat, lng, p)));
        }
        return out;
    }

    private static String logo(JSONObject p) throws Exception {
        JSONArray imgs = p.getJSONArray("ImageUrl");
        return imgs.length() == 0 ? "" : imgs.getJSONObject(0).getString("ImgUrl");
    }

    private static String distance(double lat, double lng, JSONObject p) throws Exception {
        return Math.round(BusModule.metres(lat, lng, p.getDouble("latitude"), p.getDouble("longitude"))) + "米";
    }

    /** Second-level categories of a top-level one. */
    private static String categories(Req r) throws Exception {
        JSONArray all = Json.array("search-categories"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("Parent").equals(r.s("onelvid"))) {
                out.put(all.getJSONObject(i));
            }
        }
        return Json.ok(out);
    }

    /**
     * Places as SmallPoi, nearest first, paged: of a tag ("tagname") and type ("baidutag"; "null" and "指尖推荐" mean
     * every type), or of a type ("baidutag") and key ("keyword").
     */
    private static String pois(Req r) throws Exception {
        double lat = Double.parseDouble(r.s("latitude")), lng = Double.parseDouble(r.s("longitude"));
        String type = r.s("baidutag"), tag = r.s("tagname");
        if (type.equals("null") || type.equals("指尖推荐")) {
            type = "";
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : places(r.s("keyword"), lat, lng, false)) {
            if ((tag.isEmpty() || tag.equals(p.getString("Tag"))) && (type.isEmpty() || type.equals(p.getString("Type")))) {
                out.put(new JSONObject().put("ID", p.getString("ID")).put("logo", logo(p)).put("Name", p.getString("ImgInto"))
                        .put("Adress", p.getString("Adress")).put("Phone", p.getString("Tel")).put("Distance", distance(lat, lng, p))
                        .put("Latitude", p.getString("latitude")).put("Longitude", p.getString("longitude")).put("Tags", p.getString("Type")));
            }
        }
        return Json.ok(Json.page(out, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static JSONObject place(String id) throws Exception {
        JSONArray all = Json.array("search-places");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("ID").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static String detail(Req r) throws Exception {
        JSONObject p = place(r.s("Id"));
        if (p == null) {
            return Json.fail(8, "商家不存在");
        }
        return Json.ok(p.put("logo", logo(p)).put("Distance", ""));
    }

    // ---- comments ----

    private static synchronized String comments(Req r) throws Exception {
        JSONArray all = new JSONArray(COMMENTS.getOrDefault(r.s("esid"), new ArrayList<JSONObject>()));
        return Json.ok(Json.page(all, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    /** Needs a logged-in token, a known place and some text. */
    private static synchronized String addComment(Req r) throws Exception {
        String phone = CommonModule.phoneOf(r.p("token"));
        if (phone == null || phone.isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        if (place(r.s("esid")) == null || r.s("commmark").trim().isEmpty()) {
            return Json.fail(8, "评论内容不能为空");
        }
        List<JSONObject> list = COMMENTS.computeIfAbsent(r.s("esid"), k -> new ArrayList<>());
        list.add(0, new JSONObject().put("ID", "c" + (list.size() + 1)).put("CommType", r.s("type")).put("UserFace", "")
                .put("UserName", phone).put("CommTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("CommMark", r.s("commmark")).put("Points", "5"));
        return Json.ok(true);
    }
}
