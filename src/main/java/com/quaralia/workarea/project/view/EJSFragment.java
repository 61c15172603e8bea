/*
 * Hosts one EJS web page and styles it from the page URL's ejs_* query parameters: nav bar colour,
 * title, speech, bottom line, status bar padding and web view background. newInstance resolves the
 * page style and stores it with the bean in the arguments. onViewCreated reads the bean back, then
 * runs initNavigator, initView and loadPage in that order. initView creates the PageController
 * that loadPage and all later nav-bar, search, result, permission and lifecycle callbacks forward
 * to. When cardView is set, nav bar styling and pull-to-refresh are skipped and the web view sits
 * directly in the root at minHeight.
 */
package com.quaralia.workarea.project.view;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.epth5.EPTH5NavRightView;
import com.quaralia.workarea.R;

import app.event.EventMessage;
import app.startup.ConfigStore;
import app.util.ValueUtils;
import app.router.ComponentRouter;
import app.service.ServiceLocator;
import app.core.ui.base.BaseFragment;
import com.mobile.ui.page.control.NavBarControl;
import app.core.ui.page.control.PageControl;
import app.core.ui.base.control.SpeechNavBar;
import app.core.ui.base.control.SearchBarControl;
import lib.frame.ui.base.control.ThemeManager;
import com.quaralia.ui.widget.card.CardView;
import app.ejs.page.PageController;
import vendor.platform.web.page.PageHost;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that hosts one EJS web page. It runs either full-screen with a nav bar, or embedded in
 * a CardView when cardView is set.
 */
public class EJSFragment extends BaseFragment implements PageHost
{
    /**
     * Argument key for whether to hide the nav bar back button. newInstance always writes it;
     * initView reads it with a default of true, used only when the key is absent.
     */
    public static final String HIDE_NBBACK = "hideNbBack";

    public ProgressBar pb;
    public EJSWebView wv;
    public PageController control;
    public EJSBean bean;
    /**
     * Raw ejs_reserve_statusbar query value. reserveStatusbar acts only when this equals "1", so
     * null leaves the status bar alone.
     */
    public String ejsReserveStatusbar = null;
    /**
     * True while the status bar height is added to the content view's top padding, so repeated
     * reserve or release calls do not stack or over-subtract.
     */
    public boolean reservedStatusbar = false;
	public SearchBarControl searchBar;

    /**
     * Set in onAttach only when the host context is an Epth5AppletsWebLoader. onNbBack uses it
     * when there is no controller and the fragment has no activity.
     */
    public Epth5AppletsWebLoader epth5AppletsWebLoader= null;

    public RelativeLayout rlRoot;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Non-null only when built through the four-argument newInstance. It switches the fragment
     * into embedded mode in initNavigator, initView and onNbRight.
     */
    public CardView cardView;

    /**
     * In card mode this is used as both the root's minimum height and the web view's height in
     * initView.
     */
    public int minHeight;
    public int maxHeight;

