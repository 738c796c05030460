/*
 * Stand-in backend: the beam backend's line endpoints (api/BeamApi.kt) that the lines list and a line's detail call:
 *   - POST beam/lines (LinesRequest): every line of data/timetable.json as api.model.lines.Line, its vehicle type
 *     from the line's route type code, flagged "disruption" while a disruption of the line is in force;
 *   - POST beam/linebead (LinebeadRequest): a line's stations in one direction (H: the trips "outbound",
 *     R: "inbound"), in the order the line reaches them (its first departure of the day at each station), each
 *     with the station's other lines as teaser lines.
 * JSON names follow LineJsonAdapter, LinebeadResponseJsonAdapter, LocationsJsonAdapter, FeatureJsonAdapter and
 * PropertiesJsonAdapter.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Lines {

    private Lines() {
    }

    /** POST beam/lines and beam/linebead; any other beam/line... path is unknown. */
    static Object route(String path, Map<String, Object> body, Timetable t) {
        if (path.equals("beam/lines")) return lines(body, t);
        if (path.equals("beam/linebead")) return linebead(body, t);
        throw BackendServer.notFound("no such endpoint: POST /" + path);
    }

    private static Map<String, Object> lines(Map<String, Object> request, Timetable t) {
        if (!(request.get("geofence") instanceof String)) throw BackendServer.badRequest("geofence expected");
        boolean flagDisruptions = !Boolean.FALSE.equals(request.get("disruption"));
        Set<Object> disrupted = new LinkedHashSet<>();
        for (Map<String, Object> ti : t.activeTrafficInformation()) {
            if ("disruption".equals(ti.get("type"))) disrupted.addAll(Json.list(ti.get("lines")));
        }
        List<Object> out = new ArrayList<>();
        for (Object o : t.lines()) {
            Map<String, Object> line = lineJson(Json.obj(o));
            line.put("disruption", flagDisruptions && disrupted.contains(line.get("lineId")));
            out.add(line);
        }
        return Map.of("lines", out);
    }

    private static Map<String, Object> linebead(Map<String, Object> request, Timetable t) {
        String name = String.valueOf(request.getOrDefault("line", ""));
        Map<String, Object> line = null;
        for (Object o : t.lines()) {
            Map<String, Object> l = Json.obj(o);
            if (name.equals(l.get("id")) || name.equals(l.get("name"))) line = l;
        }
        if (line == null) throw BackendServer.notFound("unknown line " + name);
        Object type = request.get("type");
        if (type != null && !type.equals("") && !type.equals(vehicleType(line.get("type")))) {
            throw BackendServer.notFound("line " + name + " is no " + type);
        }
        String direction = String.valueOf(request.getOrDefault("direction", "H")).trim().toUpperCase();
        String tripDirection;
        if (direction.equals("H")) tripDirection = "outbound";
        else if (direction.equals("R")) tripDirection = "inbound";
        else throw BackendServer.badRequest("direction H or R expected: " + direction);

        // each station the line serves in this direction, with the minute of the day of its first departure there
        List<Object[]> stops = new ArrayList<>();
        for (Object o : t.stations()) {
            Map<String, Object> s = Json.obj(o);
            Integer first = null;
            for (Object tr : Json.list(s.get("trips"))) {
                Map<String, Object> trip = Json.obj(tr);
                if (!line.get("id").equals(trip.get("line")) || !tripDirection.equals(trip.get("direction"))) continue;
                int m = Timetable.minutes((String) trip.get("from")) + Timetable.intOf(trip.get("offset"), 0);
                if (first == null || m < first) first = m;
            }
            if (first != null) stops.add(new Object[] {first, s});
        }
        stops.sort(Comparator.comparingInt(a -> (Integer) a[0]));

        List<Object> features = new ArrayList<>();
        for (Object[] stop : stops) {
            @SuppressWarnings("unchecked")
            Map<String, Object> s = (Map<String, Object>) stop[1];
            Set<String> others = new LinkedHashSet<>();
            for (Object tr : Json.list(s.get("trips"))) {
                String other = (String) Json.obj(tr).get("line");
                if (!other.equals(line.get("id"))) others.add(other);
            }
            List<Object> teasers = new ArrayList<>();
            for (String other : others) {
                Map<String, Object> l = t.line(other);
                if (l != null) teasers.add(lineJson(l));
            }
            Map<String, Object> props = new LinkedHashMap<>();
            props.put("externalId", s.get("id"));
            props.put("title", s.get("name"));
            props.put("municipality", s.get("municipality"));
            props.put("teaserLines", teasers);
            features.add(Map.of("type", "Feature", "properties", props,
                    "geometry", Map.of("type", "Point", "coordinates", List.of(s.get("lng"), s.get("lat")))));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("line", line.get("name"));
        out.put("type", vehicleType(line.get("type")));
        out.put("direction", direction);
        out.put("locations", Map.of("type", "FeatureCollection", "features", features));
        return out;
    }

    /** A timetable line as api.model.lines.Line. */
    private static Map<String, Object> lineJson(Map<String, Object> l) {
        Map<String, Object> operator = l.get("operator") == null ? Map.of() : Json.obj(l.get("operator"));
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("lineId", l.get("id"));
        j.put("title", l.get("name"));
        j.put("type", vehicleType(l.get("type")));
        j.put("operatorCode", operator.get("id"));
        j.put("operatorText", operator.get("name"));
        j.put("operatorId", operator.get("id"));
        return j;
    }

    /** The route type code of the timetable as the app's VehicleType name. */
    static String vehicleType(Object code) {
        switch (Timetable.intOf(code, 0)) {
            case 400: return "metro";
            case 109: return "trainS";
            case 100: return "train";
            case 106: return "trainRegion";
            case 900: return "tram";
            case 700: return "busCity";
            case 705: return "busNight";
            case 800: return "busTrolley";
            default: return "other";
        }
    }
}
