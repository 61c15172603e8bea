package com.quaralia.performance.plugin;

import com.quaralia.performance.R;

import lib.framework.core.application.AppContextHolder;
import lib.framework.performance.PerformanceMonitor;
import lib.framework.performance.provider.PerformanceProvider;
import com.quaralia.plugin.application.PluginApplication;
import lib.framework.plugin.registry.PluginRegistry;

public class ApplicationLogic extends PluginApplication {
    public static final String TAG = "ApplicationLogic";
    public final String pluginName = "performance";

    @Override
    public void onCreate() {
        super.onCreate();
        PluginRegistry.getInstance().register(pluginName, "provider", new PerformanceProvider());
        if (AppContextHolder.getContext().getString(R.string.start_performance).equals("1")) {
            PerformanceMonitor.getInstance().init(AppContextHolder.getContext());
        }
    }
}
