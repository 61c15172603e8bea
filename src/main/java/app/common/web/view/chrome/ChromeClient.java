package app.common.web.view.chrome;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Serves the file inputs of a web page: opens a chooser and hands back what was picked.
 */
public interface ChromeClient {

    void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onChooseFileResult(int requestCode, int resultCode, Intent intent);

    void onDestroy();
}
