/*
 * Runs as a started service that can't be bound. As soon as it is created it puts itself in the
 * foreground with a location-use notification, and it removes that notification when it is
 * destroyed. createNotification registers the notification channel on Android 8.0 and later, then
 * builds the notification on the same channel id.
 */
package com.quaralia.core.util.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.quaralia.core.R;

import app.startup.AppContext;

public class ForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground is entered in onCreate, so it happens once per service instance and not on
        // each start.
        startForeground(10001, createNotification());
    }

    @Override
    public void onDestroy() {

        stopForeground(true);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public final Notification createNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later a notification on a channel that does not exist is not shown,
        // so the channel is created first. Its id must match the one passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "location_notification_channel_id_01";
            String name = "持续获取定位信息通道";
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("持续获取定位信息");
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "location_notification_channel_id_01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("定位服务")
                .setContentText(AppContext.getContext().getString(R.string.app_name) + " 正在使用定位服务。");
        return builder.build();
    }

}
