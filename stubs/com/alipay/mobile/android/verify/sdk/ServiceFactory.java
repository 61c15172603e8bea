// Stand-in for the Alipay face-verification SDK (vendor SDK, not served; it hands over to the Alipay app, which a
// host without it cannot do): a verification started here ends at once as a failure ("4000", system error).
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServiceFactory {

    public static final String RESULT_SYSTEM_ERROR = "4000";

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    /**
     * A new business code identifying one verification from this app.
     */
    public String getBizCode(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void startService(Activity activity, Map<String, Object> config, ICallback callback) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_SYSTEM_ERROR);
        result.put("result", "");
        callback.onResponse(result);
    }
}
