/*
 * Handles the outcome of a sync request for a ComingCallSettingActivity: both outcomes hide the
 * loading indicator and show a toast, and success also displays the last sync time.
 */
package app.contact;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import com.base.common.util.date.DateFormatter;

public class SyncCallback implements ResponseCallback<JsonObject> {

    public final ComingCallSettingActivity activity;

    public SyncCallback(ComingCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonObject data) {
        activity.hideLoading();
        activity.toast(activity.getString(R.string.org_syn_success));
        String syncTime = ComingCallSettingActivity.getPrefs(activity).getString("key_lastSynTime");
        // The stored time is parsed and re-formatted with the same pattern, then kept on the
        // activity and shown in its binding, which must already exist.
        activity.lastSynTime = DateFormatter.format(DateFormatter.parse(syncTime, DateFormatter.PATTERN), DateFormatter.PATTERN);

        activity.binding.tvLastSynTime.setText(activity.lastSynTime);
    }

    @Override
    public void onFailure(int code, String message, JsonObject data) {
        activity.hideLoading();
        // A failure with an empty message falls back to the generic failure text.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.org_syn_fail) : message);
    }
}
