/*
 * Offers several short-toast entry points and one long one, all leading into the private show.
 * That method drops empty text and displays the toast with the application context on the main
 * thread.
 */
package app.ui.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.startup.AppContext;

/**
 * Shows toasts on the main thread with the application context. Empty messages are not shown.
 */
public class ToastUtils2 {

    /**
     * Bound to the main looper when the class loads, so a post from any thread runs the toast on
     * the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Off the main thread the toast is posted to the handler instead, because a toast must be
        // shown from a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.INSTANCE.getApplication(), msg, duration).show();
        } else {
            handler.post(() -> Toast.makeText(AppContext.INSTANCE.getApplication(), msg, duration).show());
        }
    }
}
