/*
 * Parsing runs in a fixed order. First the scheme is checked and the query after '?' is split off.
 * Then ';' parameters are dropped and latitude and longitude are read from the first two comma
 * parts. Last, the query's key=value pairs are walked: q may replace the coordinates and set a
 * name, and z sets the zoom. Each coordinate goes through parse, which turns any failure into the
 * absent marker.
 */
package de.k3b.geo.io;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a geo: uri (RFC 5870 and the Android form "geo:lat,lon?q=lat,lon(name)&z=zoom") into a
 * point. Coordinates that are absent stay Double.MAX_VALUE, an absent zoom stays -1. Uses
 * GeoFormatter for the coordinates.
 */
public class GeoUri {
    public static final int OPT_DEFAULT = 0;

    /**
     * Matches two coordinate tokens, each with an optional sign or compass letter followed by
     * digits and dots, then an optional name in parentheses. "48.2, 16.37 (Stop)" gives groups
     * "48.2", "16.37" and "Stop".
     */
    private static final Pattern QUERY_POINT = Pattern.compile("^\\s*([-+nNeEsSwW]?[0-9.]+)\\s*,\\s*([-+nNeEsSwW]?[0-9.]+)\\s*(?:\\((.*)\\))?\\s*$");

    private final int options;

    public GeoUri(int options) {
        this.options = options;
    }

    /** Returns null when uri is not a geo: uri. */
    public GeoPoint fromUri(String uri) {
        // The scheme is compared ignoring case, so "GEO:" is accepted. Null or any other scheme
        // gives null.
        if (uri == null || !uri.regionMatches(true, 0, "geo:", 0, 4)) return null;
        GeoPoint point = new GeoPoint();
        String rest = uri.substring(4);
        String query = null;
        // The query is cut off first so that commas or ';' inside it cannot disturb the coordinate
        // parts.
        int q = rest.indexOf('?');
        if (q >= 0) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }
        int semi = rest.indexOf(';');
        if (semi >= 0) rest = rest.substring(0, semi);
        // With fewer than two parts, as for "geo:" alone, both coordinates keep Double.MAX_VALUE.
        String[] coordinates = rest.split(",");
        if (coordinates.length >= 2) {
            point.latitude = parse(coordinates[0]);
            point.longitude = parse(coordinates[1]);
        }
        if (query != null) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                // Parts without '=' carry no value and are skipped.
                if (eq < 0) continue;
                String key = part.substring(0, eq);
                // The value is URL-decoded before matching, so "%28Home%29" becomes "(Home)" and
                // "+" becomes a space.
                String value = decode(part.substring(eq + 1));
                if ("q".equalsIgnoreCase(key)) {
                    Matcher m = QUERY_POINT.matcher(value);
                    // A matching q overrides the coordinates from the path. For
                    // "geo:0,0?q=48.2,16.37(Home)" the point gets 48.2, 16.37 and the name Home.
                    if (m.matches()) {
                        point.latitude = parse(m.group(1));
                        point.longitude = parse(m.group(2));
                        if (m.group(3) != null && m.group(3).length() > 0) point.name = m.group(3);
                    } else if (value.length() > 0) {
                        point.name = value;
                    }
                } else if ("z".equalsIgnoreCase(key)) {
                    try {
                        // If several z parts appear, the last parseable one wins.
                        point.zoomMin = Integer.parseInt(value.trim());
                    } catch (NumberFormatException ignored) {
                        // the zoom stays unknown
                    }
                }
            }
        }
        return point;
    }

    private static double parse(String text) {
        try {
            return GeoFormatter.parseCoordinate(text.trim());
        } catch (ParseException | NumberFormatException e) {
            // Any parse failure gives Double.MAX_VALUE, the same marker an absent coordinate
            // carries.
            return Double.MAX_VALUE;
        }
    }

    private static String decode(String text) {
        try {
            // If decoding fails, the raw text is kept instead of dropping the part.
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** A point read from a geo: uri. */
    public static class GeoPoint {
        private double latitude = Double.MAX_VALUE;
        private double longitude = Double.MAX_VALUE;
        private String name;
        private int zoomMin = -1;

        public double getLatitude() { return latitude; }

        public double getLongitude() { return longitude; }

        public String getName() { return name; }

        public int getZoomMin() { return zoomMin; }

        @Override
        public String toString() {
            // The name and the zoom are appended only when set, so the default point prints both
            // coordinates as Double.MAX_VALUE.
            return "geo:" + latitude + "," + longitude + (name != null ? "(" + name + ")" : "") + (zoomMin >= 0 ? " z=" + zoomMin : "");
        }
    }
}
