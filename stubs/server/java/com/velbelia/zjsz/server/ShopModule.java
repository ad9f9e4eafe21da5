/*
 * Part of the stand-in backend: the endpoints of the shop part (shop lists, the mall and its BestPay account panel,
 * collections and comments), food (restaurants, comments, pictures, bookings) and scenic spots. Lists come from the
 * data files shop-*, meishi-*, travel-*, sorted by distance from the position sent and paged; collections, comments,
 * bookings and accounts are kept in memory. The BestPay account side only opens and shows accounts: no money moves.
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShopModule {
    static final String BASE = "/api-v8.0.1/";
    static final String SCENE = "/api/ws/tourism/";
    /** Default (all) values the mall screens send. */
    static final String ALL_PLACES = "99991", ALL_INDUSTRIES = "1", BY_DISTANCE = "18", ALL_FILTERS = "1";

    /** phone -> BestPay account (opened here or from shop-accounts.json). */
    private static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();
    /** phone -> collected shops, in collecting order. */
    private static final Map<String, List<JSONObject>> COLLECTIONS = new HashMap<>();
    /** shop id -> comments, newest first. */
    private static final Map<String, List<JSONObject>> SHOP_COMMENTS = new HashMap<>();
    /** restaurant id -> comments, newest first. */
    private static final Map<String, List<JSONObject>> CATE_COMMENTS = new HashMap<>();
    private static final List<JSONObject> BOOKINGS = new ArrayList<>();

    private ShopModule() {
    }

    static void register() {
        // shop lists (WingShopApi)
        StubServer.route(BASE + "ws/shop/getEShopTypes", r -> Json.ok(Json.object("shop-types")));
        StubServer.route(BASE + "ws/shop/getEShops", ShopModule::eShops);
        StubServer.route(BASE + "ws/shop/getWingShopsByType", ShopModule::shopsByType);
        StubServer.route(BASE + "ws/traffic/getAdverts", r -> Json.ok(where(Json.array("shop-adverts"), "position", r.s("type"))));
        // the mall (WingApi)
        StubServer.route(BASE + "ws/shop/getEsurfing_Account_Info", ShopModule::accountInfo);
        StubServer.route(BASE + "ws/shop/Esurfing_Add_Account", ShopModule::openAccount);
        StubServer.route(BASE + "ws/shop/getSpecialOffer", r -> Json.ok(where(shops(), "offer", "1")));
        StubServer.route(BASE + "ws/shop/thinkCustomList", r -> Json.ok(where(shops(), "like", "1")));
        StubServer.route(BASE + "ws/shop/getFeatureShop", r -> Json.ok(Json.object("shop-filters").getJSONArray("feature")));
        StubServer.route(BASE + "ws/shop/getCircleInfo", r -> Json.ok(Json.object("shop-filters").getJSONArray("place")));
        StubServer.route(BASE + "ws/shop/getEsrufingClass", r -> Json.ok(Json.object("shop-filters").getJSONArray("industry")));
        StubServer.route(BASE + "ws/shop/getEsurfingSort", r -> Json.ok(Json.object("shop-filters").getJSONArray("sort")));
        StubServer.route(BASE + "ws/shop/getEsurfingConsume", r -> Json.ok(Json.object("shop-filters").getJSONArray("filter")));
        StubServer.route(BASE + "ws/shop/getEsurfing_Shop_List", r -> mallShops(r, ""));
        StubServer.route(BASE + "ws/shop/searchEsurfing_Shop_List", r -> mallShops(r, r.s("shopName")));
        StubServer.route(BASE + "ws/shop/getEsurfingDetailById", ShopModule::shopDetail);
        StubServer.route(BASE + "ws/shop/getEsurfingShopByheader", ShopModule::branches);
        StubServer.route(BASE + "ws/usermanage/addUserCollection", ShopModule::collect);
        StubServer.route(BASE + "ws/usermanage/getUserCollection", ShopModule::collections);
        StubServer.route(BASE + "ws/usermanage/isCollectShop", r -> Json.ok(collected(r.s("phone"), r.s("shopId")) >= 0));
        StubServer.route(BASE + "ws/usermanage/cancelCollect", ShopModule::uncollect);
        StubServer.route(BASE + "ws/common/addCommonDis", ShopModule::addShopComment);
        StubServer.route(BASE + "ws/common/getCommonDis", r -> Json.ok(Json.page(new JSONArray(list(SHOP_COMMENTS, r.s("shopId"))),
                r.i("pageindex", 1), r.i("pagesize", 10))));
        // food (MeiShiApi)
        StubServer.route(BASE + "ws/meishi/getMeiShiTypes", r -> Json.ok(Json.object("meishi-filters")));
        StubServer.route(BASE + "ws/meishi/getCates", ShopModule::cates);
        StubServer.route(BASE + "ws/meishi/getCateByKey", r -> Json.ok(near(named(Json.array("meishi-cates"), "name", r.s("key")), r, "latitude", "longitude")));
        StubServer.route(BASE + "ws/meishi/getCateDetail", ShopModule::cate);
        StubServer.route(BASE + "ws/meishi/getDiscuss", r -> Json.ok(Json.page(new JSONArray(list(CATE_COMMENTS, r.s("id"))),
                r.i("pageindex", 1), r.i("pagesize", 10))));
        StubServer.route(BASE + "ws/meishi/addDiscuss", ShopModule::addCateComment);
        StubServer.route(BASE + "ws/meishi/getCateImages", ShopModule::cateImages);
        StubServer.route(BASE + "ws/meishi/orderCate", ShopModule::book);
        // scenic spots (SceneApi)
        StubServer.route(SCENE + "gettypes", r -> Json.ok(Json.object("travel-filters")));
        StubServer.route(SCENE + "getScenes", ShopModule::scenes);
        StubServer.route(SCENE + "getAttractionsByID", ShopModule::sceneDetail);
        StubServer.route(SCENE + "getNearbyScenes", ShopModule::nearbyScenes);
        StubServer.route(SCENE + "getAttractionsByKey", r -> Json.ok(near(named(Json.array("travel-scenes"), "Name", r.s("key")), r, "Latitude", "Longitude")));
    }

    // ---- accessors for tests ----

    public static synchronized List<JSONObject> bookings() {
        return new ArrayList<>(BOOKINGS);
    }

    public static synchronized JSONObject account(String phone) {
        return ACCOUNTS.get(phone);
    }

    /** Forgets everything stored (tests). */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        COLLECTIONS.clear();
        SHOP_COMMENTS.clear();
        CATE_COMMENTS.clear();
        BOOKINGS.clear();
    }

    // ---- shops ----

    private static JSONArray shops() throws Exception {
        return Json.array("shop-shops");
    }

    /** "1" nearby (all shops by distance), "6" hot, any other id a tag the shop carries. */
    private static String shopsByType(Req r) throws Exception {
        String type = r.s("typeid");
        JSONArray out = new JSONArray();
        JSONArray all = shops();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (type.equals("1") || (type.equals("6") && s.optString("hot").equals("1")) || contains(s.optJSONArray("tags"), type)) {
                out.put(s);
            }
        }
        return Json.ok(Json.page(near(out, r, "shop_list_latitude", "shop_list_longitude"), r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    /** Classify "1", area "0" and activity "0" stand for all. */
    private static String eShops(Req r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = shops();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (matches(s, "classify", r.s("classifyId"), "1") && matches(s, "area", r.s("areaId"), "0")
                    && matches(s, "activ", r.s("activId"), "0")) {
                out.put(s);
            }
        }
        return Json.ok(Json.page(near(out, r, "shop_list_latitude", "shop_list_longitude"), r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    /** The mall's list: place, industry, filter (2: with offers), typeNo "2" (the offers page), sorted by sortId. */
    private static String mallShops(Req r, String name) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = shops();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            boolean offers = s.getJSONArray("events").length() > 0;
            if (matches(s, "place", r.s("placeId"), ALL_PLACES) && matches(s, "industry", r.s("industryId"), ALL_INDUSTRIES)
                    && (r.s("filterId").equals(ALL_FILTERS) || r.s("filterId").isEmpty() || offers)
                    && (!r.s("typeNo").equals("2") || offers) && s.optString("shop_list_storename").contains(name)) {
                out.put(s);
            }
        }
        JSONArray sorted = near(out, r, "shop_list_latitude", "shop_list_longitude");
        String sort = r.s("sortId");
        if (!sort.equals(BY_DISTANCE) && !sort.isEmpty()) {
            final String key = sort.equals("19") ? "shop_list_avg_score" : "shop_list_aver";
            final int sign = sort.equals("19") ? -1 : 1;
            List<JSONObject> items = objects(sorted);
            Collections.sort(items, Comparator.comparingDouble(o -> sign * Double.parseDouble(o.optString(key, "0"))));
            sorted = new JSONArray(items);
        }
        return Json.ok(Json.page(sorted, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static String shopDetail(Req r) throws Exception {
        JSONObject s = byId(shops(), "shop_list_id", r.s("shopId"));
        return s == null ? Json.fail(8, "商家不存在")
                : Json.ok(s.put("shop_list_discuss_time", String.valueOf(list(SHOP_COMMENTS, s.optString("shop_list_id")).size())));
    }

    /** The branches of a head store (shop_list_headstore), nearest first. */
    private static String branches(Req r) throws Exception {
        return Json.ok(near(where(shops(), "shop_list_headstore", r.s("totalName")), r, "shop_list_latitude", "shop_list_longitude"));
    }

    // ---- BestPay account panel: opens and shows accounts, never moves money ----

    private static synchronized JSONObject seeded(String phone) throws Exception {
        if (!ACCOUNTS.containsKey(phone)) {
            JSONObject a = byId(Json.array("shop-accounts"), "phone", phone);
            if (a != null) {
                ACCOUNTS.put(phone, a);
            }
        }
        return ACCOUNTS.get(phone);
    }

    private static String accountInfo(Req r) throws Exception {
        JSONObject a = seeded(r.s("phone"));
        return a == null ? Json.fail(8, "该手机号未开通翼支付账户") : Json.ok(a);
    }

    private static synchronized String openAccount(Req r) throws Exception {
        String phone = r.s("phone");
        String name = r.s("name").trim();
        String code = r.s("code").trim();
        if (phone.isEmpty() || name.isEmpty()) {
            return Json.fail(8, "请填写姓名");
        }
        if (!code.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return Json.fail(8, "证件号码格式不正确");
        }
        if (seeded(phone) != null) {
            return Json.fail(8, "该手机号已开通翼支付账户");
        }
        JSONObject a = new JSONObject().put("id", String.valueOf(ACCOUNTS.size() + 1)).put("ACCOUNTNAME", name)
                .put("ACCOUNTNO", phone).put("ACCOUNTSTATUS", "1").put("ACCOUNTTYPE", "1").put("CARDNUM", "0").put("CARDTYPE", "")
                .put("ACCOUNTBALANCE", "0").put("AVAILABLEBALANCE", "0").put("AVAILABLECASH", "0").put("UNAVAILABLEBALANCE", "0")
                .put("PREDAYBALANCE", "0").put("PREMONTHBALANCE", "0");
        ACCOUNTS.put(phone, a);
        return Json.ok(true);
    }

    // ---- collections and comments ----

    private static synchronized int collected(String phone, String shopId) {
        List<JSONObject> mine = COLLECTIONS.getOrDefault(phone, new ArrayList<>());
        for (int i = 0; i < mine.size(); i++) {
            if (mine.get(i).optString("shop_list_id").equals(shopId)) {
                return i;
            }
        }
        return -1;
    }

    private static synchronized String collect(Req r) throws Exception {
        JSONObject shop = new JSONObject(r.s("wingShop"));
        if (r.s("phone").isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        if (collected(r.s("phone"), shop.optString("shop_list_id")) < 0) {
            COLLECTIONS.computeIfAbsent(r.s("phone"), k -> new ArrayList<>()).add(shop);
        }
        return Json.ok(true);
    }

    private static synchronized String uncollect(Req r) throws Exception {
        int i = collected(r.s("phone"), r.s("shopId"));
        if (i < 0) {
            return Json.fail(8, "未收藏该商家");
        }
        COLLECTIONS.get(r.s("phone")).remove(i);
        return Json.ok(true);
    }

    private static synchronized String collections(Req r) throws Exception {
        return Json.ok(new JSONArray(COLLECTIONS.getOrDefault(r.s("phone"), new ArrayList<>())));
    }

    private static synchronized String addShopComment(Req r) throws Exception {
        JSONObject shop = new JSONObject(r.s("wingShop"));
        JSONObject c = new JSONObject(r.s("comment"));
        if (c.optString("CommMark").trim().isEmpty()) {
            return Json.fail(8, "评论内容不能为空");
        }
        c.put("ID", String.valueOf(System.nanoTime())).put("CommTime", now());
        if (c.optString("UserName").isEmpty()) {
            c.put("UserName", r.s("phone").isEmpty() ? "游客" : r.s("phone"));
        }
        list(SHOP_COMMENTS, shop.optString("shop_list_id")).add(0, c);
        return Json.ok(true);
    }

    // ---- food ----

    /** type 1 category, 2 kind, 3 area; the first entry of each filter list stands for all. */
    private static String cates(Req r) throws Exception {
        String[] lists = {"categray", "allmeishi", "area"};
        int type = r.i("type", 1);
        String key = lists[Math.max(1, Math.min(3, type)) - 1];
        String all = Json.object("meishi-filters").getJSONArray(key).getJSONObject(0).optString("uid");
        JSONArray out = new JSONArray();
        JSONArray cates = Json.array("meishi-cates");
        for (int i = 0; i < cates.length(); i++) {
            if (matches(cates.getJSONObject(i), key, r.s("typeid"), all)) {
                out.put(cates.getJSONObject(i));
            }
        }
        return Json.ok(Json.page(near(out, r, "latitude", "longitude"), r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static String cate(Req r) throws Exception {
        JSONArray one = near(new JSONArray().put(byId(Json.array("meishi-cates"), "uid", r.s("id"))), r, "latitude", "longitude");
        return one.isNull(0) ? Json.fail(8, "餐厅不存在") : Json.ok(one.get(0));
    }

    private static String cateImages(Req r) throws Exception {
        JSONObject c = byId(Json.array("meishi-cates"), "uid", r.s("id"));
        return c == null ? Json.fail(8, "餐厅不存在") : Json.ok(c.optJSONArray("images"));
    }

    private static synchronized String addCateComment(Req r) throws Exception {
        String phone = CommonModule.phoneOf(r.p("token"));
        if (phone == null || phone.isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        if (r.s("remark").trim().isEmpty()) {
            return Json.fail(8, "评论内容不能为空");
        }
        list(CATE_COMMENTS, r.s("id")).add(0, new JSONObject().put("uid", String.valueOf(System.nanoTime())).put("name", phone)
                .put("time", now()).put("remark", r.s("remark")).put("CommType", "1").put("UserFace", "").put("Points", "5"));
        return Json.ok(true);
    }

    private static synchronized String book(Req r) throws Exception {
        String phone = CommonModule.phoneOf(r.p("token"));
        if (phone == null || phone.isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        if (byId(Json.array("meishi-cates"), "uid", r.s("id")) == null) {
            return Json.fail(8, "餐厅不存在");
        }
        if (r.i("count", 0) <= 0) {
            return Json.fail(8, "请填写用餐人数");
        }
        BOOKINGS.add(new JSONObject().put("id", r.s("id")).put("user", phone).put("time", r.s("time"))
                .put("count", r.s("count")).put("name", r.s("name")).put("phone", r.s("phone")));
        return Json.ok(true);
    }

    // ---- scenic spots ----

    /** typeid 1 topic, 2 area, 3 theme, matched by the filter's name (type); "全部" stands for all. */
    private static String scenes(Req r) throws Exception {
        String key = r.s("typeid").equals("2") ? "area" : r.s("typeid").equals("3") ? "theme" : "topics";
        String name = r.s("type");
        JSONArray out = new JSONArray();
        JSONArray all = Json.array("travel-scenes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            Object v = s.opt(key);
            if (name.equals("全部") || name.equals(v) || (v instanceof JSONArray && contains((JSONArray) v, name))) {
                out.put(s);
            }
        }
        return Json.ok(Json.page(near(out, r, "Latitude", "Longitude"), r.i("pageIndex", 1), r.i("pagesize", 10)));
    }

    private static String sceneDetail(Req r) throws Exception {
        JSONObject s = byId(Json.array("travel-scenes"), "ID", r.s("id"));
        if (s == null) {
            return Json.fail(8, "景点不存在");
        }
        JSONObject d = new JSONObject();
        for (String k : new String[] {"ID", "Name", "Longitude", "Latitude", "Star", "Description", "Adress"}) {
            d.put(k, s.optString(k));
        }
        return Json.ok(d.put("ListImg", s.getJSONArray("ImgList")));
    }

    /** The other spots within 20 km of the spot, nearest first, at most four. */
    private static String nearbyScenes(Req r) throws Exception {
        JSONArray all = Json.array("travel-scenes");
        JSONObject here = byId(all, "ID", r.s("sceneid"));
        if (here == null) {
            return Json.fail(8, "景点不存在");
        }
        JSONArray others = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s != here && meters(here, s, "Latitude", "Longitude") <= 20000) {
                others.put(s);
            }
        }
        JSONArray sorted = sortByDistance(others, here.getDouble("Latitude"), here.getDouble("Longitude"), "Latitude", "Longitude");
        return Json.ok(Json.page(sorted, 1, 4));
    }

    // ---- helpers ----

    private static boolean matches(JSONObject o, String key, String wanted, String all) {
        return wanted == null || wanted.isEmpty() || wanted.equals(all) || o.optString(key).equals(wanted);
    }

    private static boolean contains(JSONArray a, String value) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray where(JSONArray all, String key, String value) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(value)) {
                out.put(all.get(i));
            }
        }
        return out;
    }

    private static JSONArray named(JSONArray all, String key, String part) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length() && !part.trim().isEmpty(); i++) {
            if (all.getJSONObject(i).optString(key).contains(part.trim())) {
                out.put(all.get(i));
            }
        }
        return out;
    }

    private static JSONObject byId(JSONArray all, String key, String id) throws Exception {
        JSONArray found = where(all, key, id);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> map, String key) {
        synchronized (ShopModule.class) {
            return map.computeIfAbsent(key, k -> new ArrayList<>());
        }
    }

    private static List<JSONObject> objects(JSONArray a) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** Sorts by distance from the request's latitude/longitude (when sent) and writes "distance" into each item. */
    private static JSONArray near(JSONArray items, Req r, String latKey, String lonKey) throws Exception {
        try {
            return sortByDistance(items, Double.parseDouble(r.s("latitude")), Double.parseDouble(r.s("longitude")), latKey, lonKey);
        } catch (NumberFormatException noPosition) {
            return items;
        }
    }

    private static JSONArray sortByDistance(JSONArray items, double lat, double lon, String latKey, String lonKey) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : objects(items)) {
            JSONObject copy = new JSONObject(o.toString());
            double m = meters(lat, lon, o.getDouble(latKey), o.getDouble(lonKey));
            copy.put("distance", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000));
            copy.put("_m", m);
            list.add(copy);
        }
        Collections.sort(list, Comparator.comparingDouble(o -> o.optDouble("_m")));
        for (JSONObject o : list) {
            o.remove("_m");
        }
        return new JSONArray(list);
    }

    private static double meters(JSONObject a, JSONObject b, String latKey, String lonKey) throws Exception {
        return meters(a.getDouble(latKey), a.getDouble(lonKey), b.getDouble(latKey), b.getDouble(lonKey));
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double p = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lon2 - lon1) * p / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
