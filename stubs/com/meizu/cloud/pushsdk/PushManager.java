// Stand-in for Meizu's Flyme push SDK (not served): registration answers, through the app's receiver, with a push id made from the app and the device; nothing is sent anywhere.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String pushId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device + "/meizu/" + appId)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        // Always answers code "200" at once; Meizu's SDK gets the id from its server later, and
        // registration can fail.
        deliver(context, new RegisterStatus("200", "", pushId));
    }

    public static void unRegister(Context context, String appId, String appKey) {
        deliver(context, new UnRegisterStatus("200", ""));
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        // Always succeeds, and pushId is not used.
        deliver(context, new SubAliasStatus("200", "", alias));
    }

    private static void deliver(Context context, Serializable status) {
        Intent intent = new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(MzPushMessageReceiver.KEY_STATUS, status));
    }
}
