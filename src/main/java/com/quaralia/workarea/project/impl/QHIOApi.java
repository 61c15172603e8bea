/*
 * Extends the web bridge's IO API with a downloadFile action that pages call with a JSON parameter
 * object; every other action goes to the parent class. downloadFile validates the URL and shortens
 * the file name. It then either downloads in the background with OkDownload, sending the user's
 * authorization, a User-Agent and WebView cookies, or routes to a native download page. Background
 * results go back through the bridge callback: a finished file passes to onFileDownloadSuccess,
 * while errors, cancels and busy tasks report the end cause name. Some errors fall back to a
 * second downloader or restart the task.
 */
package com.quaralia.workarea.project.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.JsonObject;

import app.network.MessageTypeHelper;
import app.callback.ResponseCallback;
import app.util.StorageUtil;
import app.file.FileIntents;
import g.f.k.d.FileDownloadApi;
import vendor.platform.web.page.PageHost;
import app.router.ComponentRouter;
import app.core.ui.page.control.PageControl;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 增加文件下载支持
 */
public class QHIOApi extends IOApi {

    @Override
    public void callMethod(String action, PageHost loader, EJSWebView wv, JSONObject param, Callback callBack) {
        if ("downloadFile".equals(action)) {
            downloadFile(loader, wv, param, callBack);
        } else {
            super.callMethod(action, loader, wv, param, callBack);
        }
    }

