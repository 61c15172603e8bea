package vendor.platform.web.page;

import android.view.View;
import android.widget.ProgressBar;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.widget.epth5.EPTH5NavRightView;

import app.core.ui.page.control.PageControl;
import app.ejs.page.PageController;

/**
 * A screen (or card) that hosts one web page and its bridge: what bridge modules reach of it.
 */
public interface PageHost {

    PageControl getPageControl();

    PageController getWebloaderControl();

    EJSBean getEJSBean();

    EJSWebView getEjsWebView();

    ProgressBar getProgressBar();

    /**
     * The card the page is shown in, or null for a full page.
     */
    View getCardView();

    Object getSearchBar();

    EPTH5NavRightView getEpth5NavRightView();

    void loadEpth5Menu();

    void initNavigator();

    void reserveStatusbar(boolean reserve);

    void setSwipeRefreshColor(int color);

    void setSwipeRefreshEnable(boolean enable);

    void setSwipeRefreshing(boolean refreshing);
}
