package framework.modules.im.session.helper;

import android.text.TextUtils;

import com.base.app.helper.UserConfig;

import java.util.HashMap;
import java.util.Map;

import app.router.ComponentRouter;
import app.startup.AppContext;

/**
 * Calls on the chat (IM) plugin in use.
 */
public class ImHelper {

    /**
     * Closes the chat session that is open, when a chat plugin is in use.
     */
    public static void closeSession() {
        String imType = UserConfig.getInstance().getImType();
        if (TextUtils.isEmpty(imType)) {
            return;
        }
        Map<String, String> param = new HashMap<>(1);
        param.put("method", "closeSession");
        ComponentRouter.getInstance().routeWithData(AppContext.getApplication(), imType, "provider", "localOperation", param, null);
    }
}
