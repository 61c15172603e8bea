package lib.frame.platform.main.activity;

/**
 * Login state of the main screen; reset on logout so the next main screen starts afresh.
 */
public class LoginStateManager {
    private static boolean loggedIn;

    public static synchronized void reset() {
        loggedIn = false;
    }
}
