/*
 * Adds the ui route groups to the root index. PageRouter_Group_ui_activity joins the "activity"
 * list, which the qinghai root also appends to, so that list's order follows the order in which
 * the roots run.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageRouter_Root_ui implements IRouteRoot {

    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        List<Class<? extends IRouteGroup>> activityGroups = routes.get("activity");
        if (activityGroups == null) {
            activityGroups = new ArrayList<>();
        }
        activityGroups.add(PageRouter_Group_ui_activity.class);
        routes.put("activity", activityGroups);

        // PageRouter_Group_ui_frame gives its entries the group "frame", so it is indexed under
        // that key rather than "activity".
        List<Class<? extends IRouteGroup>> frameGroups = routes.get("frame");
        if (frameGroups == null) {
            frameGroups = new ArrayList<>();
        }
        frameGroups.add(PageRouter_Group_ui_frame.class);
        routes.put("frame", frameGroups);
    }
}
