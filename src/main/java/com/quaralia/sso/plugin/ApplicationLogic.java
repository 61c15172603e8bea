/*
 * On creation, registers an SsoProvider with the ComponentRouter under the name held in pluginName
 * and the key "provider".
 */
package com.quaralia.sso.plugin;

import app.router.ComponentRouter;

import app.module.plugin.logic.PluginLogic;
import app.module.sso.provider.SsoProvider;

public class ApplicationLogic extends PluginLogic {
    public String pluginName="sso";
    @Override
    public void onCreate() {
        super.onCreate();
        ComponentRouter.getInstance().registerProvider(pluginName, "provider", new SsoProvider());
    }
}
