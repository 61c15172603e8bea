package com.quaralia.pagerouter.core.template;

import com.quaralia.pagerouter.annotation.bean.AbsMate;

import java.util.Map;

/**
 * A group table: puts each path of one group with its route entry.
 */
public interface IRouteGroup {
    void loadInto(Map<String, AbsMate> routes);
}
