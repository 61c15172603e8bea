package com.quaralia.pagerouter.core.callback;

import com.quaralia.pagerouter.core.Postcard;

/**
 * Told whether a path was found and when its page was opened.
 */
public interface NavigationCallback {
    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);
}
