/*
 * Puts the two ui activity pages into the routes map under group "activity". PageRouter runs it
 * together with every other table of that group the first time any "/activity/..." path is asked
 * for.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;

import java.util.Map;

/**
 * Activity routes of the ui set, from the @Route paths of its activities.
 */
public class PageRouter_Group_ui_activity implements IRouteGroup {

    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        // Each key equals the entry's path, because lookups use only the key.
        routes.put("/activity/fileChoose2Activity", RouteMeta.build(RouteType.ACTIVITY, FileChoose2Activity.class, "/activity/fileChoose2Activity", "activity"));
        routes.put("/activity/gestureLoginActivity", RouteMeta.build(RouteType.ACTIVITY, GestureLoginActivity.class, "/activity/gestureLoginActivity", "activity"));
    }
}
