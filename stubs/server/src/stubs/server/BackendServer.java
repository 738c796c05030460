/*
 * Stand-in backend: a small working replacement, on this machine, for the backends the app's start
 * talks to; their real base URLs are placeholders (at/upstream/citymobil/di/HttpModule.kt, https://backend.example/)
 * that a run points here. It stands in for:
 *   - the terms service (api/TermsApi.kt): GET terms-service/terms, and the term texts the terms link to;
 *   - the beam backend (api/BeamApi.kt): GET beam/minAppVersion/{applicationKey}, GET beam/initTenant;
 *   - the map / departure service (app/api/MapApi.kt, app/api/TrafficInformationApi.kt): cells, location and
 *     vehicle searches, a station's lines with their next departures, detail blocks, traffic information;
 *   - the push-notification service (api/PushNotificationApi.kt): topics, messages, receivers, subscriptions;
 *   - the beam location search (app/support/LocationApi.kt): POST beam/location, in Locations.java.
 *   - the beam backend's lines (api/BeamApi.kt): POST beam/lines and beam/linebead, in Lines.java;
 *   - the static content service (api/StaticContentApi.kt): GET static/mobility-partners, in Partners.java.
 *   - the digital-voucher service (at/upstream/digitalvoucher/VoucherApi.kt, RedemptionApi.kt): /dvp/..., in Vouchers.java.
 * JSON names follow the app's Moshi *JsonAdapter classes. Answers come from the files in stubs/server/data
 * (read on each request); departures are computed from data/timetable.json relative to the current time.
 * Plain JDK (com.sun.net.httpserver); binds 127.0.0.1 only.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static HttpServer server;
    private static Path dataDir;
    /** The time departures are computed from; tests may pin it with setClock. */
    private static volatile Clock clock = Clock.systemUTC();
    private static final boolean quiet = Boolean.getBoolean("stubserver.quiet");
    /** Push receivers and subscriptions per client (the app's x-beam-client-id header). */
    private static final Map<String, Map<String, Object>> clients = new ConcurrentHashMap<>();

    /** Starts the server on 127.0.0.1 (port 0: a free port) and returns its base URL http://127.0.0.1:port/. */
    public static synchronized String start(int port) {
        return start(port, findDataDir());
    }

    public static synchronized String start(int port, Path data) {
        if (server != null) throw new IllegalStateException("stand-in backend already running");
        try {
            dataDir = data;
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            return "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend could not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        clients.clear();
    }

    /** Sets the clock departures are computed from (default: the system clock). */
    public static void setClock(Clock c) {
        clock = c;
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0) + "  (data: " + dataDir + ")");
    }

    /** System property stubserver.data, else stubs/server/data from the working directory or a parent. */
    private static Path findDataDir() {
        String p = System.getProperty("stubserver.data");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server/data");
            if (Files.isDirectory(c)) return c;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
    }

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        /** The answer's body, when the API names its errors in a shape of its own (else {"error": message}). */
        Object body;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object answer = route(x);
            if (answer instanceof String) {
                type = "text/html; charset=utf-8";
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = answer == null ? null : Json.write(answer).getBytes(StandardCharsets.UTF_8);
                if (body == null) code = 204;
            }
        } catch (HttpError e) {
            code = e.code;
            body = Json.write(e.body != null ? e.body : Map.of("error", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            body = Json.write(Map.of("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (!quiet) System.out.println("[stand-in backend] " + x.getRequestMethod() + " " + x.getRequestURI() + " -> " + code);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) try (OutputStream o = x.getResponseBody()) { o.write(body); }
        x.close();
    }

    private static Object route(HttpExchange x) throws IOException {
        String method = x.getRequestMethod();
        String[] p = x.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], StandardCharsets.UTF_8);
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        String base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
        String path = String.join("/", p);
        boolean get = method.equals("GET");

        if (get && path.equals("terms-service/terms")) return terms(base);
        if (get && p.length == 3 && path.startsWith("terms-service/texts/")) return termText(p[2]);
        if (get && p.length == 3 && path.startsWith("beam/minAppVersion/")) {
            Object v = Json.obj(data("tenant.json").get("minAppVersion")).get(p[2]);
            if (v == null) throw new HttpError(404, "unknown application key " + p[2]);
            return v;
        }
        if (get && path.equals("beam/initTenant")) {
            return Map.of("dataconfiguration", data("tenant.json").getOrDefault("dataconfiguration", Map.of()));
        }
        if (get && path.equals("cells-in-bounding-box")) return Grid.cells(q);
        if (get && path.equals("location-searches/grid")) return Map.of("locations", Grid.locations(timetable(), q));
        if (get && path.equals("vehicle-searches/grid")) return Map.of("vehicles", Grid.vehicles(timetable(), q));
        if (get && p.length == 3 && p[0].equals("public-transport-stations") && p[2].equals("lines")) {
            Timetable t = timetable();
            Map<String, Object> s = t.station(p[1]);
            if (s == null) throw new HttpError(404, "unknown station " + p[1]);
            String embed = q.getOrDefault("embed", "");
            return Map.of("station", t.stationJson(s, intParam(q, "lineDetailLimit"), intParam(q, "departuresLimit"),
                    intParam(q, "departuresTimeLimit"), List.of(embed.split(",")).contains("trafficInformation")));
        }
        if (get && p.length == 2 && p[0].equals("detail-blocks")) return Map.of("blocks", Grid.detailBlocks(timetable(), p[1]));
        if (get && p.length == 2 && p[0].equals("traffic-information")) {
            Map<String, Object> t = timetable().trafficInformation(p[1]);
            if (t == null) throw new HttpError(404, "unknown traffic information " + p[1]);
            Map<String, Object> j = new LinkedHashMap<>(t);
            j.remove("lines");
            return Map.of("trafficInformation", j);
        }
        if (method.equals("POST") && path.equals("beam/locationDetail")) return locationDetail(body(x));
        if (method.equals("POST") && path.equals("beam/trafficInfo")) return trafficInfo(body(x));
        Object serviceMenu = ServiceMenu.answer(x, method, p, base, clients); if (serviceMenu != null) return serviceMenu;
        if (method.equals("POST") && path.equals("beam/location")) return Locations.search(timetable(), data("addresses.json"), body(x));
        if (method.equals("POST") && path.startsWith("beam/line")) return Lines.route(path, body(x), timetable());
        if (get && path.equals("static/mobility-partners")) return Partners.mobilityPartners(data("partners.json"), ZonedDateTime.now(clock));
        if (p[0].equals("push-notifications")) return push(x, method, p);
        if (p[0].equals("dvp")) return Vouchers.answer(x, method, p, q);
        Object tickets = p[0].equals("salsa") && p.length > 1 ? ShopTickets.route(x, method, java.util.Arrays.copyOfRange(p, 1, p.length), q, base) : ShopAccount.PASS; if (tickets != ShopAccount.PASS) return tickets;
        Object linked = p[0].equals("salsa") && p.length > 1 ? ShopLinked.route(x, method, java.util.Arrays.copyOfRange(p, 1, p.length), q, base) : ShopLinked.PASS; if (linked != ShopLinked.PASS) return linked;
        Object addresses = p[0].equals("salsa") && p.length > 1 ? ShopAddresses.route(x, method, java.util.Arrays.copyOfRange(p, 1, p.length)) : ShopAddresses.PASS; if (addresses != ShopAddresses.PASS) return addresses;
        Object checkout = p[0].equals("salsa") && p.length > 1 ? ShopCheckout.route(x, method, java.util.Arrays.copyOfRange(p, 1, p.length)) : ShopCheckout.PASS; if (checkout != ShopCheckout.PASS) return checkout;
        Object account = p[0].equals("salsa") && p.length > 1 ? ShopAccount.route(x, method, java.util.Arrays.copyOfRange(p, 1, p.length), q, base) : ShopAccount.PASS; if (account != ShopAccount.PASS) return account;
        Object students = p[0].equals("salsa") && p.length > 1 ? ShopStudents.route(x, method, java.util.Arrays.copyOfRange(p, 1, p.length)) : null; if (students != null) return students;
        Object annual = p[0].equals("salsa") && p.length > 1 ? ShopAnnual.route(x, method, java.util.Arrays.copyOfRange(p, 1, p.length), q) : ShopAccount.PASS; if (annual != ShopAccount.PASS) return annual;
        if (p[0].equals("salsa")) return Shop.route(x, method, java.util.Arrays.copyOfRange(p, 1, p.length), q, base);
        Object routes = Routes.answer(x, method, p, q, timetable(), ZonedDateTime.now(clock)); if (routes != null) return routes;
        throw new HttpError(404, "no such endpoint: " + method + " /" + path);
    }

    private static Map<String, Object> terms(String base) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Object o : Json.list(data("terms.json").get("terms"))) {
            Map<String, Object> t = Json.obj(o);
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", t.get("id"));
            j.put("label", t.get("label"));
            String url = (String) t.get("url");
            // a term without its own address links to its text on this server
            j.put("url", url != null ? url : base + "terms-service/texts/" + t.get("id"));
            j.put("effectiveDate", t.get("effectiveDate"));
            j.put("type", t.get("type"));
            out.add(j);
        }
        return Map.of("terms", out);
    }

    private static String termText(String id) throws IOException {
        for (Object o : Json.list(data("terms.json").get("terms"))) {
            Map<String, Object> t = Json.obj(o);
            if (id.equals(t.get("id"))) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(t.get("label")) + "</title></head><body><h1>"
                        + html(t.get("label")) + "</h1><p>" + html(t.get("text")).replace("\n\n", "</p><p>") + "</p></body></html>";
            }
        }
        throw new HttpError(404, "unknown term " + id);
    }

    private static String html(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** PushNotificationApi: topics and messages from data/notifications.json, receivers and subscriptions per client. */
    @SuppressWarnings("unchecked")
    private static Object push(HttpExchange x, String method, String[] p) throws IOException {
        String client = x.getRequestHeaders().getFirst("x-beam-client-id");
        Map<String, Object> state = clients.computeIfAbsent(client == null ? "" : client, k -> new ConcurrentHashMap<>());
        List<Object> subs = (List<Object>) state.computeIfAbsent("subscriptions", k -> new ArrayList<>());
        String path = String.join("/", p);
        Map<String, Object> n = data("notifications.json");
        switch (method + " " + path) {
            case "GET push-notifications/topics": return Map.of("topics", Json.list(n.get("topics")));
            case "GET push-notifications/messages": return Map.of("messages", Json.list(n.get("messages")));
            case "GET push-notifications/subscriptions": synchronized (subs) { return Map.of("subscriptions", new ArrayList<>(subs)); }
            case "POST push-notifications/receivers":
            case "PUT push-notifications/receivers": {
                Map<String, Object> b = body(x);
                if (!(b.get("token") instanceof String) || !Set.of("APPLE_PUSH_NOTIFICATION_SERVICE", "FIREBASE_CLOUD_MESSAGING").contains(b.get("notificationService")))
                    throw new HttpError(400, "token and notificationService expected");
                Map<String, Object> r = Map.of("token", b.get("token"), "notificationService", b.get("notificationService"));
                state.put("receiver", r);
                return r;
            }
            case "POST push-notifications/subscriptions/actions/bulkChange": {
                Map<String, Object> topics = new HashMap<>();
                for (Object t : Json.list(n.get("topics"))) topics.put((String) Json.obj(t).get("name"), t);
                List<Object> names = Json.list(body(x).get("topics"));
                Set<Object> wanted = new HashSet<>(names);
                for (Object name : names) if (!topics.containsKey(name)) throw new HttpError(400, "unknown topic " + name);
                synchronized (subs) {
                    // the subscriptions become exactly the named topics; kept ones keep their id and time frames
                    subs.removeIf(s -> !wanted.contains(Json.obj(Json.obj(s).get("topic")).get("name")));
                    for (Object name : names) {
                        boolean have = subs.stream().anyMatch(s -> name.equals(Json.obj(Json.obj(s).get("topic")).get("name")));
                        if (!have) subs.add(new LinkedHashMap<>(Map.of("id", UUID.randomUUID().toString(), "topic", topics.get(name), "timeFrames", ServiceMenu.newSubscriptionTimeFrames())));
                    }
                    return Map.of("subscriptions", new ArrayList<>(subs));
                }
            }
            default:
                if (method.equals("DELETE") && p.length == 3 && p[1].equals("subscriptions")) {
                    synchronized (subs) {
                        if (!subs.removeIf(s -> p[2].equals(Json.obj(s).get("id")))) throw new HttpError(404, "unknown subscription " + p[2]);
                    }
                    return null;
                }
                throw new HttpError(404, "no such endpoint: " + method + " /" + path);
        }
    }

    /**
     * BeamApi.getLocationDetail (the home-screen widget): each requested stop (externalIds) as a feature whose
     * children carry one detail per line and direction with its next departures (realtime.max of them).
     */
    private static Map<String, Object> locationDetail(Map<String, Object> request) throws IOException {
        Object rt = request.get("realtime");
        Integer max = rt == null ? null : Integer.valueOf(Timetable.intOf(Json.obj(rt).get("max"), 0));
        if (max != null && max <= 0) max = null;
        ZonedDateTime now = ZonedDateTime.now(clock);
        // a realtime.start after now (a later day of the departure detail) gives the departures from then on
        Object start = rt == null ? null : Json.obj(rt).get("start");
        ZonedDateTime from = start == null ? now : java.time.OffsetDateTime.parse((String) start).toZonedDateTime();
        Timetable t = new Timetable(data("timetable.json"), from.isAfter(now) ? from : now);
        // ... up to the end of that day (a day of 24 hours from the start)
        Integer untilMinutes = start == null ? null : (int) Duration.between(from.isAfter(now) ? from : now, from.plusDays(1)).toMinutes();
        List<Object> features = new ArrayList<>();
        for (Object id : Json.list(request.get("externalIds"))) {
            Map<String, Object> s = t.station(String.valueOf(id));
            if (s == null) continue;
            List<Object> details = new ArrayList<>();
            for (Object o : Json.list(s.get("trips"))) {
                Map<String, Object> trip = Json.obj(o);
                Map<String, Object> line = t.line((String) trip.get("line"));
                List<Object> data = new ArrayList<>();
                for (Object d : t.departures(trip, max, untilMinutes)) {
                    Map<String, Object> dep = Json.obj(d);
                    Object at = dep.get("estimatedAt") != null ? dep.get("estimatedAt") : dep.get("plannedAt");
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("plantime", dep.get("plannedAt"));
                    r.put("realtime", dep.get("estimatedAt"));
                    r.put("towards", dep.get("destination"));
                    r.put("platform", dep.get("plannedBay"));
                    r.put("countdown", Duration.between(now, ZonedDateTime.parse((String) at)).toMinutes());
                    r.put("barrierFree", Json.list(dep.get("facilities")).contains("wheelchairAccessible"));
                    data.add(r);
                }
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("line", line == null ? trip.get("line") : line.get("name"));
                detail.put("lineId", trip.get("line"));
                detail.put("direction", "inbound".equals(trip.get("direction")) ? "R" : "H");
                detail.put("towards", trip.get("headsign"));
                detail.put("platform", trip.get("bay"));
                detail.put("realtimeData", data);
                details.add(detail);
            }
            Map<String, Object> props = new LinkedHashMap<>();
            props.put("externalId", s.get("id"));
            props.put("title", s.get("name"));
            props.put("lines", Locations.lines(t, s));
            props.put("children", Map.of("type", "FeatureCollection",
                    "features", List.of(Map.of("type", "Feature", "properties", Map.of("details", details)))));
            features.add(Map.of("type", "Feature", "properties", props,
                    "geometry", Map.of("type", "Point", "coordinates", List.of(s.get("lng"), s.get("lat")))));
        }
        return Map.of("locations", Map.of("type", "FeatureCollection", "features", features));
    }

    /**
     * BeamApi.getTrafficInfo (Home, disruptions): the timetable's traffic information in force now, of the requested
     * realtimeDataCategory ("disruptionPt": type disruption; "infoPt": the others, also those starting later) and, if
     * given, of the requested lines.
     * Numeric ids are the entries' positions in the data (1, 2, ...), categories numbered by their "number" in the data,
     * else in order of appearance.
     */
    private static Map<String, Object> trafficInfo(Map<String, Object> request) throws IOException {
        Timetable t = timetable();
        Object wanted = request.get("realtimeDataCategory");
        List<Object> lines = Json.list(request.get("lines"));
        List<Object> all = Json.list(data("timetable.json").get("trafficInformation"));
        List<Object> infos = new ArrayList<>();
        Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
        // the planned list (infoPt) also announces what starts later
        for (Map<String, Object> ti : t.currentTrafficInformation("infoPt".equals(wanted))) {
            String category = "disruption".equals(ti.get("type")) ? "disruptionPt" : "infoPt";
            if (wanted != null && !wanted.equals(category)) continue;
            List<Object> tiLines = Json.list(ti.get("lines"));
            if (!lines.isEmpty() && tiLines.stream().noneMatch(lines::contains)) continue;
            Long categoryId = null;
            for (Object c : Json.list(ti.get("categories"))) {
                Map<String, Object> co = Json.obj(c);
                Map<String, Object> cj = categories.computeIfAbsent(String.valueOf(co.get("id")), k -> {
                    Map<String, Object> n = new LinkedHashMap<>();
                    // the app reads some category numbers (1: lifts, 2: disruptions of lines); others by appearance
                    n.put("id", co.get("number") != null ? Timetable.intOf(co.get("number"), 0) : (long) categories.size() + 1);
                    n.put("name", co.get("id"));
                    n.put("title", co.get("name"));
                    return n;
                });
                if (categoryId == null) categoryId = (Long) cj.get("id");
            }
            List<Object> lineJson = new ArrayList<>();
            for (Object l : tiLines) {
                Map<String, Object> line = t.line(String.valueOf(l));
                Map<String, Object> lj = new LinkedHashMap<>();
                lj.put("lineId", l);
                lj.put("title", line == null ? l : line.get("name"));
                lineJson.add(lj);
            }
            Map<String, Object> details = new LinkedHashMap<>();
            if (categoryId != null) details.put("trafficInfoCategoryId", categoryId);
            details.put("description", ti.get("message"));
            details.put("relatedLines", tiLines);
            details.put("timeStarted", ti.get("start"));
            details.put("timeEnded", ti.get("end"));
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", (long) all.indexOf(ti) + 1);
            j.put("category", category);
            j.put("title", ti.get("headline"));
            j.put("text", ti.get("message"));
            j.put("name", ti.get("id"));
            j.put("timeStarted", ti.get("start"));
            j.put("timeEnded", ti.get("end"));
            j.put("trafficInfoDetails", details);
            j.put("lines", lineJson);
            infos.add(j);
        }
        return Map.of("trafficInfos", infos, "trafficInfoCategories", new ArrayList<>(categories.values()),
                "trafficInfoCategoryGroups", List.of());
    }

    private static Map<String, Object> body(HttpExchange x) throws IOException {
        try {
            return Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "bad request body: " + e.getMessage());
        }
    }

    static Map<String, Object> data(String name) throws IOException {
        return Json.obj(Json.read(dataDir.resolve(name)));
    }

    private static Timetable timetable() throws IOException {
        return new Timetable(data("timetable.json"), ZonedDateTime.now(clock));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (e < 0) q.put(URLDecoder.decode(kv, StandardCharsets.UTF_8), "");
            else q.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static Integer intParam(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) return null;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad " + name + ": " + v);
        }
    }

    static RuntimeException badRequest(String message) {
        return new HttpError(400, message);
    }

    static RuntimeException notFound(String message) {
        return new HttpError(404, message);
    }

    static RuntimeException error(int code, String message) {
        return new HttpError(code, message);
    }

    static RuntimeException error(int code, String message, Object body) {
        HttpError e = new HttpError(code, message);
        e.body = body;
        return e;
    }
}
