package app.frame.ui.component.lockpattern.gesture.storage;

import android.content.Context;

import frame.base.ui.security.lock.pattern.cache.ACache;

/**
 * The saved gesture of each account, in the same cache the create-gesture page writes it to
 * (keyed by the account's user code).
 */
public class GestureStorage {
    public final ACache cache;

    public GestureStorage(ACache cache) {
        this.cache = cache;
    }

    public static GestureStorage getInstance(Context context) {
        return new GestureStorage(ACache.get(context));
    }

    public String loadPattern(String userId) {
        return cache.getAsString(userId);
    }

    public void removePattern(String userId) {
        cache.remove(userId);
    }
}
