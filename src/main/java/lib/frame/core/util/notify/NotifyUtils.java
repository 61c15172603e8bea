package lib.frame.core.util.notify;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification helpers of the app.
 */
public class NotifyUtils {

    /**
     * Removes every notification of the app.
     */
    public static void clear(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /**
     * The intent that opens the app as from the launcher.
     */
    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
