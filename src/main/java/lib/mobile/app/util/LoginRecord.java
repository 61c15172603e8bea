package lib.mobile.app.util;

import app.startup.ConfigStore;

/**
 * Remembers how the user last logged in ("0" account and password).
 */
public class LoginRecord {

    public static final String KEY_LOGIN_TYPE = "last_login_type";

    public static void save(String loginType) {
        ConfigStore.INSTANCE.putString(KEY_LOGIN_TYPE, loginType);
    }
}
