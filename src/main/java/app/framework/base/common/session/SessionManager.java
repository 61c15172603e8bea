package app.framework.base.common.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the open web page session; a page clears them when it goes.
 */
public class SessionManager {

    public static SessionManager instance;

    public final Map<String, Object> values = new HashMap<>();

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void clear() {
        values.clear();
    }
}
