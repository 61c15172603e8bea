package lib.frame.app.message.list.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread message counts by message type; cleared when the user logs out.
 */
public class MessageCache {
    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void clear() {
        counts.clear();
    }
}