    public static EJSFragment newInstance(EJSBean bean){
        return newInstance(bean, false);
    }
    /**
     * The ejs_pagestyle query parameter overrides bean.pageStyle, and the URL fragment is checked
     * if the main query lacks it. Example: "a.html#/x?ejs_pagestyle=-1" has no top-level value, so
     * the fragment "/x?ejs_pagestyle=-1" is parsed and yields -1. The old style is passed as the
     * fallback to ValueUtils.toInt.
     */
    public static EJSFragment newInstance(EJSBean bean, boolean hideBack){
        EJSFragment fragment=new EJSFragment();
        Bundle data=new Bundle();

        int pagestyle = bean.pageStyle;
        Uri uri=Uri.parse(bean.pageUrl);
        if (uri!=null && uri.isHierarchical() ){
            String styleStr=uri.getQueryParameter("ejs_pagestyle");
            if (TextUtils.isEmpty(styleStr) && bean.pageUrl.contains("#")){
                Uri fraUri=Uri.parse(uri.getFragment());
                if (fraUri.isHierarchical()){
                    styleStr=fraUri.getQueryParameter("ejs_pagestyle");
                }
            }
            if (!TextUtils.isEmpty(styleStr)){
                pagestyle = ValueUtils.toInt(styleStr, pagestyle);
            }
        }

        data.putInt("pageStyle", pagestyle);
        // The bean is updated as well, so the serialized bean and the "pageStyle" argument agree.
        // initUriReserveStatusbar later reads bean.pageStyle.
        bean.pageStyle = pagestyle;
        data.putSerializable("bean",bean);

        data.putBoolean(HIDE_NBBACK, hideBack);

        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Goes through the one-argument overload, so the back button flag is stored as false. The card
     * and heights are set on the instance fields, not in the arguments.
     */
    public static EJSFragment newInstance(EJSBean bean, int minHeight, int maxHeight, CardView view) {
        EJSFragment fragment = newInstance(bean);
        fragment.cardView = view;
        fragment.minHeight = minHeight;
        fragment.maxHeight = maxHeight;
        return fragment;
    }

    @Override
    public void loadEpth5Menu() {
    }

    @Override
    public CardView getCardView(){
        return this.cardView;
    }

    @Override
    public void initNavigator() {
        // Runs before initView, so control is still null here. Every step works only through
        // pageControl and the URL.
        String pageUrl = bean.pageUrl;
        if (pageUrl != null){
            Uri uri = Uri.parse(pageUrl);

            // Cards skip nav bar theming and status bar reservation. The web view background at
            // the end is still applied for both modes.
            if (getCardView()==null){
                /*不是卡片则执行下面初始化导航栏*/
                if (pageControl!=null&&uri!=null && uri.isHierarchical()){

                    NavBarControl navBar=pageControl.getNavBar();
                    if (navBar!=null){

                        String nbColor = uri.getQueryParameter("ejs_nav_bgcolor");
                        if (!TextUtils.isEmpty(nbColor) ){
                            // Quotes are stripped first, so only 6-character RRGGBB or 8-character
                            // AARRGGBB values are accepted. isDark judges brightness from the last
                            // six digits.
                            nbColor = nbColor.replace("\"","");
                            int len = nbColor.length();
                            if (len == 6 || len == 8) {
                                ThemeBean tempThemeBean = ThemeManager.getInstance().getTheme();
                                // Builds a fresh theme that keeps the current theme's images and
                                // uses the page URL as its id, so the global theme object is not
                                // changed.
                                ThemeBean themeBean=new ThemeBean();
                                themeBean.otherImage = tempThemeBean.otherImage;
                                themeBean.otherImage2 = tempThemeBean.otherImage2;
                                themeBean.themeId = this.bean.pageUrl;
                                themeBean.topbarBackground = "#" + nbColor;

                                // A dark bar gets a white back icon and white text and a
                                // dark-content-off status bar. Otherwise the current theme's icon
                                // and text colours are kept, with a light status bar.
                                if (isDark(nbColor)){
                                    themeBean.topbarBackImage = R.mipmap.img_back_nav_btn_white;
                                    themeBean.topbarButtonTextColor = R.color.white;
                                    themeBean.topbarTitleTextColor = R.color.white;
                                    pageControl.setLightStatusBar(false);
                                }
                                else{
                                    themeBean.topbarBackImage = tempThemeBean.topbarBackImage;
                                    themeBean.topbarButtonTextColor = tempThemeBean.topbarButtonTextColor;
                                    themeBean.topbarTitleTextColor = tempThemeBean.topbarTitleTextColor;
                                    pageControl.setLightStatusBar(true);
                                }
                                navBar.applyTheme(themeBean);
                            }
                        }

                        // The speech button is auto-clicked only when ejs_show_speech is "1", the
                        // speech plugin is enabled and the nav bar is a SpeechNavBar. The 200 ms
                        // delay lets the view be ready, and callOnClick needs API 15 or later.
                        if(TextUtils.equals("1", uri.getQueryParameter("ejs_show_speech"))
                                && ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("speech")
                                && pageControl.getNavBar() instanceof SpeechNavBar){
                            ((SpeechNavBar)pageControl.getNavBar()).speechView.postDelayed(new  Runnable() {
                                @Override
                                public void run() {
                                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                        ((SpeechNavBar)pageControl.getNavBar()).speechView.callOnClick();
                                    }
                                }
                            },200);
                        }
                        // An ejs_nav_line of "0" hides the line. initView also hides it
                        // unconditionally later.
                        if(TextUtils.equals("0", uri.getQueryParameter("ejs_nav_line"))){
                            pageControl.getNavBar().hideBottomLine();
                        }
                        /*单独处理标题*/
                        String title=uri.getQueryParameter("ejs_pagetitle");
                        if(!TextUtils.isEmpty(title)){
                            pageControl.setTitle(title);
                        }
                    }
                }
                /*取状态栏保留参数*/
                initUriReserveStatusbar(uri);
            }
            initWvBgColor(uri);
        }
    }

