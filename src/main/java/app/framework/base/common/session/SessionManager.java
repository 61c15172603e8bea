package app.framework.base.common.session;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's session in the running app: the screen in front, when the app went to the
 * background, and values kept for the open web page. Cleared when the user changes.
 */
public class SessionManager {

    public static SessionManager instance;

    public final Map<String, Object> values = new HashMap<>();

    public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * When the app last went to the background (ms), 0 while in front.
     */
    public long backgroundAt;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void trackActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onAppBackground() {
        backgroundAt = System.currentTimeMillis();
    }

    public void onAppForeground() {
        backgroundAt = 0;
    }

    /**
     * Drops the values kept for the web page.
     */
    public void clear() {
        values.clear();
    }

    /**
     * Drops the whole session (user change).
     */
    public void clearSession() {
        values.clear();
        currentActivity = new WeakReference<>(null);
        backgroundAt = 0;
    }
}
