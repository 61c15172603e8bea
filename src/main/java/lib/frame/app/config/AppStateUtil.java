package lib.frame.app.config;

import lib.frame.app.util.LoginState;

/**
 * Saves the app state ("1": the app came to the foreground).
 */
public class AppStateUtil {

    public static void save(String state) {
        LoginState.record(state);
    }
}
