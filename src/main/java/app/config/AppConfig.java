package app.config;

import android.text.TextUtils;

import com.quaralia.core.util.reflect.ResManager;

import app.startup.AppContext;

/**
 * Switches of the app build, read from string resources by name ("1" means on), and version comparison.
 */
public class AppConfig {

    private static String value(String name) {
        int id = ResManager.getStringInt(name);
        return id == 0 ? "" : AppContext.INSTANCE.getApplication().getString(id);
    }

    private static boolean on(String name) {
        return TextUtils.equals("1", value(name));
    }

    /**
     * SMS features (sending codes) are on.
     */
    public static boolean isSmsEnabled() {
        return on("sms_enable");
    }

    /**
     * Logging in with an SMS code is offered on the login page.
     */
    public static boolean isSmsLoginEnabled() {
        return isSmsEnabled() && on("sms_login_enable");
    }

    /**
     * The secured gesture lock screen is used instead of the plain one.
     */
    public static boolean useSecurityGesture() {
        return on("use_security_gesture");
    }

    public static boolean isPhoneBindEnabled() {
        return on("phone_bind_enable");
    }

    public static boolean isPreloadEnabled() {
        return on("preload_enable");
    }

    public static boolean isMiniApp() {
        return on("is_mini_app");
    }

    public static int getAppType() {
        String type = value("app_type");
        return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
    }

    /**
     * Compares dotted version names part by part as numbers: negative, 0 or positive as v1 is lower, equal or
     * higher than v2; missing parts count as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Where else the user is logged in (the desktop, Mac and web clients), as the IM reports it.
     */
    public boolean pcLogin;

    public boolean macLogin;

    public boolean webLogin;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPcLogin() {
        return pcLogin;
    }

    public boolean isMacLogin() {
        return macLogin;
    }

    public boolean isWebLogin() {
        return webLogin;
    }
}
