/*
 * Shows a portal home page as a vertical stack of cards: banner, app grid, web and mini H5 cards
 * built from the card beans a presenter supplies. It also hosts a portal-switching drawer,
 * empty-state pages and pull-to-refresh. onActivityCreated inflates the binding, reads the tab
 * guid, creates the presenter, wires the views and then starts the presenter. The presenter calls
 * back into view methods such as showCards, updateCards, showNoCardStatus and
 * updateApplicationCards. Each card view in llCardContainer carries its bean as a view tag, which
 * onResume and updateApplicationCards read back to refresh app grids in place. The selected page
 * of each grid survives rebuilds through pagePositions, keyed by card row guid.
 */
package app.contact;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.view.cardview.ExpandableWebCardView;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.card.CardView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.base.app.helper.QuickEnterHandler;
import core.frame.app.view.MainModuleView;
import app.startup.ConfigStore;
import com.quaralia.workarea.databinding.WplModuleFragment2Binding;
import app.factory.AdapterFactory;
import app.event.EventMessage;
import app.util.ValueUtils;
import app.device.DensityUtils;
import app.service.ServiceLocator;
import com.mobile.ui.page.control.NavBarControl;
import lib.frame.ui.widget.dialog.DialogHelper;
import cn.bingoogolapple.bgabanner.BGABanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under the same path string that onReceiveMsg compares against for code 4097, so
 * status bar messages are only applied when they name this screen.
 */
@Route(path = "/fragment/mainmodule")
public class MainModuleFragment extends NavBarFragment implements MainModuleView {

    /**
     * Inflated in onActivityCreated before the presenter exists, so every presenter callback into
     * this view finds the layout already built.
     */
    public WplModuleFragment2Binding binding;

    /**
     * Created by name through AdapterFactory and shared with the drawer fragment; the refresh,
     * title and retry listeners all call into it.
     */
    public IMainModule.IPresenter presenter;

    /**
     * Last selected page of each grid card, keyed by card row guid, so a grid that is rebuilt or
     * updated reopens on the page the user last viewed.
     */
    public Map<String, Integer> pagePositions = new HashMap<>();

    /**
     * Read from the "tabguid" argument and left null without arguments; it becomes part of the
     * per-user config keys and is passed to the presenter, the drawer and the card editor.
     */
    public String tabGuid;

    /**
     * Built on the first call to showTabNoDataStatus as a sibling of the page root layout; null
     * means the empty-tab page was never shown.
     */
    public FrameLayout noDataContainer;

    /**
     * Re-captured from the nav bar on every setTitle call; showNoCardStatus makes it clickable
     * again.
     */
    public TextView titleView;

