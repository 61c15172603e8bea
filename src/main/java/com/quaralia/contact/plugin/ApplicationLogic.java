/*
 * Registers a ContactProvider with ComponentRouter under the plugin name "contact" and the key
 * "provider" when the plugin logic is created.
 */
package com.quaralia.contact.plugin;

import app.framework.contact.provider.ContactProvider;
import app.module.plugin.logic.PluginLogic;
import app.router.ComponentRouter;

/**
 * contact插件的Application类
 */
public class ApplicationLogic extends PluginLogic {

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
