package lib.frame.plugin;

import android.app.Application;

/**
 * Holds the application the plugins are set up in (main process only).
 */
public class PluginManager {
    private static final PluginManager instance = new PluginManager();

    private Application application;

    public static PluginManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