    public void initUriReserveStatusbar(Uri uri){
        if (uri!=null && uri.isHierarchical() ){
            // Only a page style of -1 reserves padding immediately; other styles only store the
            // flag for later reserveStatusbar calls.
            ejsReserveStatusbar=uri.getQueryParameter("ejs_reserve_statusbar");
            if (bean.pageStyle==-1){
                reserveStatusbar(true);
            }
        }
    }

    @Override
    public EPTH5NavRightView getEpth5NavRightView() {
        return null;
    }

    @Override
    public EJSBean getEJSBean(){
        return this.bean;
    }

    @Override
    public EJSWebView getEjsWebView(){
        return this.wv;
    }

    @Override
    public PageControl getPageControl() {
        return this.pageControl;
    }

    @Override
    public PageController getWebloaderControl() {return this.control;}

    @Override
    public ProgressBar getProgressBar(){
        return pb;
    }

    @Override
    public SearchBarControl getSearchBar() {
        return searchBar;
    }

    public void initView() {
        // EventBus throws when an object registers twice, so the check keeps repeated initView
        // calls harmless. onDestroy unregisters.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        pb = (ProgressBar) findViewById(R.id.pb);
        // Everything below, including creating control, runs only when the web view is found.
        try {
            wv = (EJSWebView) findViewById(R.id.wv);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (wv != null) {
            /*设置嵌入Fragment时候的高度start*/
            rlRoot = (RelativeLayout) findViewById(R.id.llContent);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
            // Card mode: removeAllViews detaches the web view from the swipe layout first, because
            // addView fails for a child that still has a parent. The swipe layout is then dropped
            // and the web view is added directly with minHeight.
            if (cardView != null) {
                swipeRefreshLayout.removeAllViews();
                rlRoot.removeView(swipeRefreshLayout);
                rlRoot.setMinimumHeight(minHeight);
                ViewGroup.LayoutParams params = wv.getLayoutParams();
                params.height = minHeight;
                wv.setLayoutParams(params);
                rlRoot.addView(wv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight));
            } else {
                // Full-screen pull-to-refresh starts disabled until the page enables it through
                // setSwipeRefreshEnable. A refresh is forwarded to the page's event handlers.
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        control.pageEvents.onPullRefresh();
                    }
                });
            }


            /*end*/
            control = new PageController(this, bean, wv);
            /*加入搜索框*/
            if (cardView == null && pageControl != null && !(pageControl.getNavBar() instanceof SpeechNavBar)){
            	// The search bar is created only in full-screen mode with a nav bar that is not a
            	// SpeechNavBar.
            	searchBar = new SearchBarControl(pageControl);
                searchBar.attach();
            }

            NavBarControl navBar=pageControl.getNavBar();
            if (navBar!=null){
                navBar.hideBottomLine();

                // A configured main_nb_color, unless empty or "0", is applied after
                // initNavigator's URL theme. Color.parseColor throws on a malformed value.
                String color = ConfigStore.INSTANCE.getString("main_nb_color");
                if(!TextUtils.isEmpty(color) && !TextUtils.equals(color,"0")){
                    navBar.setNavBackgroundColor(Color.parseColor(color));
                }
            }

            Bundle data=getArguments();
            if (data!=null){
                // A true value hides the back button, and false shows it explicitly.
                boolean hideBack = data.getBoolean(HIDE_NBBACK, true);
                if (navBar!=null){
                    if (hideBack)
                        navBar.hideBackButton();
                    else
                        navBar.showBackButton();
                }
            }
        }
    }

    /**
     * Only 6-digit RRGGBB values are used here, unlike the nav colour, which also accepts 8
     * digits. The colour goes on the parent of the page's content view, and any parse or null
     * error is swallowed.
     */
    public void initWvBgColor(Uri uri) {
        String wvColor;
        try{
            wvColor = uri.getQueryParameter("ejs_wv_bgcolor");
            if (wvColor!=null && wvColor.length()==6){
                wvColor = "#" + wvColor;
                ViewParent parent = pageControl.getContentView().getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentVG = (ViewGroup) parent;
                    parentVG.setBackgroundColor(Color.parseColor(wvColor));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses only the last six hex digits, so alpha in AARRGGBB is ignored. Example: "336699" gives
     * 51*0.299 + 102*0.587 + 153*0.114 ≈ 92.6, which is below 192, so dark. "ffffff" gives ≈
     * 255, so light. Input that is short or not hex returns false.
     */
    public boolean isDark(String color){
    
            boolean isDark = false;
            int len = color.length();
            if (len >= 6){
                color = color.substring(color.length() - 6);
                String red = color.substring(0, 2);
                String green = color.substring(2, 4);
                String blue = color.substring(4, 6);

                    try {
                    double grey = Integer.parseInt(red,16) *0.299 +  Integer.parseInt(green,16) *0.587 + Integer.parseInt(blue,16) *0.114;
                    if (grey < 192){
                        isDark = true;
                    }
                } catch (Exception e){
                }
            }
            return isDark;
    }

    /**
     * The page must be loaded before markCreated is called. Both need control from initView.
     */
    public void loadPage() {
            control.loadPage();
            control.markCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (control!=null){
            control.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host only when it implements Epth5AppletsWebLoader, for onNbBack's fallback.
        if (context instanceof Epth5AppletsWebLoader){
            epth5AppletsWebLoader = (Epth5AppletsWebLoader)context;
        }
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed before super.onDestroy, and the references are cleared
        // afterwards so later callbacks see null and skip their work.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (control!=null){
            control.destroy();
        }
        super.onDestroy();
        if (pageControl!=null){
            pageControl=null;
        }
        if (control!=null){
            control=null;
        }
    }

    @Override
    public void onDestroyView() {
        if (wv!=null){
            // Clears child views of the web view before the fragment's view is torn down.
            wv.removeAllViews();
        }
        super.onDestroyView();
    }

    public void onDoBack() {
        //是否需要退回上一页面
        if(TextUtils.equals("token",ServiceLocator.getService(ICommonInfoProvider.class).getOauthMobileAuthorize())) {
            for (String url : control.bridge.getHistory()){
                if(url.contains("/mobileoauth2login")){
                	super.onNbBack();
                    return;
                }
            }
        }

        if(wv != null ) {
            WebBackForwardList history = wv.copyBackForwardList();
            // Walks back from the current entry past blank-page entries, then steps one before the
            // first real page. Example: history [A, B, blank] at index 2 gives target 1 and a step
            // of 1-1-2 = -2, landing on A. With [A] at index 0, the page closes instead.
            int target = history.getCurrentIndex();
            while(target > 0 &&
                    TextUtils.equals(PageController.BLANK_PAGE_URL,history.getItemAtIndex(target).getUrl())){
                target--;
            }
            if(target > 0){
                wv.goBackOrForward(target - 1 - history.getCurrentIndex());
            } else{
                super.onNbBack();
            }
        }
    }

    @Override
    public void onNbBack() {

        // A page-registered OnClickNbBack callback takes precedence over web history. Without a
        // controller, back goes to the applet host only when the fragment is detached from its
        // activity.
        if(control!= null){
            if(control.pageEvents.hasCallback("OnClickNbBack")){
                control.pageEvents.onClickNbBack();
            }else{
                onDoBack();
            }
        }else  if(getActivity() == null) {
            if(epth5AppletsWebLoader!= null){
                epth5AppletsWebLoader.onBackPressed();
            }
        }
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // A view tagged "close" closes the page through the base handler, bypassing the page's
        // left-button event.
        if(v.getTag() != null && "close".equals(v.getTag().toString())){
            super.onNbBack();
        }else{
            control.pageEvents.onClickNbLeft();
        }
    }

    @Override
    public void onNbRight(View v,int index) {
        super.onNbRight(v,index);
        // Cards report right-button clicks through the indexed event; full-screen pages use the
        // plain right-click event with the same index.
        if(cardView != null){
            control.pageEvents.onClickNbRightIndexed(index);
        } else {
            control.pageEvents.onClickNbRight(index);
        }
    }

    @Override
    public void onNbSearch(String newText) {
        super.onNbSearch(newText);
        // Backslashes are escaped before single quotes so the added backslashes are not doubled.
        // Example: a'b\ becomes a'b\\ and then a\'b\\.
        String keyword = newText.replace("\\", "\\\\");
        keyword = keyword.replace("'", "\\'");
        Map<String,Object> data=new HashMap<String, Object>();
        data.put("keyword",keyword);
        control.pageEvents.onSearch(data);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        // Clearing sends an empty keyword through the same search event.
        Map<String,Object> data=new HashMap<String, Object>();
        data.put("keyword","");
        control.pageEvents.onSearch(data);
    }
    @Override
    public void onNbTitle(View v) {
        super.onNbTitle(v);
        // Title clicks are always reported with index 0.
        control.pageEvents.onClickNbTitle(0);
    }

    @Override
    public void onPause() {
        if (control != null) {
            // The page is told it is pausing before super.onPause. onResume resumes it only after
            // super.onResume.
            control.notifyPagePause();
        }
        super.onPause();
    }

 @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // For this message code, if "h5" matches this page's URL, a non-zero "bartxtcolor" sets a
        // light status bar, and a zero or missing value clears it.
        if(4097==msg.code){
            if (msg.data!=null && msg.data.containsKey("h5")){
                String url=String.valueOf(msg.data.get("h5"));
                if (TextUtils.equals(url,bean.pageUrl)){
                    pageControl.setLightStatusBar(ValueUtils.toInt(msg.data.get("bartxtcolor"),0)!=0);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the controller's own request code is handled here; everything else goes to the base
        // class.
        if(requestCode == PageController.permissionRequestCode && control!=null){
            control.handlePermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (control != null) {
            control.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must be set before initView looks up its views. getArguments is expected to
        // be non-null because newInstance always sets it.
        setLayout(R.layout.ejs_fragment);
        bean = (EJSBean) getArguments().getSerializable("bean");

        if(bean!= null){
            // When the bean carries an h5appguid, a write request with that id and type "2" is
            // routed to the local operation provider.
            if(!TextUtils.isEmpty(bean.h5appguid)) {
                Map<String,String> data=new HashMap<>();
                data.put("method","write");
                data.put("log",bean.h5appguid);
                data.put("type","2");
                ComponentRouter.getInstance().routePathWithData(getContext(),"dailyrecords.provider.localOperation",data,null);
            }
        }
        initNavigator();
        initView();
        loadPage();
    }

    /**
     * Returns false when there is no controller; otherwise returns the controller's result.
     */
    public boolean pullRefresh(){
        if (control !=null){
            return control.notifyPullRefresh();
        }
        return false;
    }

    @Override
    public void reserveStatusbar(boolean bReserve){
        // Example: with a status bar height of 24 and top padding 0, reserving sets padding to 24
        // and a second reserve does nothing. Releasing subtracts 24 only while the padding is
        // still at least 24.
        if (TextUtils.equals(ejsReserveStatusbar,"1") && pageControl!=null){
            int height= pageControl.getStatusBarHeight();
            View view=pageControl.getContentView();
            if (bReserve && !reservedStatusbar){
                view.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop() + height,
                        view.getPaddingRight(),
                        view.getPaddingBottom());
                reservedStatusbar=true;
            } else if (!bReserve && (view.getPaddingTop()>=height) && reservedStatusbar){
                view.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop() - height,
                        view.getPaddingRight(),
                        view.getPaddingBottom());
                reservedStatusbar=false;
            }
        }
    }

    public void setEJSBean(EJSBean bean) {
        this.bean = bean;
    }

    public void setFixedHeight(int height) {
        // Requires wv from initView; the height is fixed and scrolling is turned off.
        ViewGroup.LayoutParams params = wv.getLayoutParams();
        params.height = height;
        wv.setLayoutParams(params);
        wv.setScrollContainer(false);//设置是否禁止上下左右滑动
        wv.setHorizontalScrollBarEnabled(false);//设置是否隐藏x轴方向的滚动条
        wv.setVerticalScrollBarEnabled(false);//设置是否隐藏y轴方向的滚动条
    }

    @Override
    public void setSwipeRefreshColor(int color) {
        // Works on the layout found in initView, which in card mode has been removed from the view
        // tree.
        swipeRefreshLayout.setColorSchemeColors(color);
    }

    @Override
    public void setSwipeRefreshEnable(boolean isEnable){
        swipeRefreshLayout.setEnabled(isEnable);
    }

    @Override
    public void setSwipeRefreshing(boolean isRefreshing){
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

}
