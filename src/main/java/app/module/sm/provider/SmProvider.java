package app.module.sm.provider;

import app.route.ActionModule;

/**
 * The "sm" plugin's provider: national (SM) crypto reached as "sm.provider.operation".
 */
public class SmProvider extends ActionModule {
    @Override
    public void registerActions() {
        registerAction("operation", new SmOperation());
    }
}
