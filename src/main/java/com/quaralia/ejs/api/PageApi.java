/*
 * Bridge module that opens web or native screens for a page and closes the current one.
 * JSBridge.callJava checks the method name against provideMethodNames, and callMethod then routes
 * the call to open, openLocal or close. Both openers build an Intent and pass it to
 * startForResult, which turns the caller's callback port into the request code.
 */
package com.quaralia.ejs.api;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.ejs.page.PageController;
import vendor.platform.web.page.PageHost;

/**
 * Bridge module "page": opens pages from a web page and closes the current one. A page opened
 * for result answers the opener through its OnPageResult event.
 */
public class PageApi implements IBridgeImpl {

    public static String RegisterName = "page";

    /**
     * Opens a web page in a new EJS screen. pageUrl, pageStyle, orientation.
     */
    public void open(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        String pageUrl = param.optString("pageUrl");
        // An empty or missing pageUrl fails the call at once, and no screen is started.
        if (TextUtils.isEmpty(pageUrl)) {
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }
        EJSBean bean = new EJSBean(pageUrl);
        // Both values fall back to 1 when absent or not numeric: a page with a navigation bar, in
        // portrait.
        bean.pageStyle = param.optInt("pageStyle", 1);
        bean.orientation = param.optInt("orientation", 1);
        Intent intent = new Intent(webView.getContext(), EJSWebLoader.class);
        intent.putExtra("bean", bean);
        startForResult(pageHost, intent, callback);
    }

    /**
     * Opens a native screen by class name. className, data (extras).
     */
    public static void openLocal(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        String className = param.optString("className");
        Intent intent = new Intent();
        try {
            intent.setClass(webView.getContext(), Class.forName(className));
        } catch (ClassNotFoundException e) {
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }
        JSONObject data = param.optJSONObject("data");
        if (data != null) {
            Bundle extras = new Bundle();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is stored as a string extra, so {"id": 5} arrives as the extra id =
                // "5".
                extras.putString(key, data.optString(key));
            }
            intent.putExtras(extras);
        }
        startForResult(pageHost, intent, callback);
    }

    /**
     * Starts the screen with the callback port as request code and registers the port for the
     * OnPageResult event.
     */
    public static void startForResult(PageHost pageHost, Intent intent, Callback callback) {
        int requestCode;
        try {
            // The port is the page's callback id. For example, port "12" becomes request code 12,
            // while a non-numeric port uses the legacy code.
            requestCode = Integer.parseInt(callback.getPort());
        } catch (NumberFormatException e) {
            requestCode = PageController.legacyRequestCode;
        }
        // Request codes from a FragmentActivity must fit in 16 bits, so a port such as 70000 or -1
        // also falls back to the legacy code. EJSWebLoader masks results back to the low 16 bits.
        if (requestCode < 0 || requestCode >= 65536) {
            requestCode = PageController.legacyRequestCode;
        }
        Fragment fragment = pageHost.getPageControl().getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            pageHost.getPageControl().getActivity().startActivityForResult(intent, requestCode);
        }
        pageHost.getWebloaderControl().putParam("OnPageResult", callback.getPort());
    }

    /**
     * Closes the current page, handing resultData back to the opener.
     */
    public void close(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        String resultData = param.optString("resultData");
        // Without resultData the activity's result is left as it was. With it, the opener gets
        // RESULT_OK and the string in the resultData extra.
        if (!TextUtils.isEmpty(resultData)) {
            Intent data = new Intent();
            data.putExtra("resultData", resultData);
            pageHost.getPageControl().getActivity().setResult(android.app.Activity.RESULT_OK, data);
        }
        // The page is finished before the success answer is sent. The answer goes through the
        // callback's weak web view reference, so it is dropped once that view is gone.
        pageHost.getWebloaderControl().finishPage();
        callback.applySuccess();
    }

    @Override
    public void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject params, Callback callback) {
        // JSBridge.callJava calls this only for names in provideMethodNames. Any other name does
        // nothing here and never answers.
        switch (methodName) {
            case "open":
                open(pageHost, webView, params, callback);
                break;
            case "openLocal":
                openLocal(pageHost, webView, params, callback);
                break;
            case "close":
                close(pageHost, webView, params, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Must match the switch above, because JSBridge.callJava and JSApiEnable.canIUse both
        // consult it; a name left out is reported as not found.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("open");
        methodNames.add("openLocal");
        methodNames.add("close");
        return methodNames;
    }
}
