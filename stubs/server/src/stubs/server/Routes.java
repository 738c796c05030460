/*
 * Stand-in backend: the routing service behind the app's RouteApi (at/upstream/route/api/RouteApi.kt):
 *   - GET routers/{modality}/routes (searchRoutes): routes between "origin" and "destination" ("lat,lng"), leaving
 *     at "departAt" or arriving by "arriveBy" (ISO-8601; neither: now). For public-transport they are planned on
 *     data/timetable.json: a walk to a station near the origin, one trip, or two with a change at a station they
 *     share, and a walk from a station near the destination, with the walks shorter than the way itself. A line's stations in one direction follow the order of
 *     their first departure of the day, and a vehicle needs between two of them what their first departures differ.
 *     "transfers" caps the changes; "disabledModes" is sent (RealRouteRepository.joinDisabledModes) only once the user
 *     switched some means of transport off, and then names the modes still on (RouteFilterOption.modeNames): lines of
 *     the other modes are left out; "wheelchairAccessible" keeps trips with that facility, "maxRoutes" caps the answer (earliest arrivals; for
 *     arriveBy the latest departures). walk, bicycle, car and taxi give one leg along the straight line at the
 *     mode's speed. bicycle-and-public-transport rides a bicycle to the first station (bike and ride),
 *     public-transport-carrying-bicycle also from the last one, car-and-public-transport drives to the first (park and
 *     ride); they are planned like public-transport with those legs. nearby-bicycle and nearby-car walk to the
 *     nearest shared vehicle of that type (timetable.json's vehicles, at most the longest walk away) and ride it
 *     (the ride's leg carries the vehicle, with its detailPreview if it has one).
 *   - POST routers/offers (fetchRouteOffers): the offers of data/routes.json for the operators of the route's lines.
 * JSON names follow RouteResponseJsonAdapter, RouteJsonAdapter, the Leg_*, Location_*, StopJsonAdapter and
 * RouteOfferResponseJsonAdapter classes.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Routes {

    /** Longest walk to or from a station, walking speed, least time to change, how far ahead a search looks. */
    private static final double MAX_WALK_METRES = 800, WALK_METRES_PER_MINUTE = 75;
    private static final int CHANGE_MINUTES = 2, SEARCH_MINUTES = 120;

    /** How a journey reaches its first station or leaves its last: the leg's type, the longest such leg, its speed. */
    private record Way(String leg, double maxMetres, double metresPerMinute) {
        long minutes(double metres) {
            return (long) Math.ceil(metres / metresPerMinute);
        }
    }

    private static final Way WALK = new Way("walk", MAX_WALK_METRES, WALK_METRES_PER_MINUTE),
            BICYCLE = new Way("bicycle", 4000, 250), CAR = new Way("car", 15000, 400);

    private Routes() {
    }

    /** The routing endpoints, null for any other request. */
    static Object answer(HttpExchange x, String method, String[] p, Map<String, String> q, Timetable t, ZonedDateTime now)
            throws IOException {
        if (p.length < 2 || !p[0].equals("routers")) return null;
        ZoneId zone = ZoneId.of(String.valueOf(BackendServer.data("timetable.json").getOrDefault("timeZone", "UTC")));
        if (method.equals("GET") && p.length == 3 && p[2].equals("routes")) return Map.of("routes", search(p[1], q, t, now, zone));
        if (method.equals("POST") && p.length == 2 && p[1].equals("offers")) {
            Object route = Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            return Map.of("offers", offers(Json.obj(route), BackendServer.data("routes.json")));
        }
        return null;
    }

    static List<Object> search(String modality, Map<String, String> q, Timetable t, ZonedDateTime now, ZoneId zone) {
        List<Object> routes = routes(modality, q, t, now, zone);
        // the ends are asked for as "lat,lng": one where a station stands takes the station's name
        for (Object r : routes) {
            for (String end : List.of("from", "to")) {
                Map<String, Object> l = Json.obj(Json.obj(r).get(end));
                Map<?, ?> p = (Map<?, ?>) l.get("position");
                double[] at = {((Number) p.get("lat")).doubleValue(), ((Number) p.get("lng")).doubleValue()};
                for (Object so : t.stations()) {
                    if (!l.containsKey("name") && metres(at, Json.obj(so)) < 30) l.put("name", Json.obj(so).get("name"));
                }
            }
        }
        return routes;
    }

    private static List<Object> routes(String modality, Map<String, String> q, Timetable t, ZonedDateTime now, ZoneId zone) {
        double[] from = position(q.get("origin"), "origin");
        double[] to = position(q.get("destination"), "destination");
        String departAt = q.get("departAt"), arriveBy = q.get("arriveBy");
        boolean arriving = arriveBy != null && !arriveBy.isEmpty();
        ZonedDateTime time = (arriving ? parse(arriveBy) : departAt != null && !departAt.isEmpty() ? parse(departAt) : now)
                .withZoneSameInstant(zone).truncatedTo(ChronoUnit.SECONDS);
        Integer max = BackendServer.intParam(q, "maxRoutes");
        switch (modality) {
            case "public-transport":
                return publicTransport(t, from, to, time, zone, arriving, q, max == null ? 3 : max, modality, WALK, WALK);
            case "bicycle-and-public-transport":
                return publicTransport(t, from, to, time, zone, arriving, q, max == null ? 3 : max, modality, BICYCLE, WALK);
            case "public-transport-carrying-bicycle":
                return publicTransport(t, from, to, time, zone, arriving, q, max == null ? 3 : max, modality, BICYCLE, BICYCLE);
            case "car-and-public-transport":
                return publicTransport(t, from, to, time, zone, arriving, q, max == null ? 3 : max, modality, CAR, WALK);
            case "walk": return List.of(direct("walk", from, to, time, arriving, 75, 0));
            case "bicycle": return List.of(direct("bicycle", from, to, time, arriving, 250, 0));
            case "car": return List.of(direct("car", from, to, time, arriving, 400, 170));
            case "taxi": return List.of(direct("taxi", from, to, time, arriving, 400, 170));
            case "nearby-bicycle": return shared(t, modality, BICYCLE, from, to, time, arriving, 0);
            case "nearby-car": return shared(t, modality, CAR, from, to, time, arriving, 170);
            default: return List.of();
        }
    }

    // ---- public transport ----

    /** One stop of a line in one direction: the station, its trip entry and its first departure (minutes of the day). */
    private record Call(Map<String, Object> station, Map<String, Object> trip, int first) {
    }

    /** A ride on one line from calls[board] to calls[alight], leaving at departure. */
    private record Ride(Map<String, Object> line, List<Call> calls, int board, int alight, ZonedDateTime departure) {
        ZonedDateTime arrival() {
            return departure.plusMinutes(calls.get(alight).first - calls.get(board).first);
        }

        Map<String, Object> station(int i) {
            return calls.get(i).station;
        }
    }

    /** A journey: the way (walk, bicycle, car) to the first ride, the rides, the way from the last. */
    private record Journey(Way in, double walkTo, List<Ride> rides, Way out, double walkFrom) {
        ZonedDateTime start() {
            return rides.get(0).departure.minusMinutes(in.minutes(walkTo));
        }

        ZonedDateTime end() {
            return rides.get(rides.size() - 1).arrival().plusMinutes(out.minutes(walkFrom));
        }

        boolean dominates(Journey o) {
            boolean noWorse = !start().isBefore(o.start()) && !end().isAfter(o.end()) && rides.size() <= o.rides.size();
            boolean better = start().isAfter(o.start()) || end().isBefore(o.end()) || rides.size() < o.rides.size();
            return noWorse && better;
        }
    }

    private static List<Object> publicTransport(Timetable t, double[] from, double[] to, ZonedDateTime time, ZoneId zone, boolean arriving,
                                                Map<String, String> q, int max, String type, Way in, Way out) {
        String modes = q.get("disabledModes");
        Set<String> allowed = modes == null || modes.isEmpty() ? null : new LinkedHashSet<>(List.of(modes.split(",")));
        boolean wheelchair = "true".equals(q.get("wheelchairAccessible"));
        Integer transfers = BackendServer.intParam(q, "transfers");
        int maxRides = transfers == null ? 2 : Math.min(2, transfers + 1);
        List<List<Call>> patterns = patterns(t, allowed, wheelchair);
        // the departures a search looks at: from the time on, or (arriving) up to it
        ZonedDateTime windowStart = arriving ? time.minusMinutes(SEARCH_MINUTES) : time;
        ZonedDateTime windowEnd = arriving ? time : time.plusMinutes(SEARCH_MINUTES);

        // a journey whose walks alone are as long as the way itself is none
        double direct = metres(from, to[0], to[1]);
        List<Journey> found = new ArrayList<>();
        for (List<Call> p : patterns) {
            for (int i = 0; i < p.size(); i++) {
                double walkTo = metres(from, p.get(i).station);
                if (walkTo > in.maxMetres) continue;
                for (ZonedDateTime d : departures(p.get(i), windowStart.plusMinutes(in.minutes(walkTo)), windowEnd, zone)) {
                    for (int j = i + 1; j < p.size(); j++) {
                        Ride first = new Ride(line(t, p.get(i)), p, i, j, d);
                        double walkFrom = metres(to, p.get(j).station);
                        if (walkFrom <= out.maxMetres && walkTo + walkFrom < direct) found.add(new Journey(in, walkTo, List.of(first), out, walkFrom));
                        if (maxRides < 2) continue;
                        for (List<Call> p2 : patterns) {
                            if (p2.get(0).trip.get("line").equals(p.get(0).trip.get("line"))) continue;
                            for (int k = 0; k < p2.size(); k++) {
                                if (p2.get(k).station != p.get(j).station) continue;
                                List<ZonedDateTime> next = departures(p2.get(k), first.arrival().plusMinutes(CHANGE_MINUTES),
                                        first.arrival().plusMinutes(CHANGE_MINUTES + SEARCH_MINUTES), zone);
                                if (next.isEmpty()) continue;
                                for (int l = k + 1; l < p2.size(); l++) {
                                    double walkFrom2 = metres(to, p2.get(l).station);
                                    if (walkFrom2 > out.maxMetres || walkTo + walkFrom2 >= direct) continue;
                                    Ride second = new Ride(line(t, p2.get(k)), p2, k, l, next.get(0));
                                    found.add(new Journey(in, walkTo, List.of(first, second), out, walkFrom2));
                                }
                            }
                        }
                    }
                }
            }
        }
        // inside the window, and no journey that another leaves later, arrives sooner or changes less than
        found.removeIf(j -> arriving ? j.end().isAfter(time) : j.start().isBefore(time));
        List<Journey> best = new ArrayList<>();
        for (Journey j : found) {
            if (found.stream().noneMatch(o -> o.dominates(j)) && best.stream().noneMatch(b -> same(b, j))) best.add(j);
        }
        best.sort(arriving ? Comparator.comparing(Journey::start).reversed() : Comparator.comparing(Journey::end));
        List<Journey> chosen = new ArrayList<>(best.subList(0, Math.min(max, best.size())));
        chosen.sort(Comparator.comparing(Journey::start));
        List<Object> routes = new ArrayList<>();
        for (Journey j : chosen) routes.add(routeJson(t, j, from, to, type));
        return routes;
    }

    private static boolean same(Journey a, Journey b) {
        if (a.rides.size() != b.rides.size() || !a.start().equals(b.start()) || !a.end().equals(b.end())) return false;
        for (int i = 0; i < a.rides.size(); i++) {
            Ride x = a.rides.get(i), y = b.rides.get(i);
            if (x.line != y.line || x.station(x.board) != y.station(y.board) || x.station(x.alight) != y.station(y.alight)) return false;
        }
        return true;
    }

    /** Each line's calls in one direction, in the order of their first departure; only lines of the allowed modes (null: all). */
    private static List<List<Call>> patterns(Timetable t, Set<String> allowedModes, boolean wheelchair) {
        Map<String, List<Call>> byLine = new LinkedHashMap<>();
        for (Object so : t.stations()) {
            Map<String, Object> s = Json.obj(so);
            for (Object o : Json.list(s.get("trips"))) {
                Map<String, Object> trip = Json.obj(o);
                Map<String, Object> line = t.line((String) trip.get("line"));
                if (line == null || allowedModes != null && !allowedModes.contains(mode(Timetable.intOf(line.get("type"), 0)))) continue;
                if (wheelchair && !Json.list(trip.get("facilities")).contains("wheelchairAccessible")) continue;
                int first = Timetable.minutes((String) trip.get("from")) + Timetable.intOf(trip.get("offset"), 0);
                byLine.computeIfAbsent(trip.get("line") + " " + trip.get("direction"), k -> new ArrayList<>()).add(new Call(s, trip, first));
            }
        }
        List<List<Call>> out = new ArrayList<>();
        for (List<Call> calls : byLine.values()) {
            calls.sort(Comparator.comparingInt(Call::first));
            if (calls.size() > 1) out.add(calls);
        }
        return out;
    }

    /** The planned departures of a call between start and end (service days in the timetable's zone). */
    private static List<ZonedDateTime> departures(Call c, ZonedDateTime start, ZonedDateTime end, ZoneId zone) {
        int last = Timetable.minutes((String) c.trip.get("to"));
        int every = Timetable.intOf(c.trip.get("every"), 0);
        List<ZonedDateTime> out = new ArrayList<>();
        if (every <= 0) return out;
        LocalDate startDay = start.withZoneSameInstant(zone).toLocalDate();
        for (LocalDate day = startDay.minusDays(1); !day.isAfter(end.withZoneSameInstant(zone).toLocalDate()); day = day.plusDays(1)) {
            for (int m = c.first; m <= last; m += every) {
                ZonedDateTime at = day.atStartOfDay(zone).plusMinutes(m);
                if (!at.isBefore(start) && !at.isAfter(end)) out.add(at);
            }
        }
        out.sort(Comparator.naturalOrder());
        return out;
    }

    /** The routing API's mode name of a line type code (RouteFilterOption.modeNames). */
    private static String mode(int code) {
        if (code >= 400 && code < 500) return "metro";
        if (code >= 900 && code < 1000) return "tram";
        if (code == 705) return "bus-night";
        if (code == 200) return "bus-remote";
        if (code >= 700 && code < 900) return "bus-city";
        if (code == 109) return "s-train";
        if (code >= 100 && code < 200) return "train";
        return "other";
    }

    private static Map<String, Object> line(Timetable t, Call c) {
        return t.line((String) c.trip.get("line"));
    }

    private static Map<String, Object> routeJson(Timetable t, Journey j, double[] from, double[] to, String type) {
        List<Object> legs = new ArrayList<>();
        Map<String, Object> origin = simpleLocation(from, "origin");
        Map<String, Object> destination = simpleLocation(to, "destination");
        Map<String, Object> previous = origin;
        ZonedDateTime at = j.start();
        double metres = 0, co2 = 0;
        boolean obstructed = false;
        StringBuilder signature = new StringBuilder();
        for (Ride r : j.rides) {
            Map<String, Object> board = stationLocation(t, r.station(r.board));
            if (previous != origin) {
                legs.add(walkLeg(null, previous, board, 0, at, at.plusMinutes(CHANGE_MINUTES)));
            } else if (j.walkTo >= 1) {
                legs.add(walkLeg(j.in, origin, board, j.walkTo, at, r.departure));
                metres += j.walkTo;
                if (j.in == CAR) co2 += j.walkTo / 1000 * 170;
            }
            List<Map<String, Object>> traffic = new ArrayList<>();
            for (Map<String, Object> ti : t.activeTrafficInformation()) {
                if (Json.list(ti.get("lines")).contains(r.line.get("id"))) traffic.add(ti);
            }
            Map<String, Object> leg = transitLeg(t, r, board, traffic);
            long rideMetres = ((Number) Json.obj(leg.get("distance")).get("inMeters")).longValue();
            metres += rideMetres;
            co2 += rideMetres / 1000.0 * (Timetable.intOf(r.line.get("type"), 0) / 100 == 7 ? 80 : 40);
            for (Map<String, Object> ti : traffic) obstructed |= "disruption".equals(ti.get("type"));
            legs.add(leg);
            signature.append(r.line.get("id")).append(r.station(r.board).get("id")).append(r.departure).append(r.station(r.alight).get("id"));
            previous = stationLocation(t, r.station(r.alight));
            at = r.arrival();
        }
        if (j.walkFrom >= 1) {
            legs.add(walkLeg(j.out, previous, destination, j.walkFrom, at, j.end()));
            metres += j.walkFrom;
        }
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("uuid", UUID.nameUUIDFromBytes(signature.toString().getBytes(StandardCharsets.UTF_8)).toString());
        route.put("type", type);
        route.put("from", origin);
        route.put("to", destination);
        route.put("departureTime", format(j.start()));
        route.put("arrivalTime", format(j.end()));
        route.put("distance", Map.of("inMeters", Math.round(metres)));
        route.put("duration", Map.of("inSeconds", Duration.between(j.start(), j.end()).getSeconds()));
        route.put("legs", legs);
        route.put("transfers", j.rides.size() - 1);
        route.put("co2Emission", Map.of("inGrams", Math.round(co2)));
        route.put("obstructed", obstructed);
        return route;
    }

    private static Map<String, Object> transitLeg(Timetable t, Ride r, Map<String, Object> board, List<Map<String, Object>> traffic) {
        List<Object> stops = new ArrayList<>();
        List<double[]> points = new ArrayList<>();
        points.add(positionOf(board));
        double metres = 0;
        for (int i = r.board + 1; i <= r.alight; i++) {
            metres += metres(positionOf(r.station(i - 1)), r.station(i));
            points.add(positionOf(r.station(i)));
            if (i == r.alight) break;
            String at = format(r.departure.plusMinutes(r.calls.get(i).first - r.calls.get(r.board).first));
            Map<String, Object> stop = new LinkedHashMap<>();
            stop.put("id", r.station(i).get("id"));
            stop.put("label", r.station(i).get("name"));
            stop.put("position", Timetable.position(r.station(i)));
            stop.put("departureTime", at);
            stop.put("arrivalTime", at);
            stops.add(stop);
        }
        Map<String, Object> operator = Json.obj(r.line.getOrDefault("operator", Map.of()));
        Set<String> status = new LinkedHashSet<>();
        List<Object> trafficJson = new ArrayList<>();
        for (Map<String, Object> ti : traffic) {
            status.add("disruption".equals(ti.get("type")) ? "disrupted" : "news");
            Map<String, Object> tj = new LinkedHashMap<>();
            tj.put("id", ti.get("id"));
            tj.put("categories", Json.list(ti.get("categories")));
            tj.put("headline", ti.get("headline"));
            tj.put("message", ti.get("message"));
            tj.put("type", ti.get("type"));
            if (ti.get("start") != null) tj.put("start", ti.get("start"));
            if (ti.get("end") != null) tj.put("end", ti.get("end"));
            trafficJson.add(tj);
        }
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("id", r.line.get("id"));
        line.put("name", r.line.get("name"));
        line.put("operator", Map.of("id", String.valueOf(operator.getOrDefault("id", "")), "name", String.valueOf(operator.getOrDefault("name", ""))));
        line.put("type", Map.of("code", Timetable.intOf(r.line.get("type"), 0)));
        line.put("status", new ArrayList<>(status));
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("type", "transit");
        leg.put("label", r.line.get("name"));
        leg.put("from", board);
        leg.put("to", stationLocation(t, r.station(r.alight)));
        leg.put("distance", Map.of("inMeters", Math.round(metres)));
        leg.put("duration", Map.of("inSeconds", Duration.between(r.departure, r.arrival()).getSeconds()));
        leg.put("departureTime", format(r.departure));
        leg.put("arrivalTime", format(r.arrival()));
        leg.put("polyline", polyline(points));
        leg.put("destination", r.calls.get(r.board).trip.get("headsign"));
        leg.put("headsign", r.calls.get(r.board).trip.get("headsign"));
        leg.put("numOfIntermediateStops", stops.size());
        leg.put("intermediateStops", stops);
        leg.put("line", line);
        leg.put("trafficInformation", trafficJson);
        return leg;
    }

    /** A walk (bicycle, car) leg, or (way null: type "transfer") the change between two rides; it takes the way's time, at most until arriveBy. */
    private static Map<String, Object> walkLeg(Way way, Map<String, Object> from, Map<String, Object> to, double metres,
                                               ZonedDateTime leave, ZonedDateTime arriveBy) {
        String type = way == null ? "transfer" : way.leg;
        ZonedDateTime arrival = way != null ? leave.plusMinutes(way.minutes(metres)) : arriveBy;
        if (arrival.isAfter(arriveBy)) arrival = arriveBy;
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("type", type);
        leg.put("label", "");
        leg.put("from", from);
        leg.put("to", to);
        leg.put("distance", Map.of("inMeters", Math.round(metres)));
        leg.put("duration", Map.of("inSeconds", Duration.between(leave, arrival).getSeconds()));
        leg.put("departureTime", format(leave));
        leg.put("arrivalTime", format(arrival));
        leg.put("polyline", polyline(List.of(positionOf(from), positionOf(to))));
        leg.put("steps", List.of());
        return leg;
    }

    // ---- walk, bicycle, car, taxi: one leg along the straight line ----

    private static Map<String, Object> direct(String mode, double[] from, double[] to, ZonedDateTime time, boolean arriving,
                                              double metresPerMinute, double co2PerKm) {
        double metres = metres(from, to[0], to[1]);
        long seconds = Math.round(metres / metresPerMinute * 60);
        ZonedDateTime start = arriving ? time.minusSeconds(seconds) : time;
        ZonedDateTime end = start.plusSeconds(seconds);
        Map<String, Object> origin = simpleLocation(from, "origin"), destination = simpleLocation(to, "destination");
        Map<String, Object> leg = walkLeg(new Way(mode, metres, metresPerMinute), origin, destination, metres, start, end);
        leg.put("duration", Map.of("inSeconds", seconds));
        leg.put("arrivalTime", format(end));
        return simpleRoute(mode, List.of(leg), origin, destination, start, end, metres, metres / 1000 * co2PerKm);
    }

    /** A walk to the nearest shared vehicle of the way's type, then a ride on it to the destination; none when none is near. */
    private static List<Object> shared(Timetable t, String modality, Way ride, double[] from, double[] to, ZonedDateTime time,
                                       boolean arriving, double co2PerKm) {
        Map<String, Object> vehicle = null;
        for (Object o : t.vehicles()) {
            Map<String, Object> v = Json.obj(o);
            if (ride.leg.equals(v.get("type")) && metres(from, v) <= MAX_WALK_METRES && (vehicle == null || metres(from, v) < metres(from, vehicle))) vehicle = v;
        }
        if (vehicle == null) return List.of();
        double walk = metres(from, vehicle), drive = metres(positionOf(vehicle), to[0], to[1]);
        ZonedDateTime start = arriving ? time.minusMinutes(WALK.minutes(walk) + ride.minutes(drive)) : time;
        ZonedDateTime pickUp = start.plusMinutes(WALK.minutes(walk)), end = pickUp.plusMinutes(ride.minutes(drive));
        Map<String, Object> origin = simpleLocation(from, "origin"), destination = simpleLocation(to, "destination");
        Map<String, Object> at = simpleLocation(positionOf(vehicle), String.valueOf(vehicle.get("id")));
        Map<String, Object> rideLeg = walkLeg(ride, at, destination, drive, pickUp, end), v = new LinkedHashMap<>(vehicle);
        v.put("position", Timetable.position(vehicle));
        rideLeg.put("vehicle", v);
        List<Object> legs = List.of(walkLeg(WALK, origin, at, walk, start, pickUp), rideLeg);
        return List.of(simpleRoute(modality, legs, origin, destination, start, end, walk + drive, drive / 1000 * co2PerKm));
    }

    private static Map<String, Object> simpleRoute(String type, List<Object> legs, Map<String, Object> origin, Map<String, Object> destination,
                                                   ZonedDateTime start, ZonedDateTime end, double metres, double co2) {
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("uuid", UUID.nameUUIDFromBytes((type + format(start) + origin.get("position") + destination.get("position")).getBytes(StandardCharsets.UTF_8)).toString());
        route.put("type", type);
        route.put("from", origin);
        route.put("to", destination);
        route.put("departureTime", format(start));
        route.put("arrivalTime", format(end));
        route.put("distance", Map.of("inMeters", Math.round(metres)));
        route.put("duration", Map.of("inSeconds", Duration.between(start, end).getSeconds()));
        route.put("legs", legs);
        route.put("transfers", 0);
        route.put("co2Emission", Map.of("inGrams", Math.round(co2)));
        route.put("obstructed", false);
        return route;
    }

    // ---- offers ----

    /** The offers of data/routes.json for each operator whose line the route's transit legs ride, each once. */
    static List<Object> offers(Map<String, Object> route, Map<String, Object> data) {
        Map<String, Object> byOperator = Json.obj(data.get("offers"));
        Set<Object> operators = new LinkedHashSet<>();
        for (Object o : Json.list(route.get("legs"))) {
            Map<String, Object> leg = Json.obj(o);
            if (!"transit".equals(leg.get("type")) || leg.get("line") == null) continue;
            Object operator = Json.obj(leg.get("line")).get("operator");
            if (operator != null) operators.add(Json.obj(operator).get("id"));
        }
        List<Object> out = new ArrayList<>();
        for (Object id : operators) {
            Object offers = byOperator.get(String.valueOf(id));
            if (offers != null) out.addAll(Json.list(offers));
        }
        return out;
    }

    // ---- places and geometry ----

    private static Map<String, Object> simpleLocation(double[] p, String id) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("type", "simple-location");
        l.put("id", id);
        l.put("position", Map.of("lat", p[0], "lng", p[1]));
        l.put("provider", "");
        return l;
    }

    private static Map<String, Object> stationLocation(Timetable t, Map<String, Object> s) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("type", "public-transport-station");
        l.put("id", s.get("id"));
        l.put("position", Timetable.position(s));
        l.put("name", s.get("name"));
        l.put("provider", t.provider(s));
        l.put("municipality", s.getOrDefault("municipality", ""));
        l.put("lines", List.of());
        return l;
    }

    private static double[] positionOf(Map<String, Object> placeOrLocation) {
        Object position = placeOrLocation.get("position");
        Map<String, Object> p = position == null ? placeOrLocation : Json.obj(position);
        return new double[] {((Number) p.get("lat")).doubleValue(), ((Number) p.get("lng")).doubleValue()};
    }

    private static double[] position(String latLng, String name) {
        String[] p = latLng == null ? new String[0] : latLng.split(",");
        try {
            if (p.length == 2) return new double[] {Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (NumberFormatException e) {
            // answered below
        }
        throw BackendServer.badRequest(name + " expected as lat,lng: " + latLng);
    }

    private static double metres(double[] from, Map<String, Object> station) {
        return metres(from, ((Number) station.get("lat")).doubleValue(), ((Number) station.get("lng")).doubleValue());
    }

    private static double metres(double[] from, double lat, double lng) {
        double dLat = Math.toRadians(lat - from[0]), dLng = Math.toRadians(lng - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline of the points (5 decimals). */
    private static String polyline(List<double[]> points) {
        StringBuilder b = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(b, lat - lastLat);
            encode(b, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return b.toString();
    }

    private static void encode(StringBuilder b, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            b.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        b.append((char) (v + 63));
    }

    private static ZonedDateTime parse(String iso) {
        try {
            return OffsetDateTime.parse(iso).toZonedDateTime();
        } catch (RuntimeException e) {
            throw BackendServer.badRequest("bad time: " + iso);
        }
    }

    private static String format(ZonedDateTime t) {
        return t.toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
