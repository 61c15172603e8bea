/*
 * Wraps one private preferences file named "ACache" that holds string values by key. Writes use
 * apply, so they reach memory at once and the disk later.
 */
package frame.base.ui.security.lock.pattern.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small key-value cache kept on the device (a preferences file), for the gesture pages.
 */
public class ACache {
    public final SharedPreferences preferences;

    public ACache(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ACache get(Context context) {
        return new ACache(context.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * For a missing key this gives null, while getString gives ""; callers choose by whether they
     * must tell "absent" from "empty".
     */
    public String getAsString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean remove(String key) {
        preferences.edit().remove(key).apply();
        return true;
    }
}
