/*
 * Drives one web page hosted in a PageHost: it wires the WebView clients and download handling,
 * builds and loads the page URL, and turns page lifecycle, permission, activity-result, QR-scan
 * and tab events into JavaScript callbacks through PageEventDispatcher. The lifecycle flags
 * (created, resumed, visible) and the pendingEvents set are the shared state that decides whether
 * an event is sent now, queued or dropped. The host calls loadPage after construction, forwards
 * Android callbacks to the handle methods, and calls destroy last, which tears down the WebViews
 * and the bridge. The static register methods fill JSBridge's API table and do not depend on any
 * instance.
 */
package app.ejs.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.api.AudioApi;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.ejs.api.DeviceApi;
import com.quaralia.ejs.api.EventApi;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.api.MiniH5Api;
import com.quaralia.ejs.api.NavigatorApi;
import com.quaralia.ejs.api.PageApi;
import com.quaralia.ejs.api.RuntimeApi;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.api.StreamApi;
import com.quaralia.ejs.api.UIApi;
import com.quaralia.ejs.api.UtilApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.segbar.ActionBarSeg;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.device.DeviceUtils;
import app.framework.base.common.text.StringUtil;
import app.device.PermissionUtils;
import app.device.CameraPicker;
import app.framework.base.common.file.FileUtil;
import app.framework.base.common.session.SessionManager;
import app.framework.ejs.container.host.RootPageHost;
import vendor.platform.web.page.PageHost;
import app.framework.ejs.view.client.PageChromeClient;
import app.framework.ejs.view.client.PageViewClient;
import app.framework.ejs.view.client.WebClientCallbacks;
import client.platform.service.locator.ProviderLocator;
import app.router.ComponentRouter;
import scan.barcode.ScanCodeHelper;
import app.framework.ejs.container.controller.AppPageController;
import app.core.ui.page.control.PageControl;
import app.media.picker.MediaPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面逻辑控制器
 */
public class PageController implements ActionBarSeg.OnTabSelectListener, DownloadListener {

    /**
     * 页面宿主容器
     */
    public PageHost pageHost;

    /**
     * 页面 WebView
     */
    public EJSWebView webView;

    /**
     * EJS 配置实体类
     */
    public EJSBean bean;

    /**
     * WebView 客户端回调
     */
    public WebClientCallbacks bridge;

    /**
     * 页面权限，用于与 JavaScript 交互
     */
    public JSBridgeAuth auth;

    /**
     * 照片选择器（相机）
     */
    public CameraPicker picChooser;

    /**
     * 页面事件派发器，用于与 JavaScript 交互
     */
    public PageEventDispatcher pageEvents;

    /**
     * 页面传入的参数
     */
    public HashMap<String, String> pageParams = new HashMap<>();

    public HashMap<String, Object> pageData = new HashMap<>();

