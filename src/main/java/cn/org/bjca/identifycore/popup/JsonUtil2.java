/*
 * Gson helpers that swallow errors: toJson falls back to "{}" and fromJson returns null on
 * failure.
 */
package cn.org.bjca.identifycore.popup;

import com.google.gson.Gson;

/**
 * gson工具类。
 *
 */
public class JsonUtil2 {

    public static String toJson(Object data) {
        String jsonStr = "{}";
        try {
            Gson gson = new Gson();
            jsonStr = gson.toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public static <T> T fromJson(String content, Class<T> classResult) {
        try {
            Gson gson = new Gson();
            // Input is trimmed before parsing; null content also yields null, because the
            // exception from trim is caught.
            return gson.fromJson(content.trim(), classResult);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
