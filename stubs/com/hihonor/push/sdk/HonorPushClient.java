// Stand-in for Honor's push SDK (not served): the push token is made from the app and the device; nothing is sent anywhere.
package com.hihonor.push.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInitToken) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(8001000, "not initialised");
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Answers at once on the calling thread with a locally derived token, where the real
        // client answers asynchronously from Honor's push service.
        callback.onSuccess(UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device + "/honor")
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        if (context == null) {
            callback.onFailure(8001000, "not initialised");
            return;
        }
        callback.onSuccess(null);
    }
}
