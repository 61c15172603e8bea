package lib.mobile.app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.startup.ConfigStore;

/**
 * Login ids that logged in on this device, newest first, offered in the login page's drop-down.
 */
public class LoginIdStore {

    private static final String KEY = "saved_login_ids";
    private static final int MAX = 5;

    public static String[] getSavedLoginIds() {
        String saved = ConfigStore.INSTANCE.getString(KEY);
        return TextUtils.isEmpty(saved) ? new String[0] : saved.split("\n");
    }

    /**
     * Puts the id first, dropping an older entry of it and keeping at most MAX ids.
     */
    public static void save(String loginId) {
        List<String> ids = new ArrayList<>();
        ids.add(loginId);
        for (String id : getSavedLoginIds()) {
            if (!id.equals(loginId) && ids.size() < MAX) {
                ids.add(id);
            }
        }
        ConfigStore.INSTANCE.putString(KEY, TextUtils.join("\n", ids));
    }
}
