package com.quaralia.ejs.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import vendor.platform.web.page.PageHost;

/**
 * Registry of bridge modules and the dispatcher of page calls. A page calls
 * {@code <SCHEME>module:callbackId/method?<url-encoded json>} (the scheme the page script and the
 * other engines of the tree use); the module registered
 * under that name runs the method and answers through a {@link Callback} on the callback id.
 */
public class JSBridge {

    public static final String SCHEME = "EpointJSBridge://";

    /**
     * Module classes registered by name; an instance is made on first call.
     */
    public static final Map<String, Class> apiClazzMap = new HashMap<>();

    /**
     * Module instances registered by name; these take over the classes of the same name.
     */
    public static final Map<String, IBridgeImpl> apiMap = new HashMap<>();

    /**
     * Module classes of application plugins, registered through PageController.registerExtraApis.
     */
    public static HashMap<String, Class> extraApiClazzMap = new HashMap<>();

    public static void register(String registerName, Class clazz) {
        apiClazzMap.put(registerName, clazz);
    }

    public static void registerApi(String registerName, IBridgeImpl api) {
        apiMap.put(registerName, api);
    }

    public static IBridgeImpl getApi(String registerName) {
        IBridgeImpl api = apiMap.get(registerName);
        if (api == null && apiClazzMap.containsKey(registerName)) {
            try {
                api = (IBridgeImpl) apiClazzMap.get(registerName).newInstance();
                apiMap.put(registerName, api);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return api;
    }

    /**
     * Runs a page call. Returns "" when the url is a bridge call, null otherwise.
     */
    public static String callJava(PageHost pageHost, EJSWebView webView, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME)) {
            return null;
        }
        String body = url.substring(SCHEME.length());
        int slash = body.indexOf('/');
        if (slash < 0) {
            return null;
        }
        String[] moduleInfo = body.substring(0, slash).split(":");
        String module = moduleInfo[0];
        String port = moduleInfo.length > 1 ? moduleInfo[1] : "";
        String apiInfo = body.substring(slash + 1);
        int query = apiInfo.indexOf('?');
        String method = query < 0 ? apiInfo : apiInfo.substring(0, query);
        String paramString = query < 0 ? "" : Uri.decode(apiInfo.substring(query + 1));

        Callback callback = new Callback(port, webView);
        JSONObject params;
        try {
            params = TextUtils.isEmpty(paramString) ? new JSONObject() : new JSONObject(paramString);
        } catch (Exception e) {
            callback.applyFail("params error: " + paramString);
            return "";
        }
        IBridgeImpl api = getApi(module);
        if (api == null || !api.provideMethodNames().contains(method)) {
            callback.applyFail("API not found: " + module + "." + method);
            return "";
        }
        try {
            api.callMethod(method, pageHost, webView, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
        return "";
    }
}
