/*
 * Adds a map of parameters to a URL's query, keeping its fragment and merging with parameters
 * already there, and parses a query into a map. getInstance creates the shared instance on its
 * first call, and appendDefaultParams applies the params field it holds.
 */
package app.ejs.page;

import android.net.Uri;
import android.text.TextUtils;

import app.mobile.core.util.text.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlParamHelper {

    public static UrlParamHelper instance;

    /**
     * When null or empty, appendDefaultParams returns URLs unchanged.
     */
    public Map<String, String> params;

    public static UrlParamHelper getInstance() {
        if (instance == null) {
            instance = new UrlParamHelper();
        }
        return instance;
    }

    public String appendDefaultParams(String url) {
        return appendParams(url, this.params);
    }

    public static String appendParams(String url, Map<String, String> map) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (map == null || map.size() < 1) {
            return url;
        }
        String base = url;
        String fragment = "";
        int hashIndex = url.indexOf("#");
        if (hashIndex > -1) {
            fragment = url.substring(hashIndex);
            base = url.substring(0, hashIndex);
        }
        int queryIndex = base.indexOf("?");
        if (queryIndex > -1) {
            base = base.substring(0, queryIndex);
        }
        Map<String, String> merged = new HashMap<>();
        // Existing pairs are re-encoded after parseQuery decoded them, so they are written back
        // encoded.
        Map<String, String> existing = parseQuery(url);
        if (existing != null) {
            for (Map.Entry<String, String> entry : existing.entrySet()) {
                merged.put(Uri.encode(entry.getKey()), Uri.encode(entry.getValue()));
            }
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            merged.put(entry.getKey(), entry.getValue());
        }
        StringBuilder sb = new StringBuilder(base);
        sb.append("?");
        for (String key : merged.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(merged.get(key) == null ? "" : merged.get(key));
            sb.append("&");
        }
        // Removes the trailing "&"; the map holds at least one pair here, so one was written.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(fragment);
        String result = sb.toString();
        // A result that UrlUtils does not accept as a URL falls back to the original input.
        if (!UrlUtils.isUrl(result)) {
            return url;
        }
        return result;
    }

    public static Map<String, String> parseQuery(String url) {
        HashMap hashMap;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String query = Uri.parse(url).getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        hashMap = new HashMap();
        // Only the text between the first and second '=' becomes the value, so "a=b=c" gives a to
        // b; "a" alone gives an empty value, pairs with an empty key are skipped, and a repeated
        // key keeps its last value.
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=");
            String key = Uri.decode(keyValue[0]);
            if (!TextUtils.isEmpty(key)) {
                if (keyValue.length > 1) {
                    hashMap.put(key, Uri.decode(keyValue[1]));
                } else {
                    hashMap.put(key, "");
                }
            }
        }
        return hashMap;
    }
}
