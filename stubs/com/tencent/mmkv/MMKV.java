// Stand-in for Tencent MMKV (native library, cannot load on the host JVM): each MMKV id is a SharedPreferences file of the application.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import app.startup.AppContext;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context sContext;

    private final String id;
    private SharedPreferences prefs;

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * The mode and crypt key are ignored here: values go to a plain per-id SharedPreferences file,
     * whereas MMKV honours multi-process mode and encrypts with the key.
     */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        return new MMKV(mmapID);
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            Context context = sContext != null ? sContext : AppContext.getApplication();
            prefs = context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void remove(String key) {
        prefs().edit().remove(key).commit();
    }

    public void clear() {
        prefs().edit().clear().commit();
    }

}
