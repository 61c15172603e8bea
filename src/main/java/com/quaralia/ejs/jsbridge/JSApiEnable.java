package com.quaralia.ejs.jsbridge;

import vendor.platform.web.page.PageHost;

/**
 * Tells a page whether a bridge method is there.
 */
public class JSApiEnable {

    /**
     * @return 1 when the module is registered and offers the method, 0 otherwise
     */
    public static int canIUse(PageHost pageHost, String module, String api) {
        IBridgeImpl impl = JSBridge.getApi(module);
        return impl != null && impl.provideMethodNames().contains(api) ? 1 : 0;
    }
}
