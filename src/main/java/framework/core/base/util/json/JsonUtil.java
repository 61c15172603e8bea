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
}
