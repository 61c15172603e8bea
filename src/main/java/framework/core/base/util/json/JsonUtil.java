package framework.core.base.util.json;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gson to org.json.
 */
public class JsonUtil {

    public static JSONObject toJSONObject(JsonObject jsonObject) throws JSONException {
        return new JSONObject(jsonObject == null ? "{}" : jsonObject.toString());
    }

    /**
     * The member's text: a string or number as it is, an object or array as JSON; "" when it is absent or null.
     */
    public static String parseJsonObject(JsonObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.get(key).isJsonNull()) {
            return "";
        }
        return jsonObject.get(key).isJsonPrimitive() ? jsonObject.get(key).getAsString() : jsonObject.get(key).toString();
    }

    /** The object as JSON (Gson). */
    public static String object2Json(Object object) {
        return new com.google.gson.Gson().toJson(object);
    }
}
