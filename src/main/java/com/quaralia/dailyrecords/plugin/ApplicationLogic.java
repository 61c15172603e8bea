/*
 * Registers the daily records' local operation with the component router when the plugin is
 * created.
 */
package com.quaralia.dailyrecords.plugin;

import com.quaralia.dailyrecords.plugin.fast.RecordLocalPluginOperation;

import app.module.plugin.logic.PluginLogic;
import app.route.ActionModule;
import app.router.ComponentRouter;

public class ApplicationLogic extends PluginLogic {
    public final String pluginName = "dailyrecords";

    @Override
    public void onCreate() {
        super.onCreate();
        // Answers "dailyrecords.provider.localOperation".
        ActionModule provider = new ActionModule();
        // asRouteAction turns the operation into the RouteAction form that ActionModule registers
        // under the action name.
        provider.registerAction("localOperation", new RecordLocalPluginOperation().asRouteAction());
        ComponentRouter.getInstance().registerProvider(pluginName, "provider", provider);
    }
}
