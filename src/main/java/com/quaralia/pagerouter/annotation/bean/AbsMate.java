package com.quaralia.pagerouter.annotation.bean;

/**
 * One entry of a route group table: what kind of page, its class, its path and its group.
 */
public abstract class AbsMate {
    public RouteType type;
    public Class<?> destination;
    public String path;
    public String group;

    public RouteType getType() {
        return type;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public String getPath() {
        return path;
    }

    public String getGroup() {
        return group;
    }
}
