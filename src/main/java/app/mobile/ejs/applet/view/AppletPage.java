/*
 * Declares what a host showing an applet page exposes: the applet, whose WindowConfig holds its
 * navigation style, the AppletParam whose AppInfo carries the appid, and the tool bar with whether
 * it is enabled. The nested classes are plain holders with public fields.
 */
package app.mobile.ejs.applet.view;

import android.view.View;

import com.quaralia.ejs.h5applets.bean.NavStyleConfig;

import vendor.platform.web.page.PageHost;

/**
 * A page host that shows an applet page, with the applet's tool bar.
 */
public interface AppletPage extends PageHost {

    Applet getApplet();

    AppletParam getAppletParam();

    View getToolBar();

    boolean isToolBarEnabled();

    interface Applet {
        WindowConfig getWindowConfig();
    }

    class WindowConfig {
        public NavStyleConfig navStyleConfig;
    }

    class AppletParam {
        public AppInfo appInfo;
    }

    class AppInfo {
        public String appid;

        public String getAppid() {
            return appid;
        }
    }
}
