/*
 * Plugin startup hook. On creation it registers a PerformanceProvider under the "performance"
 * plugin name, and it starts the performance monitor only when the start_performance string
 * resource equals "1".
 */
package com.quaralia.performance.plugin;

import com.quaralia.performance.R;

import app.startup.AppContext;
import lib.framework.performance.PerformanceMonitor;
import lib.framework.performance.provider.PerformanceProvider;
import app.module.plugin.logic.PluginLogic;
import app.router.ComponentRouter;

public class ApplicationLogic extends PluginLogic {
    public static final String TAG = "ApplicationLogic";
    public final String pluginName = "performance";

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentRouter.getInstance().registerProvider(pluginName, "provider", new PerformanceProvider());
        // Any other value, such as "0", leaves the monitor uninitialised.
        if (AppContext.getContext().getString(R.string.start_performance).equals("1")) {
            PerformanceMonitor.getInstance().init(AppContext.getContext());
        }
    }
}
