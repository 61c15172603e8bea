/*
 * Builds a portal home screen as a vertical column of cards inside llCardContainer, acting as the
 * view that a presenter from PresenterFactory drives. onActivityCreated reads the tab guid,
 * creates the presenter, wires the refresh callback, the title toggle and the portal-switch child
 * fragment, and then starts the presenter. The presenter calls back into showCards, updateCards,
 * updateApplicationCards and the status methods. Each card is a banner, grid, web or plain
 * CardView tagged with its CardDetailBean, so later passes such as onResume can find application
 * cards and match them by rowguid. Taps on banners, grid items and card header buttons go to
 * ActionRouter.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.h.b.ContextCompat;
import b.l.a.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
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
import com.quaralia.ejs.view.cardview.ExpandableWebCardView;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import d.f.a.f.d_2.PresenterFactory;
import d.f.a.g.MainModuleView;
import d.f.a.o.ActionRouter;
import d.f.a.q.BaseFragment;
import d.f.a.q.StatusFragment;
import d.f.c.d.EventMessage;
import d.f.c.f.a.StringUtils;
import d.f.c.f.b.DensityUtil;
import d.f.r.a.b.NbControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.event.bus.EventBus;
import m.d.a.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable by the route path that onReceiveMsg also compares against when a status-bar message
 * targets this page.
 */
@Route(path = "/fragment/mainmodule")
public class MainModuleFragment extends BaseFragment implements MainModuleView {

    @BindView(R.id.ll_card_container)
    public LinearLayout llCardContainer;

    @BindView(R.id.ll_container)
    public LinearLayout llContainer;

    @BindView(R.id.custom_refresh_layout)
    public CustomRefreshLayout customRefreshLayout;

    @BindView(R.id.ll_edit_card)
    public LinearLayout llEditCard;

    @BindView(R.id.fl_status)
    public FrameLayout flStatus;

    @BindView(R.id.rl_protal_change_container)
    public FrameLayout rlProtalChangeContainer;

    public IMainModule.IPresenter presenter;

    /**
     * Tab guid read from the "tabguid" argument and passed to the presenter factory, so it must be
     * set before initPresenter runs.
     */
    public String tabGuid;

    /**
     * Full-size status container added next to the page root by showTabNoDataStatus; null until
     * the first no-data state, then reused and toggled by showPortalDatas.
     */
    public FrameLayout tabNoDataContainer;

    public TextView titleView;

    /**
     * Portal switcher child fragment created in initView; the title click listener toggles it, so
     * initView must have run before the title is tapped.
     */
    public ChangePortalFragment changePortalFragment;

    /**
     * Last selected grid page per card rowguid, kept across card rebuilds so a rebuilt
     * GridCardView reopens on the same page.
     */
    public Map<String, Integer> gridPagePositions = new HashMap<>();

    /**
     * Order matters: tabGuid is read before the presenter is built because the factory receives
     * it, the presenter exists before initView because the refresh callback and
     * ChangePortalFragment use it, and start() runs last so presenter callbacks find views already
     * set up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.c().j(this)) {
            EventBus.c().p(this);
        }

        setLayout(R.layout.wpl_module_fragment);

        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }

        presenter = initPresenter();

        initView();

        presenter.start();
    }

    /**
     * Looks the presenter up by name and casts it; a ClassCastException follows if the factory
     * returns another type.
     */
    public IMainModule.IPresenter initPresenter() {
        return (IMainModule.IPresenter) PresenterFactory.create("MainModulePresenter", pageControl, this, tabGuid);
    }

