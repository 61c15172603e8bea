// Stand-in for Xiaomi's MiPush client SDK (not served): registration answers, through the app's receiver, with a token made from the app and the device; nothing is sent anywhere.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public abstract class MiPushClient {

    /** The phone's push service answers the app's receiver with the registration id of this app on this device. */
    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device + "/xiaomi/" + appId)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        deliver(context, new MiPushCommandMessage("register", Collections.singletonList(regId), 0L, null));
    }

    public static void unregisterPush(Context context) {
        deliver(context, new MiPushCommandMessage("unregister", Collections.emptyList(), 0L, null));
    }

    public static void setAlias(Context context, String alias, String category) {
        deliver(context, new MiPushCommandMessage("set-alias", Collections.singletonList(alias), 0L, null));
    }

    private static void deliver(Context context, MiPushCommandMessage message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(PushMessageReceiver.KEY_COMMAND, message));
    }
}
