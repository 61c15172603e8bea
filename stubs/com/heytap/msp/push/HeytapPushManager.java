// Stand-in for OPPO's HeytapPush SDK (not served): registration answers with a register id made from the app and the device; nothing is sent anywhere.
package com.heytap.msp.push;

import android.content.Context;
import android.provider.Settings;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager {
    private static Context context;
    private static ICallBackResultService callback;

    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    /** The phone's push service is there once the app has initialised the SDK. */
    public static boolean isSupportPush() {
        return context != null;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        HeytapPushManager.callback = callback;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onRegister(0, UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device + "/oppo/" + appKey)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }

    public static void unRegister() {
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }
}
