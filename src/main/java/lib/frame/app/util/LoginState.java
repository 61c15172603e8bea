package lib.frame.app.util;

import app.startup.ConfigStore;

/**
 * Records the app state ("1": the app came to the foreground) in ConfigStore.
 */
public class LoginState {
    public static final String KEY = "app_state";

    public static void record(String state) {
        ConfigStore.INSTANCE.putString(KEY, state);
    }
}
