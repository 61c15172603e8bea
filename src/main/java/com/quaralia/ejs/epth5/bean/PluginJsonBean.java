package com.quaralia.ejs.epth5.bean;

import java.io.Serializable;

/**
 * The plugin.json of a web plugin.
 */
public class PluginJsonBean implements Serializable {

    public Window window;

    public Window getWindow() {
        return window;
    }

    public static class Window implements Serializable {

        /**
         * "auto" lays the navigation bar out from the status bar.
         */
        public String navigationBarLayoutFromStatusBar;

        public String getNavigationBarLayoutFromStatusBar() {
            return navigationBarLayoutFromStatusBar;
        }
    }
}
