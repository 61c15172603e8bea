/*
 * Hosts an EJS web page in a fragment and adds a favourite ("collect") toggle to its nav bar.
 * newInstance works out the page style from the URL and stores it in the arguments. onViewCreated
 * reads the bean back, logs a daily record, then runs initNavigator, initView and loadPage in that
 * order; loadPage needs the PageController that initView builds. Query parameters starting with
 * ejs_ drive the nav bar colour, speech auto-start, title, status-bar padding and background
 * colour. Nav bar and lifecycle callbacks are forwarded to the controller's pageEvents, while
 * isCollect holds the favourite state kept in step by three network calls.
 */
package com.quaralia.workarea.project.view.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.epth5.EPTH5NavRightView;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.google.gson.JsonObject;

import app.startup.AppContext;
import app.callback.ResponseCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import sdk.frame.core.rx.observer.RequestCallback;
import app.util.ValueUtils;
import app.ejs.page.PageController;
import vendor.platform.web.page.PageHost;
import app.router.ComponentRouter;
import app.service.ServiceLocator;
import app.core.ui.base.BaseFragment;
import com.mobile.ui.page.control.NavBarControl;
import app.core.ui.page.control.PageControl;
import app.core.ui.base.control.SpeechNavBar;
import app.core.ui.base.control.SearchBarControl;
import lib.frame.ui.base.control.ThemeManager;
import com.quaralia.ui.widget.card.CardView;

import java.util.HashMap;
import java.util.Map;

public class CollectEjsFragment extends BaseFragment implements PageHost {

    /**
     * Argument key for hiding the nav bar back button; initView reads it with a default of true,
     * though newInstance always writes it.
     */
    public static final String HIDE_NBBACK = "hideNbBack";
    /**
     * Built in initView and cleared in onDestroy; the nav handlers below dereference it directly,
     * so they assume initView got past the web view lookup.
     */
    public PageController control;
    public ProgressBar pb;
    public EJSWebView wv;
    public RelativeLayout rlRoot;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SearchBarControl searchBar;
    /**
     * Raw value of the ejs_reserve_statusbar query parameter; reserveStatusbar does nothing unless
     * this equals "1".
     */
    public String ejsReserveStatusbar = null;
    /**
     * True while the status bar height is added to the content view's top padding, so adding and
     * removing stay paired and the padding is never added twice.
     */
    public boolean reservedStatusbar = false;
    /**
     * Set in onAttach only when the host context implements Epth5AppletsWebLoader; onNbBack falls
     * back to it when there is neither a controller nor an activity.
     */
    public Epth5AppletsWebLoader epth5AppletsWebLoader = null;

    public EJSBean bean;

    /**
     * The three collect fields and title come from the page URL query in initCollect; the
     * favourite button is shown only when all four are non-empty.
     */
    public String collectname;
    public String collectidentifier;
    public String collecttype;

    public String title;
    /**
     * Mirrors the server's favourite state: set by the isCollect query and flipped after a
     * successful collect or uncollect; the click handler uses it to choose which call to make.
     */
    public boolean isCollect = false;

    @Override
    public EJSBean getEJSBean()
    {
        return bean;
    }

