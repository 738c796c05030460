/*
 * Stand-in backend: stands in for the map / departure service behind the app's MapApi and
 * TrafficInformationApi (app/api/MapApi.kt: public-transport stations with their lines, trips and next
 * departures; at/upstream/route/api/model/Location.PublicTransportStation and its *JsonAdapter classes give
 * the JSON names). Departures are computed from data/timetable.json (first/last departure and headway per
 * trip, service days in the data's time zone) relative to the current time.
 */
package stubs.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class Timetable {

    private final Map<String, Object> data;
    private final ZoneId zone;
    private final ZonedDateTime now;

    Timetable(Map<String, Object> data, ZonedDateTime clock) {
        this.data = data;
        this.zone = ZoneId.of(String.valueOf(data.getOrDefault("timeZone", "UTC")));
        this.now = clock.withZoneSameInstant(zone);
    }

    List<Object> stations() {
        return Json.list(data.get("stations"));
    }

    List<Object> lines() {
        return Json.list(data.get("lines"));
    }

    List<Object> vehicles() {
        return Json.list(data.get("vehicles"));
    }

    Map<String, Object> station(String id) {
        for (Object s : stations()) if (id.equals(Json.obj(s).get("id"))) return Json.obj(s);
        return null;
    }

    Map<String, Object> line(String id) {
        for (Object l : Json.list(data.get("lines"))) if (id.equals(Json.obj(l).get("id"))) return Json.obj(l);
        return null;
    }

    /** The traffic information in force now (no start = since ever, no end = until further notice). */
    List<Map<String, Object>> activeTrafficInformation() {
        return currentTrafficInformation(false);
    }

    /** The traffic information not ended yet: in force now and, if upcoming, also what starts later. */
    List<Map<String, Object>> currentTrafficInformation(boolean upcoming) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.list(data.get("trafficInformation"))) {
            Map<String, Object> t = Json.obj(o);
            Object start = t.get("start"), end = t.get("end");
            if (!upcoming && start != null && OffsetDateTime.parse((String) start).toInstant().isAfter(now.toInstant())) continue;
            if (end != null && OffsetDateTime.parse((String) end).toInstant().isBefore(now.toInstant())) continue;
            out.add(t);
        }
        return out;
    }

    Map<String, Object> trafficInformation(String id) {
        for (Object o : Json.list(data.get("trafficInformation"))) if (id.equals(Json.obj(o).get("id"))) return Json.obj(o);
        return null;
    }

    /**
     * A station as Location.PublicTransportStation JSON. lineDetailLimit: lines after the first n carry no
     * departures; departuresLimit: departures per trip; timeLimitMinutes: how far ahead; null = no limit.
     */
    Map<String, Object> stationJson(Map<String, Object> s, Integer lineDetailLimit, Integer departuresLimit,
                                    Integer timeLimitMinutes, boolean embedTraffic) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("type", "public-transport-station");
        j.put("id", s.get("id"));
        j.put("position", position(s));
        j.put("name", s.get("name"));
        j.put("provider", provider(s));
        j.put("municipality", s.getOrDefault("municipality", ""));
        // one entry per line, in the order the line is first named by the station's trips
        Map<String, List<Object>> tripsByLine = new LinkedHashMap<>();
        for (Object t : Json.list(s.get("trips"))) {
            Map<String, Object> trip = Json.obj(t);
            tripsByLine.computeIfAbsent((String) trip.get("line"), k -> new ArrayList<>()).add(trip);
        }
        List<Map<String, Object>> traffic = activeTrafficInformation();
        List<Object> lines = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : tripsByLine.entrySet()) {
            Map<String, Object> line = line(e.getKey());
            if (line == null) throw new IllegalStateException("timetable: unknown line " + e.getKey());
            boolean withDepartures = lineDetailLimit == null || lines.size() < lineDetailLimit;
            List<Map<String, Object>> lineTraffic = new ArrayList<>();
            for (Map<String, Object> t : traffic) if (Json.list(t.get("lines")).contains(e.getKey())) lineTraffic.add(t);
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("id", line.get("id"));
            l.put("name", line.get("name"));
            l.put("operator", line.get("operator"));
            l.put("type", Map.of("code", line.get("type")));
            TreeSet<String> status = new TreeSet<>();
            for (Map<String, Object> t : lineTraffic) status.add("disruption".equals(t.get("type")) ? "disrupted" : "news");
            l.put("status", status);
            List<Object> trips = new ArrayList<>();
            for (Object t : e.getValue()) {
                Map<String, Object> trip = Json.obj(t);
                List<Object> departures = withDepartures ? departures(trip, departuresLimit, timeLimitMinutes) : List.of();
                // a trip with no departure left within the time limit (at night) is not listed: the monitor shows each one's next
                if (withDepartures && departures.isEmpty()) continue;
                Map<String, Object> tj = new LinkedHashMap<>();
                tj.put("departures", departures);
                tj.put("direction", trip.get("direction"));
                tj.put("tripHeadsign", trip.get("headsign"));
                List<Object> ti = new ArrayList<>();
                if (embedTraffic) {
                    for (Map<String, Object> x : lineTraffic) {
                        ti.add(Map.of("id", x.get("id"), "type", "disruption".equals(x.get("type")) ? "disruption" : "news",
                                "categories", Json.list(x.get("categories"))));
                    }
                }
                tj.put("trafficInformation", ti);
                trips.add(tj);
            }
            if (trips.isEmpty()) continue;
            l.put("trips", trips);
            lines.add(l);
        }
        j.put("lines", lines);
        j.put("displayType", "pin");
        return j;
    }

    /** A station's provider: its own, else the timetable's. */
    String provider(Map<String, Object> s) {
        return String.valueOf(s.getOrDefault("provider", data.getOrDefault("provider", "")));
    }

    static Map<String, Object> position(Map<String, Object> s) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("lat", ((Number) s.get("lat")).doubleValue());
        p.put("lng", ((Number) s.get("lng")).doubleValue());
        return p;
    }

    /**
     * The next departures of a trip: from "from" + "offset" every "every" minutes until "to" (times of the
     * service day, "to" may pass 24:00). A trip with "delay" n runs up to n minutes late (estimatedAt).
     */
    List<Object> departures(Map<String, Object> trip, Integer limit, Integer timeLimitMinutes) {
        int from = minutes((String) trip.get("from")) + intOf(trip.get("offset"), 0);
        int to = minutes((String) trip.get("to"));
        int every = intOf(trip.get("every"), 0);
        int maxDelay = intOf(trip.get("delay"), 0);
        if (every <= 0) throw new IllegalStateException("timetable: trip without 'every'");
        ZonedDateTime until = timeLimitMinutes == null ? null : now.plusMinutes(timeLimitMinutes);
        List<Object> out = new ArrayList<>();
        // service days that started yesterday may still run after midnight
        for (LocalDate day = now.toLocalDate().minusDays(1); !day.isAfter(now.toLocalDate().plusDays(1)); day = day.plusDays(1)) {
            ZonedDateTime base = day.atStartOfDay(zone);
            for (int m = from; m <= to; m += every) {
                ZonedDateTime planned = base.plus(Duration.ofMinutes(m));
                // a deterministic lateness derived from the departure itself
                int delay = maxDelay == 0 ? 0 : Math.floorMod(planned.toEpochSecond() / 60 * 7, maxDelay + 1);
                ZonedDateTime estimated = planned.plusMinutes(delay);
                if (estimated.isBefore(now)) continue;
                if (until != null && planned.isAfter(until)) break;
                if (limit != null && out.size() >= limit) return out;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("destination", trip.get("headsign"));
                d.put("plannedAt", planned.toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                d.put("estimatedAt", maxDelay == 0 ? null : estimated.toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                d.put("plannedBay", trip.get("bay"));
                d.put("estimatedBay", trip.get("bay"));
                d.put("facilities", Json.list(trip.get("facilities")));
                out.add(d);
            }
        }
        return out;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static int intOf(Object o, int dflt) {
        return o == null ? dflt : ((Number) o).intValue();
    }
}
