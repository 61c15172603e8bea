package g.f.k.e.listener;

import app.mobile.ejs.plugin.handler.PageHandler;
import vendor.platform.web.page.PageHost;

/**
 * A page host whose pages a PageHandler serves; told when its page loaded or failed.
 */
public interface HostPage extends PageHost {

    PageHandler getPageHandler();

    void onPageLoaded();

    void onLoadError();
}
