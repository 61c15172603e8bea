package app.core.frame.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.startup.AppContext;

/**
 * Key-value cache in the app's shared preferences.
 */
public class PreferenceUtils {

    private static final String NAME = "preference_utils";

    private static SharedPreferences prefs() {
        return AppContext.INSTANCE.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value; an empty value clears the entry. With commit the write is done at once, otherwise (and
     * with async) in the background.
     */
    public static void put(String key, String value, boolean async, boolean commit) {
        SharedPreferences.Editor editor = prefs().edit().putString(key, value);
        if (commit && !async) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String get(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Whether a non-empty value is stored under the key.
     */
    public static boolean contains(String key) {
        return !get(key).isEmpty();
    }
}
