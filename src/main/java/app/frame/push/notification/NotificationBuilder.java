/*
 * Posts one local message notification. The fluent setters store an optional tap intent, the type
 * (shown as the title) and the message title (shown as the body). show then posts them under a
 * caller-chosen id with the given defaults flags, after making sure the "message" channel exists
 * on Android 8 and later.
 */
package app.frame.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 本地消息通知
 */
public class NotificationBuilder {

    private static final String CHANNEL_ID = "message";

    private final Context context;
    private Intent intent;
    private String type;
    private String title;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public NotificationBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    /**
     * 消息类型名称，作为通知标题
     */
    public NotificationBuilder setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * 消息标题，作为通知内容
     */
    public NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * @param id    通知 id
     * @param flags 提醒方式（Notification.DEFAULT_*），-1 表示不提醒
     */
    public void show(int id, int flags) {
        // -1 is the no-notice value from NotificationFlags.flagsOf, so nothing is posted.
        if (flags == -1) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system notification service the call simply does nothing.
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the current type, or "message" when the type is null.
            // Creating a channel that already exists does not create a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, type == null ? CHANNEL_ID : type, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(type)
                .setContentText(title)
                .setAutoCancel(true)
                .setDefaults(flags);
        if (intent != null) {
            // The notification id doubles as the request code, so each id keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras when the same id is posted
            // again, and FLAG_IMMUTABLE stops the receiver from changing the intent.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
