/*
 * Handles its route by asking the IM plugin, named by UserConfig at call time, to open a new page
 * with method "goCreateGroup"; the postcard is not read and no reply callback is given.
 */
package app.workplatform.core.router.funcs;

import android.content.Context;

import com.base.app.helper.UserConfig;
import com.quaralia.pagerouter.core.Postcard;
import com.quaralia.pagerouter.core.template.IFunc;

import java.util.HashMap;
import java.util.Map;

import app.router.ComponentRouter;

/**
 * "/func/createGroup": the IM plugin's page that creates a chat group.
 */
public class CreateGroupFunc implements IFunc {

    @Override
    public void invoke(Context context, Postcard postcard) {
        Map<String, String> params = new HashMap<>(1);
        params.put("method", "goCreateGroup");
        ComponentRouter.getInstance().routeWithData(context, UserConfig.getInstance().getImPluginName(), "provider",
                "openNewPage", params, null);
    }
}
