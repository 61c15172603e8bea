package lib.frame.app.router;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Root of the app's group tables that no module root lists (the tree has no
 * PageRouter_Root_workplatform): the workplatform "activity", "fragment" and "func" groups. They are looked up by name, and a table that is not in the app is skipped.
 */
public class AppRouteRoot implements IRouteRoot {
    private static final String[][] GROUPS = {
            {"activity", "com.quaralia.pagerouter.routes.PageRouter_Group_workplatform_activity"},
            {"fragment", "com.quaralia.pagerouter.routes.PageRouter_Group_workplatform_fragment"},
            {"func", "com.quaralia.pagerouter.funcs.PageRouter_Group_workplatform_func"},
    };

    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        for (String[] entry : GROUPS) {
            Class<? extends IRouteGroup> groupClass;
            try {
                groupClass = Class.forName(entry[1]).asSubclass(IRouteGroup.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            List<Class<? extends IRouteGroup>> groups = routes.get(entry[0]);
            if (groups == null) {
                groups = new ArrayList<>();
            }
            groups.add(groupClass);
            routes.put(entry[0], groups);
        }
    }
}
