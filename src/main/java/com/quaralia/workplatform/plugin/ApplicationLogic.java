package com.quaralia.workplatform.plugin;

import app.module.plugin.logic.PluginLogic;
import app.route.ActionModule;
import app.router.ComponentRouter;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.workplatform.jsapi.LanguageEjsApi;

public class ApplicationLogic extends PluginLogic {
    public String pluginName = "workplatform";

    @Override
    public void onCreate() {
        super.onCreate();
        // Callers route to "workplatform.provider.<action>"; the start registers the actions of this module.
        ComponentRouter.getInstance().registerProvider(pluginName, "provider", new ActionModule());
        // the page API that tells web pages the app's language
        JSBridge.registerApi(LanguageEjsApi.REGISTER_NAME, new LanguageEjsApi());
    }
}
