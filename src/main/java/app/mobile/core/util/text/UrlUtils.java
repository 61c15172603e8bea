package app.mobile.core.util.text;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.base.app.helper.QuickEnterHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Url checks, the parameters of a query, and opening what a pushed address names.
 */
public class UrlUtils {

    public static boolean isUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * The parameters of a query text ("a=1&b=2"); a parameter without "=" has the value "".
     */
    public static Map<String, Object> parseParams(String query) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (!TextUtils.isEmpty(name)) {
                params.put(name, eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return params;
    }

    /**
     * Opens the page, applet or screen that the address names; when it names none, the entry (androidEnter) is
     * opened the same way.
     */
    public static void openPage(Activity activity, String url, String androidEnter, String urltype) {
        if (!QuickEnterHandler.getInstance().openUrl(activity, url)) {
            QuickEnterHandler.getInstance().openUrl(activity, androidEnter);
        }
    }
}
