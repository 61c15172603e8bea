package com.quaralia.workplatform.plugin;

import app.module.plugin.logic.PluginLogic;
import app.route.ActionModule;
import app.router.ComponentRouter;

public class ApplicationLogic extends PluginLogic {
    public String pluginName = "workplatform";

    @Override
    public void onCreate() {
        super.onCreate();
        // Callers route to "workplatform.provider.<action>"; the start registers the actions of this module.
        ComponentRouter.getInstance().registerProvider(pluginName, "provider", new ActionModule());
    }
}
