package app.module.plugin.logic;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Application-level logic of one plugin, listed in the plugin_provider array and driven by
 * PluginApplication through the application's lifecycle.
 */
public class PluginLogic {
    public Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
    }

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }
}
