package app.ejs.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.PluginJsonBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.service.IPageLoadServiceProvider;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import g.f.q.log.AppLog;
import app.service.ServiceLocator;
import app.event.EventMessage;
import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.device.DensityUtils;
import app.mobile.core.util.image.BitmapUtils;
import app.mobile.core.util.phone.PhoneUtils;
import app.util.ValueUtils;
import app.mobile.ejs.applet.view.AppletPage;
import app.mobile.ejs.plugin.handler.PageHandler;
import app.mobile.ejs.plugin.handler.PluginPageHandler;
import g.f.k.e.listener.HostPage;
import g.f.k.e.listener.NativePage;
import app.mobile.ejs.plugin.listener.PluginHostPage;
import vendor.platform.web.page.PageHost;
import app.mobile.ejs.web.WebPage;
import app.common.web.view.chrome.ChromeClient;
import app.framework.ejs.view.client.WebClientCallbacks;
import app.router.ComponentRouter;
import com.mobile.ui.page.control.NavBarControl;
import app.core.ui.page.control.PageControl;
import app.mobile.ui.base.control.StatusControl;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PageWebClient implements WebClientCallbacks {
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    public final IPageLoadServiceProvider pageLoadService;

    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public Context context;

    public ImageView loadingView;

    public Timer timer;

    public String[] imageExtensions = {".bmp", ".dib", ".gif", ".jfif", ".jpe", ".jpeg", ".jpg", ".png", ".tif", ".tiff"};

    public List<String> history = new ArrayList();

    public int timeout = 20000;

    public PageHost pageHost;

    public String oauthUrl = "";

    public String authorizeUrl = "";

    public String sessionCookie = "";

    public String sidCookie = "";

    public LoadListener loadListener;

    public interface LoadListener {
        void onStateChanged(int i);
    }

    public Boolean backVisible = null;

    public ChromeClient chromeClient;

    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PageWebClient.this.updateProgress(message.arg1);
        }
    };

    public final void updateProgress(int i) {
        if (this.pageHost.getCardView() == null) {
            ProgressBar progressBar = this.pageHost.getProgressBar();
            int progress = progressBar.getProgress();
            if (i == -1 || i <= progress) {
                if (progress >= 90 && progress <= 95) {
                    progress++;
                    progressBar.setProgress(progress);
                } else if (progress >= 90) {
                    return;
                } else {
                    progress += 2;
                    progressBar.setProgress(progress);
                }
            } else if (i >= 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(8);
                return;
            } else if (i < 95) {
                progress += 3;
                progressBar.setProgress(progress);
            }
            Message obtainMessage = this.progressHandler.obtainMessage();
            obtainMessage.arg1 = -1;
            this.progressHandler.sendMessageDelayed(obtainMessage, 100);
        }
    }

    // Shows the timeout state and loads the blank page once the timeout has passed.
    public final void startTimeout(View view) {
        cancelTimeout();
        this.disposables.add(io.reactivex.Observable.just(0).delay((long) this.timeout, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
            PageControl pageControl = this.pageHost.getPageControl();
            if (pageControl != null) {
                pageControl.hideLoading();
                pageControl.getStatusControl().showStatus(2);
            }
            updateProgress(100);
            ((WebView) view).loadUrl(PageController.BLANK_PAGE_URL);
            showCardLoading(false);
        }, throwable -> {
        }));
    }

    public final String applySessionCookie(String str) {
        if (!TextUtils.isEmpty(str) && TextUtils.equals("cookie", this.commonInfoProvider.getOauthMobileAuthorize())) {
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this.context);
            }
            String optString = this.commonInfoProvider.getToken().optString("jsessionid");
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            String string = ConfigStore.INSTANCE.getString("oauth-rest-path");
            if (TextUtils.isEmpty(string)) {
                this.sessionCookie = "JSESSIONID=" + optString;
                this.sidCookie = "sid=" + optString;
            } else {
                if (!string.startsWith("/")) {
                    string = "/" + string;
                }
                if (!string.endsWith("/")) {
                    string = string + "/";
                }
                this.sessionCookie = "JSESSIONID=" + optString + ";Path=" + string;
                this.sidCookie = "sid=" + optString + ";Path=" + string;
            }
            instance.setCookie(str, this.sessionCookie);
            instance.setCookie(str, this.sidCookie);
            if (Build.VERSION.SDK_INT >= 21) {
                instance.flush();
            } else {
                CookieSyncManager.createInstance(AppContext.getApplication());
                CookieSyncManager.getInstance().sync();
            }
            if (str.contains("authorize")) {
                str = str.replace("authorize", "authorize;jsessionid=" + optString) + "&sid=" + optString;
            }
        }
        return str;
    }

    public String stripFragment(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.contains("#") ? str.substring(0, str.indexOf("#")) : str;
    }

    public final String stripQuery(String str) {
        int indexOf = str.contains("?") ? str.indexOf("?") : 0;
        return indexOf != 0 ? str.substring(0, indexOf) : str;
    }

    // Removes the ";..." part that stands between the path and the query.
    public final String stripPathParams(String str) {
        String str3 = str;
        int indexOf = str3.contains(";") ? str3.indexOf(";") : 0;
        int indexOf2 = str3.contains("?") ? str3.indexOf("?") : 0;
        if (indexOf == 0 || indexOf2 == 0 || indexOf >= indexOf2) {
            return str3;
        }
        return str3.substring(0, indexOf) + str3.substring(indexOf2, str3.length());
    }

    public PageWebClient(PageHost pageHost) {
        this.pageHost = pageHost;
        this.pageLoadService = ServiceLocator.loadService(IPageLoadServiceProvider.class);
        if (this.pageLoadService != null && this.pageLoadService.hasFileChooser()) {
            this.chromeClient = this.pageLoadService.setFileChooser(pageHost);
        }
        if (this.chromeClient == null) {
            this.chromeClient = new FileChooserHandler(pageHost);
        }
        this.context = pageHost.getPageControl().getContext().getApplicationContext();
        if (this.commonInfoProvider.pluginEnable("sso")) {
            this.oauthUrl = ConfigStore.INSTANCE.getString("oauth-rest-url");
            if (this.oauthUrl.endsWith("rest/")) {
                this.oauthUrl = this.oauthUrl.substring(0, this.oauthUrl.length() - 5);
            } else if (this.oauthUrl.endsWith("rest")) {
                this.oauthUrl = this.oauthUrl.substring(0, this.oauthUrl.length() - 4);
            }
        }
        String string = ConfigStore.INSTANCE.getString("oauth-rest-path");
        if (TextUtils.equals("cookie", this.commonInfoProvider.getOauthMobileAuthorize()) && pageHost.getEJSBean() != null && !TextUtils.isEmpty(string)) {
            applySessionCookie(pageHost.getEJSBean().pageUrl);
        }
        if (pageHost != null && (pageHost instanceof HostPage)) {
            PageHandler pageHandler = ((HostPage) pageHost).getPageHandler();
            if (pageHandler != null && (pageHandler instanceof PluginPageHandler)) {
                PluginJsonBean bean = ((PluginPageHandler) pageHandler).getPluginInfo().getPluginJson();
                if (pageHost != null && (pageHost instanceof PluginHostPage)) {
                    WebPage webPage = (PluginHostPage) pageHost;
                    if (bean != null && TextUtils.equals("auto", bean.getWindow().getNavigationBarLayoutFromStatusBar()) && webPage != null) {
                        webPage.statusbarFlag = "1";
                        webPage.reserveStatusbar(true);
                    }
                }
            }
        }
    }

    public final void showCardLoading(boolean z) {
        if (this.context != null && Boolean.valueOf("1".equals(this.context.getResources().getString(R.string.ejs_show_card_loading))) && this.pageHost.getCardView() != null && this.pageHost.getPageControl() != null) {
            if (this.loadingView == null) {
                this.loadingView = new ImageView(this.context);
                this.loadingView.setImageResource(R.drawable.frm_loading_first);
                this.loadingView.setVisibility(8);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 37.0f), DensityUtils.dp2px(this.context, 36.0f));
                layoutParams.addRule(13);
                ((RelativeLayout) this.pageHost.getPageControl().findViewById(R.id.llContent)).addView(this.loadingView, layoutParams);
            }
            AnimationDrawable animationDrawable = (AnimationDrawable) this.loadingView.getDrawable();
            ImageView imageView = this.loadingView;
            if (imageView != null && animationDrawable != null) {
                if (z) {
                    imageView.setVisibility(0);
                    animationDrawable.start();
                    return;
                }
                animationDrawable.stop();
                this.loadingView.setVisibility(8);
            }
        }
    }

    public final void addHashHistory(String str) {
        if (this.history != null && this.history.size() > 0 && !TextUtils.isEmpty(str) && !PageController.BLANK_PAGE_URL.equals(str) && !TextUtils.equals(str, this.history.get(this.history.size() - 1)) && TextUtils.equals(stripFragment(str), stripFragment(this.history.get(this.history.size() - 1)))) {
            this.history.add(str);
        }
    }

    public final void addHistory(String str) {
        if (!TextUtils.isEmpty(str) && !PageController.BLANK_PAGE_URL.equals(str)) {
            String str2 = this.oauthUrl;
            if ((TextUtils.isEmpty(str2) || !str.startsWith(str2)) && !str.contains(";jsessionid=")) {
                boolean z = true;
                if (!this.history.isEmpty()) {
                    if (stripPathParams(str).startsWith(stripPathParams(this.history.get(this.history.size() - 1)))) {
                        z = false;
                    }
                }
                if (z) {
                    if (TextUtils.equals("token", this.commonInfoProvider.getOauthMobileAuthorize()) && this.history.size() > 0 && stripQuery(str).startsWith(stripQuery(this.history.get(this.history.size() - 1)))) {
                        z = false;
                    }
                    if (z) {
                        this.history.add(str);
                    }
                }
            }
        }
    }

    public final void cancelTimeout() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        this.disposables.clear();
    }

    @Override
    public PageHost getHost() {
        return this.pageHost;
    }

    @Override
    public ChromeClient getChromeClient() {
        return this.chromeClient;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        LoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onStateChanged(0);
        }
        if (!PageController.BLANK_PAGE_URL.equals(str)) {
            if (this.pageHost.getPageControl() != null) {
                this.pageHost.getPageControl().getStatusControl().hide();
            }
            startTimeout(webView);
            if (!(this.pageHost instanceof NativePage)) {
                showCardLoading(true);
            }
        }
    }

    @Override
    public List<String> getHistory() {
        return this.history;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if (i >= 80 && webView.getSettings().getBlockNetworkImage()) {
            webView.getSettings().setBlockNetworkImage(false);
        }
        this.progressHandler.removeCallbacksAndMessages(null);
        updateProgress(i);
    }

    @Override
    public void onReceivedTitle(String str, String str2) {
        try {
            Uri parse = Uri.parse(str);
            String host = parse.getHost();
            String scheme = parse.getScheme();
            boolean z = (!TextUtils.isEmpty(host) && str2.startsWith(host)) || str2.startsWith(scheme + "://" + host);
            if (str == null || PageController.BLANK_PAGE_URL.equals(str) || TextUtils.equals(str, str2) || z) {
                return;
            }
            if (!str.contains("ejs_pagetitle") && !this.pageHost.getEJSBean().pageUrl.contains("ejs_pagetitle") && !TextUtils.isEmpty(str2) && !(this.pageHost instanceof NativePage)) {
                this.pageHost.getPageControl().setTitle(str2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        LoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onStateChanged(1);
        }
        EventBus.getDefault().post(new EventMessage(24592));
        PageHost pageHost = this.pageHost;
        if (pageHost != null && (pageHost instanceof HostPage)) {
            ((HostPage) pageHost).onPageLoaded();
        }
        if (!PageController.BLANK_PAGE_URL.equals(str)) {
            if (webView != null) {
                webView.setVisibility(0);
            }
            cancelTimeout();
            showCardLoading(false);
        }
    }

    @Override
    public void onHistoryUpdated(WebView webView, String str, boolean z) {
        if (!webView.canGoBack()) {
            PageHost pageHost = this.pageHost;
            if (pageHost != null) {
                PageControl pageControl = pageHost.getPageControl();
                if (pageControl != null) {
                    NavBarControl navBarControl = pageControl.getNavBar();
                    if (navBarControl != null) {
                        Boolean bool = this.backVisible;
                        if (bool == null) {
                            NavBarControl.NavViewHolder viewHolder = navBarControl.getViewHolder();
                            if (viewHolder != null) {
                                ImageView imageView = viewHolder.backIcon;
                                if (imageView != null) {
                                    this.backVisible = Boolean.valueOf(imageView.getVisibility() == 0);
                                }
                            }
                        } else if (bool.booleanValue()) {
                            navBarControl.showBack();
                        } else {
                            navBarControl.hideBack();
                        }
                    }
                }
            }
            this.history.clear();
        }
        if (z || !str.contains("#")) {
            addHistory(str);
        } else {
            addHashHistory(str);
        }
        updateNavigationBar();
    }

    public boolean isImageUrl(String str) {
        for (String endsWith : this.imageExtensions) {
            if (str.toLowerCase().endsWith(endsWith)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse interceptRequest(WebView webView, String str) {
        if (isImageUrl(str) && str.startsWith("http://localhost/")) {
            try {
                String replace = str.replace("http://localhost/", "");
                if (replace.startsWith("file/")) {
                    replace = replace.replace("file/", "file:///");
                } else if (replace.startsWith("assets/")) {
                    replace = replace.replace("assets/", "assets://");
                }
                final PipedOutputStream pipedOutputStream = new PipedOutputStream();
                PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream);
                Glide.with(this.context).asBitmap().load(replace).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        try {
                            if (bitmap != null) {
                                pipedOutputStream.write(BitmapUtils.toByteArray(bitmap));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closePipe(pipedOutputStream);
                    }

                    @Override
                    public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                        closePipe(pipedOutputStream);
                    }
                });
                WebResourceResponse webResourceResponse = new WebResourceResponse("image/png", "UTF-8", pipedInputStream);
                return webResourceResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String shouldOverrideUrl(final WebView webView, String str) {
        String str2 = "";
        if (str.startsWith("tel:")) {
            PhoneUtils.getInstance().dial(webView.getContext(), str.substring(4));
            return str2;
        } else if (str.startsWith("sms:")) {
            PhoneUtils.getInstance().sendSms(webView.getContext(), str.substring(4), str2);
            return str2;
        } else {
            boolean equals = str2.equals(this.oauthUrl);
            String str3 = str;
            if (!equals && str.startsWith(this.oauthUrl + "login/oauth2login")) {
                HashMap hashMap = new HashMap();
                hashMap.put("method", "refreshToken");
                hashMap.put("isautologout", "0");
                hashMap.put("isforce", "1");
                ComponentRouter.getInstance().routePathWithData(this.context, "sso.provider.serverOperation", hashMap, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        if (TextUtils.isEmpty(PageWebClient.this.authorizeUrl)) {
                            webView.loadUrl(ValueUtils.normalizeUrl(PageWebClient.this.applySessionCookie(PageWebClient.this.pageHost.getEJSBean().pageUrl)));
                        } else {
                            webView.loadUrl(ValueUtils.normalizeUrl(PageWebClient.this.applySessionCookie(PageWebClient.this.authorizeUrl)));
                        }
                    }

                    @Override
                    public void onFailure(int i, String str, JsonObject jsonObject) {
                        PageControl pageControl = PageWebClient.this.pageHost.getPageControl();
                        if (pageControl != null) {
                            StatusControl statusControl = pageControl.getStatusControl();
                            if (statusControl != null) {
                                statusControl.showStatus(1);
                            }
                        }
                    }
                });
                return str2;
            }
            if (!"".equals(this.oauthUrl) && str3.startsWith(this.oauthUrl + "rest/oauth2/authorize")) {
                this.authorizeUrl = str3;
                str3 = applySessionCookie(this.authorizeUrl);
            }
            if (URLUtil.isValidUrl(str3)) {
                return ValueUtils.normalizeUrl(str3);
            }
            return str3;
        }
    }

    @Override
    public void onReceivedPageError(WebView webView, String str, int i, String str2) {
        if (!str.toLowerCase(Locale.getDefault()).endsWith("favicon.ico") || i != 404) {
            if (this.pageLoadService != null && this.pageLoadService.ignoreReceivedError(webView, str, i, str2)) {
                return;
            }
            if (this.pageHost == null) {
                return;
            }
            if (i == -1 && str2.contains("net::ERR") && TextUtils.equals(this.pageHost.getEjsWebView().getUrl(), str)) {
                if (this.pageHost instanceof HostPage) {
                    ((HostPage) this.pageHost).onLoadError();
                }
                AppLog.logInfoTagged("onReceivedError", new StringInvoker(str2));
                return;
            }
            this.pageHost.getProgressBar().setProgress(0);
            if (this.pageHost.getPageControl() != null) {
                this.pageHost.getPageControl().hideLoading();
            }
            new com.quaralia.ejs.jsbridge.Callback(String.valueOf(i), this.pageHost.getEjsWebView()).applyNativeError(str, str2);
            if (Uri.decode(str).equals(this.pageHost.getEJSBean().pageUrl) || Uri.decode(str).equals(this.pageHost.getEJSBean().pageUrl + "/")) {
                if (this.pageHost instanceof HostPage) {
                    ((HostPage) this.pageHost).onLoadError();
                } else {
                    PageControl pageControl = this.pageHost.getPageControl();
                    if (!(pageControl == null || pageControl.getStatusControl() == null)) {
                        pageControl.getStatusControl().showStatus(3);
                    }
                    showCardLoading(false);
                }
            }
            cancelTimeout();
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }

    // Shows the back button while the web view can go back, unless the previous page was the OAuth login.
    public void updateNavigationBar() {
        PageHost pageHost = this.pageHost;
        if (pageHost != null) {
            if (pageHost.getEjsWebView().canGoBack()
                    && (this.history.size() <= 1 || !this.history.get(this.history.size() - 2).contains("/mobileoauth2login"))) {
                PageHost current = this.pageHost;
                if (current instanceof AppletPage) {
                    AppletPage appletPage = (AppletPage) current;
                    NavStyleConfig navStyleConfig = appletPage.getApplet().getWindowConfig().navStyleConfig;
                    if (navStyleConfig != null
                            && TextUtils.equals(navStyleConfig.getNavigationBarToolBarStyle(), "hidden")) {
                        appletPage.getToolBar().setVisibility(4);
                    } else {
                        appletPage.getToolBar().setVisibility(0);
                    }
                } else if (current.getPageControl() != null && this.pageHost.getPageControl().getNavBar() != null) {
                    this.pageHost.getPageControl().getNavBar().showBack();
                }
                return;
            }
            PageHost current = this.pageHost;
            if (current instanceof AppletPage) {
                AppletPage appletPage = (AppletPage) current;
                NavStyleConfig navStyleConfig = appletPage.getApplet().getWindowConfig().navStyleConfig;
                if (navStyleConfig != null && TextUtils.equals(navStyleConfig.getNavigationBarToolBarStyle(), "hidden")) {
                    appletPage.getToolBar().setVisibility(4);
                }
                if (!appletPage.isToolBarEnabled()) {
                    appletPage.getToolBar().setVisibility(4);
                }
            }
        }
    }

    private static void closePipe(PipedOutputStream out) {
        try {
            out.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    // The message StringInvoker hands to the log, unchanged.
    public static String identity(String str) {
        return str;
    }
}
