package app.platform.core.util.common;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between org.json and gson values.
 */
public class JsonUtils {

    /**
     * The strings of the array, or defaultValue when there is no array.
     */
    public static String[] toArray(JSONArray array, String[] defaultValue) {
        if (array == null) {
            return defaultValue;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    public static JSONObject toJSONObject(JsonObject jsonObject) {
        try {
            return new JSONObject(jsonObject == null ? "{}" : jsonObject.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
