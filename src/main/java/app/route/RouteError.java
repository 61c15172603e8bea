package app.route;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

import app.callback.ResponseCallback;

/**
 * Stands for a route that was not found: each invoke answers with its code and message.
 */
public class RouteError extends RouteAction {
    private final int code;
    private final String message;

    public RouteError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        if (callback != null) {
            callback.onFailure(code, message, null);
        }
    }
}
