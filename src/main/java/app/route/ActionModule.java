package app.route;

import java.util.HashMap;
import java.util.Map;

/**
 * A plugin provider: the actions it answers, by name. Subclasses register theirs in
 * registerActions, which runs when the provider is made.
 */
public class ActionModule {
    private final Map<String, RouteAction> actions = new HashMap<>();

    public ActionModule() {
        registerActions();
    }

    public void registerActions() {
    }

    public void registerAction(String name, RouteAction action) {
        actions.put(name, action);
    }

    public RouteAction findAction(String name) {
        return name == null ? null : actions.get(name);
    }
}
