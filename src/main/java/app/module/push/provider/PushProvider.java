package app.module.push.provider;

import app.route.ActionModule;
import push.dispatch.PushCommandHandler;

public class PushProvider extends ActionModule {
    @Override
    public void registerActions() {
        // Callers route to "push.provider.operation" with a "method" such as registerXG or unRegisterXG.
        registerAction("operation", new PushCommandHandler());
    }
}
