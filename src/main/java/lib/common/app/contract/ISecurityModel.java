package lib.common.app.contract;

import com.google.gson.JsonObject;

import app.callback.ResponseCallback;

/**
 * The security settings' requests.
 */
public interface ISecurityModel {

    /**
     * The code this logged-in device shows, with which another device of the user is trusted ({"code"}).
     */
    void requestDeviceCode(ResponseCallback<JsonObject> callback);
}
