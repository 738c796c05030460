/*
 * Stand-in backend: what the side menu's service and notification screens call beyond BackendServer's own
 * endpoints.
 *   - POST beam/location with "locationGroups" (api/BeamApi.getLocation of LocationFactory.createLocationGroupRequest):
 *     the places of data/service.json in those groups (customer centre, lost property office, info points), within
 *     "radius" metres of the request's first location, nearest first, at most "limit"; each as a location Feature
 *     whose locationAttributes carry its contact entries (metaDescription) and properties. A request without
 *     locationGroups is left to the location search (Locations.java).
 *   - GET public-transport-maps (feature/service/sub/plans/ServicePlansApi): the network plans of data/service.json,
 *     their file and thumbnail addresses on this server.
 *   - POST/PUT/DELETE push-notifications/subscriptions/{id}/timeframes[/{timeFrameId}] (api/PushNotificationApi):
 *     a subscription's time frames (TimeFrame{id,time{start,end},activeDays,active}), kept with the client's
 *     subscriptions; bodies checked (activeDays a non-empty set of the week's 7 bits, start before end as HH:mm).
 *     A new subscription (BackendServer's bulkChange) starts with one time frame: every day, all day.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ServiceMenu {

    private ServiceMenu() {
    }

    /** The answer for a request of these screens, or null when the request is not one of theirs. */
    @SuppressWarnings("unchecked")
    static Object answer(HttpExchange x, String method, String[] p, String base, Map<String, Map<String, Object>> clients) throws IOException {
        String path = String.join("/", p);
        if (method.equals("POST") && path.equals("beam/location")) {
            byte[] raw = x.getRequestBody().readAllBytes();
            Map<String, Object> request = Json.obj(Json.parse(new String(raw, StandardCharsets.UTF_8)));
            if (request.get("locationGroups") == null) {
                x.setStreams(new ByteArrayInputStream(raw), null); // the location search reads it again
                return null;
            }
            return locationGroups(BackendServer.data("service.json"), request);
        }
        if (method.equals("GET") && path.equals("public-transport-maps")) return plans(BackendServer.data("service.json"), base);
        if (p.length >= 4 && p[0].equals("push-notifications") && p[1].equals("subscriptions") && p[3].equals("timeframes")) {
            String client = x.getRequestHeaders().getFirst("x-beam-client-id");
            Map<String, Object> state = clients.computeIfAbsent(client == null ? "" : client, k -> new ConcurrentHashMap<>());
            List<Object> subs = (List<Object>) state.computeIfAbsent("subscriptions", k -> new ArrayList<>());
            synchronized (subs) {
                Map<String, Object> subscription = null;
                for (Object s : subs) if (p[2].equals(Json.obj(s).get("id"))) subscription = Json.obj(s);
                if (subscription == null) throw BackendServer.notFound("unknown subscription " + p[2]);
                List<Object> frames = (List<Object>) subscription.computeIfAbsent("timeFrames", k -> new ArrayList<>());
                return timeFrames(frames, method, p.length == 5 ? p[4] : null,
                        method.equals("DELETE") ? null : Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
            }
        }
        return null;
    }

    /** LocationResponse of the places in the request's location groups. */
    static Map<String, Object> locationGroups(Map<String, Object> data, Map<String, Object> request) {
        List<Object> groups = Json.list(request.get("locationGroups"));
        double[] centre = centre(request.get("locations"));
        int radius = Timetable.intOf(request.get("radius"), 0);
        int limit = Timetable.intOf(request.get("limit"), 0);
        List<Object[]> found = new ArrayList<>(); // {place, distance}
        for (Object o : Json.list(data.get("places"))) {
            Map<String, Object> place = Json.obj(o);
            if (!groups.contains(place.get("locationGroupId"))) continue;
            double distance = centre == null ? 0 : metres(centre, number(place.get("lat")), number(place.get("lng")));
            if (radius > 0 && distance > radius) continue;
            found.add(new Object[] {place, distance});
        }
        found.sort(Comparator.comparingDouble(f -> (Double) f[1]));
        List<Object> features = new ArrayList<>();
        for (Object[] f : found) {
            if (limit > 0 && features.size() >= limit) break;
            features.add(feature(Json.obj(f[0])));
        }
        return Map.of("locations", Map.of("type", "FeatureCollection", "features", features));
    }

    private static Map<String, Object> feature(Map<String, Object> place) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : List.of("id", "locationGroupId", "title", "description", "street", "houseNumber", "zip", "city")) p.put(k, place.get(k));
        p.put("locationGroupType", "poi");
        p.put("locationAttributes", Map.of("metaDescription", attributes(place.get("contact")), "properties", attributes(place.get("properties"))));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("type", "Feature");
        f.put("geometry", Map.of("type", "Point", "coordinates", List.of(place.get("lng"), place.get("lat"))));
        f.put("properties", p);
        return f;
    }

    /** {"name": value, ...} as LocationAttributeProperty entries; a list or object value is sent as its JSON text. */
    private static List<Object> attributes(Object entries) {
        List<Object> out = new ArrayList<>();
        if (entries == null) return out;
        for (Map.Entry<String, Object> e : Json.obj(entries).entrySet()) {
            Object v = e.getValue();
            out.add(Map.of("name", e.getKey(), "value", v instanceof String ? v : Json.write(v)));
        }
        return out;
    }

    /** PublicTransportMaps: each plan's PDF and thumbnail under this server's address. */
    static Map<String, Object> plans(Map<String, Object> data, String base) {
        List<Object> maps = new ArrayList<>();
        for (Object o : Json.list(data.get("plans"))) {
            Map<String, Object> plan = Json.obj(o);
            String id = String.valueOf(plan.get("id"));
            maps.add(Map.of("title", plan.get("title"), "fileUrl", base + "public-transport-maps/" + id + ".pdf",
                    "thumbnailUrl", base + "public-transport-maps/" + id + ".png"));
        }
        return Map.of("publicTransportMaps", maps);
    }

    /** Creates (POST), replaces (PUT) or removes (DELETE) one time frame of a subscription. */
    static Object timeFrames(List<Object> frames, String method, String id, Map<String, Object> body) {
        int at = -1;
        for (int i = 0; id != null && i < frames.size(); i++) if (id.equals(Json.obj(frames.get(i)).get("id"))) at = i;
        if (id != null && at < 0) throw BackendServer.notFound("unknown time frame " + id);
        switch (method + (id == null ? "" : " id")) {
            case "POST": {
                Map<String, Object> frame = checked(body, UUID.randomUUID().toString());
                frames.add(frame);
                return frame;
            }
            case "PUT id": {
                Map<String, Object> frame = checked(body, id);
                frames.set(at, frame);
                return frame;
            }
            case "DELETE id":
                frames.remove(at);
                return Map.of();
            default:
                throw BackendServer.notFound("no such endpoint: " + method + " time frames");
        }
    }

    /** The time frames a new subscription starts with: one, every day, all day. */
    static List<Object> newSubscriptionTimeFrames() {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("id", UUID.randomUUID().toString());
        frame.put("activeDays", 127);
        frame.put("active", true);
        return new ArrayList<>(List.of(frame));
    }

    private static Map<String, Object> checked(Map<String, Object> body, String id) {
        int days = Timetable.intOf(body.get("activeDays"), 0);
        if (days <= 0 || days > 127) throw BackendServer.badRequest("activeDays must name at least one day of the week (bits 1..64)");
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("id", id);
        Object time = body.get("time");
        if (time != null) {
            Map<String, Object> t = Json.obj(time);
            try {
                LocalTime start = LocalTime.parse(String.valueOf(t.get("start")));
                LocalTime end = LocalTime.parse(String.valueOf(t.get("end")));
                if (!start.isBefore(end)) throw BackendServer.badRequest("time frame ends before it starts: " + start + "-" + end);
                frame.put("time", Map.of("start", start.toString(), "end", end.toString()));
            } catch (DateTimeParseException e) {
                throw BackendServer.badRequest("start and end expected as HH:mm: " + t);
            }
        }
        frame.put("activeDays", days);
        frame.put("active", body.get("active") == null || Boolean.TRUE.equals(body.get("active")));
        return frame;
    }

    private static double[] centre(Object locations) {
        if (locations == null) return null;
        List<Object> features = Json.list(Json.obj(locations).get("features"));
        if (features == null || features.isEmpty()) return null;
        List<Object> c = Json.list(Json.obj(Json.obj(features.get(0)).get("geometry")).get("coordinates"));
        return new double[] {number(c.get(1)), number(c.get(0))};
    }

    private static double number(Object o) {
        return Double.parseDouble(String.valueOf(o));
    }

    private static double metres(double[] from, double lat, double lng) {
        double dLat = Math.toRadians(lat - from[0]), dLng = Math.toRadians(lng - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }
}
