/*
 * Relays two vivo push callbacks to the app's own components through a broadcast instead of
 * handling them here.
 */
package com.quaralia.vivo;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Forwards vivo callbacks as a broadcast on "com.quaralia.vivopush.action". The "method" extra names
 * the callback that fired, and "msg" carries its value.
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver
{
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // Only the skip content of the clicked notification is passed on; the rest of the message
        // is dropped.
        String privateValue = msg.getSkipContent();
        Intent mIntent = new Intent();
        mIntent.setAction("com.quaralia.vivopush.action");
        // Setting the package limits the broadcast to this app, so only its own receivers get the
        // click payload or registration id.
        mIntent.setPackage(context.getPackageName());
        mIntent.putExtra("method", "onNotificationMessageClicked");
        mIntent.putExtra("msg", privateValue);
        context.sendBroadcast(mIntent);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.quaralia.vivopush.action");
        mIntent.setPackage(context.getPackageName());
        mIntent.putExtra("method", "onReceiveRegId");
        mIntent.putExtra("msg", regId);
        context.sendBroadcast(mIntent);
    }
}
