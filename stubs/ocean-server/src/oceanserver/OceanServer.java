/*
 * Stand-in for the app's data server (the OceanServer behind api.ApiService and the fixed hosts the app names),
 * which cannot be had. Written from the app's callers: plain Java on the JDK's com.sun.net.httpserver, answering
 * every service path (OceanServer/ocean/<name>.do), the update files, the typhoon feeds, the documents by id and the
 * pages in data/www, from the JSON files in stubs/ocean-server/data. Answers are computed from the request.
 * Start: java stubs/ocean-server/src/oceanserver/OceanServer.java [port] [data dir]
 */
package oceanserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OceanServer {

    /** A 1x1 PNG for every picture the data names (@host@/img/...). */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC");

    private final HttpServer server;
    private final Path data;
    private final List<Map<String, Object>> suggestions = Collections.synchronizedList(new ArrayList<>());

    private OceanServer(HttpServer server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on the port (0 = a free one) of this machine. */
    public static OceanServer start(int port, Path data) throws IOException {
        // Binds only to the loopback address, so only this machine can reach it, whereas the app's
        // data server answers at the fixed hosts the app names.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        OceanServer s = new OceanServer(http, data);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, Object>> suggestions() {
        return suggestions;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/ocean-server/data");
        OceanServer s = start(port, data);
        System.out.println("ocean server on http://127.0.0.1:" + s.port() + " (data " + data.toAbsolutePath() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Object reply = route(path, q);
            if (reply == null) {
                send(ex, 404, "text/plain", "not found: " + path);
            } else if (reply instanceof byte[]) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) reply);
            } else if (reply instanceof Page) {
                send(ex, 200, "text/html; charset=utf-8", ((Page) reply).html);
            } else {
                String host = "http://" + ex.getRequestHeaders().getFirst("Host");
                // The data writes its picture and page links with the @host@ placeholder. This
                // fills it from the request's Host header, so the links lead back to this process
                // rather than to the app's data server.
                send(ex, 200, "application/json; charset=utf-8", Json.write(reply).replace("@host@", host));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private Object route(String path, Map<String, String> q) throws IOException {
        if (path.endsWith(".do")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
            return service(name, q);
        }
        if (path.equals("/update.json") || path.equals("/app/update.json")) {
            return ok(load("update.json"));
        }
        Map<String, Object> update = map(load("update.json"));
        if (path.equals(java.net.URI.create((String) update.get("UPDATEURL")).getPath())) {
            // The update download is filler, not the installable package the app's data server
            // offers. It holds SIZE bytes counting up from 0 and wrapping past 127, so a SIZE of
            // 300 gives 0..127, then -128..-1, then 0..43.
            byte[] pkg = new byte[((Number) update.get("SIZE")).intValue()];
            for (int i = 0; i < pkg.length; i++) {
                pkg[i] = (byte) i;
            }
            return pkg;
        }
        if (path.startsWith("/data/complex/") && path.endsWith(".json")) {
            return typhoons(path.substring("/data/complex/".length(), path.length() - 5));
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return PNG;
        }
        Path page = data.resolve("www").resolve(path.substring(1)).normalize();
        if (page.startsWith(data.resolve("www")) && Files.isRegularFile(page)) {
            return new Page(Files.readString(page));
        }
        return null;
    }

    /** The methods of api.ApiService, by the name of their path. */
    private Object service(String name, Map<String, String> q) throws IOException {
        switch (name) {
            case "submitSuggestion": {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("content", q.get("content"));
                s.put("contact", q.get("contact"));
                s.put("device", q.get("device"));
                if (isEmpty(q.get("content"))) {
                    return error("empty suggestion");
                }
                suggestions.add(s);
                return ok(obj("COUNT", suggestions.size()));
            }
            case "getSeaAreaList": {
                List<Object> groups = new ArrayList<>();
                for (Object g : list(load("areas.json"))) {
                    List<Object> items = new ArrayList<>();
                    for (Object a : list(map(g).get("ITEM"))) {
                        items.add(pick(map(a), "QYMC", "PID", "CITY"));
                    }
                    groups.add(obj("GROUP", map(g).get("GROUP"), "ITEM", items));
                }
                return ok(groups);
            }
            case "getHomeByArea":
                return home(area(q.get("aid")));
            case "getHomeByLocation":
                return home(nearestArea(q.get("lon"), q.get("lat")));
            case "getCityForecast":
                return cityForecast(area(q.get("id")));
            case "getTideStations": {
                Map<String, Object> tides = map(load("tides.json"));
                List<Object> groups = list(tides.get("GROUPS"));
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < groups.size(); i++) {
                    List<Object> row = new ArrayList<>();
                    for (Object s : list(tides.get("STATIONS"))) {
                        if (((Number) map(s).get("GROUP")).intValue() == i) {
                            row.add(pick(map(s), "ALIAS", "ID"));
                        }
                    }
                    items.add(row);
                }
                return ok(obj("GROUPS", groups, "GROUPSITEM", items));
            }
            case "getTideForecast":
                return found(tideForecast(q.get("id")), q.get("id"));
            case "getBeachList":
                return ok(pickAll(list(load("beaches.json")), "YCMC", "PID"));
            case "getBeachDetail":
                return found(find(load("beaches.json"), "PID", q.get("pid")), q.get("pid"));
            case "getFisheryList": {
                List<Object> grounds = new ArrayList<>();
                for (Object f : list(load("fishery.json"))) {
                    grounds.add(obj("PID", map(f).get("ID"), "YCMC", map(f).get("NAME")));
                }
                return ok(grounds);
            }
            case "getFisheryForecast":
                return found(fishery(q.get("id")), q.get("id"));
            case "getWaveDetail":
                return found(find(load("waves.json"), "PID", q.get("id")), q.get("id"));
            case "getAirlineForecast":
                return ok(load("airline.json"));
            case "getRedTideForecast":
                return ok(load("redtide.json"));
            case "getWeatherList":
                return ok(pickAll(list(load("weather.json")), "CITYID", "CITY", "TIME", "CURTEMP", "IMG1", "IMG2"));
            case "getWeatherDetail":
                return found(find(load("weather.json"), "CITYID", q.get("id")), q.get("id"));
            case "getWeatherPictures":
                return ok(load("pictures.json"));
            case "getCloudPictures":
                return ok(load("clouds.json"));
            case "getVideoInfo":
                return ok(load("video.json"));
            case "getRealSeaState":
                return realSeaState(q.get("type"));
            case "getRealSeaStateDetail":
                return stationDetail(q.get("type"), q.get("stcd"));
            case "getRealSeaStateChartItems": {
                Map<String, Object> st = station(q.get("type"), q.get("stcd"));
                return st == null ? error("unknown station " + q.get("stcd")) : ok(elements(st));
            }
            case "getRealSeaStateChartData":
                return chartData(q.get("type"), q.get("stcd"), q.get("param"));
            case "getDocList":
                return docList(q.get("docType"), intOf(q.get("size"), 10), intOf(q.get("pageNo"), 1));
            case "getTopDocList": {
                List<Object> top = new ArrayList<>();
                for (Object d : docs(q.get("docType"))) {
                    if (Boolean.TRUE.equals(map(d).get("TOP")) && top.size() < intOf(q.get("size"), 10)) {
                        top.add(pick(map(d), "URL", "TITLE", "INFO_ID", "TYPE"));
                    }
                }
                return ok(top);
            }
            case "getYADocByID":
            case "getOceanDocByID": {
                // one document service keeps the warnings (YATYPE), the other the rest
                Map<String, Object> docs = map(load("docs.json"));
                Map<String, Object> doc = find(docs.get("DOCS"), "INFO_ID", q.get("docID"));
                if (doc == null || docs.get("YATYPE").equals(doc.get("TYPE")) != name.equals("getYADocByID")) {
                    return error("unknown document " + q.get("docID"));
                }
                return ok(pick(doc, "TITLE", "TIME", "DEPARTMENT", "CONTENT"));
            }
            default:
                return null;
        }
    }

    // ----- home and areas -----

    private Map<String, Object> area(String pid) throws IOException {
        for (Object g : list(load("areas.json"))) {
            Map<String, Object> a = find(map(g).get("ITEM"), "PID", pid);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> nearestArea(String lon, String lat) throws IOException {
        double x, y;
        try {
            x = Double.parseDouble(lon);
            y = Double.parseDouble(lat);
        } catch (RuntimeException e) {
            return null;
        }
        Map<String, Object> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object g : list(load("areas.json"))) {
            for (Object o : list(map(g).get("ITEM"))) {
                Map<String, Object> a = map(o);
                double dx = ((Number) a.get("LON")).doubleValue() - x;
                double dy = ((Number) a.get("LAT")).doubleValue() - y;
                if (dx * dx + dy * dy < bestDistance) {
                    bestDistance = dx * dx + dy * dy;
                    best = a;
                }
            }
        }
        return best;
    }

    private Object home(Map<String, Object> area) throws IOException {
        if (area == null) {
            return error("unknown area");
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("SEAAREA", pick(area, "PID", "QYMC", "CITY"));
        List<Object> typhoons = new ArrayList<>();
        for (Object t : list(typhoons("currMerger"))) {
            List<Object> points = list(map(t).get("points"));
            Map<String, Object> last = map(points.get(points.size() - 1));
            typhoons.add(obj("TFBH", map(t).get("tfbh"), "TFM", map(t).get("name"), "RQSJ", last.get("time"),
                    "FL", last.get("power")));
        }
        home.put("TYPHOON", typhoons);
        home.put("WARN", area.getOrDefault("WARN", new ArrayList<>()));
        home.put("WAVE", area.get("WAVE"));
        home.put("WAVE_SECOND", find(load("waves.json"), "PID", String.valueOf(area.get("WAVE_ID"))));
        home.put("TIDE", tideForecast(String.valueOf(area.get("TIDE"))));
        home.put("BEACH", find(load("beaches.json"), "PID", String.valueOf(area.get("BEACH"))));
        home.put("AIRLINE", load("airline.json"));
        home.put("FISHERY", fishery(String.valueOf(area.get("FISHERY"))));
        return ok(home);
    }

    private Object cityForecast(Map<String, Object> area) throws IOException {
        if (area == null || area.get("CITYFC") == null) {
            return error("unknown area");
        }
        Map<String, Object> fc = new LinkedHashMap<>(map(area.get("CITYFC")));
        Map<String, Object> tide = tideForecast(String.valueOf(area.get("TIDE")));
        List<Object> days = new ArrayList<>();
        if (tide != null) {
            for (String day : new String[]{"FIRSTDAY", "SECONDDAY", "THIRDDAY"}) {
                Map<String, Object> d = new LinkedHashMap<>();
                int n = 1;
                for (Object c : list(tide.get(day))) {
                    d.put("HIGHTTIME" + n, clock(map(c).get("HIGHTIME")));
                    d.put("MAXTIDE" + n, map(c).get("MAXTIDE"));
                    d.put("LOWTIME" + n, clock(map(c).get("LOWTIME")));
                    d.put("MINTIDE" + n, map(c).get("MINTIDE"));
                    n++;
                }
                days.add(d);
            }
        }
        fc.put("TIDE", obj("SHOWTIME", showTime(), "DATA", days));
        return ok(fc);
    }

    // ----- forecasts by id -----

    /** A station's tide: the data holds one day; each later day comes about 50 minutes later. */
    private Map<String, Object> tideForecast(String id) throws IOException {
        Map<String, Object> st = find(map(load("tides.json")).get("STATIONS"), "ID", id);
        if (st == null) {
            return null;
        }
        Map<String, Object> r = pick(st, "ID", "NAME");
        r.put("SHOWTIME", showTime());
        String[] keys = {"FIRSTDAY", "SECONDDAY", "THIRDDAY"};
        for (int day = 0; day < 3; day++) {
            List<Object> cycles = new ArrayList<>();
            for (Object c : list(st.get("CYCLES"))) {
                Map<String, Object> cycle = new LinkedHashMap<>(map(c));
                cycle.put("HIGHTIME", stamp(day, (String) cycle.get("HIGHTIME"), day * 50));
                cycle.put("LOWTIME", stamp(day, (String) cycle.get("LOWTIME"), day * 50));
                cycles.add(cycle);
            }
            r.put(keys[day], cycles);
        }
        return r;
    }

    private Map<String, Object> fishery(String id) throws IOException {
        Map<String, Object> f = find(load("fishery.json"), "ID", id);
        if (f == null) {
            return null;
        }
        f = new LinkedHashMap<>(f);
        f.put("SHOWTIME", showTime());
        return f;
    }

    // ----- measured sea state -----

    private Object realSeaState(String type) throws IOException {
        List<Object> result = new ArrayList<>();
        for (Object o : list(map(load("stations.json")).get("STATIONS"))) {
            if (("," + map(o).get("SETS") + ",").contains("," + type + ",")) {
                Map<String, Object> st = new LinkedHashMap<>(map(o));
                st.remove("SETS");
                st.remove("SERIES");
                result.add(st);
            }
        }
        return result.isEmpty() ? error("unknown data set " + type) : ok(result);
    }

    private Map<String, Object> station(String type, String stcd) throws IOException {
        Map<String, Object> st = find(map(load("stations.json")).get("STATIONS"), "STCD", stcd);
        return st != null && String.valueOf(st.get("TYPE")).equals(type) ? st : null;
    }

    private List<Object> elements(Map<String, Object> st) throws IOException {
        return list(map(map(load("stations.json")).get("ELEMENTS")).get(String.valueOf(st.get("TYPE"))));
    }

    /** One row per measured value: the element's name and the station's current value with its unit. */
    private Object stationDetail(String type, String stcd) throws IOException {
        Map<String, Object> st = station(type, stcd);
        if (st == null) {
            return error("unknown station " + stcd);
        }
        List<Object> rows = new ArrayList<>();
        for (Object e : elements(st)) {
            String[] names = ((String) map(e).get("NAME")).split("/");
            String[] keys = ((String) map(e).get("VALUE")).split("/");
            for (int i = 0; i < keys.length && i < names.length; i++) {
                Object v = st.get(keys[i]);
                rows.add(obj("KEY", names[i], "VALUE", v == null ? "" : v + " " + map(e).get("UNIT")));
            }
        }
        return ok(rows);
    }

    /** The stored values of each asked element, spread over the three days from 00:00 two days ago. */
    private Object chartData(String type, String stcd, String param) throws IOException {
        Map<String, Object> st = station(type, stcd);
        if (st == null || param == null) {
            return error("unknown station " + stcd);
        }
        Map<String, Object> series = map(st.get("SERIES"));
        Map<String, Object> result = new LinkedHashMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        for (String key : param.split("/")) {
            List<Object> values = series == null ? null : list(series.get(key));
            if (values == null) {
                continue;
            }
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                Calendar c = midnight(-2);
                // The times are spread evenly over the three days from midnight two days ago,
                // instead of being the times of measurement the app's data server returns. With 72
                // values, value i falls at i*4320/72 = i*60 minutes, so the values are an hour
                // apart; the integer division drops any leftover minutes.
                c.add(Calendar.MINUTE, i * 3 * 24 * 60 / values.size());
                rows.add(obj("TM", f.format(c.getTime()), "VALUE", values.get(i)));
            }
            result.put(key, rows);
        }
        return result.isEmpty() ? error("unknown element " + param) : ok(result);
    }

    // ----- documents and typhoons -----

    private List<Object> docs(String type) throws IOException {
        List<Object> r = new ArrayList<>();
        for (Object d : list(map(load("docs.json")).get("DOCS"))) {
            if (map(d).get("TYPE").equals(type)) {
                r.add(d);
            }
        }
        return r;
    }

    private Object docList(String type, int size, int pageNo) throws IOException {
        List<Object> all = docs(type);
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(0, (pageNo - 1) * size); i < all.size() && page.size() < size; i++) {
            page.add(pick(map(all.get(i)), "URL", "TITLE", "CONTENT", "TIME", "INFO_ID", "TYPE"));
        }
        return ok(obj("DATA", page, "TOTAL", all.size()));
    }

    /** currMerger: the active typhoons; a year: that year's list; a number: that typhoon's track. */
    private Object typhoons(String name) throws IOException {
        List<Object> result = new ArrayList<>();
        for (Object o : list(load("typhoons.json"))) {
            Map<String, Object> t = map(o);
            String tfbh = String.valueOf(t.get("tfbh"));
            if (name.equals("currMerger") && Boolean.TRUE.equals(t.get("active")) || name.equals(tfbh)) {
                Map<String, Object> track = new LinkedHashMap<>(t);
                track.remove("active");
                result.add(track);
            } else if (name.length() == 4 && tfbh.startsWith(name)) {
                result.add(pick(t, "tfbh", "name", "ename"));
            }
        }
        return result.isEmpty() && !name.equals("currMerger") ? null : result;
    }

    // ----- helpers -----

    private Object load(String file) throws IOException {
        return Json.parse(Files.readString(data.resolve(file)));
    }

    private static Map<String, Object> ok(Object result) {
        return obj("STATU", "success", "RESULT", result);
    }

    private static Map<String, Object> error(String msg) {
        return obj("STATU", "error", "MSG", msg);
    }

    private static Object found(Object result, String id) {
        return result == null ? error("unknown id " + id) : ok(result);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            if (from.containsKey(k)) {
                m.put(k, from.get(k));
            }
        }
        return m;
    }

    private static List<Object> pickAll(List<Object> from, String... keys) {
        List<Object> r = new ArrayList<>();
        for (Object o : from) {
            r.add(pick(map(o), keys));
        }
        return r;
    }

    private static Map<String, Object> find(Object items, String key, String id) {
        for (Object o : list(items)) {
            if (String.valueOf(map(o).get(key)).equals(id)) {
                return map(o);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Calendar midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return c;
    }

    /** "HH:mm" of the given day from today, moved by some minutes, as "yyyy-MM-dd HH:mm:ss". */
    private static String stamp(int day, String clock, int minutes) {
        if (clock == null) {
            return "";
        }
        Calendar c = midnight(day);
        c.add(Calendar.MINUTE, Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3, 5)) + minutes);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    private static String clock(Object stamp) {
        String s = String.valueOf(stamp);
        return s.length() >= 16 ? s.substring(11, 16) : "";
    }

    /** The labels of today and the next two days. */
    private static List<Object> showTime() {
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            r.add(new SimpleDateFormat("M月d日").format(midnight(i).getTime()));
        }
        return r;
    }

    private static final class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /** A small JSON reader and writer (objects keep their key order). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String t = s.substring(start, i);
            switch (t) {
                case "true":
                    return Boolean.TRUE;
                case "false":
                    return Boolean.FALSE;
                case "null":
                    return null;
                default:
                    return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
            }
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // '"'
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (c == 'n') {
                        c = '\n';
                    } else if (c == 't') {
                        c = '\t';
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    b.append(sep);
                    write(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                String sep = "";
                for (Object e : (List<?>) o) {
                    b.append(sep);
                    write(e, b);
                    sep = ",";
                }
                b.append(']');
            } else if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else {
                b.append(o);
            }
        }
    }
}