    public void setEJSBean(EJSBean bean)
    {
        this.bean = bean;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Epth5AppletsWebLoader) {
            epth5AppletsWebLoader = (Epth5AppletsWebLoader) context;
        }
    }

    @Override
    public void onDestroy() {
        // The controller is torn down before super.onDestroy, and the references are cleared
        // afterwards so getPageControl and getWebloaderControl return null once destroyed.
        if (control != null) {
            control.destroy();
        }
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Local copy of the field; child views of the web view are removed before the base class
        // tears down the view hierarchy.
        WebView wv = this.wv;
        if (wv != null) {
            wv.removeAllViews();
        }
        super.onDestroyView();
    }

    /**
     * A non-null card view selects card mode: no pull-to-refresh, a minimum height, no URL-driven
     * nav bar setup, no search bar and indexed right-button events.
     */
    public CardView cardView;
    /**
     * In card mode minHeight becomes both the root's minimum height and the web view's initial
     * height.
     */
    public int minHeight, maxHeight;

    public static CollectEjsFragment newInstance(EJSBean bean) {
        return newInstance(bean, false);
    }

    public static CollectEjsFragment newInstance(EJSBean bean, boolean hideNbBack) {
        CollectEjsFragment fragment = new CollectEjsFragment();
        Bundle extras = new Bundle();

        // parse pagestyle
        int pageStyle = bean.pageStyle;
        Uri uri = Uri.parse(bean.pageUrl);
        if (uri != null && uri.isHierarchical()) {
            String styleParam = uri.getQueryParameter("ejs_pagestyle");
            // 地址可能带#，需要额外处理
            if (TextUtils.isEmpty(styleParam) && bean.pageUrl.contains("#")) {
                uri = Uri.parse(uri.getFragment());
                if (uri.isHierarchical()) {
                    styleParam = uri.getQueryParameter("ejs_pagestyle");
                }
            }
            if (!TextUtils.isEmpty(styleParam)) {
                pageStyle = ValueUtils.parseInt(styleParam, pageStyle);
            }
        }

        extras.putInt("pageStyle", pageStyle);
        // Written back into the bean before it is serialized, so the pageStyle == -1 check in
        // initUriReserveStatusbar sees the resolved value.
        bean.pageStyle = pageStyle;
        extras.putSerializable("bean", bean);
        extras.putBoolean(HIDE_NBBACK, hideNbBack);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * The card fields are set directly on the instance, not stored in the arguments Bundle.
     */
    public static CollectEjsFragment newInstance(EJSBean bean, int minHeight, int maxHeight, CardView cardView) {
        CollectEjsFragment ejsFragment = newInstance(bean);
        ejsFragment.cardView = cardView;
        ejsFragment.minHeight = minHeight;
        ejsFragment.maxHeight = maxHeight;
        return ejsFragment;
    }

    /**
     * Needs wv, so it can only run after initView; scrolling and scrollbars are turned off so the
     * page is shown at exactly this height.
     */
    public void setFixedHeight(int height) {
        ViewGroup.LayoutParams lp = wv.getLayoutParams();
        lp.height = height;
        wv.setLayoutParams(lp);

        wv.setScrollContainer(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setLayout(R.layout.ejs_fragment);
        // getArguments is non-null only for instances made through newInstance, which always puts
        // the bean there.
        bean = (EJSBean) getArguments().getSerializable("bean");

        // Logs the visit only when the bean carries an h5appguid, routing method "write", the guid
        // and type "2" to the daily-records provider path.
        if (bean != null && !TextUtils.isEmpty(bean.h5appguid)) {
            // 日常记录埋点
            Map<String, String> localDatas = new HashMap<>();
            localDatas.put("method", "write");
            localDatas.put("log", bean.h5appguid);
            localDatas.put("type", "2");

            ComponentRouter.getInstance().routePathWithData(getContext(), "dailyrecords.provider.localOperation", localDatas, null);
        }

        // initNavigator only reads the bean and the page control; initView must come before
        // loadPage because it creates the controller.
        initNavigator();

        initView();

        loadPage();
    }

    @Override
    public void initNavigator() {
        // Nav bar theming, speech, nav line, title and status-bar handling apply only to non-card
        // pages; the web view background colour applies in both modes.
        if (bean.pageUrl != null) {
            Uri uri = Uri.parse(bean.pageUrl);
            if (getCardView() == null) {
                if (pageControl != null && uri != null && uri.isHierarchical()) {
                    if (pageControl.getNavBar() != null) {
                        //增加导航栏颜色设置
                        String colorStr = uri.getQueryParameter("ejs_nav_bgcolor");
                        if (!TextUtils.isEmpty(colorStr)) {
                            String bgColor = colorStr.replace("\"", "");
                            int length = bgColor.length();
                            // Quotes are stripped first, so "\"1a2b3c\"" becomes 1a2b3c and the
                            // topbar background becomes "#1a2b3c". An 8-digit value is stored as
                            // given, but isDark reads only its last six characters, so its leading
                            // pair is ignored for brightness.
                            if (length == 6 || length == 8) {
                                ThemeBean base = ThemeManager.getInstance().getCurrentTheme();
                                // A fresh theme copies the base theme's images and is keyed by the
                                // page URL, so the current global theme object itself is not
                                // changed.
                                ThemeBean theme = new ThemeBean();
                                theme.otherImage = base.otherImage;
                                theme.otherImage2 = base.otherImage2;
                                theme.themeId = bean.pageUrl;
                                theme.topbarBackground = "#" + bgColor;
                                // A dark bar gets the white back icon, white text and a non-light
                                // status bar; a light bar keeps the base theme's back icon and
                                // text colours and a light status bar.
                                if (isDark(bgColor)) {
                                    theme.topbarBackImage = R.mipmap.img_back_nav_btn_white;
                                    theme.topbarButtonTextColor = R.color.white;
                                    theme.topbarTitleTextColor = R.color.white;
                                    pageControl.setLightStatusBar(false);
                                } else {
                                    theme.topbarBackImage = base.topbarBackImage;
                                    theme.topbarButtonTextColor = base.topbarButtonTextColor;
                                    theme.topbarTitleTextColor = base.topbarTitleTextColor;
                                    pageControl.setLightStatusBar(true);
                                }
                                pageControl.getNavBar().setTheme(theme);
                            }
                        }

                        String speechVoiceStr = uri.getQueryParameter("ejs_show_speech");
                        boolean isshow = TextUtils.equals("1", speechVoiceStr);
                        //判断如果有语音配置且语音插件可用，自动触发语音点击事件
                        if (isshow && ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("speech") && pageControl.getNavBar() instanceof SpeechNavBar) {
                            ((SpeechNavBar) pageControl.getNavBar()).speechView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                        ((SpeechNavBar) pageControl.getNavBar()).speechView.callOnClick();
                                    }
                                }
                            }, 200);
                        }
                        String ejsnavline = uri.getQueryParameter("ejs_nav_line");
                        // Only the exact value "0" hides the nav line.
                        if (TextUtils.equals("0", ejsnavline)) {
                            pageControl.getNavBar().hideNavLine();
                        }
                        //增加自定义页面标题参数
                        String pageTitle = uri.getQueryParameter("ejs_pagetitle");
                        if (!TextUtils.isEmpty(pageTitle)) {
                            pageControl.setTitle(pageTitle);
                        }
                    }
                }
                // Runs for every non-card page, even when pageControl is null or the URL is not
                // hierarchical.
                initUriReserveStatusbar(uri);
            }
            // Called with any parsed URL; a non-hierarchical one makes getQueryParameter throw,
            // and the try in initWvBgColor catches that.
            initWvBgColor(uri);
        }
    }

    public void initUriReserveStatusbar(Uri uri) {
        // Records the reserve flag, but reserves the status bar here only for pageStyle -1, such
        // as a page opened with ejs_pagestyle=-1 and ejs_reserve_statusbar=1.
        if (uri != null && uri.isHierarchical()) {
            ejsReserveStatusbar = uri.getQueryParameter("ejs_reserve_statusbar");
            if (bean.pageStyle == -1) {
                reserveStatusbar(true);
            }
        }
    }

    public boolean isDark(String color) {
        // Inputs shorter than six characters count as light. c0c0c0 gives 192 × (0.299 + 0.587 +
        // 0.114) = 192, which is not below 192, so it is light. A non-hex value such as "zzzzzz"
        // makes parseInt throw, is caught and also returns false.
        if (color.length() >= 6) {
            String hex = color.substring(color.length() - 6);
            String R = hex.substring(0, 2);
            String G = hex.substring(2, 4);
            String B = hex.substring(4, 6);
            try {
                // Weighted gray level on a 0–255 scale. ff0000 gives 255 × 0.299 ≈ 76, which is
                // dark. ffffff gives about 255, which is light.
                double grayLevel = Integer.parseInt(R, 16) * 0.299 + Integer.parseInt(G, 16) * 0.587 + Integer.parseInt(B, 16) * 0.114;
                return grayLevel < 192;
            } catch (Exception e) {
            }
        }
        return false;
    }

    public void initWvBgColor(Uri uri) {
        //初始化参数 ejs_wv_bgcolor
        try {
            //增加ejs wv背景颜色
            String color = uri.getQueryParameter("ejs_wv_bgcolor");
            // Only a bare six-digit hex value is accepted; the colour goes on the parent of the
            // page control's content view, not on the web view.
            if (color != null && color.length() == 6) {
                color = "#" + color;
                ViewParent viewParent = pageControl.getContentView().getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).setBackgroundColor(Color.parseColor(color));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public EJSWebView getEjsWebView() {
        return wv;
    }

    @Override
    public CardView getCardView() {
        return cardView;
    }

    @Override
    public PageControl getPageControl() {
        return pageControl;
    }

    @Override
    public EPTH5NavRightView getEpth5NavRightView() {
        // This host supplies no nav right view, and loadEpth5Menu below does nothing.
        return null;
    }

    @Override
    public void loadEpth5Menu() {
    }

    @Override
    public SearchBarControl getSearchBar() {
        return searchBar;
    }

    @Override
    public PageController getWebloaderControl() {
        return control;
    }

    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }

    /**
     * 自定义wevView布局。
     */
    public void initView() {
        // initCollect runs first and reads bean.pageUrl and the nav bar, so both must exist before
        // the web view is looked up.
        initCollect();
        pb = (ProgressBar) findViewById(R.id.pb);
        try {
            wv = (EJSWebView) findViewById(R.id.wv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning here leaves control unset, which everything later that reads control depends
        // on.
        if (wv == null) {
            return;
        }
        rlRoot = (RelativeLayout) findViewById(R.id.llContent);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // removeAllViews detaches the web view from the swipe layout first, because Android
        // refuses to add a view that still has a parent. The web view is then re-added directly
        // under the root at minHeight.
        if (cardView != null) {
            swipeRefreshLayout.removeAllViews();
            // 卡片模式不需要下拉刷新
            rlRoot.removeView(swipeRefreshLayout);

            // 设置最小高度
            rlRoot.setMinimumHeight(minHeight);
            ViewGroup.LayoutParams lp = wv.getLayoutParams();
            lp.height = minHeight;
            wv.setLayoutParams(lp);

            rlRoot.addView(wv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight));
        } else {
            // 非卡片模式
            swipeRefreshLayout.setEnabled(false);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 刷新页面
                    control.pageEvents.onPullRefresh();
                }
            });
        }

        this.control = new PageController(this, bean, wv);

        // A search bar is added only for non-card pages whose nav bar is not a SpeechNavBar.
        if (cardView == null && pageControl != null && !(pageControl.getNavBar() instanceof SpeechNavBar)) {
            searchBar = new SearchBarControl(pageControl);
            searchBar.attach();
        }

        // Dereferences pageControl without a check, so initView requires a page control; the nav
        // line is hidden whenever a nav bar exists.
        NavBarControl navBar = pageControl.getNavBar();
        if (navBar != null) {
            navBar.hideNavLine();
        }

        Bundle extras = getArguments();

        if (extras != null) {
            // The back button is hidden unless the arguments say false; newInstance(bean) passes
            // false, so the one-argument factory shows it.
            boolean hideNbBack = extras.getBoolean(HIDE_NBBACK, true);

            if (navBar != null) {
                if (hideNbBack) {
                    navBar.hideBackButton();
                } else {
                    navBar.showBackButton();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the controller; super is not called.
        if (this.control != null) {
            this.control.handleActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only the controller's own permission request code is routed to it; any other code, or a
        // missing controller, goes to super.
        if (requestCode == PageController.permissionRequestCode && this.control != null) {
            this.control.handlePermissionsResult(requestCode, permissions,
                    grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        // The page is told about the pause before super.onPause, and resumed only after
        // super.onResume.
        if (control != null) {
            control.notifyPagePause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (control != null) {
            control.resume();
        }
    }

    public boolean pullRefresh() {
        // Returns the controller's answer, or false when there is no controller yet.
        if (control != null) {
            return control.notifyPullRefresh();
        }
        return false;
    }

    public void loadPage() {
        // Requires control from initView; the page is marked created only after loading has
        // started.
        this.control.loadPage();
        this.control.markCreated();
    }

    @Override
    public void onNbBack() {
        if (control != null) {
            //阻止默认行为，使用前端back
            if (control.pageEvents.hasCallback("OnClickNbBack")) {
                control.pageEvents.onClickNbBack();
            } else {
                onDoBack();
            }
            return;
        }
        // With no controller, the applet loader handles back only when the fragment is not
        // attached to an activity.
        if (getActivity() == null) {
            if (epth5AppletsWebLoader != null) {
                epth5AppletsWebLoader.onBackPressed();
            }
        }
    }

    public void onDoBack() {
        //判断wv.canGoBack，能返回则goback，否则退出页面。

        // 如果url走过OAuth登录的，直接页面退出。
        if (TextUtils.equals("token", ServiceLocator.getService(ICommonInfoProvider.class).getOauthMobileAuthorize())) {
            //包含mobileoauth2login的url需要直接退出。
            boolean isopenMobileoauth = false;
            for (String url : control.bridge.getHistory()) {
                if (url.contains("/mobileoauth2login")) {
                    isopenMobileoauth = true;
                    break;
                }
            }
            if (isopenMobileoauth) {
                super.onNbBack();
                return;
            }
        }

        if (wv != null) {
            // Blank-page entries are skipped backwards from the current index. With history [A, B,
            // BLANK] at index 2, target drops to 1 (B), and goBackOrForward(1 - 1 - 2 = -2) lands
            // on A. With [A, B] at index 1 it steps -1 to A. With only [A], target is 0 and the
            // page closes. When wv is null nothing happens.
            WebBackForwardList history = wv.copyBackForwardList();
            int target = history.getCurrentIndex();
            while (target > 0 && TextUtils.equals(PageController.BLANK_PAGE_URL, history.getItemAtIndex(target).getUrl())) {
                target--;
            }
            if (target > 0) {
                wv.goBackOrForward(target - 1 - history.getCurrentIndex());
            } else {
                super.onNbBack();
            }
        }
    }

    @Override
    public void onNbLeft(View view) {
        super.onNbLeft(view);

        // 触发onLeft事件
        if (view.getTag() != null && "close".equals(view.getTag().toString())) {
            super.onNbBack();
        } else {
            control.pageEvents.onClickNbLeft();
        }
    }

    @Override
    public void onNbRight(View view, int button) {
        super.onNbRight(view, button);
        // Card mode sends the indexed right-button event; otherwise the plain right-button event
        // is sent with the same index.
        if (cardView != null) {
            control.pageEvents.onClickNbRightIndexed(button);
        } else {
            control.pageEvents.onClickNbRight(button);
        }
    }

    @Override
    public void onNbSearch(String keyword) {
        super.onNbSearch(keyword);
        // Escapes backslashes before single quotes, so the backslashes added for quotes are not
        // doubled again. a'b\c becomes a\'b\\c, which fits inside a single-quoted string literal.
        keyword = keyword.replace("\\", "\\\\").replace("'", "\\'");

        Map<String, Object> data = new HashMap<>();
        data.put("keyword", keyword);
        control.pageEvents.onSearch(data);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();

        // Clearing the search reuses the onSearch event with an empty keyword.
        Map<String, Object> data = new HashMap();
        data.put("keyword", "");
        control.pageEvents.onSearch(data);
    }

    @Override
    public void onNbTitle(View view) {
        super.onNbTitle(view);

        // 触发nbtitle事件
        control.pageEvents.onClickNbTitle(0);
    }

    @Override
    public void reserveStatusbar(boolean reserve) {
        // Adds the status bar height to the top padding once and removes it only while reserved
        // and while the padding is at least that height. With padding 0 and a bar of 24, reserving
        // gives 24, reserving again keeps 24 and releasing gives 0.
        boolean isReserve = TextUtils.equals(ejsReserveStatusbar, "1");
        if (!isReserve) {
            return;
        }

        if (pageControl != null) {
            int topbarPlaceholderHeight = pageControl.getStatusBarHeight();
            View contentView = pageControl.getContentView();
            if (reserve && !reservedStatusbar) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop() + topbarPlaceholderHeight, contentView.getPaddingRight(), contentView.getPaddingBottom());
                reservedStatusbar = true;
                return;
            }
            if (!reserve && contentView.getPaddingTop() >= topbarPlaceholderHeight && reservedStatusbar) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop() - topbarPlaceholderHeight, contentView.getPaddingRight(), contentView.getPaddingBottom());
                reservedStatusbar = false;
                return;
            }
        }
    }

    @Override
    public void setSwipeRefreshColor(int color) {
        // These three calls reach the swipe layout in card mode too, where it has been removed
        // from the root.
        swipeRefreshLayout.setColorSchemeColors(color);
    }

    @Override
    public void setSwipeRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void initCollect() {
        String url = bean.pageUrl;
        if (url.contains("#")) {
            url = bean.pageUrl.replace("#", "");
        }
        Uri uri = Uri.parse(url);
        if (uri != null && uri.isHierarchical()) {
            title = uri.getQueryParameter("title");
            collecttype = uri.getQueryParameter("collecttype");
            collectname = uri.getQueryParameter("collectname");
            collectidentifier = uri.getQueryParameter("collectidentifier");
        }


        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(collecttype) || TextUtils.isEmpty(collectname) || TextUtils.isEmpty(collectidentifier)) {
            return;
        }
        // Assumes the nav bar has at least one right image view. The icon appears at once, but its
        // picture is set only when the isCollect query answers: a collected answer shows
        // img_collect, and any failure, including a not-collected answer, shows img_uncollect.
        pageControl.getNavBar().getViewHolder().rightImageViews[0].setVisibility(View.VISIBLE);

        isCollect(new ResponseCallback<Boolean>() {
            @Override
            public void onFailure(int errorCode, String msg, JsonObject errorData) {
                isCollect = false;
                pageControl.getNavBar().getViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_uncollect);
            }

            @Override
            public void onResponse(Boolean response) {
                isCollect = true;
                pageControl.getNavBar().getViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_collect);
            }
        });

        pageControl.getNavBar().getViewHolder().rightImageViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling requires a logged-in user; otherwise only a toast is shown.
                if (!ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
                    toast(getString(R.string.please_login));
                    return;
                }
                if (isCollect) {
                    unCollect(new ResponseCallback<Boolean>() {
                        @Override
                        public void onFailure(int errorCode, String msg, JsonObject errorData) {
                            toast(msg);
                        }

                        @Override
                        public void onResponse(Boolean response) {
                            toast(getString(R.string.uncollect_ok));
                            isCollect = false;
                            pageControl.getNavBar().getViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_uncollect);
                        }
                    });
                } else {
                    collect(new ResponseCallback<Boolean>() {
                        @Override
                        public void onFailure(int errorCode, String msg, JsonObject errorData) {
                            toast(msg);
                        }

                        @Override
                        public void onResponse(Boolean response) {
                            toast(getString(R.string.collect_ok));
                            isCollect = true;
                            pageControl.getNavBar().getViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_collect);
                        }
                    });
                }
            }
        });
    }

    @SuppressLint("AutoDispose")
    public void collect(ResponseCallback<Boolean> callBack) {
        // Success means a "code" field equal to "1". Any other answer fails with the server's
        // "text" or the collect_fail string, and a transport error passes its own message through.
        // The type argument "2" is fixed.
        CustomApiCall.collect(collectname, bean.pageUrl, collectidentifier, collecttype, "2")
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response.has("code") && TextUtils.equals("1", response.get("code").getAsString())) {
                            callBack.onResponse(true);
                        } else {
                            callBack.onFailure(0, response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.collect_fail), response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, JsonObject response) {
                        if (callBack != null) {
                            callBack.onFailure(0, msg, response);
                        }
                    }
                });
    }


    @SuppressLint("AutoDispose")
    public void unCollect(ResponseCallback<Boolean> callBack) {
        // Uses the same success rule as collect but sends only the identifier and type, and falls
        // back to the uncollect_fail string.
        CustomApiCall.unCollect(collectidentifier, collecttype)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response.has("code") && TextUtils.equals("1", response.get("code").getAsString())) {
                            callBack.onResponse(true);
                        } else {
                            callBack.onFailure(0, response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.uncollect_fail), response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, JsonObject response) {
                        if (callBack != null) {
                            callBack.onFailure(0, msg, response);
                        }
                    }
                });
    }

    @SuppressLint("AutoDispose")
    public void isCollect(ResponseCallback<Boolean> callBack) {
        // Only "iscollection" equal to "1" counts as collected. Every other answer calls onFailure
        // with an empty message, so a caller's onFailure also means not collected, while a null
        // response or callback is ignored.
        CustomApiCall.isCollect(collectidentifier, collecttype, "2")
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (callBack == null || response == null) {
                            return;
                        }
                        if (response.has("iscollection") && TextUtils.equals("1", response.get("iscollection").getAsString())) {
                            callBack.onResponse(true);
                        } else {
                            callBack.onFailure(0, "", response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, JsonObject response) {
                        if (callBack != null) {
                            callBack.onFailure(0, msg, response);
                        }
                    }
                });
    }
}
