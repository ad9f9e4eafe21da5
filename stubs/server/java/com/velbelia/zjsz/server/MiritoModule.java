/*
 * Part of the stand-in backend: the endpoints of the app's mirito part (com.mirito.szjt): the offline-data update
 * (version file with checksums, line.json, station.json) and the "NBS" bus service answering in the XML its parsers
 * read: stops of a line, real-time arrivals, first/last times, track, lines at a platform, transfer plans, favourites.
 * Data: mirito-line.json and mirito-station.json (the offline files) and mirito-nbs.json (stops, buses, times).
 */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MiritoModule {
    static final String BASE = "/szxing/";

    private MiritoModule() {
    }

    static void register() {
        StubServer.route(BASE + "lists/LAST_UPDATE_TIME.JSON", r -> versions());
        StubServer.route(BASE + "lists/line.json", r -> Json.text("mirito-line"));
        StubServer.route(BASE + "lists/station.json", r -> Json.text("mirito-station"));
        StubServer.route(BASE + "nbs/GetLineInfo", r -> stops(v(r, "lineId"), false));
        StubServer.route(BASE + "nbs/GetLineRTInfo", r -> stops(v(r, "lineId"), true));
        StubServer.route(BASE + "nbs/GetLineTime", r -> lineTime(v(r, "lineId")));
        StubServer.route(BASE + "nbs/GetLineTrack", r -> track(v(r, "lineId")));
        StubServer.route(BASE + "nbs/GetStationInfo", r -> linesAt(v(r, "stationId"), false));
        StubServer.route(BASE + "nbs/GetStationRTInfo", r -> linesAt(v(r, "stationId"), true));
        StubServer.route(BASE + "nbs/GetTransferPlans", MiritoModule::plans);
        StubServer.route(BASE + "nbs/GetFavoriteLines", r -> favorites(r, true));
        StubServer.route(BASE + "nbs/GetFavoriteStations", r -> favorites(r, false));
    }

    /** A request value as sent (this service's values travel in clear), or "". */
    private static String v(Req r, String name) {
        String value = r.raw.get(name);
        return value == null ? "" : value;
    }

    /** The sum of the text's signed UTF-8 bytes, as the app's CheckSum computes it. */
    static long checksum(String text) {
        long sum = 0;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sum += b;
        }
        return sum;
    }

    private static String versions() throws Exception {
        JSONObject v = Json.object("mirito-nbs").getJSONObject("version");
        return new JSONObject()
                .put("line", new JSONObject().put("time", v.getString("line"))
                        .put("checksum", String.valueOf(checksum(Json.text("mirito-line")))))
                .put("station", new JSONObject().put("time", v.getString("station"))
                        .put("checksum", String.valueOf(checksum(Json.text("mirito-station"))))).toString();
    }

    /** One direction of a line: name, direction, category and its stops. */
    private static final class Sub {
        String id, name, direction;
        int category;
        JSONObject nbs;
        List<String> stops = new ArrayList<>();
    }

    /** One platform: its station's name and ename, and the platform's code and coordinates. */
    private static final class Plat {
        String id, name, ename, code, position;
        double lat, lon;
    }

    private static Map<String, Sub> subs() throws Exception {
        Map<String, Sub> subs = new LinkedHashMap<>();
        JSONObject lines = Json.object("mirito-line");
        JSONObject nbs = Json.object("mirito-nbs").getJSONObject("lines");
        for (Iterator<String> it = lines.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONArray dirs = lines.getJSONArray(name);
            for (int i = 0; i < dirs.length(); i++) {
                Sub s = new Sub();
                s.id = dirs.getJSONObject(i).getString("ID");
                s.name = name;
                s.direction = dirs.getJSONObject(i).optString("Direction");
                s.category = dirs.getJSONObject(i).optInt("Category");
                s.nbs = nbs.optJSONObject(s.id);
                if (s.nbs != null) {
                    JSONArray stops = s.nbs.getJSONArray("stops");
                    for (int j = 0; j < stops.length(); j++) {
                        s.stops.add(stops.getString(j));
                    }
                }
                subs.put(s.id, s);
            }
        }
        return subs;
    }

    private static Map<String, Plat> plats() throws Exception {
        Map<String, Plat> plats = new LinkedHashMap<>();
        JSONObject stations = Json.object("mirito-station");
        for (Iterator<String> it = stations.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject st = stations.getJSONObject(name);
            JSONArray info = st.getJSONArray("INFO");
            for (int i = 0; i < info.length(); i++) {
                Plat p = new Plat();
                p.id = info.getJSONObject(i).getString("ID");
                p.name = name;
                p.ename = st.optString("EName");
                p.code = info.getJSONObject(i).optString("Code");
                p.position = info.getJSONObject(i).optString("Position");
                p.lat = info.getJSONObject(i).optDouble("lat");
                p.lon = info.getJSONObject(i).optDouble("lon");
                plats.put(p.id, p);
            }
        }
        return plats;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
    }

    /** The in-time of the bus standing at stop {@code index}, or "". */
    private static String busAt(Sub s, int index) throws Exception {
        JSONArray buses = s.nbs.optJSONArray("buses");
        for (int i = 0; buses != null && i < buses.length(); i++) {
            if (buses.getJSONObject(i).optInt("at", -1) == index) {
                return buses.getJSONObject(i).optString("inTime");
            }
        }
        return "";
    }

    /** Distince at stop {@code index}: 1 + stops from the nearest bus at or before it, -1 when no bus comes. */
    private static int distance(Sub s, int index) throws Exception {
        for (int k = index; k >= 0; k--) {
            if (!busAt(s, k).isEmpty()) {
                return index - k + 1;
            }
        }
        return -1;
    }

    private static String stops(String lineId, boolean realtime) throws Exception {
        Sub s = subs().get(lineId);
        if (s == null || s.nbs == null) {
            return "<StationList></StationList>";
        }
        Map<String, Plat> plats = plats();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><StationList>");
        for (int i = 0; i < s.stops.size(); i++) {
            Plat p = plats.get(s.stops.get(i));
            sb.append("<Station>").append(tag("StationCName", p.name)).append(tag("ID", p.id)).append(tag("Code", p.code));
            if (realtime) {
                sb.append(tag("InTime", busAt(s, i))).append(tag("OutTime", ""));
            }
            sb.append("</Station>");
        }
        return sb.append("</StationList>").toString();
    }

    private static String lineTime(String lineId) throws Exception {
        Sub s = subs().get(lineId);
        if (s == null || s.nbs == null) {
            return "<LineInfoList></LineInfoList>";
        }
        Map<String, Plat> plats = plats();
        Plat first = plats.get(s.stops.get(0));
        Plat last = plats.get(s.stops.get(s.stops.size() - 1));
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><LineInfo>" + tag("FirstTime", s.nbs.optString("first"))
                + tag("LastTime", s.nbs.optString("last")) + tag("FirstStationName", first.name)
                + tag("LastStationName", last.name) + tag("FirstStationID", first.id) + tag("LastStationID", last.id)
                + "</LineInfo>";
    }

    /** The line's track: its stops' coordinates in order. */
    private static String track(String lineId) throws Exception {
        Sub s = subs().get(lineId);
        JSONArray out = new JSONArray();
        if (s != null) {
            Map<String, Plat> plats = plats();
            for (String id : s.stops) {
                out.put(new JSONObject().put("lat", plats.get(id).lat).put("lon", plats.get(id).lon));
            }
        }
        return out.toString();
    }

    private static String linesAt(String stationId, boolean realtime) throws Exception {
        Map<String, Plat> plats = plats();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><LineList>");
        for (Sub s : subs().values()) {
            int index = s.stops.indexOf(stationId);
            if (index >= 0) {
                sb.append("<Line>").append(tag("Name", s.name)).append(tag("Direction", s.direction)).append(tag("ID", s.id))
                        .append(tag("StationCName", plats.get(s.stops.get(s.stops.size() - 1)).name))
                        .append(tag("Distince", realtime ? String.valueOf(distance(s, index)) : "")).append("</Line>");
            }
        }
        return sb.append("</LineList>").toString();
    }

    /** The platforms an end stands for: stations by ename (STATION, comma list) or by name containing it (KEYWORD). */
    private static Set<String> ends(Map<String, Plat> plats, String value, String kind) {
        Set<String> ids = new LinkedHashSet<>();
        List<String> enames = new ArrayList<>();
        for (String e : value.split(",")) {
            enames.add(e.trim());
        }
        for (Plat p : plats.values()) {
            boolean match = "KEYWORD".equals(kind) ? !value.isEmpty() && p.name.contains(value) : enames.contains(p.ename);
            if (match) {
                ids.add(p.id);
            }
        }
        return ids;
    }

    /** One ride: the lines that go from one platform to another, and the stops between. */
    private static final class Leg {
        final List<String> lineIds = new ArrayList<>();
        final String from, to;
        final int num, category;

        Leg(Sub s, int i, int j) {
            lineIds.add(s.id);
            from = s.stops.get(i);
            to = s.stops.get(j);
            num = j - i;
            category = s.category;
        }

        String xml() {
            return "<Line>" + tag("LineID", String.join(",", lineIds)) + tag("Category", category) + tag("sStationID", from)
                    + tag("eStationID", to) + tag("Num", num) + "</Line>";
        }
    }

    /** Rides from any of {@code from} to any of {@code to}; lines serving the same pair of platforms share a leg. */
    private static List<Leg> rides(Map<String, Sub> subs, Set<String> from, Set<String> to) {
        Map<String, Leg> legs = new LinkedHashMap<>();
        for (Sub s : subs.values()) {
            for (int i = 0; i < s.stops.size(); i++) {
                for (int j = i + 1; from.contains(s.stops.get(i)) && j < s.stops.size(); j++) {
                    if (to.contains(s.stops.get(j))) {
                        String key = s.stops.get(i) + ">" + s.stops.get(j);
                        Leg leg = new Leg(s, i, j);
                        if (legs.containsKey(key)) {
                            legs.get(key).lineIds.add(s.id);
                        } else {
                            legs.put(key, leg);
                        }
                    }
                }
            }
        }
        return new ArrayList<>(legs.values());
    }

    /** Direct plans, then plans with one change at a station (any of its platforms), fewest stops first; at most 5. */
    private static String plans(Req r) throws Exception {
        Map<String, Sub> subs = subs();
        Map<String, Plat> plats = plats();
        Set<String> from = ends(plats, v(r, "start"), v(r, "startKind"));
        Set<String> to = ends(plats, v(r, "end"), v(r, "endKind"));
        List<List<Leg>> plans = new ArrayList<>();
        for (Leg leg : rides(subs, from, to)) {
            List<Leg> plan = new ArrayList<>();
            plan.add(leg);
            plans.add(plan);
        }
        Set<String> all = new LinkedHashSet<>(plats.keySet());
        all.removeAll(from);
        all.removeAll(to);
        for (Leg first : rides(subs, from, all)) {
            Set<String> change = new LinkedHashSet<>();
            for (Plat p : plats.values()) {
                if (p.name.equals(plats.get(first.to).name)) {
                    change.add(p.id);
                }
            }
            for (Leg second : rides(subs, change, to)) {
                boolean sameLine = false;
                for (String id : second.lineIds) {
                    sameLine |= subs.get(id).name.equals(subs.get(first.lineIds.get(0)).name);
                }
                if (!sameLine) {
                    List<Leg> plan = new ArrayList<>();
                    plan.add(first);
                    plan.add(second);
                    plans.add(plan);
                }
            }
        }
        plans.sort((a, b) -> a.size() != b.size() ? a.size() - b.size() : stops(a) - stops(b));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Plans>");
        for (List<Leg> plan : plans.subList(0, Math.min(5, plans.size()))) {
            sb.append("<LineList>");
            for (Leg leg : plan) {
                sb.append(leg.xml());
            }
            sb.append("</LineList>");
        }
        return sb.append("</Plans>").toString();
    }

    private static int stops(List<Leg> plan) {
        int n = 0;
        for (Leg leg : plan) {
            n += leg.num;
        }
        return n;
    }

    /**
     * The favourites kept for the user (the data file's list, oldest first; FavoriteID is the position from 1),
     * newest first: those with FavoriteID below {@code lessThan} ("0": from the newest), at most {@code count}.
     */
    private static String favorites(Req r, boolean lines) throws Exception {
        if (v(r, "user").isEmpty()) {
            return "<FavoriteList></FavoriteList>";
        }
        JSONArray ids = Json.object("mirito-nbs").getJSONObject("favorites").getJSONArray(lines ? "lines" : "stations");
        int lessThan = Integer.parseInt(v(r, "lessThan").isEmpty() ? "0" : v(r, "lessThan"));
        int count = Integer.parseInt(v(r, "count").isEmpty() ? "10" : v(r, "count"));
        Map<String, Sub> subs = subs();
        Map<String, Plat> plats = plats();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><FavoriteList>");
        int n = 0;
        for (int favId = ids.length(); favId >= 1 && n < count; favId--) {
            if (lessThan > 0 && favId >= lessThan) {
                continue;
            }
            String id = ids.getString(favId - 1);
            sb.append("<Favorite>").append(tag("ID", id));
            if (lines) {
                sb.append(tag("Name", subs.get(id).name)).append(tag("Direction", subs.get(id).direction));
            } else {
                sb.append(tag("Name", plats.get(id).name)).append(tag("Position", plats.get(id).position));
            }
            sb.append(tag("FavoriteID", favId)).append("</Favorite>");
            n++;
        }
        return sb.append("</FavoriteList>").toString();
    }
}
