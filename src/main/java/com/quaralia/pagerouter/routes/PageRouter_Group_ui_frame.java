/*
 * Registers three scanner pages in the "frame" group; each is a RouteType.ACTIVITY entry keyed by
 * its path, with "frame" as the group name rather than "activity".
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.ui.component.scan.custom.CustomCaptureActivity;
import com.quaralia.ui.component.scan.custom.CustomMutilCaptureActivity;
import com.quaralia.ui.component.scan.middleware.CaptureHolderActivity;

import java.util.Map;

public class PageRouter_Group_ui_frame implements IRouteGroup {

    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        routes.put("/frame/customsinglescan", RouteMeta.build(RouteType.ACTIVITY, CustomCaptureActivity.class, "/frame/customsinglescan", "frame"));
        routes.put("/frame/custommultiscan", RouteMeta.build(RouteType.ACTIVITY, CustomMutilCaptureActivity.class, "/frame/custommultiscan", "frame"));
        // /frame/scan resolves to CaptureHolderActivity rather than to either custom capture page
        // above, so the bare scan path and the two custom paths open different classes.
        routes.put("/frame/scan", RouteMeta.build(RouteType.ACTIVITY, CaptureHolderActivity.class, "/frame/scan", "frame"));
    }
}
