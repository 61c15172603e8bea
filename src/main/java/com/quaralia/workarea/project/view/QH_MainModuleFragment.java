/*
 * Builds the home page of the work area: a header image, up to four quick-launch tabs, a search
 * entry, a QR scan button and a vertical stack of portal cards (banner, app grid and web cards)
 * that a presenter delivers through the MainModuleView callbacks. onActivityCreated registers with
 * EventBus, sets the layout, reads the tab guid, creates the presenter, builds the views and then
 * starts the presenter; onDestroyView undoes the registration and destroys the presenter. EventBus
 * messages supply news lists, banner images and web card heights, which fill a lazily built
 * hot-focus card and shortcut card placed into the card container next to a card whose name
 * contains "专区". Grid card pages are remembered per row guid in pageRecord, so a rebuilt card
 * reopens on the same page. Clicks route URLs to EJSWebLoader, QuickEnterHandler or the presenter,
 * some of them behind login and face checks.
 */
package com.quaralia.workarea.project.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.cardview.ExpandableWebCardView;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.quaralia.workarea.R2;
import com.quaralia.workarea.project.bean.BannersBean;
import com.quaralia.workarea.project.bean.NewNewsBean;
import com.quaralia.workarea.project.presenter.MainModulePresenter;
import com.quaralia.workarea.project.utils.CommUtils;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.utils.FaceApi;
import com.quaralia.workarea.project.view.collect.CollectEJSWebLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nineoldandroids.view.ViewHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;

import app.event.EventMessage;
import app.callback.ResponseCallback;
import app.startup.ConfigStore;
import app.device.DensityUtils;
import app.device.PermissionUtils;
import app.ui.toast.ToastUtils2;
import app.util.ValueUtils;
import core.frame.app.view.MainModuleView;
import app.factory.AdapterFactory;
import com.base.app.helper.QuickEnterHandler;
import app.contact.MainDrawerFragment;
import app.contact.NavBarFragment;
import app.contact.StatusFragment;
import scan.barcode.ScanCodeHelper;
import app.service.ServiceLocator;
import com.mobile.ui.page.control.NavBarControl;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Same path that newInstance navigates to, so the router resolves that path to this class.
 */
@Route(path = "/fragment/mainmodule")
public class QH_MainModuleFragment extends NavBarFragment implements MainModuleView, BGABanner.Adapter, BGABanner.Delegate, NestedScrollView.OnScrollChangeListener, OnRefreshListener, TextView.OnEditorActionListener {

    /**
     * Custom top bar used in place of the hidden nav bar; initView pushes it below the status bar.
     */
    @BindView(R2.id.ll_nbbar)
    public LinearLayout llNbbar;

    public static QH_MainModuleFragment newInstance() {
        return (QH_MainModuleFragment) PageRouter.getsInstance().build("/fragment/mainmodule").navigation();
    }

    /**
     * Key is a card row guid, value is the last page selected in that grid card; written by the
     * page listener and read back whenever a grid card is built or updated.
     */
    public Map<String, Integer> pageRecord = new HashMap<>();// 各个卡片的当前滑动page
    /**
     * Created in onActivityCreated before initView, because initView hands it to the drawer
     * fragment.
     */
    public IMainModule.IPresenter presenter;

    /**
     * Read from the "tabguid" argument and stays null when there are no arguments; it feeds the
     * presenter factory and the portal key built in obtainPortalCard.
     */
    public String tabGuid;// 底部tab分类guid

    /**
     * Drawer hosted in rl_protal_change_container; the title and the arrow toggle it, and its
     * listener rotates the arrow.
     */
    public MainDrawerFragment portalFragment;
    @BindView(R2.id.rl_protal_change_container)
    public FrameLayout rlProtalChangeContainer;

    @BindView(R2.id.ll_edit_card)
    public LinearLayout llEditCard;

    @BindView(R2.id.fl_status)
    public FrameLayout flStatus;// 门户列表空状态容器

    /**
     * Holds every card view in display order; card views carry their CardDetailBean under the tag
     * card_view_details, which updateApplicationCards and onResume read back.
     */
    @BindView(R2.id.ll_card_container)
    public LinearLayout llCardContainer;

    @BindView(R2.id.ll_container)
    public LinearLayout llContainer;

    @BindView(R2.id.custom_refresh_layout)
    public CustomRefreshLayout customRefreshLayout;

    /**
     * Not bound from the layout: showTabNoDataStatus creates it on first use as a sibling of the
     * root layout, so it stays null until then and every reader checks for null.
     */
    public FrameLayout flTabNoDataStatus;

    // 快捷方式
    @BindView(R2.id.tv_fasttab_one)
    public TextView tvFasttabOne;
    @BindView(R2.id.iv_fasttab_one)
    public ImageView ivFasttabOne;
    /**
     * Filled from the quick-start item's h5 field in showAppQuickStart; it is null until that list
     * arrives, and openFastTab ignores empty values. The same holds for the other three tab URLs.
     */
    public String fastTabOneUrl;

    @BindView(R2.id.tv_fasttab_two)
    public TextView tvFasttabTwo;
    @BindView(R2.id.iv_fasttab_two)
    public ImageView ivFasttabTwo;
    public String fastTabTwoUrl;

    @BindView(R2.id.tv_fasttab_three)
    public TextView tvFasttabThree;
    @BindView(R2.id.iv_fasttab_three)
    public ImageView ivFasttabThree;
    public String fastTabThreeUrl;

    /**
     * Hidden by default; showAppQuickStart shows it only when the list holds more than three
     * items.
     */
    @BindView(R2.id.ll_fasttab_four)
    public LinearLayout lyFastTabFour;
    @BindView(R2.id.tv_fasttab_four)
    public TextView tvFasttabFour;
    @BindView(R2.id.iv_fasttab_four)
    public ImageView ivFasttabFour;
    public String fastTabFourUrl;

    /**
     * Its scroll position drives the fade of llSloganParent in onScrollChange.
     */
    @BindView(R2.id.sv)
    public NestedScrollView sv;

    @BindView(R2.id.ll_slogan_bg_parent)
    public LinearLayout llSloganParent;
    @BindView(R2.id.rl_search)
    public RelativeLayout rlSearch;

    @BindView(R2.id.et_search)
    public TextView etSearch;

    @BindView(R2.id.tv_site)
    public TextView tvSite;//当前站点

    /**
     * 首页快捷卡片
     */
    public View shortCutCardview;
    /**
     * Menu titles and hints of the shortcut card, taken from area config JSON in
     * initShortCutCardView.
     */
    public TextView tvMenuOne, tvMenuOneHint;
    public TextView tvMenuTwo, tvMenuTwoHint;
    /**
     * Assigned in initHotFocusCardView, not in the shortcut card; initCardData starts them once
     * their news lists arrive.
     */
    public MarqueeView marqueeView_Country, marqueeView_Province;

    /**
     * 重要专区卡片
     * 滚动公告
     */
    public View hotFocusCardview;
    public ImageView ivBg;
    /**
     * Delivered by EventBus; the marquee click handlers index these lists by the clicked position.
     */
    public List<NewNewsBean> newsList_Province, newsList_Country;
    /**
     * Image URLs and click targets of the hot-focus banner; initCardData builds the images in this
     * list's order, so onBannerItemClick can index it by position.
     */
    public List<BannersBean> bannerList;
    /**
     * Uses this fragment as its adapter (fillBannerItem) and delegate (onBannerItemClick).
     */
    public BGABanner banner;
    /**
     * Set only in setTitle; showNoCardStatus dereferences it, so a title must have been set before
     * an empty-card state is shown.
     */
    public TextView dtTitle;

