package com.quaralia.contact.plugin;

import app.framework.contact.provider.ContactProvider;
import com.quaralia.plugin.application.PluginApplication;
import app.router.ComponentRouter;

/**
 * contact插件的Application类
 */
public class ApplicationLogic extends PluginApplication {

    /**
     * 当前插件名称
     */
    public String pluginName = "contact";

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentRouter.getInstance().registerProvider(pluginName, "provider", new ContactProvider());
    }
}
