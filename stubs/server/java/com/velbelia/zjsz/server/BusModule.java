/*
 * Part of the stand-in backend: the endpoints of the app's bus part (GooutApi, GooutApiTwo under /api/ws/traffic/):
 * lines by key, a line's directions and stops, stations by key, by position and by platform, the lines of a platform
 * with their live distance in stops, followed lines, transfer plans, places by position (by key: GooutModule). Data files:
 * bus-lines.json (one direction a row: its stops in order and the stop indexes where its buses are now),
 * bus-stations.json (one platform a row), bus-places.json.
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BusModule {
    static final String BASE = "/api/ws/traffic/";
    /** Stations and places farther than this from the position asked are not "near". */
    static final double NEAR_METRES = 2000;

    private BusModule() {
    }

    static void register() {
        StubServer.route(BASE + "getBusByKey", r -> Json.ok(linesByName(r.s("key"), false)));
        StubServer.route(BASE + "getBusAbbsByBusAbb", BusModule::directions);
        StubServer.route(BASE + "getRailWayByBus", BusModule::stops);
        StubServer.route(BASE + "getRailWaysByKey", r -> Json.ok(byName(Json.array("bus-stations"), r.s("key"))));
        StubServer.route(BASE + "getRailWaysByLongLat", r -> Json.ok(near(Json.array("bus-stations"), r)));
        StubServer.route(BASE + "getRailWaysByRailway", BusModule::platforms);
        StubServer.route(BASE + "getBusByRailWayCode", r -> Json.ok(linesAt(r.s("StandCode"))));
        StubServer.route(BASE + "getFocusShowByFocusJson", BusModule::focusShow);
        StubServer.route(BASE + "getBusChangeLine", BusModule::changeLine);
        StubServer.route(BASE + "getNearPOIs", r -> Json.ok(near(Json.array("bus-places"), r)));
    }

    /** A direction as the app's BusAbb (LineGuid, Name, End, Stations when a platform is given). */
    private static JSONObject busAbb(JSONObject line, String standCode) throws JSONException {
        JSONObject o = new JSONObject().put("LineGuid", line.getString("LineGuid")).put("Name", line.getString("Name"))
                .put("End", line.getString("End"));
        if (standCode != null) {
            o.put("Stations", stopsAway(line, standCode));
        }
        return o;
    }

    /** Stops between the platform and the nearest bus before it ("0": at the stop), or "无车". */
    static String stopsAway(JSONObject line, String standCode) throws JSONException {
        int at = indexOf(line.getJSONArray("Stops"), standCode);
        JSONArray buses = line.getJSONArray("Buses");
        int best = -1;
        for (int i = 0; i < buses.length(); i++) {
            int b = buses.getInt(i);
            if (b <= at && b > best) {
                best = b;
            }
        }
        return at < 0 || best < 0 ? "无车" : String.valueOf(at - best);
    }

    private static int indexOf(JSONArray a, String value) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** Directions whose name contains {@code key} (or equals it, when exact). */
    private static JSONArray linesByName(String key, boolean exact) throws Exception {
        JSONArray all = Json.array("bus-lines"), out = new JSONArray();
        for (int i = 0; i < all.length() && !key.trim().isEmpty(); i++) {
            String name = all.getJSONObject(i).getString("Name");
            if (exact ? name.equals(key) : name.toLowerCase().contains(key.trim().toLowerCase())) {
                out.put(busAbb(all.getJSONObject(i), null));
            }
        }
        return out;
    }

    private static JSONObject line(String guid) throws Exception {
        JSONArray all = Json.array("bus-lines");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("LineGuid").equals(guid)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject station(String standCode) throws Exception {
        JSONArray all = Json.array("bus-stations");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("StandCode").equals(standCode)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Every direction of the line that {@code busAbbID} is one direction of, that one first. */
    private static String directions(Req r) throws Exception {
        JSONObject line = line(r.s("busAbbID"));
        if (line == null) {
            return Json.fail(8, "没有该线路");
        }
        JSONArray out = new JSONArray().put(busAbb(line, null));
        JSONArray same = linesByName(line.getString("Name"), true);
        for (int i = 0; i < same.length(); i++) {
            if (!same.getJSONObject(i).getString("LineGuid").equals(line.getString("LineGuid"))) {
                out.put(same.get(i));
            }
        }
        return Json.ok(out);
    }

    /** The stops of a direction in order; IsIncome where one of its buses is now. */
    private static String stops(Req r) throws Exception {
        JSONObject line = line(r.s("LineGuid"));
        if (line == null) {
            return Json.fail(8, "没有该线路");
        }
        JSONArray stops = line.getJSONArray("Stops"), buses = line.getJSONArray("Buses"), out = new JSONArray();
        for (int i = 0; i < stops.length(); i++) {
            JSONObject s = new JSONObject(station(stops.getString(i)).toString());
            boolean income = false;
            for (int b = 0; b < buses.length(); b++) {
                income |= buses.getInt(b) == i;
            }
            out.put(s.put("ID", s.getString("StandCode")).put("IsIncome", income).put("time", income ? "车辆已到站" : ""));
        }
        return Json.ok(out);
    }

    /** Rows whose Name (or Address, for places) contains the key; stations get their ID. */
    private static JSONArray byName(JSONArray all, String key) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length() && !key.trim().isEmpty(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("Name").contains(key.trim()) || o.optString("Address").contains(key.trim())) {
                out.put(withId(o));
            }
        }
        return out;
    }

    private static JSONObject withId(JSONObject o) throws JSONException {
        return o.has("ID") ? o : o.put("ID", o.getString("StandCode"));
    }

    /** Rows within NEAR_METRES of the position sent, nearest first. */
    private static JSONArray near(JSONArray all, Req r) throws JSONException {
        double lng = Double.parseDouble(r.s("longitude")), lat = Double.parseDouble(r.s("latitude"));
        List<Object[]> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            double d = metres(lat, lng, Double.parseDouble(o.getString("Latitude")), Double.parseDouble(o.getString("Longitude")));
            if (d <= NEAR_METRES) {
                found.add(new Object[] {d, withId(o)});
            }
        }
        Collections.sort(found, (a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JSONArray out = new JSONArray();
        for (Object[] f : found) {
            out.put(f[1]);
        }
        return out;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Every platform of the station that {@code railwayNo} is a platform of, that one first. */
    private static String platforms(Req r) throws Exception {
        JSONObject asked = station(r.s("railwayNo"));
        if (asked == null) {
            return Json.fail(8, "没有该站点");
        }
        JSONArray all = Json.array("bus-stations"), out = new JSONArray().put(withId(asked));
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("Name").equals(asked.getString("Name")) && !o.getString("StandCode").equals(asked.getString("StandCode"))) {
                out.put(withId(o));
            }
        }
        return Json.ok(out);
    }

    /** The directions stopping at a platform, each with its live distance in stops. */
    private static JSONArray linesAt(String standCode) throws Exception {
        JSONArray all = Json.array("bus-lines"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (indexOf(all.getJSONObject(i).getJSONArray("Stops"), standCode) >= 0) {
                out.put(busAbb(all.getJSONObject(i), standCode));
            }
        }
        return out;
    }

    /** The followed lines the app sends ([{isFocus, busAbb, railWay}]), grouped by platform, with live distances. */
    private static String focusShow(Req r) throws Exception {
        JSONArray focus = new JSONArray(r.s("focusJson"));
        Map<String, JSONArray> lines = new LinkedHashMap<>();
        for (int i = 0; i < focus.length(); i++) {
            JSONObject f = focus.getJSONObject(i);
            String code = f.getJSONObject("railWay").getString("StandCode");
            JSONObject line = line(f.getJSONObject("busAbb").getString("LineGuid"));
            if (f.optBoolean("isFocus") && line != null && station(code) != null) {
                lines.computeIfAbsent(code, k -> new JSONArray()).put(busAbb(line, code));
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : lines.entrySet()) {
            out.put(new JSONObject().put("focusLines", e.getValue()).put("railWay", withId(station(e.getKey()))));
        }
        return Json.ok(out);
    }

    /** Plans with one ride: every direction passing {@code fromid} and later {@code toid} (platform codes). */
    private static String changeLine(Req r) throws Exception {
        JSONObject from = station(r.s("fromid")), to = station(r.s("toid"));
        if (from == null || to == null) {
            return Json.fail(8, "没有该站点");
        }
        JSONArray all = Json.array("bus-lines"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject line = all.getJSONObject(i);
            int a = indexOf(line.getJSONArray("Stops"), r.s("fromid")), b = indexOf(line.getJSONArray("Stops"), r.s("toid"));
            if (a >= 0 && b > a) {
                double m = 0;
                for (int s = a; s < b; s++) {
                    JSONObject p = station(line.getJSONArray("Stops").getString(s));
                    JSONObject q = station(line.getJSONArray("Stops").getString(s + 1));
                    m += metres(p.getDouble("Latitude"), p.getDouble("Longitude"), q.getDouble("Latitude"), q.getDouble("Longitude"));
                }
                String ride = "乘坐" + line.getString("Name") + "经过" + (b - a) + "站到" + to.getString("Name") + "下车";
                JSONArray steps = new JSONArray()
                        .put(new JSONObject().put("Type", 5).put("Descrip", from.getString("Name")).put("No", "1"))
                        .put(new JSONObject().put("Type", 2).put("Descrip", ride).put("No", "2"))
                        .put(new JSONObject().put("Type", 6).put("Descrip", to.getString("Name")).put("No", "3"));
                out.put(new JSONObject().put("No", line.getString("LineGuid")).put("Distance", String.valueOf(Math.round(m)))
                        .put("Times", String.valueOf(Math.round(m / 4.0 / 60))).put("StepList", steps)
                        .put("Description", line.getString("Name") + "：" + ride));
            }
        }
        return Json.ok(out);
    }
}
