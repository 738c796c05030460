/*
 * Turns ISO 8601 date-time text into java.util.Date: parse matches the whole input against
 * ISO8601_PATTERN, passes capture groups 2 to 9 to parseParts, and buildDate assembles the
 * resulting numbers with a Calendar. getPartOrDefault treats absent or empty groups as missing,
 * and the int, millis and zone helpers turn missing parts into defaults. parse returns null for
 * null input, a non-matching string or a number that fails to parse, rather than throwing.
 */
package iso8601;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ISO8601 parse helper
 */

public class ISO8601Utils {
    /**
     * Groups 2 to 7 are the fixed-width date and time digits, group 8 an optional
     * one-to-three-digit fraction after a dot or comma, and group 9 an optional zone: Z, or a sign
     * with two hour digits, optional minutes with or without a colon, and an optional trailing Z.
     */
    public static final Pattern ISO8601_PATTERN = Pattern.compile(
            "((\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:[\\.,](\\d{1,3}))?(Z|[\\+-]\\d{2}(?::?\\d{2})?Z?)?)");

    public static int getIntOrDefault(String[] parts, int position, int defaultValue) {
        String txt = getPartOrDefault(parts, position, null);
        if (txt != null) {
            return Integer.parseInt(txt);
        }
        return defaultValue;
    }

    /**
     * Returns defaultValue only when position lies past the end of parts; a null or empty entry
     * inside the array yields null whatever defaultValue is.
     */
    public static String getPartOrDefault(String[] parts, int position, String defaultValue) {
        String txt;
        if (position >= parts.length) return defaultValue;
        txt = parts[position];

        if ((txt == null) || (txt.length() <= 0)) {
            txt = null;
        }
        return txt;
    }

    /**
     * Helper to get the millis part.
     */
    public static int getMillis(String[] parts) {
        // Index 6 holds the fraction; for example "7" becomes "7000" and is cut to "700", giving
        // 700 ms, while "12" gives 120 ms, so the digits read as tenths, hundredths and
        // thousandths.
        String txt = getPartOrDefault(parts, 6, null);
        if (txt != null) {
            try {
                // Extract millisecond, padded and truncated to 3 digits.
                return Integer.parseInt((txt + "000").substring(0, 3));
            } catch (NumberFormatException e) {
                /* */
            }
        }
        return 0;
    }

    /**
     * Helper to get the timezone.
     */
    public static TimeZone getTimeZone(String[] parts) {
        String txt = getPartOrDefault(parts, 7, null);

        // No zone in the input means the JVM's default time zone is used.
        if (txt == null) {
            return TimeZone.getDefault();
        }
        if ("Z".equals(txt)) {
            return TimeZone.getTimeZone("GMT");
        } else {
            // A numeric offset becomes a custom zone ID, e.g. "+01:00" gives "GMT+01:00".
            return TimeZone.getTimeZone("GMT" + txt);
        }
    }

    public static Date parse(String input) {
        if (input == null) return null;

        final Matcher m = ISO8601_PATTERN.matcher(input);

        // matches() requires the whole input to fit the pattern, so trailing text makes the result
        // null.
        if (!m.matches()) {
            return null;
        }

        try {
            // Groups shift down by two: group 2 lands at parts index 0 and group 9 at index 7, the
            // positions the helpers read.
            return parseParts(m.group(2), m.group(3), m.group(4), m.group(5), m.group(6), m.group(7), m.group(8), m.group(9));
        } catch (NumberFormatException nfe) {
            /* fall-through */
        }

        return null;
    }

    public static Date buildDate(int year, int month, int day, int hour, int min, int sec, int millis, TimeZone timezone) {
        // Starts from the current time, but every field from year to millisecond is overwritten
        // below, so none of it survives into the result.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so ISO month 1 becomes 0.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        calendar.set(Calendar.MILLISECOND, millis);
        calendar.setTimeZone(timezone);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Build a date from the parts year, month, day, hour, minute, second, millis and timezone.
     */
    public static Date parseParts(String... parts) {
        // Extract remaining details.
        final int y = getIntOrDefault(parts, 0, -1);
        // A missing or empty part becomes -1 and is passed on unchanged; through parse, groups 2
        // to 7 are required by the pattern, so this only arises on direct calls.
        final int m = getIntOrDefault(parts, 1, -1);
        final int d = getIntOrDefault(parts, 2, -1);
        final int hh = getIntOrDefault(parts, 3, -1);
        final int mm = getIntOrDefault(parts, 4, -1);
        final int ss = getIntOrDefault(parts, 5, -1);
        final int ms = getMillis(parts);

        final TimeZone tz = getTimeZone(parts);

        return buildDate(y, m, d, hh, mm, ss, ms, tz);
    }
}
