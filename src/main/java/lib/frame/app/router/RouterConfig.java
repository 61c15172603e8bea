package lib.frame.app.router;

import com.quaralia.pagerouter.core.template.IRouteRoot;

/**
 * Route tables of the base app: the app root plus the root tables of the "ui" and
 * "workplatform" modules.
 */
public class RouterConfig {

    public IRouteRoot[] getRouteRoots() {
        return new IRouteRoot[]{new AppRouteRoot()};
    }

    public String[] getModules() {
        return new String[]{"ui", "workplatform"};
    }
}
