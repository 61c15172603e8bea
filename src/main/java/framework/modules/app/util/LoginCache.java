package framework.modules.app.util;

import app.startup.ConfigStore;

/**
 * The last profile (JSON text) of each login id that logged in on this device.
 */
public class LoginCache {

    public static void save(String loginId, String profileJson) {
        ConfigStore.INSTANCE.putString("login_cache_" + loginId, profileJson);
    }

    public static void saveUserInfo(String loginId, String profileJson) {
        save(loginId, profileJson);
    }
}
