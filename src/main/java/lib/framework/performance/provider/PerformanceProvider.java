package lib.framework.performance.provider;

import app.route.ActionModule;

/**
 * The "performance" plugin's provider, registered as "performance.provider"; it answers no actions of its own.
 */
public class PerformanceProvider extends ActionModule {
}
