package shared.frame.app.config;

import com.base.app.helper.UserConfig;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import app.service.ServiceLocator;

/**
 * What the address book asks of the logged-in user and the app: whether the user belongs to the org tree (has a
 * userguid), and the chat component that opens a chat.
 */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public boolean isInternalUser() {
        JSONObject userInfo = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo();
        return userInfo != null && !userInfo.optString("userguid").isEmpty();
    }

    public String getAppListJson() {
        return UserConfig.getInstance().getComponentName();
    }
}