    public TextView getDtTitle() {
        return dtTitle;
    }

    public FrameLayout getFlTabNoDataStatus() {
        return flTabNoDataStatus;
    }

    /**
     * Takes the title view from the nav bar holder and keeps it in dtTitle before applying the
     * bold title.
     */
    @Override
    public void setTitle(String title) {
        TextView tvTitle = pageControl.getNbBar().getViewHolder().titleView;
        dtTitle = tvTitle;
        setFragmentBoldTitle(tvTitle, title);
    }

    public IMainModule.IPresenter getPresenter() {
        return presenter;
    }

    public String getTabGuid() {
        return tabGuid;
    }

    public MainDrawerFragment getPortalFragment() {
        return portalFragment;
    }

    public Map<String, Integer> getPageRecord() {
        return pageRecord;
    }

    /**
     * Creates the presenter by name through AdapterFactory, passing tabGuid, so tabGuid must
     * already be read from the arguments.
     */
    public IMainModule.IPresenter initPresenter() {
        return (IMainModule.IPresenter) AdapterFactory.factory.create("MainModulePresenter", pageControl, this, tabGuid);
    }

    @Override
    public void initView() {
        // Calls the parent first so pageControl and the bound views exist before they are used
        // below.
        super.initView();
        //顶部图片
        ivBg = (ImageView) findViewById(com.quaralia.workarea.R.id.iv_bg);
        // Empty or "0" means no configured image and the bundled one is used; any other value is
        // loaded by Glide as an image source. The shortcut and hot-focus cards use the same rule.
        String topBg = ConfigStore.INSTANCE.getString("main_top_bg");
        if (TextUtils.isEmpty(topBg) || TextUtils.equals(topBg, "0")) {
            ivBg.setImageResource(com.quaralia.workarea.R.mipmap.img_main_bg);
        } else {
            Glide.with(this).load(topBg).into(ivBg);
        }
        // The page supplies its own bar (llNbbar), so the framework nav bar is hidden.
        pageControl.getNbBar().hide();

        customRefreshLayout.setOnRefreshListener(this);
        // A new drawer fragment is made on each call and gets the presenter before it is committed
        // into the container.
        portalFragment = new MainDrawerFragment();
        portalFragment.setPresenter(presenter);
        // Arrow points up (180 degrees) while the drawer is expanded and down otherwise.
        portalFragment.setDrawerListener(expanded -> {
            NavBarControl.NavViewHolder nbCt = getNbViewHolder();
            ImageView ivBtn = nbCt.arrowView;
            ivBtn.setRotation(expanded ? 180 : 0);
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(com.quaralia.workarea.R.id.rl_protal_change_container, portalFragment);
        transaction.commit();
        // The drawer starts collapsed.
        portalFragment.animateDrawer(false);
        sv.setOnScrollChangeListener(this);
        etSearch.setOnEditorActionListener(this);
        String siteCity = ConfigStore.INSTANCE.getString("ejs_current_site_city");
        // Shows a fixed default province name when no site city is stored.
        tvSite.setText(TextUtils.isEmpty(siteCity) ? "青海省" : siteCity);
        // The cast assumes llNbbar sits in a RelativeLayout. Example: a status bar 72 px high
        // gives a top margin of 77 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llNbbar.getLayoutParams();
        params.topMargin = pageControl.getStatusBarHeight() + 5;
        llNbbar.setLayoutParams(params);
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string resource and reuses the String overload, so dtTitle is set on this
        // path too.
        this.setTitle(getResources().getString(resId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second register of the same subscriber, so the check keeps a re-run
        // of this callback from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The layout is set before initView, which looks up views from it.
        setLayout(com.quaralia.workarea.R.layout.wpl_module_fragment);
        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }
        // Order matters: presenter before initView (the drawer needs it), and start only after the
        // views exist.
        presenter = initPresenter();
        initView();
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK with request code 3 refreshes the cards; every other result is ignored
        // here.
        if (resultCode == Activity.RESULT_OK && requestCode != 0) {
            if (requestCode == 3) {
                presenter.refreshCardIfChange();
            }
        }
    }

    /**
     * Adds the down icon beside the title; one listener on both the title and the arrow flips the
     * drawer based on whether it is visible now.
     */
    public void addTitleRightIcon() {
        NavBarControl.NavViewHolder nbCt = getNbViewHolder();
        addTitleRightDownIcon(nbCt.titleView.getId());
        View.OnClickListener titleClickLs = view -> portalFragment.animateDrawer(!portalFragment.isDrawerVisible());
        nbCt.titleView.setOnClickListener(titleClickLs);
        nbCt.arrowView.setOnClickListener(titleClickLs);
    }

    @Override
    public void showPortalDatas() {
        // The tab-empty overlay exists only after showTabNoDataStatus has run, hence the null
        // check.
        if (flTabNoDataStatus != null) {
            flTabNoDataStatus.setVisibility(View.GONE);
        }
        if (portalFragment != null) {
            portalFragment.updateSelection();
        }
    }

    @Override
    public void showNoCardStatus(boolean flag) {
        // When true, the title stays clickable, pull-to-refresh is re-enabled so the user can
        // retry, loading and the sort bar are hidden, and a status fragment (status 2) is placed
        // into fl_status.
        if (flag) {
            dtTitle.setClickable(true);

            customRefreshLayout.setEnableRefresh(true);

            hideLoading();

            showCardSortView(false);

            Fragment statusFragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 2).navigation();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(com.quaralia.workarea.R.id.fl_status, statusFragment);

            flStatus.setVisibility(View.VISIBLE);

            fragmentTransaction.commit();

        } else {

            // Hiding only the container leaves the status fragment attached; a later true call
            // replaces it.
            flStatus.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for the site, scan, four fast tabs and search views, told apart by view id.
     */
    @OnClick({R2.id.ll_site, R2.id.iv_scan, R2.id.ll_fasttab_one, R2.id.ll_fasttab_two, R2.id.ll_fasttab_three, R2.id.ll_fasttab_four, R2.id.rl_search})
    public void onClickButton(@NonNull View v) {
        if (v.getId() == com.quaralia.workarea.R.id.ll_site) {
            // 首页——>切换站点
            EventBus.getDefault().post(new EventMessage(CusConstants.TYPE_SHOW_SITE_DIALOG));
        } else if (v.getId() == com.quaralia.workarea.R.id.iv_scan) {
            // Shares the 500 ms debounce with the fast tabs and search.
            if (!clickSingle()) {
                return;
            }
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //没有权限的处理
                if (TextUtils.isEmpty(ConfigStore.INSTANCE.getString("camera_permission"))) {
                    DialogHelper.showConfirmDialog(requireActivity(), requireActivity().getString(com.quaralia.workarea.R.string.camera_permission), requireActivity().getString(com.quaralia.workarea.R.string.camera_permission_hint), true, requireActivity().getString(com.quaralia.workarea.R.string.allow), requireActivity().getString(com.quaralia.workarea.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //允许
                            ConfigStore.INSTANCE.putString("camera_permission", "1");
                            PermissionUtils.requestPermissions2(requireContext(), PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.REQUEST_CODE_CAMERA);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消
                            ConfigStore.INSTANCE.putString("camera_permission", "1");
                        }
                    });
                } else {
                    toast(getString(com.quaralia.workarea.R.string.camera_permission));
                }
            } else {
                //有权限的处理
                ScanCodeHelper.INSTANCE.startScan(true, null, result -> {

                    // Scan results are checked in this order and the first match wins; every
                    // branch except the final fallback requires a non-empty result.
                    if (!TextUtils.isEmpty(result) && result.contains("tyrzQrCode")) {
                        // 统一认证扫码登录
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject != null) {
                            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url("html/scan/scan_pclogin.html?title=扫码登录&qrCode=") + jsonObject.getString("tyrzQrCode"));
                        }
                    } else if (!TextUtils.isEmpty(result) && result.contains("type=wtsbyjs")) {
                        // 代填扫码授权(委托申报协商功能)
                        if (needLogin()) {
                            // The scan callback returns a value, so null is returned on every
                            // path, including this early exit.
                            return null;
                        }
                        // The token is the text between "token=" and "&type=wtsbyjs"; example:
                        // "x?token=ab12&type=wtsbyjs" gives tokenIndex+6 pointing just past
                        // "token=", so the token is "ab12". Both markers must be present with
                        // "token=" first.
                        int tokenIndex = result.indexOf("token=");
                        int typeIndex = result.indexOf("&type=wtsbyjs");
                        String token = result.substring(tokenIndex + 6, typeIndex);

                        ((MainModulePresenter) presenter).getQrCodeInfo(token, new ResponseCallback<Boolean>() {
                            @Override
                            public void onFailure(int errorCode, String errorDesp, JsonObject exceptionObj) {
                                if (!TextUtils.isEmpty(errorDesp)) {
                                    toast(errorDesp);
                                }
                            }

                            @Override
                            public void onResponse(Boolean bResult) {
                                faceCheck(new ResponseCallback<Boolean>() {
                                    @Override
                                    public void onFailure(int errorCode, String errorDesp, JsonObject exceptionObj) {
                                        //人脸失败
                                        ((MainModulePresenter) presenter).changestatus(token, "0");
                                        if (!TextUtils.isEmpty(errorDesp)) {
                                            toast(errorDesp);
                                        }
                                    }

                                    @Override
                                    public void onResponse(Boolean bResult) {
                                        //人脸成功
                                        ToastUtils2.showToast(getString(com.quaralia.workarea.R.string.face_check_ok));
                                        ((MainModulePresenter) presenter).changestatus(token, "1");
                                    }
                                });
                            }
                        });
                    } else if (!TextUtils.isEmpty(result) && result.contains("html/evaluate/evaluate_scan_detail.html")) {
                        result = result.replace("/app", "/appm8");
                        EJSWebLoader.go(pageControl.getContext(), result);
                    } else if (!TextUtils.isEmpty(result) && result.contains("isneedcollect=1")) {// 采集表单跳转
                        CollectEJSWebLoader.go(pageControl.getContext(), result);
                    } else {
                        // Any other result, including an empty one, is handed to
                        // QuickEnterHandler.
                        QuickEnterHandler.getInstance().openUrl(pageControl.getContext(), result, true);
                    }
                    return null;
                });
            }
        } else if (v.getId() == com.quaralia.workarea.R.id.ll_fasttab_one) {
            if (clickSingle()) {
                this.openFastTab(fastTabOneUrl);
            }
        } else if (v.getId() == com.quaralia.workarea.R.id.ll_fasttab_two) {
            if (clickSingle()) {
                this.openFastTab(fastTabTwoUrl);
            }
        } else if (v.getId() == com.quaralia.workarea.R.id.ll_fasttab_three) {
            if (clickSingle()) {
                this.openFastTab(fastTabThreeUrl);
            }
        } else if (v.getId() == com.quaralia.workarea.R.id.ll_fasttab_four) {
            if (clickSingle()) {
                this.openFastTab(fastTabFourUrl);
            }
        } else if (v.getId() == com.quaralia.workarea.R.id.rl_search) {
            if (clickSingle()) {
                EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url("html/EnjoyService/ZWFW_home_preferential.html"));
            }
        }
    }

    /**
     * Returns true and shows a confirm dialog when the user is not logged in; confirm opens the
     * login page with needCheckUpdate false, and cancel has no listener. Callers stop on true.
     */
    private boolean needLogin() {
        ICommonInfoProvider service = ServiceLocator.getService(ICommonInfoProvider.class);
        if (!service.isLogin()) {
            //未登录状态下
            DialogHelper.showConfirmDialog(requireActivity(), getActivity().getString(com.quaralia.workarea.R.string.tips), getActivity().getString(com.quaralia.workarea.R.string.login_tips), true, getActivity().getString(com.quaralia.workarea.R.string.confirm), getActivity().getString(com.quaralia.workarea.R.string.cancel), (dialog, which) -> PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false).navigation(), null);
            return true;
        }
        return false;
    }

    /**
     * The login gate for "needlogin=1" runs before the open-type checks. All tests are substring
     * matches anywhere in the URL, so the first matching branch decides how it opens.
     */
    private void openFastTab(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("needlogin=1")) {
            if (needLogin()) {
                return;
            }
        }
        if (url.contains("opentype=qrcode")) {
            ((MainModulePresenter) presenter).openQrCodeUrl(url);
        } else if (url.contains("opentype=amap")) {
            QH_AMapEJSWebLoader.go(pageControl.getContext(), url);
        } else if (url.contains("license_index.html")) {
            faceCheck(new ResponseCallback<Boolean>() {
                @Override
                public void onFailure(int errorCode, String errorDesp, JsonObject exceptionObj) {
                    if (!TextUtils.isEmpty(errorDesp)) {
                        toast(errorDesp);
                    }
                }

                @Override
                public void onResponse(Boolean bResult) {
                    EJSWebLoader.go(pageControl.getContext(), url);
                }
            });
        } else {
            EJSWebLoader.go(pageControl.getContext(), url);
        }
    }

    //人脸识别
    final void faceCheck(final ResponseCallback<Boolean> callBack) {
        String username = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("displayname");
        String idnumber = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("idnum");

        pageControl.showLoading();
        FaceApi.livenessDetection(pageControl, username, idnumber, new ResponseCallback<String>() {

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

                pageControl.hideLoading();

                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, errorData);
                }
            }

            @Override
            public void onResponse(String res) {

                pageControl.hideLoading();

                if (callBack != null) {
                    callBack.onResponse(true);
                }
            }
        });

    }

    /**
     * 防止点击过快
     */
    public long lastTime = 0;

    /**
     * Accepts a click only when more than 500 ms have passed since the last accepted one. Example:
     * accepted at 1000, rejected at 1400 (400 ms), rejected at 1500 (exactly 500), accepted at
     * 1501. Because lastTime is shared, a scan tap also blocks a fast tab within the window.
     */
    public boolean clickSingle() {
        if (System.currentTimeMillis() - lastTime > 500) {
            lastTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public void showTabNoDataStatus() {
        //底部tab没有应用的
        if (flTabNoDataStatus == null) {
            // The overlay is added to the root layout's parent so it can cover the page while the
            // root is hidden; with no ViewGroup parent nothing is created and nothing is shown.
            ViewParent parent = pageControl.getRootLayout().getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ViewGroup vpParent = (ViewGroup) parent;
                flTabNoDataStatus = new FrmFrameLayout(vpParent.getContext());
                // A fixed id is needed so the fragment transaction below can target the new
                // container.
                flTabNoDataStatus.setId(com.quaralia.workarea.R.id.fl_tab_no_data_status);
                vpParent.addView(flTabNoDataStatus, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // Status 3 fragment whose retry reloads the portal and the quick-start tabs.
                StatusFragment statusFragment = (StatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 3).navigation();
                statusFragment.setRetryListener(view -> {
                    showLoading();
                    presenter.getPortal();
                    presenter.refreshAppQuickStart();

                });
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(com.quaralia.workarea.R.id.fl_tab_no_data_status, statusFragment);
                fragmentTransaction.commit();
            }
        }
        // Shows the overlay and hides both the page root and the nav bar; showPortalDatas hides
        // the overlay again but does not restore the root here.
        if (flTabNoDataStatus != null) {
            flTabNoDataStatus.setVisibility(View.VISIBLE);
            pageControl.getRootLayout().setVisibility(View.GONE);

            pageControl.getNbBar().hide();
        }
    }

    @Override
    public void currentProtalDeleted() {
        // Collapses the drawer before the alert; the alert cannot be cancelled, and its button
        // asks the presenter for a portal again with true.
        portalFragment.animateDrawer(false);

        DialogHelper.showAlertDialog(getActivity(), getString(com.quaralia.workarea.R.string.prompt), getString(com.quaralia.workarea.R.string.module_portal_deleted), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.obtainPortal(true);
            }
        });
    }

    /**
     * Deliberately empty, so presenter requests to show loading draw nothing on this page;
     * hideLoading still stops the refresh.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Besides the parent behaviour, ends any running pull-to-refresh.
        super.hideLoading();
        stopSwipeRefresh();
    }

    public void stopSwipeRefresh() {
        if (customRefreshLayout != null) {
            // Finishes the refresh animation and leaves pulling enabled for the next refresh.
            customRefreshLayout.finishRefresh();
            customRefreshLayout.setEnableRefresh(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onActivityCreated, so a recreated view registers again
        // cleanly.
        EventBus.getDefault().unregister(this);
        if (pageControl != null) {
            // pageControl is cleared before the presenter is destroyed, so code run afterwards
            // cannot rely on it.
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only editor action id 3 opens the same page as tapping the search box; returning false
        // lets the editor do its default handling too.
        if (actionId == 3) {
            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url("html/EnjoyService/ZWFW_home_preferential.html"));
        }
        return false;
    }

    @Override
    public void showCardSortView(boolean show) {
        llEditCard.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fade: alpha = 1 - 2*scrollY/height of the slogan area. Example: height 300, scrollY 60
        // gives 0.6; scrollY 150 gives 0. Past that alpha is negative and skipped, so the view
        // keeps its last alpha. When height and scrollY are both 0 the ratio is NaN and nothing is
        // applied.
        scrollY = scrollY < 0 ? 0 : scrollY;
        float newY = scrollY * 2f;
        float slogenHeight = llSloganParent.getHeight();
        float ratio = newY / slogenHeight;//算出即将隐藏的比例
        float alpha = 1 - ratio;
        if (alpha > 1) {
            alpha = 1;
        }
        if (alpha >= 0) {
            ViewHelper.setAlpha(llSloganParent, alpha);
        }
    }

    /**
     * 刷新数据
     *
     * @param refreshLayout 刷新控件
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refreshAppQuickStart();
        presenter.getCards(presenter.getCurrentProtalGuid());
    }

    @Override
    public void showAppQuickStart(List<QuickBean> list) {
        // A null list leaves the tabs as they are; only indexes 0 to 3 are used and later items
        // are ignored.
        if (list == null) {
            return;
        }
        if (list.size() > 3) {
            lyFastTabFour.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < list.size(); i++) {
            QuickBean item = list.get(i);
            if (i == 0) {
                tvFasttabOne.setText(item.getName());
                //图片加载
                Glide.with(Objects.requireNonNull(getActivity())).load(item.getImgurl()).into(ivFasttabOne);
                fastTabOneUrl = item.getH5();
            } else if (i == 1) {
                tvFasttabTwo.setText(item.getName());
                //图片加载
                Glide.with(Objects.requireNonNull(getActivity())).load(item.getImgurl()).into(ivFasttabTwo);
                fastTabTwoUrl = item.getH5();
            } else if (i == 2) {
                tvFasttabThree.setText(item.getName());
                //图片加载
                Glide.with(Objects.requireNonNull(getActivity())).load(item.getImgurl()).into(ivFasttabThree);
                fastTabThreeUrl = item.getH5();
            } else if (i == 3) {
                tvFasttabFour.setText(item.getName());
                //图片加载
                Glide.with(Objects.requireNonNull(getActivity())).load(item.getImgurl()).into(ivFasttabFour);
                fastTabFourUrl = item.getH5();
            }

        }
    }

    /**
     * 首页快捷模块
     *
     * 首页快捷卡片
     */
    private void initShortCutCardView() {
        shortCutCardview = View.inflate(getActivity(), com.quaralia.workarea.R.layout.wpl_module_shortcut_card, null);
        tvMenuOne = shortCutCardview.findViewById(com.quaralia.workarea.R.id.tv_menu_one);
        tvMenuTwo = shortCutCardview.findViewById(com.quaralia.workarea.R.id.tv_menu_two);
        tvMenuOneHint = shortCutCardview.findViewById(com.quaralia.workarea.R.id.tv_menu_one_hint);
        tvMenuTwoHint = shortCutCardview.findViewById(com.quaralia.workarea.R.id.tv_menu_two_hint);
        FrameLayout llInteraction = shortCutCardview.findViewById(com.quaralia.workarea.R.id.ll_interaction);
        ImageView imgInteraction = shortCutCardview.findViewById(com.quaralia.workarea.R.id.img_zmhd);
        String zmhdBg = ConfigStore.INSTANCE.getString("zmhd_bg_img");
        if (TextUtils.isEmpty(zmhdBg) || TextUtils.equals(zmhdBg, "0")) {
            imgInteraction.setImageResource(com.quaralia.workarea.R.mipmap.img_zmhd);
        } else {
            Glide.with(this).load(zmhdBg).into(imgInteraction);
        }
        FrameLayout llConsult = shortCutCardview.findViewById(com.quaralia.workarea.R.id.ll_consult);
        ImageView imgConsult = shortCutCardview.findViewById(com.quaralia.workarea.R.id.img_bszx);
        String bszxBg = ConfigStore.INSTANCE.getString("bszx_bg_img");
        if (TextUtils.isEmpty(bszxBg) || TextUtils.equals(bszxBg, "0")) {
            imgConsult.setImageResource(com.quaralia.workarea.R.mipmap.img_bszx);
        } else {
            Glide.with(this).load(bszxBg).into(imgConsult);
        }
        // Looks up "menus_" plus the current area code and falls back to the "menus_630000" entry;
        // only when both are empty do the fixed default pages apply.
        String site = ConfigStore.INSTANCE.getString("ejs_WSSB_Area");
        String menus = ConfigStore.INSTANCE.getString("menus" + "_" + site);
        String defaultmenus = ConfigStore.INSTANCE.getString("menus" + "_" + "630000");
        if (TextUtils.isEmpty(menus) && TextUtils.isEmpty(defaultmenus)) {
            //默认
            llInteraction.setOnClickListener(view -> {
                if (needLogin()) {
                    return;
                } else {
                    //政民互动
                    EJSWebLoader.go(pageControl.getContext(), CommUtils.addToken(CusConstants.getRealH5Url("appm/dist/index.html#/talk/index?title=政民互动")));
                }
            });
            llConsult.setOnClickListener(view -> {
                if (needLogin()) {
                    return;
                } else {
                    //办事咨询
                    EJSWebLoader.go(pageControl.getContext(), CommUtils.addToken(CusConstants.getRealH5Url("html/EnjoyService/ZWFW_policy.html?title=办事资讯")));
                }
            });
        } else {
            //根据区域下载的字段做展示
            try {
                // Expects the JSON keys titleone, titletwo, hintone, hinttwo, loginone and
                // logintwo; a missing key makes get return null, the next call throws, the catch
                // below swallows it, and the click listeners stay unset.
                JsonObject data = new Gson().fromJson(TextUtils.isEmpty(menus) ? defaultmenus : menus, JsonObject.class);
                tvMenuOne.setText(data.get("titleone").getAsString());
                tvMenuTwo.setText(data.get("titletwo").getAsString());
                tvMenuOneHint.setText(data.get("hintone").getAsString());
                tvMenuTwoHint.setText(data.get("hinttwo").getAsString());
                // "1" means the entry needs login: a logged-in user gets the URL with a token
                // added, anyone else gets the login dialog. Other values open the URL without a
                // token.
                boolean needLoginone = TextUtils.equals("1", data.get("loginone").getAsString());
                boolean needLogintwo = TextUtils.equals("1", data.get("logintwo").getAsString());
                llInteraction.setOnClickListener(view -> {
                    // The URL is read at click time, and an empty value makes the click do
                    // nothing.
                    String urlone = data.get("urlone").getAsString();
                    if (!TextUtils.isEmpty(urlone)) {
                        if (needLoginone) {
                            if (ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
                                EJSWebLoader.go(pageControl.getContext(), CommUtils.addToken(CusConstants.getRealH5Url(urlone)));
                            } else {
                                needLogin();
                            }
                        } else {
                            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url(urlone));
                        }
                    }
                });
                llConsult.setOnClickListener(view -> {
                    String urltwo = data.get("urltwo").getAsString();
                    if (!TextUtils.isEmpty(urltwo)) {
                        if (needLogintwo) {
                            if (ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
                                EJSWebLoader.go(pageControl.getContext(), CommUtils.addToken(CusConstants.getRealH5Url(urltwo)));
                            } else {
                                needLogin();
                            }
                        } else {
                            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url(urltwo));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化重要专区卡片：滚动新闻与轮播图
     */
    private void initHotFocusCardView() {
        hotFocusCardview = View.inflate(getActivity(), com.quaralia.workarea.R.layout.wpl_module_hotfocus_card, null);
        marqueeView_Country = hotFocusCardview.findViewById(com.quaralia.workarea.R.id.marqueeView_country);
        marqueeView_Province = hotFocusCardview.findViewById(com.quaralia.workarea.R.id.marqueeView_province);
        banner = hotFocusCardview.findViewById(com.quaralia.workarea.R.id.banner);
        // 未配置背景图时加载本地图片
        ImageView countryLogo = hotFocusCardview.findViewById(com.quaralia.workarea.R.id.img_news_logo_country);
        ImageView provinceLogo = hotFocusCardview.findViewById(com.quaralia.workarea.R.id.img_news_logo_province);
        // Both news logos use the same configured image, or the bundled image when the value is
        // empty or "0".
        String bg = ConfigStore.INSTANCE.getString("gzdt_bg_img");
        if (TextUtils.isEmpty(bg) || TextUtils.equals(bg, "0")) {
            countryLogo.setImageResource(com.quaralia.workarea.R.mipmap.img_news_bg);
            provinceLogo.setImageResource(com.quaralia.workarea.R.mipmap.img_news_bg);
        } else {
            Glide.with(this).load(bg).into(countryLogo);
            Glide.with(this).load(bg).into(provinceLogo);
        }

        hotFocusCardview.findViewById(com.quaralia.workarea.R.id.tv_more).setOnClickListener(v -> {
            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url("html/home/ZWFW_newslist.html?title=新闻"));
        });
        marqueeView_Country.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Clicks before the list arrives are ignored; the item opens only when it has an
                // h5url.
                if (newsList_Country != null) {
                    NewNewsBean bean = newsList_Country.get(position);
                    if (!TextUtils.isEmpty(bean.h5url)) {
                        EJSWebLoader.go(pageControl.getContext(), bean.h5url);
                    }
                }
            }
        });
        marqueeView_Province.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                if (newsList_Province != null) {
                    NewNewsBean bean = newsList_Province.get(position);
                    if (!TextUtils.isEmpty(bean.h5url)) {
                        EJSWebLoader.go(pageControl.getContext(), bean.h5url);
                    }
                }
            }
        });

        banner.setAdapter(this);

        banner.setDelegate(this);
    }

    @Override
    public void showCards(List<CardDetailBean> list) {
        // Rebuilds from scratch: existing card views are dropped and each card is shown in list
        // order, with only the first treated as the top card.
        llCardContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            showCardView(list.get(i), i == 0, i);
        }
    }

    /**
     * @param card        目标卡片
     * @param isTopCard   是否是第一个卡片。第一个卡片与之前可能有间隙
     * @param targetIndex 卡片位置
     */
    public void showCardView(CardDetailBean card, boolean isTopCard, int targetIndex) {

        // Builds one card view, styles its header, inserts it into the container, then adds
        // hot-focus and shortcut cards, restores grid pages and tags the view with its data.
        List<BannerBean> bannerlist = card.getBannerlist();
        List<ApplicationBean> applist = card.getApplicationlist();

        CardView targetCard;
        // 轮播图卡片样式
        if (card.isBannerCard() && bannerlist != null && bannerlist.size() > 0) {
            targetCard = getBannerCard(bannerlist);
            targetCard.getHeaderViewHolder().setVisibility(View.GONE);

        } else if (card.isApplicationCard() && applist != null && applist.size() > 0) {
            // 应用快捷卡
            targetCard = getGridCard(applist);

        } else if (card.isNormalWebCard() || card.isFoldableWebCard() || card.isCustomWebCard() || card.isMiniH5Card()) {
            // 可折叠网页卡片 / 普通网页卡片
            targetCard = getWebCard(card);
        } else {
            CardView cardView = new CardView(getContext());
            targetCard = cardView;
        }
        // 设置卡片头格式
        targetCard.setHeadLeft1Icon(card.getLefticon());
        targetCard.setHeadBtnLeft2Text(card.getLefttitle());
        targetCard.setHeadRight1Icon(card.getRighticon());
        targetCard.setHeadBtnRight2Text(card.getRighttitle());

        QMUIRoundButton tvLeftBtn = targetCard.getHeaderViewHolder().btnLeft2;
        try {
            // Invalid colour strings make Color.parseColor throw; the catch keeps the default
            // colour.
            if (!TextUtils.isEmpty(card.getLefttitlecolor())) {
                tvLeftBtn.setTextColor(Color.parseColor(card.getLefttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text size in sp, with 12 passed to ValueUtils.toInt as the fallback for the title size;
        // the right button does the same.
        tvLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, ValueUtils.toInt(card.getLefttitlesize(), 12));

        QMUIRoundButton tvRightBtn = targetCard.getHeaderViewHolder().btnRight2;
        try {
            if (!TextUtils.isEmpty(card.getRighttitlecolor())) {
                tvRightBtn.setTextColor(Color.parseColor(card.getRighttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, ValueUtils.toInt(card.getRighttitlesize(), 12));

        // 设置卡片内容容器最小高度
        int cardHeight = card.getDefaultHeightPxValue();
        targetCard.setCardContentHeight(cardHeight);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Web cards go to index min(1, childCount), i.e. index 0 in an empty container and right
        // after the first child otherwise; other cards go to their list index. Example: [banner,
        // web, grid] lands at 0, 1 and 2.
        if (card.isNormalWebCard() || card.isFoldableWebCard() || card.isCustomWebCard() || card.isMiniH5Card()) {
            // 网页卡片
            llCardContainer.addView(targetCard, Math.min(1, llCardContainer.getChildCount()), params);
        } else {
            // 除网页卡片外其他卡片按位置展示
            llCardContainer.addView(targetCard, targetIndex, params);
        }
        // Margins are set after the view is added to the container.
        setCardMargin(targetCard, card, isTopCard);
        // 设置卡片边角
        targetCard.setCardRadius(card.getRadius_2());
        // 卡片背景色
        targetCard.setCardBackgroundColor(card.getBackgroundColor());

        // The right text button and the right icon both open the card's right-corner entrance.
        targetCard.setOnClickRightBtnListener(v -> onClickCardRightBtn(card));
        targetCard.setOnClickRightIvListener(v -> onClickCardRightBtn(card));

        registerPlatformParamsTemplateFun(card);

        // A view that already has a parent cannot be added again, so an existing card is removed
        // before it is inserted. Example: with one child, hot focus goes to min(2,1)=1 and the
        // shortcut card to min(3,2)=2.
        if (card.getCardname().contains("专区")) {
            //重要专区
            if (hotFocusCardview == null) {
                initHotFocusCardView();
            } else {
                llCardContainer.removeView(hotFocusCardview);
            }
            llCardContainer.addView(hotFocusCardview, Math.min(2, llCardContainer.getChildCount()));

            //首页快捷卡片
            if (shortCutCardview == null) {
                initShortCutCardView();
            } else {
                llCardContainer.removeView(shortCutCardview);
            }
            llCardContainer.addView(shortCutCardview, Math.min(3, llCardContainer.getChildCount()));

        }

        // The page is restored after refreshPages so the stored index is checked against the new
        // page count.
        if (targetCard instanceof GridCardView) {
            GridCardView gridCard = (GridCardView) targetCard;
            gridCard.refreshPages();
            listenAndUpdateGridCardPagePosition(gridCard, card);
            // 应用卡应具有最小两行高度，此处所获高度值为空白，需减去空白处高度，才能显示两行应用
            gridCard.setCardContentHeight(cardHeight - 150);
        }

        // Lets updateApplicationCards and onResume recover the card data from the view.
        targetCard.setTag(com.quaralia.workarea.R.id.card_view_details, card);

    }

    /**
     * 所有卡片在展示前调用该函数注册接口模板，以便动态化传递portalguid和portalcardguid
     * H5应用可通过接口获取到相应模板参数
     */
    public void registerPlatformParamsTemplateFun(CardDetailBean card) {
        List<String> epth5PlatformParamAppids = new ArrayList<>();

        if (card.isMiniH5Card()) {
            String cardguid = card.getCardguid();
            epth5PlatformParamAppids.add(cardguid);
        }
        if (card.getRightCornerEntrance().hasEPH5Entrance()) {
            Epth5UriBean epth5Uri = Epth5UriBean.parse(card.getRightCornerEntrance().getEPH5Entrance());
            if (epth5Uri != null) {
                epth5PlatformParamAppids.add(epth5Uri.getAppid());
            }
        }
        if (card.isApplicationCard()) {
            List<ApplicationBean> apps = card.getApplicationlist();
            if (apps != null) {
                for (ApplicationBean app : apps) {
                    if (app.hasEPH5Entrance()) {
                        Epth5UriBean epth5Uri = Epth5UriBean.parse(app.getEPH5Entrance());
                        if (epth5Uri != null) {
                            epth5PlatformParamAppids.add(epth5Uri.getAppid());
                        }
                    }
                }
            }
        }
        if (!epth5PlatformParamAppids.isEmpty()) {
            StorageApi.Epth5PlatformParamTemplateFun platformParamTemplateFun = (epth5PlatformParamTemplate) -> {
                // Empty or null templates are returned unchanged.
                if (TextUtils.isEmpty(epth5PlatformParamTemplate)) {
                    return epth5PlatformParamTemplate;
                }
                String portalGuid = "{{portalguid}}", cardportalGuid = "{{portalcardguid}}";
                if (epth5PlatformParamTemplate.contains(portalGuid)) {
                    epth5PlatformParamTemplate = epth5PlatformParamTemplate.replace(portalGuid, presenter.getCurrentProtalGuid());
                }
                if (epth5PlatformParamTemplate.contains(cardportalGuid)) {
                    epth5PlatformParamTemplate = epth5PlatformParamTemplate.replace(cardportalGuid, card.getRowguid());
                }
                return epth5PlatformParamTemplate;
            };
            for (String epth5PlatformParamAppid : epth5PlatformParamAppids) {
                StorageApi.registerEpth5PlatformParamTemplateFun(epth5PlatformParamAppid, platformParamTemplateFun);
            }
        }
    }


    /**
     * Banner card with autoplay off, white selected indicator and grey others; item clicks go to
     * onClickBanner.
     */
    public BannerCardView getBannerCard(List<BannerBean> data) {
        BannerCardView bannerCard = new BannerCardView(getContext(), 5, 2);
        bannerCard.setData(data);
        bannerCard.getImageBanner().setAutoPlayAble(false);
        bannerCard.getImageBanner().setIndicatorSelectedColor(Color.WHITE);
        if (getContext() != null) {
            // The indicator colour is set only while a context is available.
            bannerCard.getImageBanner().setIndicatorColor(ContextCompat.getColor(getContext(), com.quaralia.workarea.R.color.grey_dde1e7));
        }
        bannerCard.initBanner();
        // 轮播图点击跳转事件监听
        bannerCard.setOnBannerItemClick(this::onClickBanner);

        return bannerCard;
    }

    /**
     * Grid card with four columns, at most two lines and no scrolling; app clicks go to
     * onClickGridItem.
     */
    public AbsGridCardView getGridCard(List<ApplicationBean> data) {
        GridCardView gridCard = new GridCardView(getContext());
        // 设置网格状应用
        gridCard.setAppBeans(data);
        // 设置页面分割
        gridCard.setSpanCount(4);
        // 设置最大行数
        gridCard.setMaxLineCount(2);
        // 设置scrollView不滚动
        gridCard.setScrollEnabled(false);
        // 设置应用点击事件监听
        gridCard.setOnClickGridItem(this::onClickGridItem);

        return gridCard;
    }

    public WebCardView getWebCard(CardDetailBean card) {
        int defaultHeightPxValue = card.getDefaultHeightPxValue();
        int maxHeightPxValue = card.getMaxHeightPxValue();
        // The web content height is the card height minus the header height converted from dp.
        // Example: 600 px minus a 44 dp header at density 3 (132 px) gives 468 px. Cards that hide
        // the header use the full height.
        int webH5Height = defaultHeightPxValue - DensityUtils.dpToPx(pageControl.getContext(), CardView.getHeaderHeight());// 减去卡片头部高度

        WebCardView webCard;

        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = card.getContenturl();

        if (card.isFoldableWebCard()) {
            // 可折叠网页卡片
            ExpandableWebCardView eWebCard = new ExpandableWebCardView(getContext(), defaultHeightPxValue, maxHeightPxValue);
            webCard = eWebCard;
        } else if (card.isNormalWebCard()) {
            // 普通网页卡片
            WebCardView wCard = new WebCardView(getContext());
            webCard = wCard;
        } else if (card.isCustomWebCard()) {
            // 自定义网页卡片，隐藏头部
            webCard = new WebCardView(getContext());
            webCard.getHeaderViewHolder().setVisibility(View.GONE);
            webH5Height = defaultHeightPxValue;
        } else if (card.isMiniH5Card()) {
            // 小程序，隐藏头部
            webCard = new WebCardView(getContext());
            webCard.getHeaderViewHolder().setVisibility(View.GONE);

            // Mini H5 cards load their minih5 address with pageStyle -1 and are attached through
            // attachAltPage; every other card loads contenturl through attachEjsPage.
            ejsBean.pageUrl = card.getMinih5();
            ejsBean.pageStyle = -1;
            webH5Height = defaultHeightPxValue;
        } else {
            WebCardView wCard = new WebCardView(getContext());
            webCard = wCard;
        }
        if (card.isMiniH5Card()) {
            webCard.attachAltPage(getChildFragmentManager(), ejsBean, webH5Height);
        } else {
            webCard.attachEjsPage(getChildFragmentManager(), ejsBean, webH5Height);
        }

        // The card name stored here is how web card height events find their card.
        webCard.setTag(com.quaralia.workarea.R.id.card_view_big_card_title_txt, card.getCardname());
        return webCard;
    }

    /**
     * Each card gets half of the portal card space above and below, so neighbours end up cardSpace
     * apart. Example: cardSpace 15 gives 7 and 7 (integer division), 14 px between cards. The top
     * card uses firstCardTop above; with no current portal both vertical margins are 0.
     */
    public void setCardMargin(CardView card, CardDetailBean cardDetailBean, boolean isTopCard) {
        PortalChildrenBean portal = presenter.getCurrentPortal();
        int marginTop = 0;
        int marginBottom = 0;
        if (portal != null) {
            marginTop = marginBottom = (portal.getCardSpace() / 2);
            if (isTopCard) {
                marginTop = portal.getFirstCardTop();
            }
        }
        // 设置卡片外边距
        card.setCardMargins(cardDetailBean.getMarginLeft(), marginTop, cardDetailBean.getMarginRight(), marginBottom);
    }

    /**
     * moveMap maps a new index to an old index. Children are first copied into appCards, then the
     * container is cleared and rebuilt. With heightDiff false, any old CardView is reused at its
     * new index; with heightDiff true, only WebCardViews whose tryPullRefresh returns true are
     * reused. Everything else is rebuilt through showCardView.
     */
    @Override
    public void updateCards(SparseIntArray moveMap, List<CardDetailBean> cardList, boolean heightDiff) {
        int childCount = llCardContainer.getChildCount();
        View[] appCards = new View[childCount];
        for (int j = childCount - 1; j >= 0; j--) {
            View child = llCardContainer.getChildAt(j);
            if (!heightDiff) {
                llCardContainer.removeViewAt(j);
            }
            appCards[j] = child;
        }
        llCardContainer.removeAllViews();
        for (int i = 0; i < cardList.size(); i++) {
            // SparseIntArray.get returns 0 for a missing key, so an unmapped new index points at
            // the old first view.
            int oldIndex = moveMap.get(i);
            CardDetailBean card = cardList.get(i);

            if (oldIndex >= 0 && oldIndex < childCount) {
                View exists = appCards[oldIndex];
                if (exists instanceof CardView) {
                    if (!heightDiff) {// 仅排序的情况
                        llCardContainer.addView(exists, i);
                        // Clearing the slot means each old view is reused at most once; a second
                        // mapping to it finds null and rebuilds.
                        appCards[oldIndex] = null;

                        CardView cardView = (CardView) exists;
                        setCardMargin(cardView, card, i == 0);
                        continue;
                    }

                    // 等高
                    if (exists instanceof WebCardView) {
                        WebCardView webCard = (WebCardView) exists;
                        if (webCard.tryPullRefresh()) {
                            llCardContainer.addView(webCard, i);
                            appCards[oldIndex] = null;

                            setCardMargin(webCard, card, i == 0);

                            continue;
                        }
                    }
                }
            }

            showCardView(card, i == 0, i);
        }
        // Drops the array's references to unused old views.
        Arrays.fill(appCards, null);
    }

    /**
     * Matches children to new cards by row guid and updates only GridCardViews in place: the tag
     * is replaced, the apps are swapped and the page is restored. Other card types and unmatched
     * cards are left alone.
     */
    @Override
    public void updateApplicationCards(List<CardDetailBean> applicationCards) {
        int childCount = llCardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View card = llCardContainer.getChildAt(i);
            Object tag = card.getTag(com.quaralia.workarea.R.id.card_view_details);

            if (tag instanceof CardDetailBean) {
                CardDetailBean oldCard = (CardDetailBean) tag;
                for (CardDetailBean newCard : applicationCards) {
                    if (TextUtils.equals(oldCard.getRowguid(), newCard.getRowguid())) {
                        if (card instanceof GridCardView) {
                            card.setTag(com.quaralia.workarea.R.id.card_view_details, newCard);
                            GridCardView appCard = (GridCardView) card;
                            appCard.updateApps(newCard.getApplicationlist());
                            listenAndUpdateGridCardPagePosition(appCard, newCard);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void obtainPortalCard() {
        // The key is per tab and per login, e.g. tab "T1" and login "u2" give
        // "showing_protalguid_T1u2".
        portalFragment.selectPortalForTab("showing_protalguid_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Override
    public void fillBannerItem(BGABanner banner, final View itemView, Object model, int position) {
        // The model is an image URL from initCardData; it loads asynchronously and is stretched to
        // fill the item, which must be an ImageView.
        Glide.with(Objects.requireNonNull(getActivity())).load(model).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                ImageView imageView = (ImageView) itemView;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(resource);
            }
        });
    }

    /**
     * 响应banner的点击事件
     */
    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
        // Requirements by islogin: "1" needs login and user power "20", "2" needs login and power
        // "10", "3" needs login only, and any other value opens without checks.
        BannersBean bannerItem = bannerList.get(position);
        if (TextUtils.equals("1", bannerItem.islogin)) {
            //登录后显示
            if (needLogin()) {
                return;
            } else {
                String power = ConfigStore.INSTANCE.getString("ejs_WSSB_UserPower");
                if (!TextUtils.equals("20", power)) {
                    //个人
                    ToastUtils2.showToast(getString(com.quaralia.workarea.R.string.need_personal_login));
                    return;
                }
            }
        } else if (TextUtils.equals("2", bannerItem.islogin)) {
            //企业用户登录后显示
            if (needLogin()) {
                return;
            } else {
                String power = ConfigStore.INSTANCE.getString("ejs_WSSB_UserPower");
                if (!TextUtils.equals("10", power)) {
                    //单位
                    ToastUtils2.showToast(getString(com.quaralia.workarea.R.string.need_legal_login));
                    return;
                }
            }
        } else if (TextUtils.equals("3", bannerItem.islogin)) {
            //登录后显示
            if (needLogin()) {
                return;
            }
        }
        // Links starting with "http" (which covers "https") open as they are; anything else is
        // resolved through getRealH5Url.
        if (!TextUtils.isEmpty(bannerItem.linkUrl) && bannerItem.linkUrl.startsWith("http")) {
            EJSWebLoader.go(pageControl.getContext(), bannerItem.linkUrl);
        } else {
            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url(bannerItem.linkUrl));
        }
    }

    /**
     * Does nothing while detached. Templates are registered again before opening so a right-corner
     * mini program preview gets portal and card values.
     */
    public void onClickCardRightBtn(CardDetailBean card) {
        Context ctx = getContext();
        if (ctx != null) {
            CardDetailBean.RightCornerEntrance rightCorner = card.getRightCornerEntrance();

            if (rightCorner.hasEPH5Entrance()) {
                registerPlatformParamsTemplateFun(card); // 支持在卡片右上角预览小程序
            }
            QuickEnterHandler.getInstance().open(this, ctx, rightCorner);
        }
    }

    /**
     * 点击应用
     */
    public void onClickGridItem(ApplicationBean application) {
        Context ctx = getContext();
        if (ctx != null) {
            QuickEnterHandler.getInstance().open(this, ctx, application);
        }
    }

    /**
     * 点击Banner
     */
    public void onClickBanner(BannerBean banner) {
        Context ctx = getContext();
        if (ctx != null) {
            QuickEnterHandler.getInstance().open(this, ctx, banner);
        }
    }

    /**
     * 监听网格卡片滑动，并记录下当前页面，在卡片数据更新式恢复原页面
     *
     * @param card        网格卡片
     * @param cardDetails 卡片数据
     */
    public void listenAndUpdateGridCardPagePosition(final GridCardView card, final CardDetailBean cardDetails) {
        final String rowguid = cardDetails.getRowguid();

        Integer page = pageRecord.get(rowguid);
        if (page == null) {
            page = 0;
        }
        int max = card.getPageCount();
        card.setCurrentPage(page < max ? page : max - 1);
        card.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageRecord.put(rowguid, position);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(@NonNull EventMessage msg) {
        // The parent handles the message first, then the codes below are checked in order.
        super.onReceiveMsg(msg);
        if (16642 == msg.code || 24577 == msg.code) {
            if (getView() != null) {
                // Posted to the view's queue so the update runs after pending UI work; skipped
                // once the view is gone.
                getView().post(() -> presenter.updateAppQuickStart());
            }
        } else if (4097 == msg.code) {
            if (msg.data != null) {
                // Applies only when the event targets this page's route; a non-zero bartxtcolor
                // selects a light status bar.
                if (TextUtils.equals(String.valueOf(msg.data.get("android")), "/fragment/mainmodule")) {
                    int barcolor = ValueUtils.toInt(msg.data.get("bartxtcolor"), 0);
                    pageControl.setLightStatusBar(barcolor != 0);
                }
            }
        } else if (CusConstants.TYPE_NEWS_DATA_INIT_Province == msg.code) {
            if (msg.data != null && msg.data.containsKey("newsList")) {
                // Each news or banner event stores its list, makes sure the hot-focus card exists,
                // and restarts every list that has arrived so far.
                newsList_Province = (List<NewNewsBean>) msg.data.get("newsList");
                if (hotFocusCardview == null) {
                    initHotFocusCardView();
                }
                initCardData();
            }
        } else if (CusConstants.TYPE_NEWS_DATA_INIT_Country == msg.code) {
            if (msg.data != null && msg.data.containsKey("newsList")) {
                newsList_Country = (List<NewNewsBean>) msg.data.get("newsList");
                if (hotFocusCardview == null) {
                    initHotFocusCardView();
                }
                initCardData();
            }
        } else if (CusConstants.TYPE_BANNER_DATA_INIT == msg.code) {
            if (msg.data != null && msg.data.containsKey("bannerList")) {
                bannerList = (List<BannersBean>) msg.data.get("bannerList");
                if (hotFocusCardview == null) {
                    initHotFocusCardView();
                }
                initCardData();
            }
        } else if (CusConstants.TYPE_WEBCARD_HEIGHT_INIT == msg.code) {
            Integer cHeight;
            String cName;
            // Ignored unless both height and name are present; only the first WebCardView whose
            // stored card name matches is resized.
            if (msg.data != null && msg.data.containsKey("height") && msg.data.containsKey("name")) {
                cHeight = (Integer) msg.data.get("height");
                cName = (String) msg.data.get("name");
            } else {
                return;
            }
            int childCount = llCardContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = llCardContainer.getChildAt(i);
                if (view instanceof WebCardView) {
                    String name = String.valueOf(view.getTag(com.quaralia.workarea.R.id.card_view_big_card_title_txt));

                    if (TextUtils.equals(cName, name)) {
                        ((WebCardView) view).setCardContentHeight(cHeight);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Starts each marquee and the banner from whichever lists are non-null; banner image URLs are
     * trimmed, keep bannerList order and get no tips.
     */
    private void initCardData() {
        if (newsList_Country != null) {
            marqueeView_Country.startWithList(newsList_Country);
        }
        if (newsList_Province != null) {
            marqueeView_Province.startWithList(newsList_Province);
        }
        if (bannerList != null) {
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                imgList.add(bannerList.get(i).iconUrl.trim());
            }
            banner.setData(imgList, null);
        }
    }

    @Override
    public void onResume() {
        // On every resume, including the first, the data of all application cards is read back
        // from the view tags and passed to the presenter; an empty container gives an empty list.
        super.onResume();
        int childCount = llCardContainer.getChildCount();
        List<CardDetailBean> applicationCards = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            View card = llCardContainer.getChildAt(i);
            Object tag = card.getTag(com.quaralia.workarea.R.id.card_view_details);
            if (tag instanceof CardDetailBean && ((CardDetailBean) tag).isApplicationCard()) {
                applicationCards.add(((CardDetailBean) tag));
            }
        }
        presenter.refreshApplicationCards(applicationCards);
    }
}
