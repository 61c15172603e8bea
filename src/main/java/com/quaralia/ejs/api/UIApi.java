/*
 * Bridge module whose one method, toast, shows a short native toast for a page and then answers
 * success.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;
import android.widget.Toast;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.ArrayList;

import org.json.JSONObject;

import vendor.platform.web.page.PageHost;

/**
 * Bridge module "ui": native feedback for web pages.
 */
public class UIApi implements IBridgeImpl {

    public static String RegisterName = "ui";

    /**
     * Shows message as a toast.
     */
    public void toast(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        String message = param.optString("message");
        // An empty or absent message shows nothing, yet the call still answers success.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
        }
        callback.applySuccess();
    }

    @Override
    public void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject params, Callback callback) {
        // Other names are ignored without an answer; JSBridge.callJava only passes on names listed
        // by provideMethodNames.
        if ("toast".equals(methodName)) {
            toast(pageHost, webView, params, callback);
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Must list every name callMethod handles, or JSBridge.callJava rejects the call before
        // dispatch.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("toast");
        return methodNames;
    }
}
