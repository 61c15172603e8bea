/*
 * Three static file handlers that callMethod picks by name; unknown names are ignored without an
 * answer. selectFile keeps the page's callback port under OnChooseFile and starts the system
 * picker with the controller's request code, so the picker result can reach the page later.
 * openFile checks that the file exists before handing it to another app. downloadFile checks the
 * url and the target name, keeps the file inside the download folder, then fetches it on a new
 * thread and answers from that thread.
 */
package com.quaralia.ejs.api;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ejs.page.PageController;
import app.file.FileIntents;
import app.util.StorageUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vendor.platform.web.page.PageHost;

/**
 * Bridge module "io": local files for web pages.
 */
public class IOApi implements IBridgeImpl {

    public static String RegisterName = "io";

    /**
     * Opens the system file picker; the chosen path reaches the page through OnChooseFile.
     */
    public static void selectFile(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        // Stored before the picker opens, so the result that comes back under
        // chooseFileRequestCode can find this port.
        pageHost.getWebloaderControl().putParam("OnChooseFile", callback.getPort());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type, limited to items that can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Fragment fragment = pageHost.getPageControl().getFragment();
        // Starting from the fragment sends the result to the fragment; without one, the activity
        // receives it.
        if (fragment != null) {
            fragment.startActivityForResult(intent, PageController.chooseFileRequestCode);
        } else {
            pageHost.getPageControl().getActivity().startActivityForResult(intent, PageController.chooseFileRequestCode);
        }
    }

    /**
     * Opens a local file with the app that handles its type. path.
     */
    public static void openFile(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        String path = param.optString("path");
        File file = new File(path);
        // A missing path or file fails before any app is asked to open it.
        if (TextUtils.isEmpty(path) || !file.exists()) {
            callback.applyFail("文件不存在");
            return;
        }
        FileIntents.openFile(pageHost.getPageControl().getActivity(), file);
        callback.applySuccess();
    }

    /**
     * Downloads url into the download folder under fileName and answers with the local path.
     */
    public static void downloadFile(PageHost pageHost, EJSWebView webView, JSONObject param, Callback callback) {
        String url = param.optString("url");
        // Only http and https urls pass; an ftp url, for example, fails here.
        if (!URLUtil.isNetworkUrl(url)) {
            callback.applyFail("地址有误");
            return;
        }
        String fileName = param.optString("fileName");
        if (TextUtils.isEmpty(fileName)) {
            // With no name given, it is guessed from the url; for example, a url ending in
            // /docs/report.pdf gives report.pdf.
            fileName = URLUtil.guessFileName(url, null, null);
        }
        File target = new File(StorageUtil.getDownloadDir(), fileName);
        try {
            // The base is the canonical download folder plus a separator. A name that resolves
            // outside it is rejected: with folder /d/Download, "../a.txt" becomes /d/a.txt. A
            // sibling such as /d/Download2 fails the prefix too.
            String base = new File(StorageUtil.getDownloadDir(), ".").getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(base)) {
                callback.applyFail("文件名有误");
                return;
            }
        } catch (IOException e) {
            callback.applyFail(e.getMessage());
            return;
        }
        // The download runs off the caller's thread, and the callback is called from this new
        // thread.
        new Thread(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // A non-success status or a missing body fails; try-with-resources closes the
                // response on every path.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.applyFail("下载失败");
                    return;
                }
                // Creates the download folder in case it does not exist yet.
                target.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                Map<String, Object> result = new HashMap<>();
                result.put("path", target.getAbsolutePath());
                // Answers with the absolute local path under the key "path".
                callback.applySuccess(result);
            } catch (Exception e) {
                // Any error in the request, the folder creation or the write is passed on as its
                // message.
                callback.applyFail(e.getMessage());
            }
        }).start();
    }

    @Override
    public void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject params, Callback callback) {
        switch (methodName) {
            case "selectFile":
                selectFile(pageHost, webView, params, callback);
                break;
            case "openFile":
                openFile(pageHost, webView, params, callback);
                break;
            case "downloadFile":
                downloadFile(pageHost, webView, params, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // These names match the cases in callMethod.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("selectFile");
        methodNames.add("openFile");
        methodNames.add("downloadFile");
        return methodNames;
    }
}
