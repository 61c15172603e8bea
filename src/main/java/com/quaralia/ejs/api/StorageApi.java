/*
 * Keeps a table of template functions keyed by applet id, which other code fills through
 * registerEpth5PlatformParamTemplateFun. As a bridge module it offers no methods.
 */
package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import vendor.platform.web.page.PageHost;

/**
 * Bridge module "storage". Holds, per applet id, the function that fills the placeholders of the
 * applet's platform parameter template.
 */
public class StorageApi implements IBridgeImpl {

    public static String RegisterName = "storage";

    public interface Epth5PlatformParamTemplateFun {
        String templateData(String platformParam);
    }

    public static final Map<String, Epth5PlatformParamTemplateFun> epth5PlatformParamTemplateFuns = new HashMap<>();

    public static void registerEpth5PlatformParamTemplateFun(String appid, Epth5PlatformParamTemplateFun fun) {
        // A later registration for the same appid replaces the earlier function.
        epth5PlatformParamTemplateFuns.put(appid, fun);
    }

    @Override
    public void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject params, Callback callback) {
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // With an empty list, JSBridge.callJava answers every storage call with "API not found"
        // and never reaches callMethod.
        return new ArrayList<>();
    }
}
