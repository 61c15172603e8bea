package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.ArrayList;

import org.json.JSONObject;

import vendor.platform.web.page.PageHost;

/**
 * A bridge module: the methods a web page may call under the module's register name.
 */
public interface IBridgeImpl {

    void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject params, Callback callback);

    /**
     * Names accepted by callMethod.
     */
    ArrayList<String> provideMethodNames();
}