    @Override
    public void initView() {
        super.initView();
        setNbLeftShowHeader();

        setTitle(R.string.app_name);

        addTitleRightIcon();

        // On pull, the callback refreshes the quick-start entries and reloads the cards of the
        // portal currently chosen.
        customRefreshLayout.M(refreshLayout -> {
            presenter.refreshAppQuickStart();
            presenter.getCards(presenter.getCurrentProtalGuid());
        });

        // The switcher shares this fragment's presenter, turns the title arrow 180 degrees when
        // collapsed, and starts hidden without animation.
        changePortalFragment = new ChangePortalFragment();
        changePortalFragment.setPresenter(presenter);
        changePortalFragment.setListener(collapsed -> getNbViewHolder().ivTitleArrow.setRotation(collapsed ? 180 : 0));
        FragmentTransaction ft = getChildFragmentManager().a();
        ft.b(R.id.rl_protal_change_container, changePortalFragment);
        ft.h();
        changePortalFragment.setPortalVisibleAnimated(false);

        showDrawParent();
    }

    @Override
    public void setTitle(String strTitle) {
        // The title view is taken from the navigation bar on each call and kept in titleView,
        // which showNoCardStatus later makes clickable.
        titleView = pageControl.getNbBar().getViewHolder().tvTitle;
        setFragmentBoldTitle(titleView, strTitle);
    }

    @Override
    public void setTitle(int id) {
        String strTitle = getResources().getString(id);
        setTitle(strTitle);
    }

    /**
     * Both the title text and its arrow toggle the portal switcher, so either one opens or closes
     * it.
     */
    public void addTitleRightIcon() {
        NbControl.ViewHolder nbViewHolder = getNbViewHolder();
        addTitleRightDownIcon(nbViewHolder.tvTitle.getId());

        View.OnClickListener listener = v -> changePortalFragment.setPortalVisibleAnimated(!changePortalFragment.isPortalVisible());

        nbViewHolder.tvTitle.setOnClickListener(listener);
        nbViewHolder.ivTitleArrow.setOnClickListener(listener);
    }

    /**
     * Request code 3 is the one onActivityResult handles, where a successful result makes the
     * presenter run refreshCardIfChange.
     */
    @OnClick
    public void goEditCardActivity() {
        EditCardActivity.go(this, presenter.getCurrentProtalGuid(), 3);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Ending loading also stops any pull-to-refresh in progress.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        stopSwipeRefresh();
    }

    /**
     * Undoes showTabNoDataStatus: when the no-data container exists it is hidden and the page root
     * and navigation bar are shown again; then the switcher redraws its sections.
     */
    @Override
    public void showPortalDatas() {
        if (tabNoDataContainer != null) {
            tabNoDataContainer.setVisibility(View.GONE);
            pageControl.getRootView().setVisibility(View.VISIBLE);
            pageControl.getNbBar().show();
        }
        if (changePortalFragment != null) {
            changePortalFragment.refreshSections();
        }
    }

    /**
     * Rebuilds the column from scratch; only the card at index 0 gets the portal's first-card top
     * margin.
     */
    @Override
    public void showCards(List<CardDetailBean> cardDetailList) {
        // 移除旧卡片，重新添加
        llCardContainer.removeAllViews();
        for (int i = 0; i < cardDetailList.size(); ++i) {
            CardDetailBean cardBean = cardDetailList.get(i);
            showCardView(cardBean, i == 0, i);
        }
    }

