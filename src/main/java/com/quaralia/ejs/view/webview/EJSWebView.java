/*
 * A WebView that configures itself at construction: every constructor looks up an
 * IEjsWebViewServiceProvider and then applies a fixed set of settings. loadUrl lets that provider
 * claim a URL before the WebView loads it itself. Touch dispatch remembers the down point and, on
 * a mostly horizontal move, asks the parents not to intercept, so an enclosing pager does not take
 * horizontal swipes. A text banner can be shown and removed over the page, with at most one
 * present at a time.
 */
package com.quaralia.ejs.view.webview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.ejs.R;
import com.quaralia.ejs.service.IEjsWebViewServiceProvider;

import app.startup.AppContext;
import app.device.DensityUtils;
import app.service.ServiceLocator;

public class EJSWebView extends android.webkit.WebView {

    public WebSettings settings;
    public final IEjsWebViewServiceProvider serviceProvider;
    public int lastTouchX, lastTouchY;
    public String ejsUrl;
    public TextView loadingView = null;

    public EJSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The lookup may yield null; loadUrl checks for that before using it.
        serviceProvider = ServiceLocator.loadService(IEjsWebViewServiceProvider.class);
        settings = this.getSettings();
        // settings must be assigned before this call, since applySettings works on that field.
        applySettings();

    }

    public EJSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        serviceProvider = ServiceLocator.loadService(IEjsWebViewServiceProvider.class);
        settings = this.getSettings();
        applySettings();
    }

    public EJSWebView(Context context) {
        super(context, null);
        serviceProvider = ServiceLocator.loadService(IEjsWebViewServiceProvider.class);
        settings = this.getSettings();
        applySettings();
    }

    public void removeLoadingView() {
        if (null == loadingView) {
            return;
        }
        loadingView.clearAnimation();
        removeView(loadingView);
        // Clearing the field lets showLoadingView create a new banner later.
        loadingView = null;
    }

    /**
     * 设置默认配置
     */
    public void applySettings() {
        String userAgent = settings.getUserAgentString();
        // The token is appended to the WebView's existing user agent, so pages see both.
        userAgent = userAgent + " ExampleEJS/M7_4.2.2.233-sp1";
        settings.setUserAgentString(userAgent);
        settings.setJavaScriptEnabled(true);//支持js
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false,则该WebView不可缩放
        settings.setBlockNetworkImage(true);//禁止显示网络图像
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(true);//是否允许访问file形式的URLs
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//WEBVIEW接口支持接口协议文件缓存、协议内容缓存、图片缓存。

        settings.setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies use API 21 methods, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        // Any value of this string resource other than "0" lets media play without a user gesture.
        String isAutoMediaPlay = AppContext.getApplication().getString(R.string.ejs_auto_mediaplay);
        if (!TextUtils.equals(isAutoMediaPlay, "0")) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    public void showLoadingView() {
        // At most one banner exists; a second call while one is shown does nothing.
        if (null != loadingView) {
            return;
        }
        // The local shadows the field, which is only set after the view has been added.
        TextView loadingView = new TextView(getContext());
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setText("当前正在定位中...");
        loadingView.setTextSize(DensityUtils.dp2px(getContext(), 5));
        loadingView.setTextColor(Color.WHITE);
        loadingView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_3362ff));
        loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.epth5_nav_right_view_alpha));
        // Full width and a fixed height of 55 pixels.
        LinearLayout.LayoutParams loadingLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 55);
        loadingView.setLayoutParams(loadingLp);
        addView(loadingView);
        this.loadingView = loadingView;
    }

    //用于webview嵌套在viewpager中，使得webview 的touch事件优先与viewpager。
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 把屏幕点击时的touchEvent存入成员变量
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE: // 根据touchEvent的类型及移动的距离判断是否在拦截
                // Deltas are taken from the down point, e.g. down at (100, 50) and a move to (130,
                // 60) give dx 30 and dy 10; since 30 > 10 the parent is told not to intercept.
                int deltaX = (int) (event.getX() - lastTouchX);
                int deltaY = (int) (event.getY() - lastTouchY);
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL: // ACTION_CANCEL代表不在拦截
                // Only a cancel gives interception back; an up leaves the request in place.
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                // doing nothing
                break;
        }
        // Every event still goes through the normal WebView dispatch; the switch only adjusts
        // parent interception.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void loadUrl(String url) {
        // With no provider, or one that declines, the WebView loads the URL itself; when the
        // provider returns true the WebView does not load it.
        if (null == serviceProvider || !serviceProvider.shouldHandleUrl(this, url)) {
            super.loadUrl(url);
        }
    }
}
