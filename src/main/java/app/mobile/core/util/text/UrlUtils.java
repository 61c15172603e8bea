package app.mobile.core.util.text;

import android.webkit.URLUtil;

/**
 * Url checks.
 */
public class UrlUtils {

    public static boolean isUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
