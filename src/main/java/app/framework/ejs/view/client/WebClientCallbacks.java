package app.framework.ejs.view.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.List;

import app.common.web.view.chrome.ChromeClient;
import vendor.platform.web.page.PageHost;

/**
 * What a page's web view clients hand on to the page: load progress, history, errors, url rules.
 */
public interface WebClientCallbacks {

    PageHost getHost();

    ChromeClient getChromeClient();

    default PageHost getWebClientHost() {
        return getHost();
    }

    default ChromeClient getBridge() {
        return getChromeClient();
    }

    List<String> getHistory();

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    void onProgressChanged(WebView webView, int progress);

    void onReceivedTitle(String url, String title);

    void onHistoryUpdated(WebView webView, String url, boolean isReload);

    WebResourceResponse interceptRequest(WebView webView, String url);

    /**
     * @return "" when the url was handled, else the url to load
     */
    String shouldOverrideUrl(WebView webView, String url);

    void onReceivedPageError(WebView webView, String url, int errorCode, String description);

    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);
}
