package lib.frame.app.view.main.login;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values of the logged-in session; dropped on logout.
 */
public class SessionCache {
    private static final Map<String, Object> values = new HashMap<>();

    public static synchronized void clear() {
        values.clear();
    }
}
