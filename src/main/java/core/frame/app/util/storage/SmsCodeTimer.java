package core.frame.app.util.storage;

import app.startup.ConfigStore;

/**
 * When an SMS code was last sent, per phone number or login id, so a new one is offered only after a wait.
 */
public class SmsCodeTimer {

    /**
     * Stores the time (milliseconds, as text) under the key; with clear the key is removed instead.
     */
    public static void save(String key, String time, boolean clear) {
        if (clear) {
            ConfigStore.INSTANCE.remove(key);
        } else {
            ConfigStore.INSTANCE.putString(key, time);
        }
    }

    /**
     * The stored time in milliseconds, 0 when none.
     */
    public static long get(String key) {
        String time = ConfigStore.INSTANCE.getString(key);
        return time.isEmpty() ? 0 : Long.parseLong(time);
    }
}
