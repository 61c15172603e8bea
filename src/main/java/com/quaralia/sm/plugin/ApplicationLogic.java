/*
 * On creation, registers an SmProvider with the ComponentRouter under the name held in pluginName
 * and the key "provider".
 */
package com.quaralia.sm.plugin;

import app.router.ComponentRouter;

import app.module.plugin.logic.PluginLogic;
import app.module.sm.provider.SmProvider;

public class ApplicationLogic extends PluginLogic {
    public String pluginName="sm";
    @Override
    public void onCreate() {
        super.onCreate();
        ComponentRouter.getInstance().registerProvider(pluginName, "provider", new SmProvider());
    }
}
