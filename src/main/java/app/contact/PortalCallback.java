/*
 * Network callback that reports request completion to the shared app manager on both success and
 * failure; the fragment given to its constructor is not stored.
 */
package app.contact;

import com.quaralia.core.util.EpointAppManager;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;

public class PortalCallback implements ResponseCallback<JsonObject> {
    public PortalCallback(StatusFragment baseFragment) {

    }

    @Override
    public void onResponse(JsonObject response) {
        EpointAppManager.getInstance().onRequestFinished();
    }

    @Override
    public void onFailure(int code, String errormsg, JsonObject response) {
        EpointAppManager.getInstance().onRequestFinished();
    }
}
