package app.util;

/**
 * Lenient conversions of page and config values.
 */
public class ValueUtils {

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? defaultValue : parseInt(value.toString(), defaultValue);
    }

    public static int getInt(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    /**
     * The number with at least two digits, a leading zero added below 10 (5 gives "05").
     */
    public static String padTwoDigits(long value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * Replaces backslashes in a url with slashes and trims it.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.trim().replace("\\", "/");
    }
}
