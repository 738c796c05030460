/*
 * Stand-in backend: stands in for the beam location search behind app/support/LocationApi.kt
 * (POST beam/location, LocationRequest -> LocationResponse; the search screens, the favourites' search and the
 * address search send it). Finds the stations of data/timetable.json and the addresses and places of
 * data/addresses.json whose names hold every word of the request's "search" text (accents and case ignored),
 * of the location group types the request's "types" admits, within "radius" metres of the request's first
 * location; best matches first (the name starting with the text), then nearest; at most "limit" of them.
 * Stations carry their lines, one per line and direction (api/model/lines/Line).
 */
package stubs.server;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Locations {

    /** LocationResponse for a LocationRequest. */
    static Map<String, Object> search(Timetable t, Map<String, Object> addresses, Map<String, Object> request) {
        String text = normalize(String.valueOf(request.getOrDefault("search", "")));
        List<String> words = text.isBlank() ? List.of() : List.of(text.trim().split("\\s+"));
        List<Object> types = new ArrayList<>();
        Object typesByProvider = request.get("types");
        if (typesByProvider != null) for (Object l : Json.obj(typesByProvider).values()) types.addAll(Json.list(l));
        double[] centre = centre(request.get("locations"));
        int radius = Timetable.intOf(request.get("radius"), 0);
        int limit = Timetable.intOf(request.get("limit"), 0);

        List<Object[]> found = new ArrayList<>(); // {feature, starts-with rank, distance}
        if (types.isEmpty() || types.contains("station") || types.contains("stop")) {
            for (Object o : t.stations()) {
                Map<String, Object> s = Json.obj(o);
                String name = String.valueOf(s.get("name"));
                add(found, words, name, name + " " + s.getOrDefault("municipality", ""), s, centre, radius, () -> station(t, s));
            }
        }
        for (Object o : Json.list(addresses.get("addresses"))) {
            Map<String, Object> a = Json.obj(o);
            String type = String.valueOf(a.get("type"));
            if (!types.isEmpty() && !types.contains(type)) continue;
            String street = a.get("street") + " " + a.get("houseNumber");
            String name = a.get("title") != null ? (String) a.get("title") : street;
            add(found, words, name, name + " " + street + " " + a.get("zip") + " " + a.get("city"), a, centre, radius, () -> address(a));
        }
        found.sort(Comparator.<Object[]>comparingInt(f -> (Integer) f[1]).thenComparingDouble(f -> (Double) f[2]));
        List<Object> features = new ArrayList<>();
        for (Object[] f : found) {
            if (limit > 0 && features.size() >= limit) break;
            features.add(f[0]);
        }
        return Map.of("locations", Map.of("type", "FeatureCollection", "features", features));
    }

    private static void add(List<Object[]> found, List<String> words, String name, String searchable, Map<String, Object> place,
                            double[] centre, int radius, java.util.function.Supplier<Map<String, Object>> feature) {
        String haystack = normalize(searchable);
        for (String w : words) if (!haystack.contains(w)) return;
        double distance = centre == null ? 0 : metres(centre, Double.parseDouble(String.valueOf(place.get("lat"))),
                Double.parseDouble(String.valueOf(place.get("lng"))));
        if (radius > 0 && centre != null && distance > radius) return;
        int rank = !words.isEmpty() && normalize(name).startsWith(String.join(" ", words)) ? 0 : 1;
        found.add(new Object[] {feature.get(), rank, distance});
    }

    /** A station as a location Feature with its lines (one per line and direction). */
    static Map<String, Object> station(Timetable t, Map<String, Object> s) {
        Map<String, Object> p = new LinkedHashMap<>();
        String id = String.valueOf(s.get("id"));
        p.put("id", Long.parseLong(id.replaceAll("\\D", "")));
        p.put("externalId", id);
        p.put("title", s.get("name"));
        p.put("city", s.getOrDefault("municipality", ""));
        p.put("municipality", s.getOrDefault("municipality", ""));
        p.put("locationGroupType", "station");
        p.put("locationGroupId", 1);
        p.put("lines", lines(t, s));
        return feature(s, p);
    }

    /** Line JSON (api/model/lines/Line) of each trip of the station. */
    static List<Object> lines(Timetable t, Map<String, Object> s) {
        List<Object> lines = new ArrayList<>();
        for (Object o : Json.list(s.get("trips"))) {
            Map<String, Object> trip = Json.obj(o);
            Map<String, Object> line = t.line((String) trip.get("line"));
            if (line == null) throw new IllegalStateException("timetable: unknown line " + trip.get("line"));
            Map<String, Object> operator = Json.obj(line.getOrDefault("operator", Map.of()));
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("lineId", line.get("id"));
            l.put("title", line.get("name"));
            l.put("type", Lines.vehicleType(line.get("type")));
            l.put("operatorCode", operator.get("id"));
            l.put("operatorText", operator.get("name"));
            l.put("towards", trip.get("headsign"));
            l.put("barrierFree", Json.list(trip.get("facilities")).contains("wheelchairAccessible"));
            l.put("direction", "inbound".equals(trip.get("direction")) ? "R" : "H");
            lines.add(l);
        }
        return lines;
    }

    private static Map<String, Object> address(Map<String, Object> a) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("externalId", a.get("id"));
        p.put("title", a.get("title"));
        p.put("street", a.get("street"));
        p.put("houseNumber", a.get("houseNumber"));
        p.put("zip", a.get("zip"));
        p.put("city", a.get("city"));
        p.put("locationGroupType", a.get("type"));
        return feature(a, p);
    }

    private static Map<String, Object> feature(Map<String, Object> place, Map<String, Object> properties) {
        return Map.of("type", "Feature", "properties", properties, "geometry",
                Map.of("type", "Point", "coordinates", List.of(place.get("lng"), place.get("lat"))));
    }

    /** {lat, lng} of the request's first location, null if none. */
    private static double[] centre(Object locations) {
        if (locations == null) return null;
        List<Object> features = Json.list(Json.obj(locations).get("features"));
        if (features.isEmpty()) return null;
        Object geometry = Json.obj(features.get(0)).get("geometry");
        if (geometry == null) return null;
        List<Object> c = Json.list(Json.obj(geometry).get("coordinates"));
        if (c.size() < 2) return null;
        return new double[] {((Number) c.get(1)).doubleValue(), ((Number) c.get(0)).doubleValue()};
    }

    private static double metres(double[] from, double lat, double lng) {
        double dLat = Math.toRadians(lat - from[0]), dLng = Math.toRadians(lng - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static String normalize(String s) {
        return Normalizer.normalize(s.toLowerCase(Locale.ROOT).replace("ß", "ss"), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replaceAll("[^a-z0-9 ]", " ");
    }
}
