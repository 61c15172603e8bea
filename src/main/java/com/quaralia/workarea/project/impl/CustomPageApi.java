/*
 * Opens a page described by a JSON request, choosing how to launch it from the URL. It reads the
 * URL and display options, strips and checks the URL, then builds an EJSBean and a bundle. It
 * either launches an epth5 URI through PageLauncher or starts a loader activity for result from
 * the host's fragment. After launching it registers OnPageResult on the callback's port so the
 * page result can be returned.
 */
package com.quaralia.workarea.project.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.view.collect.CollectEJSWebLoader;

import platform.mobile.core.util.text.StringUtils;
import app.framework.ejs.config.PortConfig;
import app.applet.AppletUtils;
import app.framework.ejs.applet.util.PageLauncher;
import vendor.platform.web.page.PageHost;

import org.json.JSONObject;

@Keep
public class CustomPageApi {

    public static void open(PageHost host, final EJSWebView webView, final JSONObject json, final Callback callback) {
        String pageUrl = json.optString("pageUrl");
        // The collect loader is chosen by a substring test on the whole URL, so "isneedcollect=1"
        // anywhere in it, query included, selects CollectEJSWebLoader.
        boolean isNeedCollect = pageUrl.contains("isneedcollect=1");
        int pageStyle = json.optInt("pageStyle", 1);
        int orientation = json.optInt("orientation", 1);
        int openStyle = json.optInt("openStyle", 0);
        String appGuid = json.optString("applicationguid", "");
        // A value of -1 is mapped to 2 before the URL gets a chance to override the orientation.
        if (orientation == -1) {
            orientation = 2;
        }
        // 去掉开头的 BOM
        if (pageUrl.startsWith("\uFEFF")) {
            pageUrl = pageUrl.substring(1);
        }
        // The check runs after the BOM is removed, so a URL made only of a BOM also fails.
        if (TextUtils.isEmpty(pageUrl)) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        Uri uri = Uri.parse(pageUrl);
        // Only hierarchical URIs have a query to read; for example "?ejs_orientation=0" overrides
        // both the JSON value and the -1 mapping, giving 0.
        if (uri != null && uri.isHierarchical()) {
            String str = uri.getQueryParameter("ejs_orientation");
            if (!TextUtils.isEmpty(str)) {
                orientation = StringUtils.toInt(str, orientation);
            }
        }


        EJSBean ejsBean = new EJSBean(pageUrl);
        ejsBean.pageStyle = pageStyle;
        ejsBean.orientation = orientation;
        ejsBean.openStyle = openStyle;
        ejsBean.h5appguid = appGuid;
        Intent intent = new Intent();
        Class<?> cls = isNeedCollect ? CollectEJSWebLoader.class : EJSWebLoader.class;
        intent.setClass(webView.getContext(), cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", ejsBean);
        bundle.putInt("orientation", orientation);
        // The port string doubles as the request code; a value outside 0 to 65535, such as -3,
        // falls back to PortConfig.DEFAULT_PORT, and a non-numeric port throws
        // NumberFormatException.
        int port = Integer.parseInt(callback.getPort());
        int rqCode = port >= 0 && port < 65536 ? port : PortConfig.DEFAULT_PORT;

        Epth5UriBean epth5UriBean = Epth5UriBean.parse(pageUrl);
        if (epth5UriBean != null) {
            String alive = json.optString("alive", "0");
            // An alive value of "0" passes true here, and any other value passes false.
            PageLauncher.launch(webView.getContext(), epth5UriBean, TextUtils.equals(alive, "0"), "", "", bundle, rqCode);
        } else {
            // Inside an applet, a URL that is not a network URL is opened by the applet loader
            // with the applet's bean, replacing the loader class chosen above.
            if (AppletUtils.isApplet(host) && !URLUtil.isNetworkUrl(pageUrl)) {
                bundle.putSerializable("epth5bean", AppletUtils.getEpth5Bean(host));
                intent.setClass(webView.getContext(), Epth5AppletsWebLoader.class);
            }
            Fragment fragment = host.getPageControl().getFragment();
            if (fragment != null) {
                intent.putExtras(bundle);
                fragment.startActivityForResult(intent, rqCode);
            }
        }
        host.getWebloaderControl().registerEvent("OnPageResult", callback.getPort());
    }

}
