package app.ejs.page;

import android.net.Uri;
import android.text.TextUtils;

import app.mobile.core.util.text.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlParamHelper {

    public static UrlParamHelper instance;

    public Map<String, String> params;

    public static UrlParamHelper getInstance() {
        if (instance == null) {
            instance = new UrlParamHelper();
        }
        return instance;
    }

    public String appendDefaultParams(String str) {
        return appendParams(str, this.params);
    }

    public static String appendParams(String str, Map<String, String> map) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (map == null || map.size() < 1) {
            return str;
        }
        String str2 = str;
        String fragment = "";
        int hashIndex = str.indexOf("#");
        if (hashIndex > -1) {
            fragment = str.substring(hashIndex);
            str2 = str.substring(0, hashIndex);
        }
        int indexOf = str2.indexOf("?");
        if (indexOf > -1) {
            str2 = str2.substring(0, indexOf);
        }
        Map<String, String> parseQuery = new HashMap<>();
        Map<String, String> existing = parseQuery(str);
        if (existing != null) {
            for (Map.Entry<String, String> entry : existing.entrySet()) {
                parseQuery.put(Uri.encode(entry.getKey()), Uri.encode(entry.getValue()));
            }
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            parseQuery.put(entry.getKey(), entry.getValue());
        }
        StringBuilder sb = new StringBuilder(str2);
        sb.append("?");
        for (String str4 : parseQuery.keySet()) {
            sb.append(str4);
            sb.append("=");
            sb.append(parseQuery.get(str4) == null ? "" : parseQuery.get(str4));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(fragment);
        String sb2 = sb.toString();
        if (!UrlUtils.isUrl(sb2)) {
            return str;
        }
        return sb2;
    }

    public static Map<String, String> parseQuery(String str) {
        HashMap hashMap;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String query = Uri.parse(str).getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        hashMap = new HashMap();
        for (String split : query.split("&")) {
            String[] split2 = split.split("=");
            String str2 = Uri.decode(split2[0]);
            if (!TextUtils.isEmpty(str2)) {
                if (split2.length > 1) {
                    hashMap.put(str2, Uri.decode(split2[1]));
                } else {
                    hashMap.put(str2, "");
                }
            }
        }
        return hashMap;
    }
}
