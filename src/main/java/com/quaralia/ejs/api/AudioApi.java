/*
 * Bridge module whose callMethod does nothing, so a call to any method name here gets no answer
 * through its callback.
 */
package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.ArrayList;

import org.json.JSONObject;

import vendor.platform.web.page.PageHost;

/**
 * Bridge module "audio". Registered by PageController.registerApis; the tree gives it no methods.
 */
public class AudioApi implements IBridgeImpl {

    public static String RegisterName = "audio";

    @Override
    public void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject params, Callback callback) {
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Empty list: this module advertises no method names.
        return new ArrayList<>();
    }
}
