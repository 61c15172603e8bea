// Stand-in for Huawei's HMS push SDK (not served): the push token is made from the app and the device; nothing is sent anywhere.
package com.huawei.hms.aaid;

import android.content.Context;
import android.provider.Settings;

import com.huawei.hms.common.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (context == null) {
            throw new ApiException("no context");
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device + "/huawei/" + appId + "/" + scope)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (context == null) {
            throw new ApiException("no context");
        }
    }
}
