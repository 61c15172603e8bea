package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.startup.AppContext;

/**
 * Shows a toast from any thread; empty text shows nothing.
 */
public class ToastUtils {

    /**
     * Short toast on the application context.
     */
    public static void show(String text) {
        show(AppContext.INSTANCE.getApplication(), text, false);
    }

    /**
     * @param isLong true for Toast.LENGTH_LONG, false for Toast.LENGTH_SHORT
     */
    public static void show(final Context context, final String text, final boolean isLong) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
