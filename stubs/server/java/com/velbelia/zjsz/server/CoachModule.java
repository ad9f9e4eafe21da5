/*
 * Part of the stand-in backend: the endpoints of the app's coach part (stations, destination cities, coaches by date,
 * passengers, coach orders and their pay state, order details, public orders), and stand-ins
 * for the payment provider's side: the BestPay order gateway (records the order, answers "00" = order taken) and the
 * web payment pages (BestPay web pay, the coach web-pay page), which show the order and end unpaid.
 */
package com.velbelia.zjsz.server;

import com.velbelia.zjsz.basemodule.util.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CoachModule {
    private static final String BASE = CommonModule.BASE;
    /** Coaches are sold from today to seven days on. */
    private static final int DAYS = 7;

    /** phone -> that user's passengers. */
    private static final Map<String, List<JSONObject>> PASSENGERS = new HashMap<>();
    /** Coach orders, oldest first. */
    private static final List<JSONObject> ORDERS = new ArrayList<>();
    /** "bus_no|date" -> tickets sold. */
    private static final Map<String, Integer> SOLD = new HashMap<>();
    /** Orders the BestPay gateway took (their form values), oldest first. */
    private static final List<Map<String, String>> GATEWAY = new ArrayList<>();
    private static int seq = 0;

    private CoachModule() {
    }

    static void register() {
        StubServer.route(BASE + "ws/busorder/getMotorStations", r -> Json.ok(Json.page(Json.array("coach-stations"),
                r.i("pageindex", 1), r.i("pagesize", 20))));
        StubServer.route(BASE + "ws/common/getCitys", r -> Json.ok(Json.array("coach-cities")));
        StubServer.route(BASE + "ws/busorder/queryCoachs", CoachModule::queryCoachs);
        StubServer.route(BASE + "ws/busorder/getPassengers", CoachModule::getPassengers);
        StubServer.route(BASE + "ws/busorder/addPassenger", CoachModule::addPassenger);
        StubServer.route(BASE + "ws/busorder/modifPassenger", CoachModule::modifPassenger);
        StubServer.route(BASE + "ws/busorder/buyCoachs", CoachModule::buyCoachs);
        StubServer.route(BASE + "ws/busorder/isPaySuccess", CoachModule::isPaySuccess);
        StubServer.route(BASE + "ws/usermanage/queryCoachOrders", CoachModule::queryOrders);
        StubServer.route(BASE + "ws/usermanage/getCoachOrderdetail", CoachModule::orderDetail);
        StubServer.route(BASE + "ws/common/getCommonOrderById", CoachModule::publicOrder);
        StubServer.route("/bestpay/order", CoachModule::gatewayOrder);
        StubServer.route("/bestpay/webpay", CoachModule::webPay);
        StubServer.route("/api-website/web/pay/buspay", CoachModule::busPay);
    }

    // ---- accessors for tests ----

    /** A copy of a coach order as stored, or null. */
    public static synchronized JSONObject order(String orderId) throws Exception {
        JSONObject o = find(orderId);
        return o == null ? null : new JSONObject(o.toString());
    }

    public static synchronized int orderCount() {
        return ORDERS.size();
    }

    /** A copy of the orders the BestPay gateway took. */
    public static synchronized List<Map<String, String>> gatewayOrders() {
        return new ArrayList<>(GATEWAY);
    }

    /** The payment provider's notice that an order was paid (tests only): the order gets its seats and ticket codes. */
    public static synchronized void markPaid(String orderId) throws Exception {
        JSONObject o = find(orderId);
        int n = o.getJSONArray("passenger").length();
        StringBuilder seats = new StringBuilder();
        for (int i = 0; i < n; i++) {
            seats.append(i == 0 ? "" : ",").append(10 + o.optInt("seq") * 3 + i);
        }
        o.put("ispay", "1").put("bus_seatno", seats.toString()).put("bus_cateno", "SZB-07")
                .put("bus_receiveno", "R" + orderId).put("bus_passwd", code(orderId, "take"))
                .put("bus_itinerary", "I" + orderId).put("bus_itinerary_passwd", code(orderId, "trip"));
    }

    public static synchronized void reset() {
        PASSENGERS.clear();
        ORDERS.clear();
        SOLD.clear();
        GATEWAY.clear();
    }

    // ---- endpoints ----

    /** The day's coaches from the station to the city (name without 市), with the seats left that day. */
    private static synchronized String queryCoachs(Req r) throws Exception {
        String city = r.s("endName");
        String date = r.s("startTime");
        if (city.isEmpty()) {
            return Json.fail(8, "请选择到达城市");
        }
        if (!inRange(date)) {
            return Json.fail(8, "只能查询今天起七天内的班次");
        }
        JSONArray all = Json.array("coach-coaches");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.optString("stationCode").equals(r.s("stationCode")) && c.optString("areaCode").equals(r.s("areaCode"))
                    && c.optString("city").equals(city)) {
                out.put(new JSONObject(c.toString()).put("bus_startdate", date)
                        .put("bus_lastnum", String.valueOf(c.optInt("seats") - sold(c.optString("bus_no"), date))));
            }
        }
        return Json.ok(Json.page(out, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static synchronized String getPassengers(Req r) throws Exception {
        if (r.s("loginTel").isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        return Json.ok(new JSONArray(passengers(r.s("loginTel"))));
    }

    private static synchronized String addPassenger(Req r) throws Exception {
        String phone = r.s("loginTel");
        JSONObject p = new JSONObject(r.s("passenger"));
        if (phone.isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        String error = checkPassenger(p);
        if (error != null) {
            return Json.fail(8, error);
        }
        for (JSONObject old : passengers(phone)) {
            if (old.optString("passenger_cardno").equalsIgnoreCase(p.optString("passenger_cardno"))) {
                return Json.fail(8, "该乘客已添加");
            }
        }
        p.remove("isChecked");
        p.put("passenger_id", String.valueOf(++seq)).put("passenger_bind_uphone", phone).put("passenger_isdel", "0")
                .put("passenger_islock", "0").put("passenger_subtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        passengers(phone).add(p);
        return Json.ok(true);
    }

    private static synchronized String modifPassenger(Req r) throws Exception {
        JSONObject p = new JSONObject(r.s("passenger"));
        String error = checkPassenger(p);
        if (error != null) {
            return Json.fail(8, error);
        }
        for (List<JSONObject> list : PASSENGERS.values()) {
            for (JSONObject old : list) {
                if (old.optString("passenger_id").equals(p.optString("passenger_id"))) {
                    old.put("passenger_name", p.optString("passenger_name")).put("passenger_cardno", p.optString("passenger_cardno"));
                    return Json.ok(true);
                }
            }
        }
        return Json.fail(8, "乘客不存在");
    }

    /** An unpaid order for one to three passengers on a coach of the timetable, while seats last. */
    private static synchronized String buyCoachs(Req r) throws Exception {
        String phone = r.s("loginTel");
        String date = r.s("startTime");
        JSONArray users = new JSONArray(r.s("user"));
        JSONObject sent = new JSONObject(r.s("coach"));
        if (phone.isEmpty()) {
            return Json.fail(8, "请先登录");
        }
        if (users.length() < 1 || users.length() > 3) {
            return Json.fail(8, "每单可购1至3张票");
        }
        if (!inRange(date)) {
            return Json.fail(8, "只能购买今天起七天内的车票");
        }
        JSONObject coach = null;
        JSONArray all = Json.array("coach-coaches");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("bus_no").equals(sent.optString("bus_no"))) {
                coach = all.getJSONObject(i);
            }
        }
        if (coach == null) {
            return Json.fail(8, "班次不存在");
        }
        String bus = coach.optString("bus_no");
        if (coach.optInt("seats") - sold(bus, date) < users.length()) {
            return Json.fail(8, "余票不足");
        }
        SOLD.put(bus + "|" + date, sold(bus, date) + users.length());
        int n = ++seq;
        String orderId = "BO" + date.replace("-", "") + n;
        String total = String.valueOf(coach.optInt("price") * users.length());
        JSONObject first = users.getJSONObject(0);
        JSONObject o = new JSONObject().put("seq", n).put("phone", phone).put("bus_orderno", orderId)
                .put("bus_zjsz_orderno", "ZJ" + n).put("bus_cateno", "").put("passenger", users)
                .put("bus_ticket_num", String.valueOf(users.length())).put("bus_startstation", coach.optString("bus_startstation"))
                .put("bus_tostation", coach.optString("bus_arrivestation")).put("bus_startcity", coach.optString("startCity"))
                .put("bus_endcity", r.s("endCity")).put("bus_startdate", date).put("bus_starttime", coach.optString("bus_starttime"))
                .put("bus_price", total).put("bus_former_price", total).put("bus_no", bus)
                .put("bus_uname", first.optString("passenger_name")).put("bus_cardid", first.optString("passenger_cardno"))
                .put("bus_uphone", phone).put("bus_seatno", "").put("bus_receiveno", "").put("bus_passwd", "")
                .put("bus_itinerary", "").put("bus_itinerary_passwd", "").put("ispay", "0")
                .put("ordertime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("bestpay", "");
        String alipay = "partner=\"zjsz\"&out_trade_no=\"" + orderId + "\"&subject=\"汽车票\"&total_fee=\"" + total + "\"";
        o.put("alipay", alipay + "&sign=\"" + MD5.md5(alipay.getBytes(StandardCharsets.UTF_8)) + "\"&sign_type=\"MD5\"");
        ORDERS.add(o);
        return Json.ok(o);
    }

    private static synchronized String isPaySuccess(Req r) throws Exception {
        JSONObject o = find(r.s("orderId"));
        return o == null ? Json.fail(8, "订单不存在") : Json.ok("1".equals(o.optString("ispay")));
    }

    /** The phone's orders, newest first, page by page. */
    private static synchronized String queryOrders(Req r) throws Exception {
        JSONArray mine = new JSONArray();
        for (int i = ORDERS.size() - 1; i >= 0; i--) {
            if (ORDERS.get(i).optString("phone").equals(r.s("phone"))) {
                mine.put(ORDERS.get(i));
            }
        }
        return Json.ok(Json.page(mine, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static synchronized String orderDetail(Req r) throws Exception {
        JSONObject o = find(r.s("orderId"));
        return o == null ? Json.fail(8, "订单不存在") : Json.ok(o);
    }

    private static String publicOrder(Req r) throws Exception {
        JSONArray all = Json.array("coach-public-orders");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("order_list_id").equals(r.s("orderid"))) {
                return Json.ok(all.getJSONObject(i));
            }
        }
        return Json.fail(8, "订单不存在");
    }

    /** The BestPay order gateway: takes an order whose MAC matches its fields and key; the payment itself is the SDK's. */
    private static synchronized String gatewayOrder(Req r) {
        Map<String, String> p = new LinkedHashMap<>(r.raw);
        String mac = MD5.md5(("MERCHANTID=" + p.get("MERCHANTID") + "&ORDERSEQ=" + p.get("ORDERSEQ") + "&ORDERREQTRNSEQ="
                + p.get("ORDERREQTRANSEQ") + "&ORDERTIME=" + p.get("ORDERTIME") + "&KEY=" + p.get("KEY"))
                .getBytes(StandardCharsets.UTF_8));
        if (p.get("ORDERSEQ") == null || p.get("ORDERSEQ").isEmpty()) {
            return "01&缺少订单号";
        }
        if (!mac.equals(p.get("MAC"))) {
            return "02&签名错误";
        }
        GATEWAY.add(p);
        return "00&" + p.get("ORDERSEQ") + "&" + p.get("ORDERREQTRANSEQ");
    }

    /** BestPay web pay (payData = "</>"-joined fields): shows the order; nothing here pays it. */
    private static String webPay(Req r) {
        String[] f = r.raw.getOrDefault("payData", "").split("</>");
        if (f.length < 6) {
            return page("订单数据不完整", "");
        }
        return page("订单号 " + f[2] + "，金额 ￥" + f[5], "");
    }

    /** The coach web-pay page: shows the order and its state; its only way out is payFail. */
    private static synchronized String busPay(Req r) {
        String orderNo = r.raw.getOrDefault("orderNo", "");
        JSONObject o = find(orderNo);
        if (o == null) {
            return page("订单不存在", "");
        }
        return page("订单号 " + orderNo + "，金额 ￥" + r.raw.get("money") + "，" + ("1".equals(o.optString("ispay")) ? "已支付" : "未支付"),
                "<button onclick=\"payFail.clickOnClose()\">返回</button>");
    }

    // ---- helpers ----

    private static String page(String text, String extra) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>翼支付</title></head><body><p>" + text
                + "</p><p>支付未完成</p>" + extra + "</body></html>";
    }

    private static List<JSONObject> passengers(String phone) {
        return PASSENGERS.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    /** Name and an 18-character ID number (17 digits and a digit or X). */
    private static String checkPassenger(JSONObject p) {
        if (p.optString("passenger_name").trim().isEmpty()) {
            return "姓名不能为空";
        }
        return p.optString("passenger_cardno").matches("\\d{17}[\\dXx]") ? null : "身份证号格式不正确";
    }

    private static JSONObject find(String orderId) {
        for (JSONObject o : ORDERS) {
            if (o.optString("bus_orderno").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private static int sold(String bus, String date) {
        return SOLD.getOrDefault(bus + "|" + date, 0);
    }

    /** Today to seven days on (yyyy-MM-dd). */
    private static boolean inRange(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        for (int i = 0; i <= DAYS; i++) {
            if (f.format(c.getTime()).equals(date)) {
                return true;
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return false;
    }

    private static String code(String orderId, String kind) {
        return MD5.md5((orderId + kind).getBytes(StandardCharsets.UTF_8)).substring(0, 6).toUpperCase();
    }
}
