package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.ArrayList;

import org.json.JSONObject;

import app.ejs.page.PageController;
import vendor.platform.web.page.PageHost;

/**
 * Bridge module "event": a page listens to page events (OnPageResume, OnClickNbBack ...). The
 * callback id is kept under the event name; PageEventDispatcher answers on it each time.
 */
public class EventApi implements IBridgeImpl {

    public static String RegisterName = "event";

    /**
     * key: the event name.
     */
    public void registerEvent(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        String key = param.optString("key");
        PageController controller = pageHost.getWebloaderControl();
        controller.putParam(key, callback.getPort());
        // Events raised before the page listened are delivered now.
        if (controller.pendingEvents.remove(key)) {
            controller.pageEvents.dispatch(key, webView, null);
        }
    }

    public void unRegisterEvent(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        pageHost.getWebloaderControl().removeParam(param.optString("key"));
        callback.applySuccess();
    }

    @Override
    public void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject params, Callback callback) {
        switch (methodName) {
            case "registerEvent":
                registerEvent(pageHost, webView, params, callback);
                break;
            case "unRegisterEvent":
                unRegisterEvent(pageHost, webView, params, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("registerEvent");
        methodNames.add("unRegisterEvent");
        return methodNames;
    }
}
