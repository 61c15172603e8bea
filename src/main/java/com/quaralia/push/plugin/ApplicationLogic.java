/*
 * On creation, starts push through PushHelper with the host application, then registers a
 * PushProvider with the router under pluginName and the key "provider".
 */
package com.quaralia.push.plugin;

import app.push.PushHelper;
import app.router.ComponentRouter;

import app.module.plugin.logic.PluginLogic;

import app.module.push.provider.PushProvider;

public class ApplicationLogic extends PluginLogic {
    public String pluginName="epointpush";
    @Override
    public void onCreate() {
        super.onCreate();
        PushHelper.INSTANCE.initPush(mApplication);
        ComponentRouter.getInstance().registerProvider(pluginName,"provider",new PushProvider());
    }
}
