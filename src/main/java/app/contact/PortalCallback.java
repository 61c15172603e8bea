package app.contact;

import com.quaralia.core.util.EpointAppManager;
import com.google.gson.JsonObject;

import sdk.frame.core.rx.observer.RequestCallback;

/**
 * Success and failure both report to EpointAppManager, so each request counts as finished whatever
 * its outcome.
 */
public class PortalCallback implements RequestCallback<JsonObject> {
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
