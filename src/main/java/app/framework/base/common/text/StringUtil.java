package app.framework.base.common.text;

/**
 * String helpers for page urls and numbers.
 */
public class StringUtil {

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Trims the url and drops a leading byte order mark.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("\uFEFF")) {
            url = url.substring(1);
        }
        return url;
    }
}
