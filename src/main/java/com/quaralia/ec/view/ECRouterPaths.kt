package com.quaralia.ec.view

/**
 * Route paths of the applet pages.
 */
object ECRouterPaths {
    const val routeToECWebFragment = "/ec/webFragment"
    const val routeToECAppletDetailFragment = "/ec/appletDetailFragment"
}
