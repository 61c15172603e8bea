/*
 * Adds the two qinghai route groups to the root index, which maps a group name to the list of
 * group classes to load for it.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageRouter_Root_qinghai implements IRouteRoot {

    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        List<Class<? extends IRouteGroup>> activityGroups = routes.get("activity");
        if (activityGroups == null) {
            activityGroups = new ArrayList<>();
        }
        activityGroups.add(PageRouter_Group_qinghai_activity.class);
        // Reusing a list that another root already filled keeps its classes ahead of this one. The
        // put matters only when the list was just created, since that list is not yet in the map.
        routes.put("activity", activityGroups);

        List<Class<? extends IRouteGroup>> fragmentGroups = routes.get("fragment");
        if (fragmentGroups == null) {
            fragmentGroups = new ArrayList<>();
        }
        fragmentGroups.add(PageRouter_Group_qinghai_fragment.class);
        routes.put("fragment", fragmentGroups);
    }
}