    /**
     * Reorders or rebuilds cards against a new list, where updateIndex maps each new position to
     * the old child index to reuse. Without forceRefresh every child is detached first and
     * matching CardViews are reinserted at their new position. With it, children stay attached,
     * and at each new position a WebCardView whose reload() returns true is kept while anything
     * else is replaced by a freshly built card. Example without force: old children [A,B,C], map
     * {0→2, 1→0} and two new details give [C,A], and B is dropped.
     */
    @Override
    public void updateCards(SparseIntArray updateIndex, List<CardDetailBean> newCardDetails, boolean forceRefresh) {
        final int childCount = llCardContainer.getChildCount();
        final View[] reusableViews = new View[childCount];
        // Runs backwards so removeViewAt(i) does not shift the indices still to be read.
        for (int i = childCount - 1; i >= 0; --i) {
            View view = llCardContainer.getChildAt(i);
            if (!forceRefresh) {
                llCardContainer.removeViewAt(i);
            }
            reusableViews[i] = view;
        }
        for (int i = 0; i < newCardDetails.size(); ++i) {
            int index = updateIndex.get(i);
            CardDetailBean cardDetail = newCardDetails.get(i);
            // An index out of range, or one that points at a view that is not a CardView, means
            // nothing can be reused, so a new card is built at i.
            if (index < 0 || index >= childCount || !(reusableViews[index] instanceof CardView)) {
                // In force mode the child at i is still attached and is removed before its
                // replacement is inserted at the same position.
                if (forceRefresh && i < llCardContainer.getChildCount()) {
                    llCardContainer.removeViewAt(i);
                }
                showCardView(cardDetail, i == 0, i);
            } else {
                CardView cardView = (CardView) reusableViews[index];
                if (!forceRefresh) {
                    llCardContainer.addView(cardView, i);
                    // Clearing the slot makes a second mapping to the same old index fail the
                    // instanceof check and build a new card, instead of adding a view that already
                    // has a parent.
                    reusableViews[index] = null;
                    setCardMargin(cardView, cardDetail, i == 0);
                } else {
                    boolean reuse = false;
                    if (cardView instanceof WebCardView) {
                        WebCardView webCardView = (WebCardView) cardView;
                        if (webCardView.reload()) {
                            reuse = true;
                            reusableViews[index] = null;
                            setCardMargin(cardView, cardDetail, i == 0);
                        }
                    }
                    if (!reuse) {
                        if (i < llCardContainer.getChildCount()) {
                            llCardContainer.removeViewAt(i);
                        }
                        showCardView(cardDetail, i == 0, i);
                    }
                }
            }
        }
        // Drops the references; in the non-force path any old view that was not reinserted is no
        // longer in the container.
        Arrays.fill(reusableViews, null);
    }

    /**
     * Vertical margin is half the portal's card spacing on each side, so two neighbours end up
     * cardSpace apart; the first card uses firstCardTop above instead. Example: cardSpace 20 and
     * firstCardTop 16 give the first card 16 top and 10 bottom, and the others 10 and 10. With no
     * current portal both are 0; horizontal margins come from the card detail.
     */
    public void setCardMargin(CardView cardView, CardDetailBean cardDetail, boolean isFirst) {
        PortalChildrenBean portalBean = presenter.getCurrentPortal();
        int paddingTop = 0;
        int paddingBottom = 0;
        if (portalBean != null) {
            paddingBottom = paddingTop = portalBean.getCardSpace() / 2;
            if (isFirst) {
                paddingTop = portalBean.getFirstCardTop();
            }
        }
        cardView.setMargin(cardDetail.getMarginLeft(), paddingTop, cardDetail.getMarginRight(), paddingBottom);
    }