    /**
     * openNewPage接口扩展
     *
     * @param params
     */
    public void openNewPage(final Map<String, String> params) {
        // The PageControl is captured once so the failure callback can toast on the same page
        // after routing finishes.
        final PageControl pageControl = pageHost.getPageControl();

        // Routing goes by path with the caller's params unchanged; only failures are acted on, and
        // a successful response is ignored.
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "ejs.provider.openNewPage", params, new ResponseCallback<JsonObject>() {

            @Override
            public void onFailure(int resultCode, String message, JsonObject jsonObject) {
                pageControl.toast(message);
            }

            @Override
            public void onResponse(JsonObject jsonObject) {

            }
        });
    }

    /**
     * 从参数中移除指定字段
     * 
     * @param key
     */
    public void removeParam(String key) {
        // Removing a key that is absent leaves the map unchanged.
        pageParams.remove(key);
    }

    /**
     * 页面的可见性
     */
    public boolean visible = false;

    /**
     * Changing visibility re-checks the created event, so OnPageCreated can fire here if the page
     * was already marked created and JavaScript has registered the callback.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPageCreated();
    }

    public boolean ready = false;

    /**
     * 页面创建完成
     */
    public boolean created = false;

    /**
     * 页面已恢复焦点
     */
    public boolean resumed = false;

    /**
     * 待派发的事件，JavaScript 尚未注册监听时暂存
     */
    public HashSet<String> pendingEvents = new HashSet<>();

    /**
     * Source of the signed-in user's info and head URL, used for URL placeholders, QR plugin
     * checks and the login id passed on destroy.
     */
    public final ICommonInfoProvider infoProvider = ProviderLocator.getProvider(ICommonInfoProvider.class);

    /**
     * 页面控制器的构造函数
     * 
     * @param pageHost
     *            页面宿主
     * @param bean
     *            EJS 配置实体类
     * @param webView
     *            页面 WebView
     */
    public PageController(PageHost pageHost, EJSBean bean, EJSWebView webView) {
        this.pageHost = pageHost;
        this.bean = bean;
        this.webView = webView;
        // The dispatcher is handed the same pageParams map, so later putParam and removeParam
        // calls act on what the dispatcher was given.
        this.pageEvents = new PageEventDispatcher(webView, pageParams);
        this.picChooser = new CameraPicker();
        this.auth = new JSBridgeAuth();
        // Runs after webView is assigned, because initWebClients attaches the clients to it.
        initWebClients();
        // The status view's reload button runs the whole loadPage path again, including the
        // offline check.
        pageHost.getPageControl().getStatusView().setOnReloadListener(view -> loadPage());
    }

    /**
     * 初始化 WebView 及其相关组件
     */
    public final void initWebClients() {
        // The PageWebClient becomes the shared bridge for both clients below; destroy later uses
        // it to reach the bridge and the host's WebView.
        bridge = new PageWebClient(pageHost);
        webView.setWebViewClient(new PageViewClient(bridge));
        webView.setWebChromeClient(new PageChromeClient(bridge));
        // 添加支持下载
        webView.setDownloadListener(this);
    }

    /**
     * Returns the input unchanged when it is null, does not start with "{" or "[", or fails to
     * parse; for example "[1,2]" becomes a JSONArray while "abc" stays a String.
     */
    public final Object parseJson(String jsonString) {
        Object parsed = jsonString;
        try {
            if (jsonString == null) {
                return parsed;
            }
            if (jsonString.startsWith("{")) {
                parsed = new JSONObject(jsonString);
            } else if (jsonString.startsWith("[")) {
                parsed = new JSONArray(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * If JavaScript has not registered OnPageInit yet, the event name is queued in pendingEvents
     * instead of being lost.
     */
    public void notifyPageInit() {
        if (pageEvents.hasCallback("OnPageInit")) {
            pageEvents.onPageInit();
        } else {
            pendingEvents.add("OnPageInit");
        }
    }

    /**
     * Same queueing rule as OnPageInit, for OnPageStart.
     */
    public void notifyPageStart() {
        if (pageEvents.hasCallback("OnPageStart")) {
            pageEvents.onPageStart();
        } else {
            pendingEvents.add("OnPageStart");
        }
    }

    /**
     * Pause is never queued; the WebView is paused whether or not a callback exists.
     */
    public void notifyPagePause() {
        if (pageEvents.hasCallback("OnPagePause")) {
            pageEvents.onPagePause();
        }
        webView.onPause();
    }

    /**
     * Returns whether a JavaScript OnPageDestroy handler was found and called, so the caller can
     * tell if the page handled the destroy itself.
     */
    public boolean notifyPageDestroy() {
        boolean result = pageEvents.hasCallback("OnPageDestroy");
        if (result) {
            pageEvents.onPageDestroy();
        }
        return result;
    }

    /**
     * Returns true only when JavaScript handles pull-to-refresh; otherwise nothing is dispatched.
     */
    public boolean notifyPullRefresh() {
        boolean result = pageEvents.hasCallback("OnPullRefresh");
        if (result) {
            pageEvents.onSwipeRefresh();
        }
        return result;
    }

    public void notifyPageCreated() {
        // Both the created flag and a registered callback are required; a miss is not queued, but
        // setVisible and markCreated call this again.
        if (created && pageEvents.hasCallback("OnPageCreated")) {
            pageEvents.onPageCreated();
        }
    }

    public void notifyPageResume() {
        // Fires only after resume has set the resumed flag.
        if (resumed && pageEvents.hasCallback("OnPageResume")) {
            pageEvents.onPageResume();
        }
    }

    /**
     * 载入页面
     */
    public void loadPage() {
        // A missing bean or URL is treated as a data error: the page shows a toast and its
        // activity is finished.
        if (bean != null && bean.pageUrl != null) {
            // 能够被 WebView 读取的路径
            if (URLUtil.isNetworkUrl(bean.pageUrl) || URLUtil.isFileUrl(bean.pageUrl) || URLUtil.isAssetUrl(bean.pageUrl)) {
                // A network URL with no network (type -1) shows status 0 and returns before
                // anything is loaded; file and asset URLs still load.
                if ((DeviceUtils.getNetworkType(webView.getContext()) == -1) && URLUtil.isNetworkUrl(bean.pageUrl)) {
                    pageHost.getPageControl().getStatusView().showStatus(0);
                    return;
                }
                // Placeholders are filled first, then StringUtil formats the result before it is
                // loaded.
                String pageFullUrl = resolveUrl(bean.pageUrl);
                pageFullUrl = StringUtil.formatUrl(pageFullUrl);
                webView.loadUrl(pageFullUrl);
                // For a URL containing "?showh5detailfromappkey=abc&x=1", the split gives
                // "abc&x=1" and the part before "&" gives the key "abc", which is stored in
                // ConfigStore.
                if (pageFullUrl.contains("showh5detailfromappkey")) {
                    String appkey;
                    String[] urlSplits = pageFullUrl.split("showh5detailfromappkey=");
                    if (urlSplits.length < 2)
                        appkey = "";
                    else if (urlSplits[1].contains("&"))
                        appkey = urlSplits[1].split("&")[0];
                    else
                        appkey = urlSplits[1];
                    // An empty key is not stored, but the menu is still loaded and the more icon
                    // is shown.
                    if (!TextUtils.isEmpty(appkey) && !TextUtils.equals(appkey, "")) {
                        ConfigStore.INSTANCE.putString("showh5detailfromappkey", appkey);
                    }
                    pageHost.loadEpth5Menu();
                    pageHost.getEpth5NavRightView().getMoreIv().setVisibility(View.VISIBLE);
                } else {
                    // Other URLs hide the more icon only when the host has a right nav view.
                    if (pageHost.getEpth5NavRightView() != null) {
                        pageHost.getEpth5NavRightView().getMoreIv().setVisibility(View.INVISIBLE);
                    }
                }
            }
            // 页面地址为 HTML 代码
            else {
                // Any other string is treated as markup and shown wrapped in an h2 heading.
                loadHtmlMessage(bean.pageUrl);
            }
        } else {
            pageHost.getPageControl().toast(pageHost.getPageControl().getContext().getString(R.string.status_data_error));
            pageHost.getPageControl().getActivity().finish();
        }
    }

    public void loadHtmlMessage(String html) {
        String htmlString = "<html><body><h2>" + html + "</h2></body></html>";
        // A null base URL and history URL are passed, with UTF-8 text/html data.
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
    }

    /**
     * 替换地址中的用户信息占位符
     * 
     * @param url
     * @return
     */
    public String resolveUrl(String url) {
        // Placeholders stay in the URL when there is no user info; for example "{loginid}" becomes
        // the user's loginid field and "{username}" the displayname field.
        if (infoProvider.getUserInfo() != null) {
            url = url.replace("{userguid}", infoProvider.getUserInfo().optString("userguid"));
            url = url.replace("{username}", infoProvider.getUserInfo().optString("displayname"));
            url = url.replace("{loginid}", infoProvider.getUserInfo().optString("loginid"));
            url = url.replace("{ouname}", infoProvider.getUserInfo().optString("ouname"));
            url = url.replace("{ouguid}", infoProvider.getUserInfo().optString("ouguid"));
            url = url.replace("{headurl}", infoProvider.getMyHeadUrl());
        }
        // Default parameters are appended by UrlParamHelper after substitution, whether or not a
        // user is signed in.
        return UrlParamHelper.getInstance().appendDefaultParams(url);
    }

    /**
     * 向当前页面注入一个参数
     * 
     * @param key
     *            参数键名
     * @param value
     *            参数值
     */
    public void putParam(String key, String value) {
        // For key OnPageResult, a value that parses to 0..65535 is stored under itself (for
        // example "12" becomes "12"->"12"); any other value, or one that fails to parse (-1), is
        // stored under OnPageResult.
        if ("OnPageResult".equals(key)) {
            if (StringUtil.parseInt(value, -1) < 65536 && StringUtil.parseInt(value, -1) >= 0) {
                pageParams.put(value, value);
            } else {
                pageParams.put(key, value);
            }
        } else {
            pageParams.put(key, value);
        }
    }

    /**
     * 是否包含指定参数
     * 
     * @param key
     * @return
     */
    public boolean containsParam(String key) {
        // Checks key presence only, so a key mapped to null still counts.
        return pageParams.containsKey(key);
    }

    public void markCreated() {
        // The flag is set before notifying, since notifyPageCreated requires it.
        created = true;
        notifyPageCreated();
    }

    /**
     * 恢复（顶层页面恢复）
     */
    public void resume() {
        // The flag must be set before notifyPageResume, which checks it.
        resumed = true;
        webView.onResume();
        notifyPageResume();
    }

    /**
     * 销毁当前页面
     */
    public void destroy() {
        // Clears the SessionManager singleton, then unregisters and drops the auth object.
        SessionManager.getInstance().clear();
        auth.unRegister();
        auth = null;
        // The login id falls back to "" when there is no user info.
        String loginId = infoProvider.getUserInfo() != null ? infoProvider.getUserInfo().optString("loginid") : "";
        String appid;
        // The location is keyed by the app id for AppPageController subclasses and by the
        // WebView's ejsUrl otherwise.
        if (this instanceof AppPageController) {
            appid = ((AppPageController) this).appInfo.getAppid();
        } else {
            appid = webView.ejsUrl;
        }
        // The page WebView is destroyed and the field nulled; the host's WebView reached through
        // the bridge is destroyed next.
        if (webView != null) {
            destroyWebView(webView);
            webView = null;
        }
        if (bridge.getWebClientHost().getEjsWebView() != null) {
            destroyWebView(bridge.getWebClientHost().getEjsWebView());
        }
        // The bridge's onDestroy runs before the field is nulled.
        if (bridge != null) {
            bridge.getBridge().onDestroy();
            bridge = null;
        }
        // Location data is cleared only when an app id was found.
        if (!TextUtils.isEmpty(appid)) {
            LocationManager2.getInstance().clearLocation(loginId, appid);
        }
    }

    /**
     * Loaded into torn-down WebViews to replace the page content.
     */
    public static String BLANK_PAGE_URL = "about:blank";

    public final void destroyWebView(WebView webView) {
        // The view is detached from its parent first; the parent is assumed to be a ViewGroup.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        // JavaScript is turned off before history and content are cleared.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        // The cache is cleared only when the enable_clear_cache resource is "1".
        if (TextUtils.equals(AppContext.getApplication().getString(R.string.enable_clear_cache), "1")) {
            webView.clearCache(true);
        }
        // A root page host keeps its current content; a non-root RootPageHost, or any other host
        // type, gets the blank page.
        if (pageHost instanceof RootPageHost) {
            RootPageHost rootPageHost = (RootPageHost) pageHost;
            if (!rootPageHost.isRoot) {
                webView.loadUrl(BLANK_PAGE_URL);
            }
        } else {
            webView.loadUrl(BLANK_PAGE_URL);
        }
        webView.removeAllViews();
        webView.destroyDrawingCache();
    }

    /**
     * 使用 result 接收的 requestCode
     */
    @Deprecated
    public static int legacyRequestCode = 0x1010;

    /**
     * Request code for a single photo taken with the camera; handleActivityResult compresses it
     * through picChooser.
     */
    public static int choosePicRequestCode = 0x1012;

    /**
     * 文件选择回调 requestCode
     */
    public static int chooseFileRequestCode = 0x1013;

    /**
     * 权限选择回调 requestCode
     */
    public static int permissionRequestCode = 0x1014;
    /**
     * Request code for multi-image selection; results are read with MediaPicker.getResultPaths.
     */
    public static int choosePicMultiRequestCode = 0x1015;

    /**
     * 待处理的权限请求码
     */
    public int pendingRequestCode = -1;

    /**
     * 设置响应的结果 requestCode
     *
     * @param requestCode
     */
    public void setRequestCode(int requestCode) {
        // Stored for handlePermissionsResult, which checks this code rather than the permissions
        // passed in.
        pendingRequestCode = requestCode;
    }

    /**
     * 权限申请结果回调
     */
    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only permissionRequestCode is handled; other codes are ignored here.
        if (requestCode == permissionRequestCode) {
            try {
                Map<String, Object> result = new HashMap<>();
                // The result is "0" when granted, "1" when a rationale should be shown, and "2"
                // otherwise.
                if (PermissionUtils.isGranted(pageHost.getPageControl().getContext(), pendingRequestCode)) {
                    result.put("resultData", "0");
                } else if (PermissionUtils.shouldShowRationale(pageHost.getPageControl().getActivity(), pendingRequestCode)) {
                    result.put("resultData", "1");
                } else {
                    result.put("resultData", "2");
                }
                pageEvents.onRequestPermissions(result);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none exists,
        // the exception is printed and nothing else happens.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            pageHost.getPageControl().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results produce page events; every result still reaches the bridge at the
        // end.
        if (resultCode == Activity.RESULT_OK) {
            final Map<String, Object> result = new HashMap<>();
            result.put("resultCode", resultCode);
            // The scanner is started again, and when its result arrives the needResult extra
            // decides between sending it to JavaScript and routing it through handleQrResult.
            if (requestCode == ScanCaptureActivity.REQUEST_CODE) {// 二维码扫描
                ScanCodeHelper.INSTANCE.startScan(true, null, scanResult -> {
                    // A null Intent counts as no result wanted.
                    boolean getScanResult = data != null ? data.getBooleanExtra("ejs.util.scan#needResult", false) : false;
                    if (getScanResult) {
                        result.put("resultData", scanResult != null ? scanResult : "");
                        pageEvents.onScanCode(result);
                    } else {
                        handleQrResult(scanResult);
                    }
                    return null;
                });
            } else if ((requestCode == 233 || requestCode == 666) && pageEvents.hasCallback("OnChoosePic")) {// 照片选择器返回
                List<String> selectedImages = data != null ? data.getStringArrayListExtra("SELECTED_PHOTOS") : null;
                result.put("resultData", selectedImages != null ? selectedImages : "");
                pageEvents.onChoosePic(result);
            } else if (requestCode == choosePicMultiRequestCode && pageEvents.hasCallback("OnChoosePic")) {// 图片选择
                List<String> paths = data != null ? MediaPicker.getResultPaths(data) : null;
                result.put("resultData", paths != null ? paths : "");
                pageEvents.onChoosePic(result);
            } else if (requestCode == choosePicRequestCode && pageEvents.hasCallback("OnChoosePic")) {// 从相机拍照获取照片
                // The camera branch sends nothing if picChooser is null; otherwise the result is
                // sent when the compressed path is ready.
                if (picChooser != null) {
                    picChooser.compressCapturedImage(new CameraPicker.PathCallback() {
                        @Override
                        public void onPathReady(String imagePath) {
                            result.put("resultData", imagePath);
                            pageEvents.onChoosePic(result);
                        }
                    });
                }
            } else if (requestCode == chooseFileRequestCode && pageEvents.hasCallback("OnChooseFile")) {// 文件选择
                // A null Intent gives an empty string, which is sent as is.
                String selected = data != null ? FileUtil.getSelectedFilePath(pageHost.getPageControl().getContext(), data) : "";
                ArrayList<String> nameSpace = new ArrayList<>();
                // A list such as ["a","b"] loses its outer two characters on each side, leaving
                // a","b, which splits on "," into a and b.
                if (selected.startsWith("[") && selected.endsWith("]")) {
                    String tempStr = selected.substring(2, selected.length() - 2);
                    nameSpace.addAll(Arrays.asList(tempStr.split("\",\"")));
                    result.put("resultData", nameSpace);
                } else {
                    result.put("resultData", selected);
                }
                pageEvents.onChooseFile(result);
            } else if (requestCode != 8193 && requestCode != 8194 && requestCode != 8195 && requestCode != 8196 && requestCode != 12289) {
                // 以上返回码不派发给 EJS
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            // Each extra is read as a String, so a non-String extra gives null,
                            // which parseJson returns unchanged.
                            String jsonString = data.getStringExtra(key);
                            result.put(key, parseJson(jsonString));
                        }
                    }
                }
                pageEvents.onPageEvent(requestCode, result);
            }
        }
        // The bridge sees every result, including cancelled ones, so the WebView file chooser can
        // finish.
        bridge.getBridge().onChooseFileResult(requestCode, resultCode, data);
    }

    public void handleQrResult(final String qrResult) {
        // An empty or null scan result is dropped.
        if (TextUtils.isEmpty(qrResult)) {
            return;
        }

        String pluginKey = null;
        if (infoProvider.pluginEnable("ccim")) {
            pluginKey = "ccim";
        }

        // When both plugins are enabled, the later check wins and rongy is used.
        if (infoProvider.pluginEnable("rongy")) {
            pluginKey = "rongy";
        }

        if (!TextUtils.isEmpty(pluginKey)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "goOtherClientLogin");
            params.put("qrcoderesult", qrResult);
            // The enabled plugin is asked to handle the scan as another client's login; if routing
            // fails, the scan text is opened as a page URL.
            ComponentRouter.getInstance().routeWithData(pageHost.getPageControl().getContext(), pluginKey, "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {

                @Override
                public void onFailure(int code, String message, JsonObject object) {
                    Map<String, String> params = new HashMap<>();
                    params.put("pageurl", qrResult);
                    openNewPage(params);
                }

                @Override
                public void onResponse(JsonObject object) {

                }
            });
        } else {
            // With no plugin enabled, the scan text is opened directly as a page URL.
            Map<String, String> params = new HashMap<>();
            params.put("pageurl", qrResult);
            // 打开对应的业务页面
            openNewPage(params);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // The selected tab index is sent to JavaScript under the key index.
        Map<String, Object> data = new HashMap<>();
        data.put("index", position);
        pageEvents.onTitleChanged(data);
    }

    public JSBridgeAuth getAuth() {
        return auth;
    }

    public CameraPicker getPicChooser() {
        return picChooser;
    }

    public void finishPage() {
        Activity activity = pageHost.getPageControl().getActivity();
        // EJSWebLoader activities use forceFinish; any other activity calls finish.
        if (activity instanceof EJSWebLoader) {
            ((EJSWebLoader) activity).forceFinish();
        } else {
            activity.finish();
        }
    }

    /**
     * Maps each of the 13 API classes to its RegisterName in JSBridge.
     */
    public static void registerApis() {
        JSBridge.register(AuthApi.RegisterName, AuthApi.class);
        JSBridge.register(DeviceApi.RegisterName, DeviceApi.class);
        JSBridge.register(EventApi.RegisterName, EventApi.class);
        JSBridge.register(NavigatorApi.RegisterName, NavigatorApi.class);
        JSBridge.register(PageApi.RegisterName, PageApi.class);
        JSBridge.register(RuntimeApi.RegisterName, RuntimeApi.class);
        JSBridge.register(StreamApi.RegisterName, StreamApi.class);
        JSBridge.register(UIApi.RegisterName, UIApi.class);
        JSBridge.register(UtilApi.RegisterName, UtilApi.class);
        JSBridge.register(StorageApi.RegisterName, StorageApi.class);
        JSBridge.register(AudioApi.RegisterName, AudioApi.class);
        JSBridge.register(IOApi.RegisterName, IOApi.class);
        JSBridge.register(MiniH5Api.RegisterName, MiniH5Api.class);
    }

    /**
     * 注册应用插件接口实现类
     */
    public static void registerExtraApis() {
        // Nothing is registered when the extra map is null or empty; otherwise each entry is
        // registered under its own key.
        if (JSBridge.extraApiClazzMap != null && !JSBridge.extraApiClazzMap.isEmpty()) {
            Set<Map.Entry<String, Class>> entrys = JSBridge.extraApiClazzMap.entrySet();
            for (Map.Entry<String, Class> entry : entrys) {
                JSBridge.register(entry.getKey(), entry.getValue());
            }
        }
    }
}
