/*
 * Registers two fragment routes in the "fragment" group, each built as a RouteMeta with
 * RouteType.FRAGMENT and keyed by its own path.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.workarea.project.view.QHMainModuleFragment2;
import com.quaralia.workarea.project.view.QH_MainModuleFragment;

import java.util.Map;

public class PageRouter_Group_qinghai_fragment implements IRouteGroup {

    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        // The workplatform fragment group also writes "/fragment/mainmodule", with
        // MainModuleFragment; if both load into one map, whichever put runs last decides the
        // class.
        routes.put("/fragment/mainmodule", RouteMeta.build(RouteType.FRAGMENT, QH_MainModuleFragment.class, "/fragment/mainmodule", "fragment"));
        routes.put("/fragment/mainenxmodule", RouteMeta.build(RouteType.FRAGMENT, QHMainModuleFragment2.class, "/fragment/mainenxmodule", "fragment"));
    }
}