    /**
     * Flags arrive as strings, and only the exact value "1" turns one on; a missing key reads as
     * empty and so counts as off. previewUrl and defaultStart affect only the routed,
     * non-background path, while reDownloaded and openAfterComplete apply to both paths.
     */
    public static void downloadFile(final PageHost webLoader, final EJSWebView wv, JSONObject param,
                                     final Callback callback) {
        final String url = param.optString("url");
        String previewUrl = "";
        if (param.has("previewUrl")) {
            previewUrl = param.optString("previewUrl");
        }
        String fileName = param.optString("fileName");
        String reDownloaded = param.optString("reDownloaded");
        boolean redownload = "1".equals(reDownloaded);
        String isBackground = param.optString("isBackground");
        boolean isbackground = "1".equals(isBackground);
        String autostart = param.optString("defaultStart");
        boolean defaultStart = "1".equals(autostart);
        boolean autoopen = "1".equals(param.optString("openAfterComplete"));

        // An empty url, or one that is not http or https, fails through the callback with a fixed
        // message before any download work starts.
        if (TextUtils.isEmpty(url)) {
            callback.applyFail("\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        } else {
            boolean urlflag = URLUtil.isNetworkUrl(url);
            if (!urlflag) {
                callback.applyFail("\u5730\u5740\u6709\u8bef");
                return;
            }
        }

        String filename = fileName;
        // Only the part before the last dot is capped at 40 characters, and the extension is kept.
        // For example, a 45-character base plus .pdf becomes the first 40 characters plus .pdf,
        // and for archive.tar.gz only archive.tar counts as the base. Slashes are then replaced
        // with colons, so a/b.txt is saved as a:b.txt.
        if (!TextUtils.isEmpty(filename)) { // 限制文件名长度
            int idx = filename.lastIndexOf(".");
            String fn = idx >= 0 ? filename.substring(0, idx) : filename;
            // 超过40个字符
            if (fn.length() > 40) {
                filename = fn.substring(0, 40) + (idx >= 0 ? filename.substring(idx) : "");
            }
            filename = filename.replace("/", ":");
        }
        final String finalFileName = filename;

        if (isbackground) {
            Map<String, List<String>> headers = new HashMap<>();
            List<String> authorizations = new ArrayList<>();
            authorizations.add(MessageTypeHelper.getAuthorization());
            List<String> userAgents = new ArrayList<>();
            userAgents.add("EpointMobile/Platform_" + "ANDROID");
            String reqUrl = wv.getUrl();
            String pageHost = reqUrl == null ? null : Uri.parse(reqUrl).getHost();
            // Authorization is sent only when the file URL's host equals the page's host, ignoring
            // case. In that case cookies are read for the page URL; otherwise they are read for
            // the file URL. With no page URL, sameHost is false and the file URL is used.
            boolean sameHost = pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost());
            if (sameHost) {
                headers.put("Authorization", authorizations);
            }
            headers.put("User-Agent", userAgents);
            if (reqUrl == null) {
                reqUrl = url;
            }
            String cookie = buildCookieHeader(sameHost ? reqUrl : url);
            if (!TextUtils.isEmpty(cookie)) {
                List<String> cookieList = new ArrayList<>();
                cookieList.add(cookie);
                headers.put("Cookie", cookieList);
            }
            final String dirPath = StorageUtil.getDownloadDir();
            final String downloadFileName = finalFileName;

            // A one-element array holds the current task so the listener can swap in a rebuilt
            // task from inside its callbacks, where a captured local variable could not be
            // reassigned.
            final DownloadTask[] tasks = new DownloadTask[1];
            // Progress callbacks fire at most every 150 ms and one connection is used. Unless
            // reDownloaded is 1, a task whose file is already complete ends as completed without
            // being fetched again.
            tasks[0] = new DownloadTask.Builder(url, dirPath, downloadFileName)
                    .setMinIntervalMillisCallbackProcess(150)
                    .setPassIfAlreadyCompleted(redownload ? false : true).setHeaderMapFields(headers).setConnectionCount(1)
                    .build();
            tasks[0].enqueue(new DownloadListener4WithSpeed() {

                // Set by the fallback downloader's onNext and read on its completion to locate the
                // saved file.
                public String fileUri;

                @Override
                public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {}

                @Override
                public void connectEnd(DownloadTask task, int blockIndex, int responseCode,
                                       Map<String, List<String>> responseHeaderFields) {}

                @Override
                public void connectStart(DownloadTask task, int blockIndex,
                                         Map<String, List<String>> requestHeaderFields) {}

                @Override
                public void connectTrialEnd(DownloadTask task, int responseCode,
                                            Map<String, List<String>> responseHeaderFields) {
                    super.connectTrialEnd(task, responseCode, responseHeaderFields);
                    if (task.getSetConnectionCount() != null && task.getSetConnectionCount() == 1) {
                        return;
                    }
                    // 判断断点续传
                    boolean flag = false;
                    // A Content-Range header whose value contains a slash is taken as resume
                    // support. Without one, the task is tagged redownload and cancelled, and
                    // taskEnd then sees the tag and restarts the task with a single connection.
                    // Tasks already set to one connection return before this check.
                    if (responseHeaderFields.toString().toLowerCase().contains("content-range")) { // 1.判断responseHeaderField是否有content-range字段，
                        for (String key : responseHeaderFields.keySet()) { // 2.检测数据类型，
                            if ("content-range".equalsIgnoreCase(key)) {
                                List<String> valueList = responseHeaderFields.get(key);
                                for (String value : valueList) {
                                    if (value.contains("/")) {
                                        flag = true;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    if (!flag) {
                        task.setTag("redownload");
                        task.cancel();
                    }
                }

                @Override
                public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
                                      Listener4SpeedAssistExtend.Listener4SpeedModel model) {}

                @Override
                public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {}

                @Override
                public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset,
                                          SpeedCalculator blockSpeed) {}

                @Override
                public void taskStart(DownloadTask task) {}

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {

                    // For a ResumeFailedException, only its cause decides whether to fall back,
                    // and it overwrites the 416 test. Any other error falls through to the generic
                    // failure report below.
                    if (cause == EndCause.ERROR) {// 416 或续传前置条件失败时改为直接下载
                        boolean overlap = realCause instanceof ServerCanceledException
                                && 416 == ((ServerCanceledException) realCause).getResponseCode();
                        if (realCause instanceof ResumeFailedException) {
                            ResumeFailedException e = (ResumeFailedException) realCause;
                            ResumeFailedCause code = e.getResumeFailedCause();
                            overlap = code == ResumeFailedCause.RESPONSE_PRECONDITION_FAILED;
                        }
                        if (overlap) {
                            // The fallback runs on the IO scheduler and reports on the main
                            // thread. Each emitted file records its path, completion passes the
                            // last recorded file to onFileDownloadSuccess, and an error reports
                            // the original ERROR cause rather than the fallback's own exception.
                            FileDownloadApi.instance.download(url, dirPath,
                                    finalFileName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(documentFile -> {
                                fileUri = documentFile.getPath();
                            }, throwable -> {
                                callback.applyFail(cause.toString());
                            }, () -> {
                                File targetFile = new File(fileUri);
                                onFileDownloadSuccess(targetFile, callback, autoopen, webLoader, wv);
                            });
                            return;
                        }
                    }

                    // A task tagged redownload is cancelled and its breakpoint data removed, so no
                    // partial progress is reused. It is then rebuilt with one connection and no
                    // tag and re-enqueued with this same listener, so the page's callback fires
                    // only after the restarted task ends.
                    if (task.getTag() != null && TextUtils.equals("redownload", task.getTag().toString())) {
                        OkDownload.with().downloadDispatcher().cancel(task.getId());
                        OkDownload.with().breakpointStore().remove(task.getId());
                        tasks[0] = task.toBuilder().setConnectionCount(1).build();
                        tasks[0].removeTag();
                        tasks[0].enqueue(this);
                        return;
                    }

                    File targetFile = task.getFile();
                    task.setTag(null);

                    if (cause == EndCause.COMPLETED) {

                        onFileDownloadSuccess(targetFile, callback, autoopen, webLoader, wv);

                    } else if (cause == EndCause.SAME_TASK_BUSY) { // 同一任务正在下载

                        callback.applyFail(cause.toString());

                    } else if (cause == EndCause.CANCELED) {

                        // A cancelled download deletes whatever partial file exists before
                        // reporting failure.
                        targetFile = task.getFile();
                        if (targetFile != null && targetFile.exists()) {
                            targetFile.delete();
                        }
                        callback.applyFail(cause.toString());

                    } else {
                        callback.applyFail(cause.toString());
                    }
                }
            });
        } else {

            // Without background mode, the parameters go as strings, with flags as 1 or 0, to the
            // workplatform.provider.openNewPage route. The bridge callback then succeeds or fails
            // with that route's result, not with the download's.
            Map<String, String> data = new HashMap<String, String>();
            data.put("method", "goDownloadFile");
            data.put("url", url);
            data.put("filename", finalFileName);
            data.put("redownload", redownload ? "1" : "0");
            data.put("autoopen", autoopen ? "1" : "0");
            data.put("autostart", defaultStart ? "1" : "0");
            data.put("previewurl", previewUrl);

            ComponentRouter.getInstance().routePathWithData(wv.getContext(), "workplatform.provider.openNewPage", data,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onFailure(int errorCode, String msg, JsonObject extras) {
                            callback.applyFail(msg);
                        }

                        @Override
                        public void onResponse(JsonObject extras) {
                            callback.applySuccess();
                        }
                    });
        }
    }

    /**
     * Returns the WebView cookie string stored for url, or an empty string when there is none or
     * CookieManager throws. The caller can therefore test for emptiness alone before adding a
     * Cookie header.
     */
    public static String buildCookieHeader(String url) {
        String cookie = "";
        try {
            android.webkit.CookieManager manager = android.webkit.CookieManager.getInstance();
            cookie = manager.getCookie(url);
            if (cookie == null) {
                cookie = "";
            }
            return cookie;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reports success with the file's absolute path (empty for a null file) before trying to open
     * anything, so the page is answered even if no activity can open the file. Opening needs
     * autoopen and an existing file. It uses the page control's activity, else the WebView's
     * context if that is an activity, else the first non-finishing activity the app manager lists.
     */
    public static void onFileDownloadSuccess(File targetFile, Callback callback, boolean autoopen, PageHost pageHost, EJSWebView view) {

        Map<String, Object> params = new HashMap<>();
        params.put("filePath", targetFile != null ? targetFile.getAbsolutePath() : "");
        callback.applySuccess(params);

        if (autoopen && targetFile != null && targetFile.exists()) {
            Activity topActivity = null;

            PageControl pageControl = pageHost.getPageControl();
            if (pageControl != null) {
                topActivity = pageControl.getActivity();
            } else {
                Context viewContext = view.getContext();
                if (viewContext instanceof Activity) {
                    topActivity = (Activity) viewContext;
                }
            }

            if (topActivity == null || topActivity.isFinishing()) {
                for (Activity activity : EpointAppManager.getInstance().getActivities()) {
                    if (activity != null && !activity.isFinishing()) {
                        topActivity = activity;
                        break;
                    }
                }
            }

            if (topActivity != null && !topActivity.isFinishing()) {
                FileIntents.openFile(topActivity, targetFile);
            }
        }
    }
}
