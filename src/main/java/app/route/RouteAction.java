package app.route;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

import app.callback.ResponseCallback;

/**
 * One action of a plugin provider, reached through ComponentRouter as "plugin.provider.action".
 */
public abstract class RouteAction {

    public abstract void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback);

    /**
     * Called when the route carries an object; actions that take none ignore it.
     */
    public void invoke(Context context, Map<String, String> data, Object obj, ResponseCallback<JsonObject> callback) {
        invoke(context, data, callback);
    }

    /**
     * False, and the callback is told, when the route came without data.
     */
    public boolean checkNotNull(Object data, ResponseCallback<JsonObject> callback) {
        if (data == null) {
            if (callback != null) {
                callback.onFailure(-1, "参数不能为空", null);
            }
            return false;
        }
        return true;
    }

    /**
     * Tells the callback that the route's data are not valid for the action.
     */
    public void dataError(ResponseCallback<JsonObject> callback) {
        if (callback != null) {
            callback.onFailure(-1, "参数错误", null);
        }
    }
}
