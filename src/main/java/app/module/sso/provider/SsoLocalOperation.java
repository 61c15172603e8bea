/*
 * Handles the local SSO route. destroySsoModel, matched ignoring case, zeroes SsoModel's refresh
 * time and lifetime, so isTokenValid stays false until the next tokenRefreshed, and answers with
 * an empty JSON object. Any other method goes to dataError.
 */
package app.module.sso.provider;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

import app.callback.ResponseCallback;
import app.route.RouteAction;

/**
 * Answers "sso.provider.localOperation": destroySsoModel forgets what the plugin knows of the token.
 */
public class SsoLocalOperation extends RouteAction {

    @Override
    public void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(data, callback)) {
            return;
        }
        if ("destroySsoModel".equalsIgnoreCase(data.get("method"))) {
            SsoModel.destroy();
            if (callback != null) {
                callback.onResponse(new JsonObject());
            }
        } else {
            dataError(callback);
        }
    }
}
