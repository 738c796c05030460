/*
 * Stand-in backend: stands in for the map service's grid searches behind app/api/MapApi.kt
 * (GET cells-in-bounding-box, location-searches/grid, vehicle-searches/grid, detail-blocks/{id}). Cells are
 * map tiles "zoom_x_y" (Web-Mercator tiling); a search returns the stations / vehicles of data/timetable.json
 * that lie in the cell and match the "types" filter the app sends ("provider(type|type),provider()").
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Grid {

    private static final int MAX_CELLS = 64;

    /** CellResponse: the cells covering the box of the four "lat,lng" corners, at the camera's zoom or coarser. */
    static Map<String, Object> cells(Map<String, String> q) {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (String corner : new String[] {"tl", "tr", "bl", "br"}) {
            String v = q.get(corner);
            if (v == null) throw BackendServer.badRequest("missing corner " + corner);
            String[] ll = v.split(",");
            try {
                double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
                minLat = Math.min(minLat, lat); maxLat = Math.max(maxLat, lat);
                minLng = Math.min(minLng, lng); maxLng = Math.max(maxLng, lng);
            } catch (RuntimeException e) {
                throw BackendServer.badRequest("bad corner " + corner + ": " + v);
            }
        }
        Integer zoom = BackendServer.intParam(q, "zoom");
        int z = Math.max(3, Math.min(16, zoom == null ? 14 : zoom));
        while (z > 3 && (tileX(maxLng, z) - tileX(minLng, z) + 1L) * (tileY(minLat, z) - tileY(maxLat, z) + 1L) > MAX_CELLS) z--;
        List<String> cells = new ArrayList<>();
        for (int x = tileX(minLng, z); x <= tileX(maxLng, z); x++)
            for (int y = tileY(maxLat, z); y <= tileY(minLat, z); y++) cells.add(z + "_" + x + "_" + y);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("zoom", z);
        r.put("cells", cells);
        return r;
    }

    /** LocationResponse.locations: the stations in the cell that the filter admits, with their next departures. */
    static List<Object> locations(Timetable t, Map<String, String> q) {
        int[] cell = cell(q);
        Map<String, Set<String>> filter = filter(q.get("types"));
        List<Object> out = new ArrayList<>();
        for (Object o : t.stations()) {
            Map<String, Object> s = Json.obj(o);
            if (in(s, cell) && admits(filter, t.provider(s), "public-transport-station"))
                out.add(t.stationJson(s, 3, 2, 120, false));
        }
        return out;
    }

    /** VehicleResponse.vehicles: the vehicles in the cell that the filter admits. */
    static List<Object> vehicles(Timetable t, Map<String, String> q) {
        int[] cell = cell(q);
        Map<String, Set<String>> filter = filter(q.get("types"));
        List<Object> out = new ArrayList<>();
        for (Object o : t.vehicles()) {
            Map<String, Object> v = Json.obj(o);
            if (!in(v, cell) || !admits(filter, (String) v.get("provider"), (String) v.get("type"))) continue;
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("provider", v.get("provider"));
            j.put("id", v.get("id"));
            j.put("position", Timetable.position(v));
            j.put("type", v.get("type"));
            j.put("displayType", "pin");
            out.add(j);
        }
        return out;
    }

    /** DetailBlocksResponse.blocks for a station or a vehicle. */
    static List<Object> detailBlocks(Timetable t, String id) {
        List<Object> blocks = new ArrayList<>();
        Map<String, Object> s = t.station(id);
        if (s != null) {
            Set<String> lineIds = new LinkedHashSet<>();
            for (Object trip : Json.list(s.get("trips"))) lineIds.add((String) Json.obj(trip).get("line"));
            List<String> names = new ArrayList<>();
            for (String l : lineIds) names.add(String.valueOf(t.line(l).get("name")));
            blocks.add(block("title", s.get("name"), s.getOrDefault("municipality", "")));
            blocks.add(block("text", "Lines", String.join(", ", names)));
            for (Map<String, Object> ti : t.activeTrafficInformation())
                if (!Collections.disjoint(Json.list(ti.get("lines")), lineIds)) blocks.add(block("text", ti.get("headline"), ti.get("message")));
            return blocks;
        }
        for (Object o : t.vehicles()) {
            Map<String, Object> v = Json.obj(o);
            if (id.equals(v.get("id"))) {
                blocks.add(block("text", v.get("provider"), v.get("type")));
                return blocks;
            }
        }
        throw BackendServer.notFound("unknown location " + id);
    }

    private static Map<String, Object> block(String type, Object title, Object content) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("type", type);
        b.put("title", title);
        b.put("content", content);
        b.put("contentMimeType", "text/plain");
        return b;
    }

    private static int[] cell(Map<String, String> q) {
        String id = q.getOrDefault("cellId", "");
        String[] p = id.split("_");
        try {
            int[] c = {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
            Integer zoom = BackendServer.intParam(q, "zoom");
            if (p.length != 3 || (zoom != null && zoom != c[0])) throw new IllegalArgumentException();
            return c;
        } catch (RuntimeException e) {
            throw BackendServer.badRequest("bad cellId/zoom: " + id + " / " + q.get("zoom"));
        }
    }

    private static boolean in(Map<String, Object> o, int[] cell) {
        double lat = ((Number) o.get("lat")).doubleValue(), lng = ((Number) o.get("lng")).doubleValue();
        return tileX(lng, cell[0]) == cell[1] && tileY(lat, cell[0]) == cell[2];
    }

    /**
     * "vao(public-transport-station),wienmobilstation()" -> provider -> types (empty: all its types). An empty
     * "types" names no provider and admits nothing (the app sends it while no map category is chosen).
     */
    private static Map<String, Set<String>> filter(String types) {
        Map<String, Set<String>> f = new HashMap<>();
        if (types == null || types.isBlank()) return f;
        for (String part : types.split(",")) {
            int open = part.indexOf('(');
            if (open < 0 || !part.endsWith(")")) throw BackendServer.badRequest("bad types: " + types);
            Set<String> set = f.computeIfAbsent(part.substring(0, open).trim(), k -> new HashSet<>());
            for (String ty : part.substring(open + 1, part.length() - 1).split("\\|")) if (!ty.isBlank()) set.add(ty.trim());
        }
        return f;
    }

    private static boolean admits(Map<String, Set<String>> filter, String provider, String type) {
        Set<String> types = filter.get(provider);
        return types != null && (types.isEmpty() || types.contains(type));
    }

    private static int tileX(double lng, int z) {
        return (int) Math.floor((lng + 180) / 360 * (1 << z));
    }

    private static int tileY(double lat, int z) {
        double r = Math.toRadians(Math.max(-85.05, Math.min(85.05, lat)));
        return (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * (1 << z));
    }
}
