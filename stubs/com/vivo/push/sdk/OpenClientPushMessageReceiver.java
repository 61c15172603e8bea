// Stand-in for vivo's push SDK (not served): the app's receiver base; the phone's push service delivers the reg id and notification clicks to it.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String KEY_REG_ID = "reg_id";
    public static final String KEY_CLICKED = "clicked";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(KEY_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(KEY_REG_ID));
        }
        UPSNotificationMessage clicked = (UPSNotificationMessage) intent.getSerializableExtra(KEY_CLICKED);
        if (clicked != null) {
            onNotificationMessageClicked(context, clicked);
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
