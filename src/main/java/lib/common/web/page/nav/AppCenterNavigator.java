package lib.common.web.page.nav;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;

/**
 * Opens a page of the platform's application center (a web page of the platform, at the route given after "#").
 */
public class AppCenterNavigator {

    public static void openPage(Context context, String title, boolean showNavBar, String route, String query) {
        String rest = ServiceLocator.getService(ICommonInfoProvider.class).getPlatformRestUrl();
        if (TextUtils.isEmpty(rest)) {
            return;
        }
        String base = rest.replaceAll("rest/?$", "");
        EJSBean bean = new EJSBean((base.endsWith("/") ? base : base + "/") + "appcenter/index.html" + route
                + (TextUtils.isEmpty(query) ? "" : "?" + query));
        bean.pageStyle = showNavBar ? 1 : -1;
        EJSWebLoader.go(context, bean);
    }
}
