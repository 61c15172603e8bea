/*
 * Asks the platform, with the logged-in user's authorization, for this device's code and passes on
 * only the data object of the answer.
 */
package lib.common.app.model;

import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import core.frame.app.model.FrmModel;
import lib.common.app.contract.ISecurityModel;

/**
 * The security settings' requests to the platform.
 */
public class SecurityModel implements ISecurityModel {

    private final FrmModel model = new FrmModel();

    @Override
    public void requestDeviceCode(ResponseCallback<JsonObject> callback) {
        model.requestAuthorized("rest/user/getdevicecode", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // An answer without a data member reaches the caller as null rather than as a
                // failure, so callers must check for null.
                callback.onResponse(data.has("data") ? data.getAsJsonObject("data") : null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }
}