    /**
     * Drawer for switching portals, attached into rl_protal_change_container by initView.
     */
    public MainDrawerFragment portalChangeFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated call from throwing; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = WplModuleFragment2Binding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }
        // The presenter must exist before initView, because the drawer and listeners receive it
        // there; start runs last so its callbacks find the views wired.
        presenter = initPresenter();

        initView();
        presenter.start();

    }

    @Override
    public void initView() {
        super.initView();
        setNbLeftShowHeader();
        // The key joins the tab guid and login id, e.g. tab "t1" and user "u9" give
        // "showing_protaltitle_t1u9"; an empty stored title falls back to the app name.
        String title = ConfigStore.INSTANCE.getString("showing_protaltitle_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        if (TextUtils.isEmpty(title)) {
            setTitle(R.string.app_name);
        } else {
            setTitle(title);
        }

        addTitleRightIcon();
        // A pull reloads quick-start entries and the cards of the current portal; the spinner ends
        // through hideLoading and stopSwipeRefresh.
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.refreshAppQuickStart();
            presenter.getCards(presenter.getCurrentProtalGuid());
        });

        binding.qbtnEditCard.setOnClickListener(v -> {
            openCardEditor();
        });

        portalChangeFragment = new MainDrawerFragment();
        portalChangeFragment.setPresenter(presenter);
        // The arrow beside the title turns 180 degrees while the drawer is expanded and back to 0
        // when it collapses.
        portalChangeFragment.setDrawerListener(isExpand -> {
            getNbViewHolder().arrowView.setRotation(isExpand ? 180 : 0);
        });
        FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rl_protal_change_container, portalChangeFragment);
        fragmentTransaction.commit();
        // The drawer starts collapsed; the title listener opens it later through the presenter.
        portalChangeFragment.animateDrawer(false);
        portalChangeFragment.setTabGuid(tabGuid);
        showDrawParent();
        showCardSortView(false);
    }

    public void addTitleRightIcon() {
        NavBarControl.NavViewHolder navViewHolder = getNbViewHolder();
        addTitleRightDownIcon(navViewHolder.titleView.getId());

        // Title and arrow share one toggle: a visible drawer is closed directly, otherwise the
        // presenter decides how to open the portal switcher.
        View.OnClickListener listener = v -> {
            if (portalChangeFragment.isDrawerVisible()) {
                portalChangeFragment.animateDrawer(false);
            } else {
                presenter.clickPortalChange(portalChangeFragment);
            }
        };
        navViewHolder.titleView.setOnClickListener(listener);
        navViewHolder.arrowView.setOnClickListener(listener);

    }

    public void openCardEditor() {
        // Request code 3 is the one onActivityResult matches to re-check cards after editing.
        EditCardActivity.launch(this, presenter.getCurrentProtalGuid(), tabGuid, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results act, and only code 3 triggers a card refresh; code 0 and others
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    break;
                case 3:
                    presenter.refreshCardIfChange();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void obtainPortalCard() {
        String currUserId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        // Same user-scoped pattern as the title key; the drawer picks the portal stored under it
        // for this tab.
        String key = "showing_protalguid_" + tabGuid + currUserId;
        portalChangeFragment.selectPortalForTab(key);
    }

    @Override
    public void currentProtalDeleted() {
        // The drawer is closed before the dialog; confirming asks the presenter to obtain a portal
        // again.
        portalChangeFragment.animateDrawer(false);
        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.prompt), getString(R.string.module_portal_deleted), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.obtainPortal(true);
            }
        });

    }

    @Override
    public void showNoCardStatus(boolean isShow) {
        // With no cards, the status page (status 2) fills fl_status while pull-to-refresh stays
        // enabled, so the user can pull to retry; hideLoading also ends a running refresh.
        if (isShow) {
            if (titleView != null) {
                titleView.setClickable(true);
            }
            binding.customRefreshLayout.setEnableRefresh(true);
            hideLoading();
            showCardSortView(false);
            Fragment fragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 2).navigation();
            FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_status, fragment);
            binding.flStatus.setVisibility(View.VISIBLE);
            fragmentTransaction.commit();
        } else {
            binding.flStatus.setVisibility(View.GONE);

        }
    }

    @Override
    public void showTabNoDataStatus() {
        // The empty-tab page is built only once and only when the root layout's parent is a
        // ViewGroup; otherwise the container stays null and nothing is shown.
        if (noDataContainer == null) {
            ViewParent viewParent = pageControl.getRootLayout().getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                noDataContainer = new FrmFrameLayout(parent.getContext());
                noDataContainer.setId(R.id.fl_tab_no_data_status);
                parent.addView(noDataContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                StatusFragment fragment = (StatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 3).navigation();
                // Retry reloads the portal list and quick-start entries from scratch rather than
                // just the cards.
                fragment.setRetryListener(v -> {
                    showLoading();
                    presenter.getPortal();
                    presenter.refreshAppQuickStart();
                });


                FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_tab_no_data_status, fragment);
                fragmentTransaction.commit();
            }
        }
        if (noDataContainer != null) {
            noDataContainer.setVisibility(View.VISIBLE);
            // The empty page replaces the whole screen, so the root layout and nav bar are hidden
            // until showPortalDatas reverses this.
            pageControl.getRootLayout().setVisibility(View.GONE);
            pageControl.getNbBar().hide();
        }
    }

    @Override
    public void showPortalDatas() {
        if (noDataContainer != null) {
            noDataContainer.setVisibility(View.GONE);
            pageControl.getRootLayout().setVisibility(View.VISIBLE);
            pageControl.getNbBar().show();

        }
        // Lets the drawer reflect the portal the presenter now holds.
        if (portalChangeFragment != null) {
            portalChangeFragment.updateSelection();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Every hideLoading also finishes a pull-to-refresh in progress.
        stopSwipeRefresh();
    }

    public void stopSwipeRefresh() {
        if (binding.customRefreshLayout != null) {
            binding.customRefreshLayout.finishRefresh();

            // Refresh is re-enabled after finishing so a later pull works again.
            binding.customRefreshLayout.setEnableRefresh(true);

        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }

    @Override
    public void setTitle(String title) {
        // The title view reference is refreshed here, so titleView is set once any title has been
        // applied.
        titleView = pageControl.getNbBar().getViewHolder().titleView;
        setFragmentBoldTitle(titleView, title);
    }

    @Override
    public void showCards(List<CardDetailBean> cardDetailBeans) {
        // A full rebuild: all card views are dropped and recreated in list order, and only the
        // first card gets the portal's first-card top margin.
        binding.llCardContainer.removeAllViews();
        for (int index = 0; index < cardDetailBeans.size(); index++) {
            showCardView(cardDetailBeans.get(index), index == 0, index);
        }
    }

    /**
     * Picks the card type in order: banner only when flagged and its list is non-empty; then app
     * grid; then any of the four web kinds; otherwise a plain CardView. All types then share the
     * header, size, margin and click setup below.
     */
    public void showCardView(CardDetailBean cardDetailBean, boolean isFirst, int index) {
        List<BannerBean> bannerlist = cardDetailBean.getBannerlist();
        List<ApplicationBean> applicationlist = cardDetailBean.getApplicationlist();
        CardView cardView;
        if (cardDetailBean.isBannerCard() && bannerlist != null && bannerlist.size() > 0) {
            BannerCardView bannerCardView = getBannerCard(bannerlist);
            cardView = bannerCardView;
            // 滚动时间
            int bannerduring = cardDetailBean.getBannerduring();
            BGABanner banner = bannerCardView.getImageBanner();
            // A non-positive interval keeps the banner's own default; the banner card hides its
            // header row.
            if (bannerduring > 0) {
                banner.setAutoPlayInterval(bannerduring);
            }
            banner.startAutoPlay();
            cardView.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (cardDetailBean.isApplicationCard()) {
            cardView = getGridCard(applicationlist);
        } else if (cardDetailBean.isNormalWebCard() || cardDetailBean.isFoldableWebCard() || cardDetailBean.isCustomWebCard() || cardDetailBean.isMiniH5Card()) {
            cardView = getWebCard(cardDetailBean);
        } else {
            cardView = new CardView(getContext());
        }
        cardView.setHeadLeft1Icon(cardDetailBean.getLefticon());
        cardView.setHeadBtnLeft2Text(cardDetailBean.getLefttitle());
        cardView.setHeadRight1Icon(cardDetailBean.getRighticon());

        cardView.setHeadBtnRight2Text(cardDetailBean.getRighttitle());
        QMUIRoundButton roundButton = cardView.getHeaderViewHolder().btnLeft2;
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so a bad
        // colour is logged and the default colour stays.
        try {
            String lefttitlecolor = cardDetailBean.getLefttitlecolor();
            if (!TextUtils.isEmpty(lefttitlecolor)) {
                roundButton.setTextColor(Color.parseColor(lefttitlecolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String lefttitlesize = cardDetailBean.getLefttitlesize();
        // Title size is applied in sp, with 12 given to ValueUtils.toInt as the fallback value.
        int ltsize = ValueUtils.toInt(lefttitlesize, 12);
        roundButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ltsize);

        QMUIRoundButton roundButton1 = cardView.getHeaderViewHolder().btnRight2;
        try {
            String righttitlecolor = cardDetailBean.getRighttitlecolor();
            if (!TextUtils.isEmpty(righttitlecolor)) {
                roundButton1.setTextColor(Color.parseColor(righttitlecolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String righttitlesize = cardDetailBean.getRighttitlesize();
        int rtsize = ValueUtils.toInt(righttitlesize, 12);
        roundButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, rtsize);

        cardView.setCardContentHeight(cardDetailBean.getDefaultHeightPxValue());

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inserting at an explicit index lets updateCards rebuild a single slot without disturbing
        // the cards around it.
        binding.llCardContainer.addView(cardView, index, lp);
        setCardMargin(cardView, cardDetailBean, isFirst);
        cardView.setCardRadius(cardDetailBean.getCardRadius());
        cardView.setCardBackgroundColor(cardDetailBean.getBackgroundColor());
        // The right text button and right icon lead to the same entrance.
        cardView.setOnClickRightBtnListener(v -> onClickCardRightBtn(cardDetailBean));
        cardView.setOnClickRightIvListener(v -> onClickCardRightBtn(cardDetailBean));
        registerPlatformParamsTemplateFun(cardDetailBean);

        if (cardView instanceof GridCardView) {
            GridCardView gcv = (GridCardView) cardView;
            // Pages are rebuilt before the saved page is restored, so the clamp uses the current
            // page count.
            gcv.refreshPages();
            listenAndUpdateGridCardPagePosition(gcv, cardDetailBean);
        }
        // The bean stored here is what onResume and updateApplicationCards later read to find app
        // grid cards.
        cardView.setTag(R.id.card_view_details, cardDetailBean);

    }

    /**
     * Collects the app ids this card can open: the card guid for a mini H5 card, the right-corner
     * EPH5 entrance and each grid app's EPH5 entrance; entries that parse to null are skipped. One
     * function fills two placeholders, registered for every id, e.g. "p={{portalguid}}" with
     * current portal "A1" becomes "p=A1".
     */
    public void registerPlatformParamsTemplateFun(CardDetailBean cardDetailBean) {
        List<String> appids = new ArrayList<>();
        if (cardDetailBean.isMiniH5Card()) {
            appids.add(cardDetailBean.getCardguid());
        }
        if (cardDetailBean.getRightCornerEntrance().hasEPH5Entrance()) {
            Epth5UriBean bean = Epth5UriBean.parse(cardDetailBean.getRightCornerEntrance().getEPH5Entrance());
            if(bean != null){
                appids.add(bean.getAppid());
            }
        }
        if (cardDetailBean.isApplicationCard()) {
            List<ApplicationBean> list = cardDetailBean.getApplicationlist();
            if(list != null) {
                for (ApplicationBean item : list) {
                    if (item.hasEPH5Entrance()) {
                        Epth5UriBean bean = Epth5UriBean.parse(item.getEPH5Entrance());
                        if(bean != null){
                            appids.add(bean.getAppid());
                        }
                    }
                }
            }
        }

        if (!appids.isEmpty()) {
            StorageApi.Epth5PlatformParamTemplateFun fun = s -> {
                if (TextUtils.isEmpty(s)) {
                    return s;
                }
                if (s.contains("{{portalguid}}")) {
                    // The portal guid is read when a template is applied, not at registration, so
                    // it follows later portal switches.
                    String currentProtalGuid = presenter.getCurrentProtalGuid();
                    s = s.replace("{{portalguid}}", currentProtalGuid);
                }
                if (s.contains("{{portalcardguid}}")) {
                    String cardguid = cardDetailBean.getRowguid();
                    s = s.replace("{{portalcardguid}}", cardguid);
                }
                return s;
            };

            for (String appid : appids) {
                StorageApi.registerEpth5PlatformParamTemplateFun(appid, fun);
            }
        }
    }

    /**
     * Each card gets half the portal card space above and below, so neighbours end up one full
     * space apart, e.g. 10 gives 5 + 5. Odd values lose a pixel through integer division (7 gives
     * 3 + 3). The first card's top uses firstCardTop instead, and without a current portal both
     * vertical margins are 0.
     */
    public void setCardMargin(CardView cardView, CardDetailBean cardDetailBean, boolean isFirst) {
        PortalChildrenBean currentPortal = presenter.getCurrentPortal();
        int marginTop = 0;
        int marginBottom = 0;
        if (currentPortal != null) {
            marginTop = currentPortal.getCardSpace() / 2;
            marginBottom = currentPortal.getCardSpace() / 2;
            if (isFirst) {
                marginTop = currentPortal.getFirstCardTop();
            }
        }
        cardView.setCardMargins(cardDetailBean.getMarginLeft(),  // 左边距
                marginTop, // 上边距
                cardDetailBean.getMarginRight(), // 右边距
                marginBottom // 下边距
        );
    }

    @Override
    public void showCardSortView(boolean isShow) {
        binding.llEditCard.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateCards(SparseIntArray sparseIntArray, List<CardDetailBean> cardDetailBeans, boolean isRefresh) {
        // Snapshot of current children, indexed by old position; without a refresh every child is
        // detached here so the loop below can reattach in the new order.
        int count = binding.llCardContainer.getChildCount();
        View[] views = new View[count];
        for (int index = count - 1; index >= 0; index--) {
            View view = binding.llCardContainer.getChildAt(index);
            if (!isRefresh) {
                binding.llCardContainer.removeViewAt(index);
            }
            views[index] = view;
        }
        for (int index = 0; index < cardDetailBeans.size(); index++) {
            // Maps each new position to an old view index; values outside 0..count-1, such as -1,
            // make a fresh card. SparseIntArray.get returns 0 for a missing key.
            int newIndex = sparseIntArray.get(index);

            CardDetailBean data = cardDetailBeans.get(index);
            boolean canPullRefresh = false;
            if (newIndex >= 0 && newIndex < count) {
                View oldView = views[newIndex];
                if (oldView instanceof CardView) {
                    // In refresh mode an old card survives only if it is a WebCardView whose
                    // tryPullRefresh returns true; in reorder mode every old CardView is
                    // reattached, e.g. old [A,B] with {0→1, 1→0} becomes [B,A].
                    if (isRefresh) {
                        if (oldView instanceof WebCardView) {
                            WebCardView webCardView = (WebCardView) oldView;
                            canPullRefresh = webCardView.tryPullRefresh();
                        }
                    } else {
                        canPullRefresh = true;
                        binding.llCardContainer.addView(oldView, index);
                    }
                    if (canPullRefresh) {
                        // Clearing the slot means a second mapping to the same old view gets null
                        // and builds a new card instead of attaching one view twice.
                        views[newIndex] = null;
                        setCardMargin(((CardView) oldView), data, index == 0);
                        continue;
                    }
                }
            }
            if (isRefresh) {
                // A card not kept in refresh mode is removed from its slot before a new one is
                // built there.
                if (index < binding.llCardContainer.getChildCount()) {
                    binding.llCardContainer.removeViewAt(index);
                }
            }
            showCardView(data, index == 0, index);
        }
        // Drops the snapshot's references to detached views.
        Arrays.fill(views, null);
    }

    public IMainModule.IPresenter initPresenter() {
        // The presenter is looked up by name and given the page control, this view and the tab
        // guid.
        return (IMainModule.IPresenter) AdapterFactory.INSTANCE.createPresenter("MainModulePresenter", pageControl, this, tabGuid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMsg(EventMessage message) {
        super.onReceiveMsg(message);
        switch (message.code) {
            case 16642:
            case 24577:
                View view = getView();
                if (view != null) {
                    // Posting defers the quick-start update to the main queue, and only while the
                    // fragment still has a view.
                    view.post(() -> {
                        presenter.updateAppQuickStart();
                    });
                }
                break;
            case 4097:
                Map<String, Object> map = message.data;
                // Applies only when the message's "android" entry names this screen's route; a
                // non-zero bartxtcolor selects a light status bar, and a missing one counts as 0.
                if (map != null && TextUtils.equals(String.valueOf(map.get("android")), "/fragment/mainmodule")) {
                    int color = ValueUtils.toInt(map.get("bartxtcolor"), 0);
                    pageControl.setLightStatusBar(0 != color);
                }
                break;
        }

    }

    public AbsGridCardView getGridCard(List<ApplicationBean> applicationlist) {
        GridCardView gridCardView = new GridCardView(getContext());
        gridCardView.setAppBeans(applicationlist);
        // Four columns and at most two rows per page; further apps flow onto more pages.
        gridCardView.setSpanCount(4);
        gridCardView.setMaxLineCount(2);
        gridCardView.setOnClickGridItem(this::onClickGridItem);
        return gridCardView;
    }

    public BannerCardView getBannerCard(List<BannerBean> bannerlist) {
        BannerCardView bannerCardView = new BannerCardView(getContext(), 5, 2);
        bannerCardView.setData(bannerlist);
        bannerCardView.getImageBanner().setAutoPlayAble(false);
        bannerCardView.getImageBanner().setIndicatorSelectedColor(Color.WHITE);
        // The unselected indicator colour needs a context, so without one the banner keeps its
        // default.
        if (getContext() != null) {
            bannerCardView.getImageBanner().setIndicatorColor(ContextCompat.getColor(getContext(), R.color.grey_dde1e7));
        }
        bannerCardView.setOnBannerItemClick(this::onClickBanner);
        return bannerCardView;
    }

    public WebCardView getWebCard(CardDetailBean cardDetailBean) {
        // The local named minHeightPxValue actually holds getMaxHeightPxValue, and both heights go
        // to the foldable card.
        int heightPxValue = cardDetailBean.getDefaultHeightPxValue();
        int minHeightPxValue = cardDetailBean.getMaxHeightPxValue();
        WebCardView webCardView;
        // Page height below the header, e.g. a 600 px card with a 44 dp header at density 2 gives
        // 600 − 88 = 512 px. Foldable and normal web cards use it, while custom and mini H5 cards
        // hide the header and keep the full height.
        int realheight = heightPxValue - DensityUtils.dpToPx(pageControl.getContext(), CardView.getHeaderHeight());
        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = cardDetailBean.getContenturl();
        if (cardDetailBean.isFoldableWebCard()) {

            webCardView = new ExpandableWebCardView(getContext(), heightPxValue, minHeightPxValue);
            heightPxValue = realheight;
        } else {
            if (cardDetailBean.isCustomWebCard()) {
                webCardView = new WebCardView(getContext());
                webCardView.getHeaderViewHolder().setVisibility(View.GONE);
            } else if (cardDetailBean.isMiniH5Card()) {
                webCardView = new WebCardView(getContext());
                webCardView.getHeaderViewHolder().setVisibility(View.GONE);
                // Mini H5 cards load the minih5 address with page style -1 and attach through
                // attachAltPage; every other web card attaches through attachEjsPage.
                ejsBean.pageUrl = cardDetailBean.getMinih5();
                ejsBean.pageStyle = -1;

            } else {
                webCardView = new WebCardView(getContext());
                heightPxValue = realheight;
            }

        }
        ejsBean.customUserAgent = "primordial";
        if (cardDetailBean.isMiniH5Card()) {
            webCardView.attachAltPage(getChildFragmentManager(), ejsBean, heightPxValue);
        } else {
            webCardView.attachEjsPage(getChildFragmentManager(), ejsBean, heightPxValue);

        }
        // The card name is kept as a tag on the web card view.
        webCardView.setTag(R.id.card_view_big_card_title_txt, cardDetailBean.getCardname());
        return webCardView;


    }

    public void onClickBanner(BannerBean bannerBean) {
        // 点击类型为 -1 时，点击不进行跳转操作
        if (TextUtils.equals(bannerBean.getClicktype(), "-1")) {
            return;
        }
        Context ctx = getContext();
        // With no context, e.g. while detached, the click does nothing.
        if (ctx != null) {
            QuickEnterHandler.getInstance().open(this, ctx, bannerBean);
        }
    }

    public void onClickGridItem(ApplicationBean applicationBean) {
        Context ctx = getContext();
        if (ctx != null) {
            QuickEnterHandler.getInstance().open(this, ctx, applicationBean);
        }

    }

    public void onClickCardRightBtn(CardDetailBean cardDetailBean) {
        Context ctx = getContext();
        if (ctx != null) {
            CardDetailBean.RightCornerEntrance entrance = cardDetailBean.getRightCornerEntrance();
            if(entrance.hasEPH5Entrance()){
                // Template registration is repeated before opening, so the EPH5 app receives this
                // card's guids even if another card registered since.
                registerPlatformParamsTemplateFun(cardDetailBean);
            }
            QuickEnterHandler.getInstance().open(this, ctx, entrance);
        }
    }

    public void listenAndUpdateGridCardPagePosition(GridCardView gcv, CardDetailBean cardDetailBean) {
        final String rowguid = cardDetailBean.getRowguid();
        // A card with no saved page starts on page 0.
        Integer pagePosition = pagePositions.get(rowguid);
        if (pagePosition == null) {
            pagePosition = 0;
        }
        int pageCount = gcv.getPageCount();
        // A saved page beyond the current page count is clamped to the last page, e.g. saved 3
        // with 2 pages opens page 1.
        gcv.setCurrentPage((pagePosition < pageCount) ? pagePosition : (pageCount - 1));

        gcv.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pagePositions.put(rowguid, position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Collects the beans of app grid cards from the view tags so the presenter can refresh
        // them; the presenter answers through updateApplicationCards.
        int count = binding.llCardContainer.getChildCount();
        List<CardDetailBean> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            View view = binding.llCardContainer.getChildAt(index);
            Object object = view.getTag(R.id.card_view_details);
            if (object instanceof CardDetailBean) {
                CardDetailBean cardDetailBean = (CardDetailBean) object;

                if (cardDetailBean.isApplicationCard()) {
                    list.add(cardDetailBean);
                }
            }
        }
        presenter.refreshApplicationCards(list);
    }

    @Override
    public void updateApplicationCards(List<CardDetailBean> list) {
        int count = binding.llCardContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = binding.llCardContainer.getChildAt(index);
            Object object = view.getTag(R.id.card_view_details);
            if (object instanceof CardDetailBean) {
                CardDetailBean oldCardDetailBean = (CardDetailBean) object;
                for (CardDetailBean cardDetailBean : list) {
                    // Matches cards by row guid and only updates GridCardView children; the tag is
                    // replaced so later resumes send the newer bean.
                    if (TextUtils.equals(oldCardDetailBean.getRowguid(), cardDetailBean.getRowguid()) && view instanceof GridCardView) {

                        view.setTag(R.id.card_view_details, cardDetailBean);
                        GridCardView gridCardView = (GridCardView) view;
                        gridCardView.updateApps(cardDetailBean.getApplicationlist());
                        listenAndUpdateGridCardPagePosition(gridCardView, cardDetailBean);
                    }
                }
            }
        }
    }

    @Override
    public void showAppQuickStart(List<QuickBean> quickBeans) {
        // A null list is ignored, while an empty list is still passed on.
        if (quickBeans == null) {
            return;
        }
        showQuickStart(quickBeans);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so a destroyed view receives no more
        // messages.
        EventBus.getDefault().unregister(this);
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

}
