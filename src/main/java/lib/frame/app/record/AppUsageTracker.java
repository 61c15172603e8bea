/*
 * One shared instance overwrites a single ConfigStore entry with the current wall-clock time, as
 * decimal epoch milliseconds, each time onAppBackground is called.
 */
package lib.frame.app.record;

import app.startup.ConfigStore;

/**
 * Records when the app last went to the background.
 */
public class AppUsageTracker {
    public static final String KEY_LAST_BACKGROUND = "app_last_background_time";

    private static final AppUsageTracker instance = new AppUsageTracker();

    public static AppUsageTracker getInstance() {
        return instance;
    }

    public void onAppBackground() {
        ConfigStore.INSTANCE.putString(KEY_LAST_BACKGROUND, String.valueOf(System.currentTimeMillis()));
    }
}
