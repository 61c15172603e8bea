/*
 * Decides what happens to each navigation and forwards page lifecycle events to the callbacks. URL
 * loads are checked in order: bridge-scheme URLs become native calls, then the located web client
 * service may claim the URL, and otherwise the callbacks return a target. Resource requests go to
 * the callbacks first and fall back to the default. SSL errors go to the service only when it asks
 * for them, else to the callbacks.
 */
package app.framework.ejs.view.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.ejs.IWebClientService;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.service.ServiceLocator;

/**
 * The page's WebViewClient: bridge urls go to the JS bridge, those the project's web client service intercepts to
 * it, the rest to the page callbacks.
 */
public class PageViewClient extends WebViewClient {

    public final WebClientCallbacks callbacks;
    /**
     * Resolved once per instance and possibly null; both uses check it.
     */
    public final IWebClientService webClientService = ServiceLocator.loadService(IWebClientService.class);

    public PageViewClient(WebClientCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(JSBridge.SCHEME)) {
            JSBridge.callJava(callbacks.getHost(), (EJSWebView) view, url);
            return true;
        }
        if (webClientService != null && webClientService.needInterceptUrlLoading(url)) {
            return webClientService.shouldOverrideUrlLoading(view, url);
        }
        String target = callbacks.shouldOverrideUrl(view, url);
        if (TextUtils.isEmpty(target)) {
            return true;
        }
        if (TextUtils.equals(target, url)) {
            return false;
        }
        view.loadUrl(target);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callbacks.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callbacks.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        callbacks.onHistoryUpdated(view, url, isReload);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = callbacks.interceptRequest(view, url);
        return response != null ? response : super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The default implementation is not called; the callbacks decide everything about the
        // error.
        callbacks.onReceivedPageError(view, failingUrl, errorCode, description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (webClientService != null && webClientService.needInterceptSSLError(view, handler, error)) {
            webClientService.onReceivedSslError(view, handler, error);
            return;
        }
        callbacks.onReceivedSslError(view, handler, error);
    }
}
