/*
 * A bridge module with one method, getUserAuthCode. It builds a request from the page's appkey,
 * runs it with the io scheduler transform, and answers through AuthCallback, which is given the
 * page callback. When no request can be built, it fails at once. callMethod ignores every other
 * method name without answering.
 */
package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.ArrayList;

import org.json.JSONObject;

import app.core.module.auth.AuthObservables;
import sdk.frame.core.rx.scheduler.Schedulers;
import vendor.platform.web.page.PageHost;
import io.reactivex.Observable;

/**
 * Page API "auth": getUserAuthCode asks the platform for an auth code of the app given by
 * "appkey".
 */
public class AuthApi implements IBridgeImpl {

    public static String RegisterName = "auth";

    public void getUserAuthCode(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        Observable<com.quaralia.core.rxjava.bean.BaseData<java.util.Map<String, Object>>> observable =
                AuthObservables.fromAppKey(param.optString("appkey"));
        // A null observable means no request exists, so the page gets a failure now instead of
        // waiting for an answer that never comes.
        if (observable == null) {
            callback.applyFail("获取失败");
            return;
        }
        // The raw Observer cast lets AuthCallback subscribe to the typed observable; AuthCallback
        // answers the page.
        observable.compose(Schedulers.io()).subscribe((io.reactivex.Observer) new com.quaralia.app.jsapi.AuthCallback(callback));
    }

    @Override
    public void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject params, Callback callback) {
        if ("getUserAuthCode".equals(methodName)) {
            getUserAuthCode(pageHost, webView, params, callback);
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("getUserAuthCode");
        return names;
    }
}
