package com.quaralia.pagerouter.annotation.bean;

/**
 * Kind of page a route leads to.
 */
public enum RouteType {
    ACTIVITY,
    FRAGMENT,
    FUNC
}
