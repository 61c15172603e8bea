/*
 * Adds the "func" group's three function routes to a shared map. Each put keys the entry by its
 * path and stores a FuncMate built with RouteType.FUNC, the handler class, that same path and the
 * group name "func", so the key and the stored path must be edited together.
 */
package com.quaralia.pagerouter.funcs;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import app.workplatform.core.router.funcs.CreateGroupFunc;
import app.workplatform.core.router.funcs.ScanFunc;
import app.workplatform.core.router.funcs.SearchFunc;

import java.util.Map;

public class PageRouter_Group_workplatform_func implements IRouteGroup {

    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        routes.put("/func/createGroup", FuncMate.build(RouteType.FUNC, CreateGroupFunc.class, "/func/createGroup", "func"));
        routes.put("/func/scan", FuncMate.build(RouteType.FUNC, ScanFunc.class, "/func/scan", "func"));
        routes.put("/func/search", FuncMate.build(RouteType.FUNC, SearchFunc.class, "/func/search", "func"));
    }
}
