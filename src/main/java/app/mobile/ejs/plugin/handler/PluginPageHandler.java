package app.mobile.ejs.plugin.handler;

import com.quaralia.ejs.epth5.bean.PluginJsonBean;

/**
 * Serves the pages of a web plugin.
 */
public interface PluginPageHandler extends PageHandler {

    PluginInfo getPluginInfo();

    interface PluginInfo {
        PluginJsonBean getPluginJson();
    }
}
