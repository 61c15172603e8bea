/*
 * Extends the page controller with the applet it was created for, storing it in a public mutable
 * field after the superclass constructor has run.
 */
package app.framework.ejs.container.controller;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.PageController;
import app.mobile.ejs.applet.view.AppletPage;
import vendor.platform.web.page.PageHost;

/**
 * Page controller of an applet page; knows the applet it serves.
 */
public class AppPageController extends PageController {

    public AppletPage.AppInfo appInfo;

    public AppPageController(PageHost pageHost, EJSBean bean, EJSWebView webView, AppletPage.AppInfo appInfo) {
        super(pageHost, bean, webView);
        this.appInfo = appInfo;
    }
}
