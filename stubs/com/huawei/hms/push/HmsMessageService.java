// Stand-in for Huawei's HMS push SDK (not served): the app's push service base; the phone's push service starts it with a new token or a data message.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_DATA = "data";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(KEY_TOKEN)) {
            onNewToken(intent.getStringExtra(KEY_TOKEN));
        }
        if (intent != null && intent.hasExtra(KEY_DATA)) {
            onMessageReceived(new RemoteMessage(intent.getStringExtra(KEY_DATA)));
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
