package com.quaralia.ejs.h5applets.bean;

import java.io.Serializable;

/**
 * Navigation bar style of an applet window.
 */
public class NavStyleConfig implements Serializable {

    /**
     * "hidden" hides the applet tool bar.
     */
    public String navigationBarToolBarStyle;

    public String getNavigationBarToolBarStyle() {
        return navigationBarToolBarStyle;
    }
}
