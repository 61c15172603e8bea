package com.quaralia.pagerouter.annotation.bean;

/**
 * Route entry of an activity or fragment page.
 */
public class RouteMeta extends AbsMate {

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group) {
        RouteMeta meta = new RouteMeta();
        meta.type = type;
        meta.destination = destination;
        meta.path = path;
        meta.group = group;
        return meta;
    }
}
