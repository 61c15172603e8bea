package com.quaralia.ejs.jsbridge;

import java.util.HashSet;

/**
 * Bridge modules a page was granted. Dropped when the page goes.
 */
public class JSBridgeAuth {

    public final HashSet<String> authorizedApis = new HashSet<>();

    public void unRegister() {
        authorizedApis.clear();
    }
}
