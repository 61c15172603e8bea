/*
 * Collects ticker, content text and an optional tap intent through setters. showWithImportance
 * then posts a notification that cancels itself on tap, using the app's label as title and the app
 * icon. Call the setters before showing, because the builder reads the fields at that moment.
 */
package app.device;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Builds and shows one notification of the app, titled with the app name.
 */
public class NotificationHelper {
    private final Context context;
    private String ticker;
    private String content;
    private Intent intent;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * @param importance a NotificationManager importance level, as text ("2" is low); the
     *                   notification goes to a channel of that importance
     */
    public void showWithImportance(int id, String importance) {
        // The importance text must parse as an int, or parseInt throws NumberFormatException. The
        // same text names the channel, so "2" posts to channel_2 at level 2.
        int level = Integer.parseInt(importance);
        String channelId = "channel_" + importance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 on, every notification needs a channel. Creating a channel whose id
            // already exists does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, level));
        }
        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setAutoCancel(true);
        if (intent != null) {
            // The notification id is also the PendingIntent request code, so different ids keep
            // separate pending intents, and FLAG_UPDATE_CURRENT refreshes the extras when an id is
            // reused.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
