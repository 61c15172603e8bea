package lib.core.app.callback;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.ResponseCallback;

/**
 * The answer of a plugin page opened from a settings page: a failure is shown on that page.
 */
public class ContactRouteCallback implements ResponseCallback<JsonObject> {

    private final FrmBaseActivity activity;

    public ContactRouteCallback(FrmBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonObject data) {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
        if (!TextUtils.isEmpty(errorMsg)) {
            activity.toast(errorMsg);
        }
    }
}
