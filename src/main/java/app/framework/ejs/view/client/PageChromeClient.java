/*
 * Routes a page's WebView chrome events in a fixed order. A prompt() whose message starts with the
 * JS bridge scheme is a native call, and its return value becomes the prompt's answer. For alerts,
 * confirms, permission requests and file choosers, the located service gets the first chance; when
 * it is absent or declines, the default WebChromeClient or the page's ChromeClient handles the
 * event. Progress and title changes run the default handling first and are then forwarded to the
 * callbacks.
 */
package app.framework.ejs.view.client;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.service.IEJSWebChromeClientServiceProvider;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.service.ServiceLocator;

/**
 * The page's WebChromeClient: bridge calls sent by prompt() go to the JS bridge; progress, title
 * and file inputs go to the page callbacks; the project's chrome client service may take over alerts, confirms,
 * permission requests and file inputs first.
 */
public class PageChromeClient extends WebChromeClient {

    public final WebClientCallbacks callbacks;
    /**
     * Looked up once per instance and may be null; each use checks for null before calling it.
     */
    public final IEJSWebChromeClientServiceProvider chromeService = ServiceLocator.loadService(IEJSWebChromeClientServiceProvider.class);

    public PageChromeClient(WebClientCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith(JSBridge.SCHEME)) {
            // Confirming with the bridge result gives the script that string as prompt()'s return
            // value, and returning true suppresses the default prompt dialog.
            result.confirm(JSBridge.callJava(callbacks.getHost(), (EJSWebView) view, message));
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // && binds tighter than ||, so the default alert runs only when there is no service or the
        // service returns false.
        return chromeService != null && chromeService.interceptJsAlert(result) || super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return chromeService != null && chromeService.interceptJsConfirm(result) || super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (chromeService == null || !chromeService.interceptPermissionRequest(request)) {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        callbacks.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is reported with the view's current URL, since this callback receives none.
        callbacks.onReceivedTitle(view.getUrl(), title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (chromeService == null || !chromeService.interceptShowFileChooser(webView, filePathCallback, fileChooserParams, callbacks.getChromeClient())) {
            callbacks.getChromeClient().showFileChooser(webView, filePathCallback, fileChooserParams);
        }
        // Returning true tells the WebView the chooser is handled here, so filePathCallback has to
        // be answered by the service or by the ChromeClient.
        return true;
    }
}