    /**
     * Picks the card type from the detail: banner and application cards need a non-empty list,
     * otherwise they fall through to the web test and then to a plain CardView. The card is
     * inserted at position, styled from the detail, and tagged with the detail so onResume and
     * updateApplicationCards can find it later.
     */
    public void showCardView(final CardDetailBean cardDetail, boolean isFirst, int position) {
        List<BannerBean> bannerList = cardDetail.getBannerlist();
        List<ApplicationBean> applicationList = cardDetail.getApplicationlist();

        CardView cardView = null;
        if (cardDetail.isBannerCard() && bannerList != null && bannerList.size() > 0) {
            cardView = getBannerCard(bannerList);
            // Banner cards show no header.
            cardView.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (cardDetail.isApplicationCard() && applicationList != null && applicationList.size() > 0) {
            cardView = getGridCard(applicationList);
        } else if (cardDetail.isNormalWebCard() || cardDetail.isFoldableWebCard() || cardDetail.isCustomWebCard() || cardDetail.isMiniH5Card()) {
            cardView = getWebCard(cardDetail);
        } else {
            cardView = new CardView(getContext());
        }

        cardView.setHeadLeft1Icon(cardDetail.getLefticon());
        cardView.setHeadBtnLeft2Text(cardDetail.getLefttitle());
        cardView.setHeadRight1Icon(cardDetail.getRighticon());
        cardView.setHeadBtnRight2Text(cardDetail.getRighttitle());

        {
            QMUIRoundButton btnTitle = cardView.getHeaderViewHolder().btnLeft2;
            // Color.parseColor throws on a value it cannot read; the catch keeps the default text
            // colour and lets the card still be built.
            try {
                if (!TextUtils.isEmpty(cardDetail.getLefttitlecolor())) {
                    btnTitle.setTextColor(Color.parseColor(cardDetail.getLefttitlecolor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Title size is set in sp, with 12 passed as the fallback argument to parseInt.
            btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.parseInt(cardDetail.getLefttitlesize(), 12));

            btnTitle = cardView.getHeaderViewHolder().btnRight2;
            try {
                if (!TextUtils.isEmpty(cardDetail.getRighttitlecolor())) {
                    btnTitle.setTextColor(Color.parseColor(cardDetail.getRighttitlecolor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.parseInt(cardDetail.getRighttitlesize(), 12));
        }

        cardView.setCardContentHeight(cardDetail.getDefaultHeightPxValue());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inserting at position lets updateCards rebuild a single card in place.
        llCardContainer.addView(cardView, position, layoutParams);
        setCardMargin(cardView, cardDetail, isFirst);
        cardView.setCardRadius(cardDetail.getRadius_2());
        cardView.setCardBackgroundColor(cardDetail.getBackgroundColor());
        // The right text button and the right icon both open the card's right-corner entrance.
        cardView.setOnClickRightBtnListener(v -> onClickCardRightBtn(cardDetail));
        cardView.setOnClickRightIvListener(v -> onClickCardRightBtn(cardDetail));

        // Registered when the card is built, so placeholder templates for this card's mini H5 and
        // EPH5 apps exist before any of them opens.
        registerPlatformParamsTemplateFun(cardDetail);

        // Grid cards are drawn, then moved to their remembered page and set to record later page
        // changes.
        if (cardView instanceof GridCardView) {
            GridCardView gridView = (GridCardView) cardView;
            gridView.refreshView();
            listenAndUpdateGridCardPagePosition(gridView, cardDetail);
        }

        cardView.setTag(R.id.card_view_details, cardDetail);
    }

    /**
     * Builds an auto-playing banner from the list; the grey colour is resolved only when a context
     * is attached, and tapping an item routes through onClickBanner.
     */
    public BannerCardView getBannerCard(List<BannerBean> bannerList) {
        BannerCardView bannerView = new BannerCardView(getContext(), 5, 2);
        bannerView.setData(bannerList);
        bannerView.getImageBanner().v(false);
        bannerView.getImageBanner().D(Color.WHITE);
        if (getContext() != null) {
            bannerView.getImageBanner().F(ContextCompat.b(getContext(), R.color.grey_dde1e7));
        }
        bannerView.startBanner();

        BannerCardView.OnBannerItemClickListener listener = new BannerCardView.OnBannerItemClickListener() {
            @Override
            public void onBannerItemClick(BannerBean banner) {
                onClickBanner(banner);
            }
        };
        bannerView.setOnBannerItemClick(listener);
        return bannerView;
    }

    /**
     * Grid of applications, four per row and at most two lines; taps go to onClickGridItem.
     */
    public AbsGridCardView getGridCard(List<ApplicationBean> applicationList) {
        GridCardView gridCard = new GridCardView(getContext());
        gridCard.setAppBeans(applicationList);
        gridCard.setSpanCount(4);
        gridCard.setMaxLineCount(2);
        gridCard.setOnClickGridItem(this::onClickGridItem);
        return gridCard;
    }

    /**
     * Creates the web card variant and loads its content. Foldable and normal cards load at the
     * content height, which is the default height minus the header converted from dp to px. Custom
     * and mini H5 cards hide the header and keep the full default height. Example: a default of
     * 600 px and a 40 dp header at density 3 give 600 − 120 = 480 px. Mini H5 cards load the
     * minih5 address with pageStyle −1 instead of contenturl.
     */
    public WebCardView getWebCard(CardDetailBean cardDetail) {
        int height = cardDetail.getDefaultHeightPxValue();
        int maxHeight = cardDetail.getMaxHeightPxValue();
        // 去掉卡片头部后的内容高度
        int contentHeight = height - DensityUtil.dp2px(pageControl.getContext(), CardView.getHeaderHeight());

        final WebCardView webCardView;
        final EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = cardDetail.getContenturl();
        if (cardDetail.isFoldableWebCard()) {
            // The expandable card is given the full default and maximum heights before height is
            // narrowed for loading.
            webCardView = new ExpandableWebCardView(getContext(), height, maxHeight);
            height = contentHeight;
        } else if (cardDetail.isCustomWebCard()) {
            webCardView = new WebCardView(getContext());
            webCardView.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (cardDetail.isMiniH5Card()) {
            webCardView = new WebCardView(getContext());
            webCardView.getHeaderViewHolder().setVisibility(View.GONE);
            ejsBean.pageUrl = cardDetail.getMinih5();
            ejsBean.pageStyle = -1;
        } else {
            webCardView = new WebCardView(getContext());
            height = contentHeight;
        }
        if (cardDetail.isMiniH5Card()) {
            webCardView.loadMiniH5(getChildFragmentManager(), ejsBean, height);
        } else {
            webCardView.load(getChildFragmentManager(), ejsBean, height);
        }
        // The card name is stored as a tag on the view.
        webCardView.setTag(R.id.card_view_big_card_title_txt, cardDetail.getCardname());
        return webCardView;
    }

    /**
     * Returns early when the fragment has no context; for an EPH5 entrance the template function
     * is registered again before the router jumps.
     */
    public void onClickCardRightBtn(CardDetailBean cardDetail) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        CardDetailBean.RightCornerEntrance param = cardDetail.getRightCornerEntrance();
        if (param.hasEPH5Entrance()) {
            registerPlatformParamsTemplateFun(cardDetail);
        }
        ActionRouter.getInstance().jump(this, context, param);
    }

    /**
     * Collects every app id this card may open: the card guid for a mini H5 card, the app id
     * parsed from the right-corner EPH5 entrance, and those of application entries with an EPH5
     * entrance, skipping entries that fail to parse. One shared template function is registered
     * under each id.
     */
    public void registerPlatformParamsTemplateFun(CardDetailBean cardDetail) {
        List<String> appIds = new ArrayList<>();
        if (cardDetail.isMiniH5Card()) {
            appIds.add(cardDetail.getCardguid());
        }
        if (cardDetail.getRightCornerEntrance().hasEPH5Entrance()) {
            Epth5UriBean epth5 = Epth5UriBean.parse(cardDetail.getRightCornerEntrance().getEPH5Entrance());
            if (epth5 != null) {
                appIds.add(epth5.getAppid());
            }
        }
        if (cardDetail.isApplicationCard()) {
            List<ApplicationBean> apps = cardDetail.getApplicationlist();
            if (apps != null) {
                for (ApplicationBean app : apps) {
                    if (app.hasEPH5Entrance()) {
                        Epth5UriBean epth5 = Epth5UriBean.parse(app.getEPH5Entrance());
                        if (epth5 != null) {
                            appIds.add(epth5.getAppid());
                        }
                    }
                }
            }
        }
        if (!appIds.isEmpty()) {
            @SuppressWarnings("Convert2Lambda") StorageApi.Epth5PlatformParamTemplateFun fun = new StorageApi.Epth5PlatformParamTemplateFun() {
                // Replaces {{portalguid}} with the current portal guid and {{portalcardguid}} with
                // this card's rowguid; the portal guid is read when the template runs, not when it
                // is registered. Example: "p={{portalguid}}&c={{portalcardguid}}" becomes
                // p=<portal guid>&c=<rowguid>. Empty or null input is returned unchanged.
                @Override
                public String templateData(String platformParam) {
                    if (TextUtils.isEmpty(platformParam)) {
                        return platformParam;
                    }
                    if (platformParam.contains("{{portalguid}}")) {
                        platformParam = platformParam.replace("{{portalguid}}", presenter.getCurrentProtalGuid());
                    }
                    if (platformParam.contains("{{portalcardguid}}")) {
                        platformParam = platformParam.replace("{{portalcardguid}}", cardDetail.getRowguid());
                    }
                    return platformParam;
                }
            };
            for (String appId : appIds) {
                StorageApi.registerEpth5PlatformParamTemplateFun(appId, fun);
            }
        }
    }

    /**
     * Routes a banner tap; it is ignored if the fragment has no context.
     */
    public void onClickBanner(BannerBean banner) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ActionRouter.getInstance().jump(this, context, banner);
    }

    /**
     * Restores the page last seen for this rowguid, capped at the last page: a remembered page 3
     * with 2 pages gives page 1. Each later page selection is stored back under the same rowguid,
     * replacing the listener set on any earlier call.
     */
    public void listenAndUpdateGridCardPagePosition(final GridCardView gridCard, final CardDetailBean cardDetail) {
        final String rowguid = cardDetail.getRowguid();
        Integer position = gridPagePositions.get(rowguid);
        int lastPage = 0;
        if (position != null) {
            lastPage = position;
        }
        int pageCount = gridCard.getPageCount();
        int currentPage = (lastPage < pageCount) ? lastPage : pageCount - 1;
        gridCard.setCurrentPage(currentPage);
        gridCard.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                gridPagePositions.put(rowguid, position);
            }
        });
    }

    /**
     * Routes a grid item tap in the same way as banner taps.
     */
    public void onClickGridItem(ApplicationBean application) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ActionRouter.getInstance().jump(this, context, application);
    }

    /**
     * Null-checked because the view binding clears this field when it is unbound.
     */
    public void stopSwipeRefresh() {
        if (customRefreshLayout != null) {
            customRefreshLayout.x();
            customRefreshLayout.J(true);
        }
    }

    /**
     * Only successful results with a non-zero request code get through; code 3 comes from
     * goEditCardActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || requestCode == 0) {
            return;
        }
        switch (requestCode) {
            case 3:
                presenter.refreshCardIfChange();
                break;
        }
    }

    /**
     * Gathers the details of all application cards on screen, in order, and hands them to
     * refreshApplicationCards; updateApplicationCards is the view method that applies new
     * application lists by rowguid.
     */
    @Override
    public void onResume() {
        super.onResume();
        int childCount = llCardContainer.getChildCount();
        List<CardDetailBean> applicationCards = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; ++i) {
            Object object = llCardContainer.getChildAt(i).getTag(R.id.card_view_details);
            if (object instanceof CardDetailBean) {
                CardDetailBean cardBean = (CardDetailBean) object;
                if (cardBean.isApplicationCard()) {
                    applicationCards.add(cardBean);
                }
            }
        }
        presenter.refreshApplicationCards(applicationCards);
    }

    /**
     * For each on-screen card whose tagged detail has a rowguid in the new list, a GridCardView
     * gets the new detail as its tag, its application list replaced and its page restored. Other
     * card types, and cards absent from the list, are left as they are.
     */
    @Override
    public void updateApplicationCards(List<CardDetailBean> newCardDetailType) {
        final int childCount = llCardContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View card = llCardContainer.getChildAt(i);
            Object object = card.getTag(R.id.card_view_details);
            if (object instanceof CardDetailBean) {
                final CardDetailBean prevCardBean = (CardDetailBean) object;
                for (CardDetailBean cardBean : newCardDetailType) {
                    if (TextUtils.equals(prevCardBean.getRowguid(), cardBean.getRowguid())) {
                        if (card instanceof GridCardView) {
                            card.setTag(R.id.card_view_details, cardBean);
                            GridCardView gridCard = (GridCardView) card;
                            gridCard.updateAppBeans(cardBean.getApplicationlist());
                            listenAndUpdateGridCardPagePosition(gridCard, cardBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unsubscribes from the bus and drops pageControl before telling the presenter to clean up.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.c().r(this);
        if (pageControl != null) {
            pageControl = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Type 4097 messages addressed to this route set a dark status bar font when bartxtcolor
     * parses to a non-zero number. The other two types refresh the quick-start icons through the
     * view's queue and are skipped once the view is gone.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        super.onReceiveMsg(msg);
        if (4097 == msg.type) {
            if (msg.params != null && TextUtils.equals(String.valueOf(msg.params.get("android")), "/fragment/mainmodule")) {
                pageControl.setStatusBarFontDark(StringUtils.parseInt(msg.params.get("bartxtcolor"), 0) != 0);
            }
        } else if (16642 == msg.type || 24577 == msg.type) {
            // 更新常用应用和常用功能的图标
            View view = getView();
            if (view != null) {
                view.post(() -> presenter.updateAppQuickStart());
            }
        }
    }

    /**
     * Showing puts a status fragment from /fragment/mainstatus with status 2 into fl_status, hides
     * the edit-card bar and ends loading; hiding only collapses fl_status and leaves the fragment
     * in place.
     */
    @Override
    public void showNoCardStatus(boolean show) {
        if (show) {
            titleView.setClickable(true);
            customRefreshLayout.J(true);
            hideLoading();
            showCardSortView(false);
            Fragment fragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 2).navigation();
            FragmentTransaction ft = getChildFragmentManager().a();
            ft.b(R.id.fl_status, fragment);

            flStatus.setVisibility(View.VISIBLE);
            ft.h();
        } else {
            flStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCardSortView(boolean show) {
        llEditCard.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The first call creates a full-size container beside the page root, in the root's parent, and
     * fills it with a status 3 fragment whose retry reloads the portal and quick start; later
     * calls reuse it. If the root has no ViewGroup parent, nothing is created and nothing changes.
     * Otherwise the container is shown, and the page root and navigation bar stay hidden until
     * showPortalDatas.
     */
    @Override
    public void showTabNoDataStatus() {
        if (tabNoDataContainer == null) {
            View rootView = pageControl.getRootView();
            ViewParent vp = rootView.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) vp;
                tabNoDataContainer = new FrmFrameLayout(parent.getContext());
                tabNoDataContainer.setId(R.id.fl_tab_no_data_status);
                parent.addView(tabNoDataContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                StatusFragment nvs = (StatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 3).navigation();
                nvs.setRetryListener(v -> {
                    showLoading();
                    presenter.getPortal();
                    presenter.refreshAppQuickStart();
                });
                FragmentTransaction ft = getChildFragmentManager().a();
                ft.b(R.id.fl_tab_no_data_status, nvs);
                ft.h();
            }
        }

        if (tabNoDataContainer != null) {
            tabNoDataContainer.setVisibility(View.VISIBLE);
            pageControl.getRootView().setVisibility(View.GONE);
            pageControl.getNbBar().hide();
        }
    }

    /**
     * A null list is ignored; otherwise it is handed to showQuickStart.
     */
    @Override
    public void showAppQuickStart(List<QuickBean> quickBeans) {
        if (quickBeans == null) {
            return;
        }
        showQuickStart(quickBeans);
    }
}
