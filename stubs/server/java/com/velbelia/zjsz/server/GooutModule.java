/*
 * Part of the stand-in backend: the endpoints of the app's goout part (subway, public bikes, car parks, road notices,
 * violations, place search) and of move-my-car (car types, photo upload, move-car requests and their records).
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class GooutModule {
    static final String TRAFFIC = "/api/ws/traffic/";
    static final String MOVECAR = CommonModule.BASE + "ws/movecar/";
    /** Places farther than this (metres) from the asked point are not "near". */
    static final double NEAR = 3000;

    /** Move-car requests as stored, oldest first (keys of movecar.bean.Record plus the rest received). */
    private static final List<JSONObject> REQUESTS = new ArrayList<>();
    private static int uploads = 0;

    private GooutModule() {
    }

    static void register() {
        StubServer.route(TRAFFIC + "getAllSubways", r -> Json.ok(lines()));
        StubServer.route(TRAFFIC + "getReverseSubWay", r -> {
            JSONObject line = byId(lines(), r.s("subID"));
            return line == null ? Json.fail(8, "没有该地铁线") : Json.ok(byId(lines(), line.getString("Reverse")));
        });
        StubServer.route(TRAFFIC + "getStationsBySubWayID", GooutModule::lineStations);
        StubServer.route(TRAFFIC + "getSubwayStationDetail", GooutModule::stationDetail);
        StubServer.route(TRAFFIC + "getAllSubwaysExit", r -> {
            JSONObject station = byId(Json.array("goout-subway-stations"), r.s("id"));
            return station == null ? Json.fail(8, "没有该站点") : Json.ok(station.getJSONArray("Exits"));
        });
        // the app sends "longtitude" here
        StubServer.route(TRAFFIC + "getNearSubStation", r -> {
            JSONArray near = near(Json.array("goout-subway-stations"), r.s("longtitude"), r.s("latitude"), "Distance");
            return Json.ok(near.length() == 0 ? null : near.getJSONObject(0));
        });
        StubServer.route(TRAFFIC + "getNearStops", r -> Json.ok(near(Json.array("goout-bikes"), r.s("longitude"), r.s("latitude"), "Distance")));
        StubServer.route(TRAFFIC + "getNearCarParks", r -> Json.ok(near(Json.array("goout-parks"), r.s("longitude"), r.s("latitude"), "Distance")));
        StubServer.route(TRAFFIC + "getRoadInfo", r -> roads(r, "1"));
        StubServer.route(TRAFFIC + "getSpeedRoadInfo", r -> roads(r, "2"));
        StubServer.route(TRAFFIC + "getCloseRoadInfo", r -> roads(r, "3"));
        StubServer.route(TRAFFIC + "getViolationInfosByCarNo", GooutModule::violations);
        StubServer.route(TRAFFIC + "getPOIs", GooutModule::pois);
        StubServer.route(MOVECAR + "getCarType", r -> Json.ok(Json.array("goout-cartypes")));
        StubServer.route(MOVECAR + "uploadImage", GooutModule::upload);
        StubServer.route(MOVECAR + "moveCar", GooutModule::moveCar);
        StubServer.route(CommonModule.BASE + "ws/userother/getRecords", GooutModule::records);
    }

    /** A copy of the move-car requests received, oldest first. */
    public static synchronized List<JSONObject> requests() {
        return new ArrayList<>(REQUESTS);
    }

    public static synchronized void reset() {
        REQUESTS.clear();
    }

    // ---- subway ----

    /** The line rows (one a direction) without their station lists. */
    private static JSONArray lines() throws Exception {
        JSONArray all = Json.array("goout-subways");
        for (int i = 0; i < all.length(); i++) {
            all.getJSONObject(i).remove("Stations");
        }
        return all;
    }

    /** The stations of one direction, in riding order, each with its first-train time (3 minutes a stop). */
    private static String lineStations(Req r) throws Exception {
        JSONObject line = byId(Json.array("goout-subways"), r.s("id"));
        if (line == null) {
            return Json.fail(8, "没有该地铁线");
        }
        JSONArray ids = line.getJSONArray("Stations");
        JSONArray stations = Json.array("goout-subway-stations");
        String first = line.getString("WorkdayTime").substring(0, 5);
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject s = byId(stations, ids.getString(i));
            s.remove("Exits");
            out.put(s.put("Time", "首班 " + addMinutes(first, 3 * i)));
        }
        return Json.ok(out);
    }

    /** A station with the first and last trains of the lines through it (workday and rest day). */
    private static String stationDetail(Req r) throws Exception {
        JSONObject station = byId(Json.array("goout-subway-stations"), r.s("id"));
        if (station == null) {
            return Json.fail(8, "没有该站点");
        }
        station.remove("Exits");
        JSONArray lines = Json.array("goout-subways");
        StringBuilder work = new StringBuilder(), rest = new StringBuilder();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONArray ids = line.getJSONArray("Stations");
            for (int k = 0; k < ids.length(); k++) {
                if (ids.getString(k).equals(station.getString("ID"))) {
                    work.append(work.length() > 0 ? " " : "").append(times(line.getString("WorkdayTime"), 3 * k));
                    rest.append(rest.length() > 0 ? " " : "").append(times(line.getString("RestdayTime"), 3 * k));
                }
            }
        }
        return Json.ok(station.put("WorkdayTime", work.toString()).put("RestdayTime", rest.toString()));
    }

    private static String times(String span, int minutes) {
        return addMinutes(span.substring(0, 5), minutes) + "-" + addMinutes(span.substring(6, 11), minutes);
    }

    private static String addMinutes(String hhmm, int minutes) {
        int t = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5)) + minutes;
        return String.format("%02d:%02d", t / 60 % 24, t % 60);
    }

    // ---- places near a point ----

    /** Items within NEAR metres of (lng, lat), nearest first, each with its distance in metres under {@code key}. */
    static JSONArray near(JSONArray all, String lng, String lat, String key) throws Exception {
        double x = Double.parseDouble(lng), y = Double.parseDouble(lat);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            double d = metres(y, x, o.getDouble("Latitude"), o.getDouble("Longitude"));
            if (d <= NEAR) {
                found.add(o.put(key, String.valueOf(Math.round(d))));
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(a.optLong(key), b.optLong(key)));
        return new JSONArray(found);
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double k = Math.PI / 180, a = Math.sin((lat2 - lat1) * k / 2), b = Math.sin((lng2 - lng1) * k / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * k) * Math.cos(lat2 * k) * b * b));
    }

    /** Road notices of one type (1 text, 2 expressway, 3 closed) near the point; RoadInfo's distance key is lower-case. */
    private static String roads(Req r, String type) throws Exception {
        JSONArray all = Json.array("goout-roads"), ofType = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("Type").equals(type)) {
                ofType.put(all.getJSONObject(i));
            }
        }
        return Json.ok(near(ofType, r.s("longitude"), r.s("latitude"), "distance"));
    }

    // ---- violations, places ----

    /** The violations of a car found by plate whose frame number ends with the one sent. */
    private static String violations(Req r) throws Exception {
        String plate = r.s("carno").trim().toUpperCase(), frame = r.s("classno").trim().toUpperCase();
        JSONArray cars = Json.array("goout-cars");
        for (int i = 0; i < cars.length(); i++) {
            JSONObject car = cars.getJSONObject(i);
            if (car.getString("CarNo").equals(plate)) {
                if (frame.isEmpty() || !car.getString("ClassNo").endsWith(frame)) {
                    return Json.fail(8, "车架号与车牌号不符");
                }
                JSONArray out = car.getJSONArray("Violations");
                for (int k = 0; k < out.length(); k++) {
                    out.getJSONObject(k).put("CarNo", plate).put("CarType", car.getString("CarType"));
                }
                return Json.ok(out);
            }
        }
        return Json.fail(8, "未查到该车辆信息");
    }

    /** Places of goout-pois.json, then of the bus part's bus-places.json, whose name or address holds the key; one a name. */
    private static String pois(Req r) throws Exception {
        String key = r.s("key").trim();
        JSONArray all = Json.array("goout-pois"), bus = Json.array("bus-places"), out = new JSONArray();
        for (int i = 0; i < bus.length(); i++) {
            all.put(bus.get(i));
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < all.length() && !key.isEmpty(); i++) {
            JSONObject p = all.getJSONObject(i);
            if ((p.getString("Name").contains(key) || p.getString("Address").contains(key)) && !names.contains(p.getString("Name"))) {
                names.add(p.getString("Name"));
                out.put(p);
            }
        }
        return Json.ok(out);
    }

    // ---- move my car ----

    /** Keeps the photo (part "imageFile") and serves it at the URL it answers. */
    private static synchronized String upload(Req r) throws Exception {
        byte[] photo = r.files.get("imageFile");
        if (photo == null || photo.length == 0) {
            return Json.fail(8, "没有收到照片");
        }
        String path = CommonModule.BASE + "upload/movecar/" + (++uploads) + ".jpg";
        StubServer.route(path, q -> photo);
        return Json.ok("http://api.movecar.example:8089" + path);
    }

    /** Stores the request; true when a registered car has that plate and type (its owner is then called). */
    private static synchronized String moveCar(Req r) throws Exception {
        for (String k : new String[] {"carNo", "carTypeId", "tel", "address", "imageUrl", "loginTel"}) {
            if (r.s(k).isEmpty()) {
                return Json.fail(8, "挪车信息不完整");
            }
        }
        String plate = r.s("carNo").toUpperCase();
        String typeName = null;
        JSONArray types = Json.array("goout-cartypes");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("code").equals(r.s("carTypeId"))) {
                typeName = types.getJSONObject(i).getString("name");
            }
        }
        boolean matched = false;
        JSONArray cars = Json.array("goout-cars");
        for (int i = 0; i < cars.length(); i++) {
            JSONObject car = cars.getJSONObject(i);
            matched |= car.getString("CarNo").equals(plate) && car.getString("CarType").equals(typeName);
        }
        REQUESTS.add(new JSONObject().put("id", String.valueOf(REQUESTS.size() + 1)).put("carno", plate)
                .put("actionaddress", r.s("address")).put("subtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("isoperate", matched ? "0" : "2").put("cartype", r.s("carTypeId")).put("tel", r.s("tel"))
                .put("imageurl", r.s("imageUrl")).put("logintel", r.s("loginTel")));
        return Json.ok(matched);
    }

    /** A user's move-car requests, newest first, paged (pageindex from 1). */
    private static synchronized String records(Req r) throws Exception {
        JSONArray mine = new JSONArray();
        for (int i = REQUESTS.size() - 1; i >= 0; i--) {
            if (REQUESTS.get(i).getString("logintel").equals(r.s("phone"))) {
                mine.put(REQUESTS.get(i));
            }
        }
        return Json.ok(Json.page(mine, r.i("pageindex", 1), r.i("pagesize", 10)));
    }

    private static JSONObject byId(JSONArray all, String id) throws Exception {
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("ID").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }
}
