package com.quaralia.pagerouter.core.template;

import java.util.List;
import java.util.Map;

/**
 * A root table: adds, per group name, the group table classes of one module.
 */
public interface IRouteRoot {
    void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes);
}
