package framework.core.app.config;

import android.text.TextUtils;

import com.quaralia.core.util.reflect.ResManager;

import app.startup.AppContext;

/**
 * How the org tree is shown, from the app's configuration string org_mode (8: by dimensions).
 */
public class OrgConfig {

    public static int getOrgMode() {
        int id = ResManager.getStringInt("org_mode");
        String mode = id == 0 ? "" : AppContext.INSTANCE.getApplication().getString(id);
        return TextUtils.isEmpty(mode) ? 0 : Integer.parseInt(mode);
    }
}
