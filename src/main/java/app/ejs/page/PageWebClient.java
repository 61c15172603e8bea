/*
 * Handles a hybrid page's WebView callbacks: it drives the progress bar, a load timeout, a card
 * loading animation, a back-navigation history list and the navigation bar's back control, and it
 * rewrites or intercepts URLs for OAuth sign-in, phone links and local images. onPageStarted
 * starts the timeout and the card loading, onProgressChanged feeds updateProgress, which keeps
 * ticking itself through progressHandler, and onPageFinished or a page error cancels the timeout.
 * onHistoryUpdated fills the history list that addHistory, addHashHistory and updateNavigationBar
 * read. The OAuth base URL, the captured authorize URL and the session cookie strings are shared
 * by the constructor, applySessionCookie and shouldOverrideUrl.
 */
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

    /**
     * Holds the pending timeout subscription; cancelTimeout clears it, which disposes any timeout
     * not yet fired.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public Context context;

    public ImageView loadingView;

    public Timer timer;

    /**
     * Lower-case endings that isImageUrl matches against the lower-cased URL.
     */
    public String[] imageExtensions = {".bmp", ".dib", ".gif", ".jfif", ".jpe", ".jpeg", ".jpg", ".png", ".tif", ".tiff"};

    /**
     * Visited URLs in order; the last entry is the reference that addHistory and addHashHistory
     * compare against, and the second-to-last is checked by updateNavigationBar.
     */
    public List<String> history = new ArrayList();

    /**
     * Milliseconds startTimeout waits before giving up on a load.
     */
    public int timeout = 20000;

    public PageHost pageHost;

    /**
     * OAuth server base with any trailing "rest" or "rest/" cut off; empty when the sso plugin is
     * off, which turns off the OAuth checks in addHistory and shouldOverrideUrl.
     */
    public String oauthUrl = "";

    /**
     * Last OAuth authorize URL seen by shouldOverrideUrl, reloaded after a token refresh in place
     * of the page URL.
     */
    public String authorizeUrl = "";

    public String sessionCookie = "";

    public String sidCookie = "";

    public LoadListener loadListener;

    public interface LoadListener {
        void onStateChanged(int state);
    }

    /**
     * Whether the back icon was visible on the root page; null until onHistoryUpdated first
     * records it, after which it is restored each time the view returns to its root.
     */
    public Boolean backVisible = null;

    public ChromeClient chromeClient;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this client; each message carries a progress value in arg1, and -1 marks a
     * self-scheduled tick.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PageWebClient.this.updateProgress(message.arg1);
        }
    };

    /**
     * Moves the progress bar only when the host has no card view; while loading it creeps forward
     * every 100 ms on its own, e.g. from 40 a tick gives 42, from 90 to 95 it adds 1 per tick, and
     * once past 95 ticks stop until WebView reports 100, which resets and hides the bar.
     */
    public final void updateProgress(int newProgress) {
        if (this.pageHost.getCardView() == null) {
            ProgressBar progressBar = this.pageHost.getProgressBar();
            int progress = progressBar.getProgress();
            // A tick (-1) or a report not above the current value only nudges the bar forward.
            if (newProgress == -1 || newProgress <= progress) {
                if (progress >= 90 && progress <= 95) {
                    progress++;
                    progressBar.setProgress(progress);
                } else if (progress >= 90) {
                    return;
                } else {
                    progress += 2;
                    progressBar.setProgress(progress);
                }
            } else if (newProgress >= 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                return;
            } else if (newProgress < 95) {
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
        // Cancelling first leaves at most one pending timeout.
        cancelTimeout();
        // Waits off the main thread and switches back to it, because the status view, progress bar
        // and WebView must be touched on the UI thread; errors are swallowed by the empty
        // consumer.
        this.disposables.add(io.reactivex.Observable.just(0).delay(this.timeout, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
            PageControl pageControl = this.pageHost.getPageControl();
            if (pageControl != null) {
                pageControl.hideLoading();
                // Loading the blank page after showing status 2 stops the stalled load, and
                // onPageStarted and onPageFinished skip the blank page, so this neither restarts
                // the timeout nor clears the status.
                pageControl.getStatusControl().showStatus(2);
            }
            updateProgress(100);
            ((WebView) view).loadUrl(PageController.BLANK_PAGE_URL);
            showCardLoading(false);
        }, throwable -> {
        }));
    }

    /**
     * Only in "cookie" authorize mode: stores JSESSIONID and sid cookies for the URL, scoped to
     * the configured rest path, and returns the URL with the session id added to an authorize URL;
     * in any other mode or for an empty URL the URL comes back unchanged.
     */
    public final String applySessionCookie(String url) {
        if (!TextUtils.isEmpty(url) && TextUtils.equals("cookie", this.commonInfoProvider.getOauthMobileAuthorize())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this.context);
            }
            // The session id comes from the stored token's "jsessionid" field.
            String sessionId = this.commonInfoProvider.getToken().optString("jsessionid");
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            String restPath = ConfigStore.INSTANCE.getString("oauth-rest-path");
            if (TextUtils.isEmpty(restPath)) {
                this.sessionCookie = "JSESSIONID=" + sessionId;
                this.sidCookie = "sid=" + sessionId;
            } else {
                // Normalizes the path to both a leading and trailing slash, e.g. "oauth" becomes
                // "/oauth/", giving "JSESSIONID=abc;Path=/oauth/".
                if (!restPath.startsWith("/")) {
                    restPath = "/" + restPath;
                }
                if (!restPath.endsWith("/")) {
                    restPath = restPath + "/";
                }
                this.sessionCookie = "JSESSIONID=" + sessionId + ";Path=" + restPath;
                this.sidCookie = "sid=" + sessionId + ";Path=" + restPath;
            }
            instance.setCookie(url, this.sessionCookie);
            instance.setCookie(url, this.sidCookie);
            // Flushing makes the cookies persist before the WebView requests the URL; older
            // platforms need CookieSyncManager instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance.flush();
            } else {
                CookieSyncManager.createInstance(AppContext.getApplication());
                CookieSyncManager.getInstance().sync();
            }
            if (url.contains("authorize")) {
                url = url.replace("authorize", "authorize;jsessionid=" + sessionId) + "&sid=" + sessionId;
            }
        }
        return url;
    }

    /**
     * Cuts at the first '#', e.g. "p?a=1#top" gives "p?a=1"; empty or null input is returned as
     * is.
     */
    public String stripFragment(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.contains("#") ? url.substring(0, url.indexOf("#")) : url;
    }

    public final String stripQuery(String url) {
        // A '?' at index 0 is treated the same as no '?', leaving the URL unchanged.
        int queryIndex = url.contains("?") ? url.indexOf("?") : 0;
        return queryIndex != 0 ? url.substring(0, queryIndex) : url;
    }

    // Removes the ";..." part that stands between the path and the query.
    public final String stripPathParams(String url) {
        // Example: "a/b;jsessionid=x?y=1" gives "a/b?y=1"; the URL is unchanged when either mark
        // is missing or at index 0, or when ';' comes after '?'.
        int paramsIndex = url.contains(";") ? url.indexOf(";") : 0;
        int queryIndex = url.contains("?") ? url.indexOf("?") : 0;
        if (paramsIndex == 0 || queryIndex == 0 || paramsIndex >= queryIndex) {
            return url;
        }
        return url.substring(0, paramsIndex) + url.substring(queryIndex, url.length());
    }

    public PageWebClient(PageHost pageHost) {
        this.pageHost = pageHost;
        this.pageLoadService = ServiceLocator.loadService(IPageLoadServiceProvider.class);
        // A page-load service that provides its own file chooser supplies the chrome client;
        // otherwise FileChooserHandler is used.
        if (this.pageLoadService != null && this.pageLoadService.hasFileChooser()) {
            this.chromeClient = this.pageLoadService.setFileChooser(pageHost);
        }
        if (this.chromeClient == null) {
            this.chromeClient = new FileChooserHandler(pageHost);
        }
        // Keeps the application context so the client does not hold the page's context.
        this.context = pageHost.getPageControl().getContext().getApplicationContext();
        if (this.commonInfoProvider.pluginEnable("sso")) {
            this.oauthUrl = ConfigStore.INSTANCE.getString("oauth-rest-url");
            if (this.oauthUrl.endsWith("rest/")) {
                this.oauthUrl = this.oauthUrl.substring(0, this.oauthUrl.length() - 5);
            } else if (this.oauthUrl.endsWith("rest")) {
                this.oauthUrl = this.oauthUrl.substring(0, this.oauthUrl.length() - 4);
            }
        }
        String restPath = ConfigStore.INSTANCE.getString("oauth-rest-path");
        // Puts the session cookies in place before the first page load, but only when a rest path
        // is configured.
        if (TextUtils.equals("cookie", this.commonInfoProvider.getOauthMobileAuthorize()) && pageHost.getEJSBean() != null && !TextUtils.isEmpty(restPath)) {
            applySessionCookie(pageHost.getEJSBean().pageUrl);
        }
        if (pageHost != null && (pageHost instanceof HostPage)) {
            PageHandler pageHandler = ((HostPage) pageHost).getPageHandler();
            if (pageHandler != null && (pageHandler instanceof PluginPageHandler)) {
                PluginJsonBean bean = ((PluginPageHandler) pageHandler).getPluginInfo().getPluginJson();
                if (pageHost != null && (pageHost instanceof PluginHostPage)) {
                    WebPage webPage = (PluginHostPage) pageHost;
                    // A plugin whose window config asks for an "auto" navigation bar layout gets
                    // its page marked with status bar flag "1" and space reserved under the status
                    // bar.
                    if (bean != null && TextUtils.equals("auto", bean.getWindow().getNavigationBarLayoutFromStatusBar()) && webPage != null) {
                        webPage.statusbarFlag = "1";
                        webPage.reserveStatusbar(true);
                    }
                }
            }
        }
    }

    /**
     * Shows or hides a centered animated loading image over card pages; it acts only when the
     * ejs_show_card_loading resource is "1", the host has a card view and a page control.
     */
    public final void showCardLoading(boolean show) {
        if (this.context != null && Boolean.valueOf("1".equals(this.context.getResources().getString(R.string.ejs_show_card_loading))) && this.pageHost.getCardView() != null && this.pageHost.getPageControl() != null) {
            // The 37x36 dp image is created once, added to the llContent container hidden, and
            // reused on later calls.
            if (this.loadingView == null) {
                this.loadingView = new ImageView(this.context);
                this.loadingView.setImageResource(R.drawable.frm_loading_first);
                this.loadingView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 37.0f), DensityUtils.dp2px(this.context, 36.0f));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout) this.pageHost.getPageControl().findViewById(R.id.llContent)).addView(this.loadingView, layoutParams);
            }
            // Relies on frm_loading_first being an animation-list drawable so it can be started
            // and stopped.
            AnimationDrawable animationDrawable = (AnimationDrawable) this.loadingView.getDrawable();
            ImageView imageView = this.loadingView;
            if (imageView != null && animationDrawable != null) {
                if (show) {
                    imageView.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    return;
                }
                animationDrawable.stop();
                this.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a fragment-only change of the current page, e.g. last entry "p#a" and url "p#b" adds
     * "p#b"; nothing is added when history is empty, the URL repeats the last entry, or it is a
     * different page.
     */
    public final void addHashHistory(String url) {
        if (this.history != null && this.history.size() > 0 && !TextUtils.isEmpty(url) && !PageController.BLANK_PAGE_URL.equals(url) && !TextUtils.equals(url, this.history.get(this.history.size() - 1)) && TextUtils.equals(stripFragment(url), stripFragment(this.history.get(this.history.size() - 1)))) {
            this.history.add(url);
        }
    }

    /**
     * Adds a new page to history, skipping empty and blank URLs, pages on the OAuth server and
     * URLs that carry ";jsessionid=" from applySessionCookie.
     */
    public final void addHistory(String url) {
        if (!TextUtils.isEmpty(url) && !PageController.BLANK_PAGE_URL.equals(url)) {
            String oauthUrl = this.oauthUrl;
            if ((TextUtils.isEmpty(oauthUrl) || !url.startsWith(oauthUrl)) && !url.contains(";jsessionid=")) {
                boolean isNewPage = true;
                if (!this.history.isEmpty()) {
                    if (stripPathParams(url).startsWith(stripPathParams(this.history.get(this.history.size() - 1)))) {
                        isNewPage = false;
                    }
                }
                if (isNewPage) {
                    // In "token" authorize mode the query is also ignored, so a URL whose path
                    // starts with the last entry's path is not added.
                    if (TextUtils.equals("token", this.commonInfoProvider.getOauthMobileAuthorize()) && this.history.size() > 0 && stripQuery(url).startsWith(stripQuery(this.history.get(this.history.size() - 1)))) {
                        isNewPage = false;
                    }
                    if (isNewPage) {
                        this.history.add(url);
                    }
                }
            }
        }
    }

    /**
     * Stops both timeout mechanisms: the Timer field, if set, and the Rx subscription in
     * disposables.
     */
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
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // State 0 marks a load start; onPageFinished reports 1.
        LoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onStateChanged(0);
        }
        // The blank page is loaded by the timeout itself, so it must not start a new timeout or
        // animation.
        if (!PageController.BLANK_PAGE_URL.equals(url)) {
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
    public void onProgressChanged(WebView webView, int progress) {
        // From 80% on, network images are let through if the settings were blocking them.
        if (progress >= 80 && webView.getSettings().getBlockNetworkImage()) {
            webView.getSettings().setBlockNetworkImage(false);
        }
        // Drops pending ticks so only one tick chain runs after each report.
        this.progressHandler.removeCallbacksAndMessages(null);
        updateProgress(progress);
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        try {
            Uri parse = Uri.parse(url);
            String host = parse.getHost();
            String scheme = parse.getScheme();
            boolean titleIsUrl = (!TextUtils.isEmpty(host) && title.startsWith(host)) || title.startsWith(scheme + "://" + host);
            if (url == null || PageController.BLANK_PAGE_URL.equals(url) || TextUtils.equals(url, title) || titleIsUrl) {
                return;
            }
            // An "ejs_pagetitle" marker in the loaded URL or the page's configured URL keeps the
            // title set elsewhere, and native pages keep their own title.
            if (!url.contains("ejs_pagetitle") && !this.pageHost.getEJSBean().pageUrl.contains("ejs_pagetitle") && !TextUtils.isEmpty(title) && !(this.pageHost instanceof NativePage)) {
                this.pageHost.getPageControl().setTitle(title);
            }
        } catch (Exception e) {
            // Any exception, such as one from a null title, is printed and the title stays as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onStateChanged(1);
        }
        // Posts event code 24592 to the default EventBus on every finished load, including the
        // blank page.
        EventBus.getDefault().post(new EventMessage(24592));
        PageHost pageHost = this.pageHost;
        if (pageHost != null && (pageHost instanceof HostPage)) {
            ((HostPage) pageHost).onPageLoaded();
        }
        // The blank page comes from the timeout path, so its finish must not cancel timeouts or
        // hide the error state again.
        if (!PageController.BLANK_PAGE_URL.equals(url)) {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            cancelTimeout();
            showCardLoading(false);
        }
    }

    @Override
    public void onHistoryUpdated(WebView webView, String url, boolean isReload) {
        // At the root page the history list is restarted, and the back icon's first recorded
        // visibility is reapplied.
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
                                    // Only the first time: records whether the root page shows the
                                    // back icon, without changing it.
                                    this.backVisible = Boolean.valueOf(imageView.getVisibility() == View.VISIBLE);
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
        // Reloads and URLs without '#' go through the page rules; fragment changes go through the
        // hash rules. Right after the clear above, history is empty, so a root URL with '#' is not
        // added.
        if (isReload || !url.contains("#")) {
            addHistory(url);
        } else {
            addHashHistory(url);
        }
        updateNavigationBar();
    }

    /**
     * Matches by URL ending only, ignoring any query string.
     */
    public boolean isImageUrl(String url) {
        for (String extension : this.imageExtensions) {
            if (url.toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse interceptRequest(WebView webView, String url) {
        if (isImageUrl(url) && url.startsWith("http://localhost/")) {
            try {
                String source = url.replace("http://localhost/", "");
                if (source.startsWith("file/")) {
                    source = source.replace("file/", "file:///");
                } else if (source.startsWith("assets/")) {
                    source = source.replace("assets/", "assets://");
                }
                // Glide loads the bitmap asynchronously and writes its bytes into the pipe while
                // WebView reads the other end from the response returned below.
                final PipedOutputStream pipedOutputStream = new PipedOutputStream();
                PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream);
                Glide.with(this.context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        try {
                            if (bitmap != null) {
                                pipedOutputStream.write(BitmapUtils.toByteArray(bitmap));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closing the pipe on success and on failure ends the stream so the
                        // reading side finishes.
                        closePipe(pipedOutputStream);
                    }

                    @Override
                    public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                        closePipe(pipedOutputStream);
                    }
                });
                // Declared as PNG whatever the source format.
                return new WebResourceResponse("image/png", "UTF-8", pipedInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String shouldOverrideUrl(final WebView webView, String url) {
        // An empty string is the result for URLs handled here: phone calls, SMS and the OAuth
        // login redirect.
        String empty = "";
        if (url.startsWith("tel:")) {
            PhoneUtils.getInstance().dial(webView.getContext(), url.substring(4));
            return empty;
        } else if (url.startsWith("sms:")) {
            PhoneUtils.getInstance().sendSms(webView.getContext(), url.substring(4), empty);
            return empty;
        } else {
            boolean equals = empty.equals(this.oauthUrl);
            String target = url;
            // A redirect to the OAuth login page triggers a forced token refresh through the sso
            // router and then reloads, with session cookies, the captured authorize URL or, if
            // none, the page URL; a failed refresh shows status 1.
            if (!equals && url.startsWith(this.oauthUrl + "login/oauth2login")) {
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
                return empty;
            }
            // An authorize URL is remembered for the reload after a token refresh and given the
            // session id.
            if (!"".equals(this.oauthUrl) && target.startsWith(this.oauthUrl + "rest/oauth2/authorize")) {
                this.authorizeUrl = target;
                target = applySessionCookie(this.authorizeUrl);
            }
            if (URLUtil.isValidUrl(target)) {
                return ValueUtils.normalizeUrl(target);
            }
            return target;
        }
    }

    @Override
    public void onReceivedPageError(WebView webView, String url, int errorCode, String description) {
        // A 404 for favicon.ico is ignored; every other error is handled.
        if (!url.toLowerCase(Locale.getDefault()).endsWith("favicon.ico") || errorCode != 404) {
            if (this.pageLoadService != null && this.pageLoadService.ignoreReceivedError(webView, url, errorCode, description)) {
                return;
            }
            if (this.pageHost == null) {
                return;
            }
            // A network-level error on the URL the WebView is showing goes only to the host page's
            // load-error handler and the log; the steps below are skipped.
            if (errorCode == -1 && description.contains("net::ERR") && TextUtils.equals(this.pageHost.getEjsWebView().getUrl(), url)) {
                if (this.pageHost instanceof HostPage) {
                    ((HostPage) this.pageHost).onLoadError();
                }
                AppLog.logInfoTagged("onReceivedError", new StringInvoker(description));
                return;
            }
            this.pageHost.getProgressBar().setProgress(0);
            if (this.pageHost.getPageControl() != null) {
                this.pageHost.getPageControl().hideLoading();
            }
            // Reports the error code, URL and description back to the page's JavaScript.
            new com.quaralia.ejs.jsbridge.Callback(String.valueOf(errorCode), this.pageHost.getEjsWebView()).applyNativeError(url, description);
            // The full-page error state is shown only when the failed URL, decoded, is the page's
            // configured URL, with or without a trailing slash; errors on sub-resources only reach
            // JavaScript.
            if (Uri.decode(url).equals(this.pageHost.getEJSBean().pageUrl) || Uri.decode(url).equals(this.pageHost.getEJSBean().pageUrl + "/")) {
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
        // Every certificate error cancels the request.
        sslErrorHandler.cancel();
    }

    // Shows the back button while the web view can go back, unless the previous page was the OAuth login.
    public void updateNavigationBar() {
        PageHost pageHost = this.pageHost;
        if (pageHost != null) {
            // history.size() - 2 is the page before the current one; with one entry or fewer that
            // check is skipped.
            if (pageHost.getEjsWebView().canGoBack()
                    && (this.history.size() <= 1 || !this.history.get(this.history.size() - 2).contains("/mobileoauth2login"))) {
                PageHost current = this.pageHost;
                if (current instanceof AppletPage) {
                    AppletPage appletPage = (AppletPage) current;
                    NavStyleConfig navStyleConfig = appletPage.getApplet().getWindowConfig().navStyleConfig;
                    if (navStyleConfig != null
                            && TextUtils.equals(navStyleConfig.getNavigationBarToolBarStyle(), "hidden")) {
                        appletPage.getToolBar().setVisibility(View.INVISIBLE);
                    } else {
                        appletPage.getToolBar().setVisibility(View.VISIBLE);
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
                    appletPage.getToolBar().setVisibility(View.INVISIBLE);
                }
                if (!appletPage.isToolBarEnabled()) {
                    appletPage.getToolBar().setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Closing the write end signals end of stream to the piped input that WebView reads.
     */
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
