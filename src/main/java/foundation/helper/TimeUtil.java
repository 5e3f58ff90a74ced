/*
 * Parses server timestamps strictly and prints them in shorter patterns; the two public methods
 * differ only in the pattern they pass to format.
 */
package foundation.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reformats the server's created_at ("yyyy-MM-dd HH:mm:ss"). Text that does not parse, null
 * included, is returned unchanged.
 */
public class TimeUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** "yyyy-MM-dd HH:mm" */
    public static String formatTime2(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd" */
    public static String formatTime3(String time) {
        return format(time, "yyyy-MM-dd");
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            return null;
        }
        // New formatters per call: SimpleDateFormat is not thread-safe.
        SimpleDateFormat parser = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year, so such text comes back unchanged.
        parser.setLenient(false);
        try {
            // parse reads from the start of the text and ignores anything after the seconds;
            // date-only text fails and is returned as it was.
            Date date = parser.parse(time);
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
