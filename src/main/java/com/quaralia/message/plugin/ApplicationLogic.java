package com.quaralia.message.plugin;

import app.module.plugin.logic.PluginLogic;
import app.router.ComponentRouter;
import message.bridge.MessageModule;

public class ApplicationLogic extends PluginLogic {
    public String pluginName = "message";

    @Override
    public void onCreate() {
        super.onCreate();
        // Callers route to "message.provider.<action>"; the start adds its own actions to this module.
        ComponentRouter.getInstance().registerProvider(pluginName, "provider", new MessageModule());
    }
}
