// Stand-in for the Alipay open-auth SDK (vendor SDK, not served; it hands over to the Alipay app, which a host
// without it cannot do): an authorization asked for here ends at once with NOT_INSTALLED and no auth code.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {

    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String resultString, Bundle bundle);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        activity.runOnUiThread(() -> callback.onResult(NOT_INSTALLED, "Alipay is not installed", new Bundle()));
    }
}
