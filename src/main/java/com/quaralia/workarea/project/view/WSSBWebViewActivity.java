/*
 * Shows a web page in a WebView inside the app's frame and lets a logged-in user add the page to,
 * or remove it from, a collection on the server. onCreate reads the title and URL from the intent,
 * calls initCollect, sets up the WebView and loads the URL. initCollect reads four query
 * parameters from that URL. Only when all four are non-empty does it show the first right icon in
 * the nav bar, ask the server whether the page is already collected, and attach a tap handler. The
 * handler calls collect or unCollect, chosen by the shared isCollect flag. Each request method
 * turns the server's JSON into onResponse or onFailure, and those callbacks keep the flag and the
 * icon in step.
 */
package com.quaralia.workarea.project.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.google.gson.JsonObject;

import app.startup.AppContext;
import app.callback.ResponseCallback;
import sdk.frame.core.rx.observer.RequestCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import app.service.ServiceLocator;

/**
 * 网上申报跳转的网页
 */
public class WSSBWebViewActivity extends FrmBaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.wssb_webview)
    public WebView webView;

    /**
     * url is both loaded and sent to the server by collect. The four collect fields come from the
     * url's query and stay null when the url is not hierarchical.
     */
    public String title, url, pageTitle, collecttype, collectname, collectidentifier;
    /**
     * Mirrors the server's state for this page. It is set by the first check and by each
     * successful toggle, and the tap handler reads it to choose which request to send.
     */
    public boolean isCollect = false;

    /**
     * Order matters here: setLayout must run before bind so that the WebView exists, and
     * initCollect needs url to be set first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wssbweb_view);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("PAGE_TITLE");
        // A missing or empty title falls back to a fixed default text.
        title = (title != null && !title.isEmpty() ? title : "网页信息");
        url = getIntent().getStringExtra("PAGE_URL");
        // A missing URL becomes "". Then initCollect finds no query parameters and sets up no
        // collect handling, and loadUrl gets a non-null string.
        url = (url != null ? url : "");
        initCollect();
        pageControl.getNavBar().setTitle(title);
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        // 使用宽视口
        webView.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);
        //开启缩放
        webView.getSettings().setBuiltInZoomControls(true);

        //使用默认缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        getContext().getCacheDir().getAbsolutePath();
        // Turns off cross-origin access from file URLs; these setters exist only from Jelly Bean
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets this WebView keep third-party cookies; the method exists only from Lollipop on.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView. On a certificate
        // error the load is cancelled and mixed content is set to never be allowed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            }
        });
        // The location request shows a dialog that cannot be cancelled and names the origin. OK
        // grants access and Cancel denies it, and retain is false, so the choice is not remembered
        // and the page can ask again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin,callback);
                new AlertDialog.Builder(WSSBWebViewActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Loads the intent's URL, or "" when none was given.
        webView.loadUrl(this.url);
    }

    public void initCollect() {
        Uri uri = Uri.parse(url);
        if (uri != null && uri.isHierarchical()) {
            pageTitle = uri.getQueryParameter("title");
            collecttype = uri.getQueryParameter("collecttype");
            collectname = uri.getQueryParameter("collectname");
            collectidentifier = uri.getQueryParameter("collectidentifier");
        }
        if (!TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(collecttype) && !TextUtils.isEmpty(collectname) && !TextUtils.isEmpty(collectidentifier)) {
            // Expects the nav bar to have at least one right image view; the first one is used as
            // the collect toggle.
            pageControl.getNavBar().getViewHolder().rightImageViews[0].setVisibility(View.VISIBLE);
            // Sets the first icon: a reply of iscollection "1" shows the collected image, and any
            // other reply or a request error shows the uncollected one.
            isCollect(new ResponseCallback<Boolean>() {
                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                    isCollect = false;
                    pageControl.getNavBar().getViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_uncollect);
                }

                @Override
                public void onResponse(Boolean aBoolean) {
                    isCollect = true;
                    pageControl.getNavBar().getViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_collect);
                }
            });
            // Taps are refused with a toast unless the user is logged in. The flag and icon change
            // only on success, so a failed request leaves both as they were and shows the error
            // message.
            pageControl.getNavBar().getViewHolder().rightImageViews[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
                        toast(getString(R.string.please_login));
                        return;
                    }

                    if (isCollect) {
                        unCollect(new ResponseCallback<Boolean>() {
                            @Override
                            public void onResponse(Boolean aBoolean) {
                                toast(getString(R.string.uncollect_ok));
                                isCollect = false;
                                pageControl.getNavBar().getViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_uncollect);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                                toast(errorMsg);
                            }
                        });
                    } else {
                        collect(new ResponseCallback<Boolean>() {
                            @Override
                            public void onResponse(Boolean aBoolean) {
                                toast(getString(R.string.collect_ok));
                                isCollect = true;
                                pageControl.getNavBar().getViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_collect);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                                toast(errorMsg);
                            }
                        });
                    }
                }
            });
        }
    }

    @SuppressLint("AutoDispose")
    public void collect(ResponseCallback<Boolean> callBack) {
        // Sends the collect name, page url, identifier, type and a fixed "2". A reply with code
        // "1" becomes onResponse(true). Any other reply becomes onFailure with the server's text,
        // or a fallback string when there is no text.
        CustomApiCall.collect(collectname, url, collectidentifier, collecttype, "2").compose(Schedulers.applySchedulers())

                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject jsonObject) {
                        if (callBack != null) {
                            // Every failure is passed on with error code 0, so callers only have
                            // errorMsg to tell failures apart.
                            callBack.onFailure(0, errorMsg, jsonObject);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject.has("code") && TextUtils.equals(jsonObject.get("code").getAsString(), "1")) {
                            callBack.onResponse(true);
                        } else {
                            String text = jsonObject.has("text") ? jsonObject.get("text").getAsString() : AppContext.getContext().getString(R.string.collect_fail);
                            callBack.onFailure(0, text, jsonObject);
                        }
                    }
                });
    }

    @SuppressLint("AutoDispose")
    public void isCollect(ResponseCallback<Boolean> callBack) {
        // A "not collected" answer is reported as onFailure with an empty message. That is why the
        // first check in initCollect only swaps the icon and shows no toast. A null reply calls
        // neither callback, which leaves the icon unchanged.
        CustomApiCall.isCollect(collectidentifier, collecttype, "2").compose(Schedulers.applySchedulers())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject jsonObject) {
                        if (callBack != null) {
                            callBack.onFailure(0, errorMsg, jsonObject);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (callBack != null && jsonObject != null) {
                            if (jsonObject.has("iscollection") && TextUtils.equals(jsonObject.get("iscollection").getAsString(), "1")) {
                                callBack.onResponse(true);
                            } else {
                                callBack.onFailure(0, "", jsonObject);
                            }
                        }
                    }
                });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("AutoDispose")
    public void unCollect(ResponseCallback<Boolean> callBack) {
        // Unlike collect, this request sends only the identifier and type. The reply is handled
        // the same way: code "1" means success, and anything else means failure with the server's
        // text or a fallback string.
        CustomApiCall.unCollect(collectidentifier, collecttype).compose(Schedulers.applySchedulers())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject jsonObject) {
                        if (callBack != null) {
                            callBack.onFailure(0, errorMsg, jsonObject);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject.has("code") && TextUtils.equals(jsonObject.get("code").getAsString(), "1")) {
                            callBack.onResponse(true);
                        } else {
                            String text = jsonObject.has("text") ? jsonObject.get("text").getAsString() : AppContext.getContext().getString(R.string.uncollect_fail);
                            callBack.onFailure(0, text, jsonObject);
                        }
                    }
                });

    }
}
