/*
 * Runs the message tab: a five-column grid of top entries, a message list filtered by a selectable
 * type, and two status bars for desktop login and instant-messaging connection. onActivityCreated
 * registers with EventBus, sets the layout, creates the presenter and runs initView before
 * presenter.start, so the adapters and views exist before any data arrives. The presenter calls
 * back through the IMainMessageView methods (updateTopList, updateModuleList, showPcStatus,
 * loginSuccess and others). onReceiveMsg turns bus events into the same updates or hands them to
 * the presenter. The chosen message type lives in moduleAdapter's current type and drives the
 * title tag, the dropdown highlight and the list filter.
 */
package com.quaralia.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.app.R2;
import com.quaralia.app.adapter.BaseMainMessageAdapter;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.app.adapter.MainMessageTopAdapter;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import platform.base.app.factory.AdapterRegistry;
import platform.base.app.view.IMainMessageView;
import platform.base.app.view.TipsHost;
import app.framework.base.common.session.SessionManager;
import platform.base.app.ui.BaseFragment;
import lib.framework.core.application.AppContextHolder;
import app.callback.ResponseCallback;
import app.event.EventMessage;
import platform.mobile.core.util.text.StringUtils;
import app.device.DensityUtils;
import app.network.ApiClient;
import platform.base.widgets.page.navbar.NbFragmentDelegate;
import platform.base.widgets.page.navbar.StatusController;
import platform.base.widgets.style.ViewStyler;
import platform.base.widgets.recycler.support.ListItemDecoration;
import platform.base.widgets.recycler.support.OnItemClickListener;
import platform.mobile.ui.widget.recycler.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息fragment
 */

@Route(path = "/fragment/mainmessage")
public class MainMessageFragment extends BaseFragment implements IMainMessageView {

    @BindView(R2.id.tv_PcState)
    public TextView tvPcState;
    @BindView(R2.id.ll_pc_tip)
    public LinearLayout llPcTip;
    @BindView(R2.id.ll_pcState)
    public LinearLayout llPcState;
    @BindView(R2.id.line_pcState)
    public View linePcState;
    @BindView(R2.id.iv_IMState)
    public ImageView ivIMState;
    @BindView(R2.id.tv_IMState)
    public TextView tvIMState;
    @BindView(R2.id.ll_IMState)
    public LinearLayout llIMState;
    @BindView(R2.id.line_IMState)
    public View lineIMState;
    @BindView(R2.id.tv_top_tip)
    public TextView tvTopTip;
    @BindView(R2.id.rv_top)
    public RecyclerView rvTop;
    @BindView(R2.id.rv_module)
    public RecyclerView rvModule;
    @BindView(R2.id.customRefreshLayout)
    public CustomRefreshLayout customRefreshLayout;
    @BindView(R2.id.ll_main_content)
    public LinearLayout llMainContent;
    @BindView(R2.id.fl_status)
    public FrameLayout flStatus;
    @BindView(R2.id.rv_message_type)
    public RecyclerView rvMessageType;
    @BindView(R2.id.cv_message_type)
    public CardView cvMessageType;
    @BindView(R2.id.fl_message_type)
    public FrameLayout flMessageType;
    /**
     * Built in code by initTagView rather than bound, and placed beside the title; it shows the
     * selected type's name and is hidden while type 0 is selected.
     */
    public TextView tvTypeTag;

    /**
     * Keys shared by showPcStatus (JSON) and the code 3001 event map: a state of "1" shows the
     * desktop bar, and a mute value of "0" appends the mobile-notify text.
     */
    public String stateKey = "state";
    public String deviceKey = "devicestring";
    public String muteNotifyKey = "mutmobilenoti";
    public MainMessageAdapter moduleAdapter;
    /**
     * Created lazily by the first showMessageTypeMenu call and null until then;
     * onMessageTypeSelected is only reached from this adapter's own item clicks, so it is set by
     * then.
     */
    public RecyclerView.Adapter<TagViewHolder> messageTypeAdapter;
    public MainMessageTopAdapter topAdapter;
    public IMainMessage.IPresenter presenter;

    public Animation loadingAnimation;
    /**
     * Makes refreshData skip updateIMMsg on the first resume only; every later resume calls it.
     */
    public boolean isFirstResume = true;

    /**
     * Called once from onActivityCreated; the presenter gets pageControl and this fragment as its
     * view.
     */
    public IMainMessage.IPresenter createPresenter() {
        return new MainMessagePresenter(pageControl, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check lets onActivityCreated run again on the same instance without registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setLayout(R.layout.wpl_message_fragment);
        // The presenter must exist before initView, because initTagView asks it for the current
        // type's label.
        presenter = createPresenter();
        initView();
        presenter.start();
    }

    @Override
    public void initView() {
        super.initView();
        setNbLeftShowHeader();
        setTitle(getString(R.string.tab_message));
        // Hands pageControl a controller over the status frame and the main content, so the page
        // can switch between them.
        StatusController statusController = new StatusController(pageControl, flStatus, llMainContent);
        pageControl.setStatusController(statusController);
        // The overlay container only takes clicks while visible, so a tap here always closes the
        // open menu.
        flMessageType.setOnClickListener(v -> toggleMessageTypeList());
        // initAdapters must come first: initTagView reads moduleAdapter's current type.
        initAdapters();
        initTagView();
        customRefreshLayout.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.main_fragment_grey_background));
        // Pull-to-refresh reloads the tip message and asks for the head photo with true, where
        // onResume passes false.
        customRefreshLayout.M(refreshLayout -> {
            presenter.updateTipMsg();
            presenter.updateHeadPhoto(true);
        });

        // One animation instance shared by showIMLoading and showIMRelogin on the IM status icon.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.frm_loading_animation);
        showDrawParent();
    }

    public void initAdapters() {
        // Shared by both lists: the row map is read through BaseMainMessageAdapter and passed to
        // the presenter; clicks from any other adapter type or with no item are dropped.
        OnItemClickListener itemClickListener = (adapter, view, position) -> {
            Map<String, Object> bean = null;
            if (adapter instanceof BaseMainMessageAdapter) {
                bean = ((BaseMainMessageAdapter) adapter).getItem(position);
            }
            if (bean != null) {
                presenter.onClickMessageItem(bean);
            }
        };
        // Only the module list gets long-click handling; the top grid has click only.
        OnItemLongClickListener longClickListener = (adapter, view, position) -> {
            Map<String, Object> bean = null;
            if (adapter instanceof BaseMainMessageAdapter) {
                bean = ((MainMessageAdapter) adapter).getItem(position);
            }
            if (bean != null) {
                presenter.onLongClickMessageItem(bean);
            }
        };
        // Both adapters are created from this same empty list instance.
        List<Map<String, Object>> beans = new ArrayList<>();
        // Adapters come from the registry by name, and the casts require it to return these exact
        // types.
        topAdapter = (MainMessageTopAdapter) AdapterRegistry.factory.create("MainMessageTopAdapter", beans);
        // Column count matches the GridLayoutManager span of 5 set just below.
        topAdapter.setColumnCount(5);
        topAdapter.setItemClickListener(itemClickListener);
        rvTop.setAdapter(topAdapter);
        rvTop.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvTop.setHasFixedSize(true);
        // With nested scrolling off, the grid does not take part in nested scroll dispatch with
        // its parents.
        rvTop.setNestedScrollingEnabled(false);

        moduleAdapter = (MainMessageAdapter) AdapterRegistry.factory.create("MainMessageAdapter", beans);
        moduleAdapter.setItemClickListener(itemClickListener);
        moduleAdapter.setItemLongClickListener(longClickListener);
        rvModule.setAdapter(moduleAdapter);
        rvModule.setLayoutManager(new LinearLayoutManager(getContext()));
        rvModule.setHasFixedSize(true);
        rvModule.setNestedScrollingEnabled(false);

        // Each RecyclerView gets its own animator instance; change animations are off so updated
        // rows are rebound in place rather than cross-faded.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.w(0L);
        itemAnimator.z(0L);
        itemAnimator.y(0L);
        rvTop.setItemAnimator(itemAnimator);
        rvTop.addItemDecoration(new ListItemDecoration());

        DefaultItemAnimator itemMAnimator = new DefaultItemAnimator();
        itemMAnimator.setSupportsChangeAnimations(false);
        itemMAnimator.w(0L);
        itemMAnimator.z(0L);
        itemMAnimator.y(0L);
        rvModule.setItemAnimator(itemMAnimator);
        rvModule.addItemDecoration(new ListItemDecoration());
    }

    /**
     * Adds the type tag to the title bar: 40 by 20 dp, 10 dp to the right of the title, centered
     * vertically. At a density of 3, ten is 30 px, so the tag is 120 by 60 px with a 30 px left
     * margin.
     */
    public void initTagView() {
        final NbFragmentDelegate.NbViewHolder nbViewHolder = getNbViewHolder();
        final Pair<Integer, String> messageTypePair = presenter.getTypePair(moduleAdapter.getCurrentType());
        tvTypeTag = new TextView(getContext());
        tvTypeTag.setId(R.id.qbtn_tag);
        tvTypeTag.setText(messageTypePair.second);
        tvTypeTag.setTextSize(12);
        // Starts hidden; onMessageTypeSelected shows it for any non-zero type.
        tvTypeTag.setVisibility(View.GONE);
        tvTypeTag.setGravity(Gravity.CENTER);
        tvTypeTag.setBackgroundResource(R.mipmap.contacts_bg_group_type);
        tvTypeTag.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.message_tag_blue_text));
        View frame = nbViewHolder.parentView;
        if (frame instanceof ViewParent) {
            RelativeLayout relativeLayout = ((RelativeLayout) frame);
            // When the header's first child is itself a RelativeLayout, the tag goes there;
            // RIGHT_OF only resolves against siblings, so it must share a parent with the title
            // view.
            if (relativeLayout.getChildCount() >= 1) {
                View child0 = relativeLayout.getChildAt(0);
                if (child0 instanceof RelativeLayout) {
                    relativeLayout = ((RelativeLayout) child0);
                }
            }
            int titleID = nbViewHolder.titleView.getId();
            int ten = DensityUtils.dpToPx(relativeLayout.getContext(), 10);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ten * 4, ten * 2);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, titleID);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = ten;
            relativeLayout.addView(tvTypeTag, layoutParams);
        }
        addTitleRightDownIcon(tvTypeTag.getId());
        // Tag, arrow and title all open the same type menu.
        tvTypeTag.setOnClickListener(v -> showMessageTypeMenu());
        nbViewHolder.arrowView.setOnClickListener(v -> showMessageTypeMenu());
        nbViewHolder.titleView.setOnClickListener(v -> showMessageTypeMenu());
    }

    /**
     * Builds the dropdown adapter on first use, then toggles the menu. Item count and labels are
     * read from presenter.getMessageTypes() on every call, so a changed type list appears on the
     * next bind.
     */
    public void showMessageTypeMenu() {
        if (messageTypeAdapter == null) {
            messageTypeAdapter = new RecyclerView.Adapter<MainMessageFragment.TagViewHolder>() {
                @Override
                public void onBindViewHolder(TagViewHolder holder, int position) {
                    List<Pair<Integer, String>> list = presenter.getMessageTypes();
                    holder.tagButton.setText(list.get(position).second);
                    // The entry whose id equals the list's current type gets the blue colors; all
                    // others get grey.
                    if (list.get(position).first == moduleAdapter.getCurrentType()) {
                        holder.tagButton.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.message_tag_type_text));
                        ViewStyler.tintBackground(holder.tagButton, ContextCompat.getColor(AppContextHolder.getContext(), R.color.message_tag_type_blue_bg));
                    } else {
                        holder.tagButton.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.message_tag_type_grey_text));
                        ViewStyler.tintBackground(holder.tagButton, ContextCompat.getColor(AppContextHolder.getContext(), R.color.message_tag_type_grey_bg));
                    }
                    holder.tagButton.setTextSize(14);
                    // The listener captures the list and position from bind time; after a
                    // selection, notifyDataSetChanged rebinds every entry with fresh listeners.
                    holder.tagButton.setOnClickListener(v -> {
                        Pair<Integer, String> pair = list.get(position);
                        onMessageTypeSelected(pair);
                    });
                }

                @Override
                public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                    Context context = viewGroup.getContext();
                    View contentView = LayoutInflater.from(context).inflate(R.layout.wpl_message_tag, viewGroup, false);
                    int radius = DensityUtils.dpToPx(context, 24);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 73), radius);
                    layoutParams.gravity = Gravity.CENTER;
                    FrameLayout frameLayout = new FrmFrameLayout(context);
                    frameLayout.setPadding(0, DensityUtils.dpToPx(context, 15.5f), 0, 0);
                    frameLayout.addView(contentView, layoutParams);
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TagViewHolder holder = new TagViewHolder(frameLayout);
                    GradientDrawable drawable = ViewStyler.getBackgroundDrawable(holder.tagButton);
                    // The corner radius is only applied when ViewStyler returns a GradientDrawable
                    // for the button.
                    if (drawable != null) {
                        drawable.setCornerRadius(radius);
                    }
                    return holder;
                }

                @Override
                public int getItemCount() {
                    return presenter.getMessageTypes().size();
                }
            };
            rvMessageType.setAdapter(messageTypeAdapter);
        }
        toggleMessageTypeList();
    }

    /**
     * INVISIBLE counts as closed here. Opening shows the frame, flips the arrow to 180 degrees,
     * and over 200 ms fades the card in from 0 through 0.7 to 1 while sliding it down from -100 px
     * to 0.
     */
    public void toggleMessageTypeList() {
        if (flMessageType.getVisibility() == View.VISIBLE) {
            hideMessageTypeList(true);
        } else {
            final ImageView arrowView = getNbViewHolder().arrowView;
            flMessageType.setVisibility(View.VISIBLE);
            arrowView.setRotation(180);
            AnimatorSet animatorSet = new AnimatorSet();
            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(cvMessageType, "alpha", 0f, 0.7f, 1f);
            final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(cvMessageType, "translationY", -100, 0);
            animatorSet.playTogether(objectAnimator1, objectAnimator2);
            animatorSet.setDuration(200).start();
        }
    }

    @Override
    public void refreshAdapters() {
        // Null checks let this run before initAdapters has built the adapters.
        if (moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
        if (topAdapter != null) {
            topAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopSwipeRefresh() {
        if (customRefreshLayout != null) {
            customRefreshLayout.x();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        super.onReceiveMsg(eventMessage);
        // Codes are compared as raw numbers. Unlisted codes go to the presenter; base handling
        // runs first for every code.
        switch (eventMessage.code) {
            case 4097:
                if ((eventMessage.data != null)) {
                    // A missing "android" value becomes the string "null" here, which fails the
                    // match and falls to the else branch. For a match, "bartxtcolor" is read as an
                    // int with default 0: "1" shows the header, while a missing value hides it.
                    if (TextUtils.equals(String.valueOf(eventMessage.data.get("android")), "/fragment/mainmodule")) {
                        int info_pc_state = StringUtils.getInt(eventMessage.data.get("bartxtcolor"), 0);
                        pageControl.setNbHeaderVisible(info_pc_state != 0);
                    } else {
                        if (flMessageType != null && flMessageType.getVisibility() == View.VISIBLE) {
                            // Closes the menu without animation, so it is already hidden when the
                            // fragment is next seen.
                            hideMessageTypeList(false);
                        }
                    }
                }
                break;
            case 3001:
                // Same decision as showPcStatus. When state is "1", the map must also hold the
                // device and mute entries, because toString is called on both.
                if ((eventMessage.data != null && TextUtils.equals(String.valueOf(eventMessage.data.get(stateKey)), "1"))) {
                    showPcLoginState(eventMessage.data.get(deviceKey).toString(), getString(R.string.ccim_login_pc), "0".equals(eventMessage.data.get(muteNotifyKey).toString()) ? "," + getString(R.string.ccim_mobile_notify) : "");
                } else {
                    hidePcState();
                }
                break;
            case 3002:
                // Same sequence as loginSuccess: hiding the bar also refreshes IM messages, then
                // desktop status is re-queried.
                hideIMState();
                presenter.getPCStatus();
                break;
            case 3003:
                showIMError();
                break;
            case 24577:
                presenter.onImAuthChange();
                break;
            case 16642:
                // Posting defers updateAppQuickStart until the main thread's queue reaches it.
                // With no view there is nothing to update, so the call is skipped.
                View view = getView();
                if (view != null) {
                    view.post(() -> presenter.updateAppQuickStart());
                }
                break;
            default:
                presenter.dealReceivedMessage(eventMessage);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Tips and head photo refresh on every resume; IM messages refresh on every resume except the
     * first.
     */
    public void refreshData() {
        presenter.updateTipMsg();
        if (!isFirstResume) {
            presenter.updateIMMsg();
        }
        isFirstResume = false;
        presenter.updateHeadPhoto(false);
    }

    @OnClick(R2.id.ll_pcState)
    public void goLogOutPc() {
        // The request is only sent for a logged-in session; both the response and the failure are
        // ignored.
        if (SessionManager.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "goLogoutPC");
            ApiClient.getInstance().request(getContext(), SessionManager.getInstance().getUserId(), "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                }
            });
        }
    }

    @Override
    public void setTitle(String title) {
        // Writes into the header's title view through the base class's bold-title helper, not the
        // default title setter.
        TextView tvTitle = pageControl.getHeader().getTitleBar().titleView;
        setFragmentBoldTitle(tvTitle, title);
    }

    @Override
    public void showPcStatus(JsonObject jsonObject) {
        String suffix = getString(R.string.ccim_login_pc);
        // All three keys must be present in the JSON; a state other than "1" hides the bar.
        String state = jsonObject.get(stateKey).getAsString();
        String deviceString = jsonObject.get(deviceKey).getAsString();
        String mutMobileNoti = TextUtils.equals(jsonObject.get(muteNotifyKey).getAsString(), "0") ? "," + getString(R.string.ccim_mobile_notify) : "";
        if (TextUtils.equals(state, "1")) {
            showPcLoginState(deviceString, suffix, mutMobileNoti);
        } else {
            hidePcState();
        }
    }

    @Override
    public void updateTopList(List<Map<String, Object>> beans) {
        if (topAdapter != null) {
            // Visibility is decided from the incoming list size before the adapter's data is
            // replaced.
            updateTopVisibility(beans.size());
            topAdapter.resetData(beans, false);
            topAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateTopData(Map<String, Object> bean, boolean isAdd) {
        if (topAdapter != null) {
            topAdapter.updateData(bean, isAdd);
            // Visibility uses the adapter's list size after the update, so adding to an empty grid
            // shows it.
            updateTopVisibility(topAdapter.getDataList().size());
        }
    }

    @Override
    public void updateModuleList(List<Map<String, Object>> beans) {
        if (moduleAdapter != null) {
            // An empty result leaves the adapter's data untouched and only swaps in the empty
            // view. That view's top margin is set to llPcTip's current height so it starts below
            // the tip area.
            if (beans.isEmpty()) {
                ViewGroup.LayoutParams layoutParams = flStatus.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = llPcTip.getHeight();
                }
                pageControl.getStatusView().showEmpty(R.mipmap.img_msg_none_bg, AppContextHolder.getContext().getString(R.string.msg_empty));
            } else {
                pageControl.getStatusView().showContent();
                moduleAdapter.addData(beans);
                moduleAdapter.notifyDataSetChanged();
            }
            // Tips are pushed to the host after every list update, empty or not.
            notifyTips(presenter.getTips());
        }
    }

    @Override
    public void updateModuleData(Map<String, Object> bean) {
        if (moduleAdapter != null) {
            moduleAdapter.updateMessages(bean);
            notifyTips(presenter.getTips());
        }
    }

    @Override
    public void appendModuleData(Map<String, Object> bean) {
        if (moduleAdapter != null) {
            // The host's tip count is recomputed after each single-item change, as in
            // updateModuleData.
            moduleAdapter.appendMessages(bean);
            notifyTips(presenter.getTips());
        }
    }

    @OnClick(R2.id.ll_IMState)
    public void reLoginIM() {
        // The relogin spinner is shown before the login call so feedback appears at once.
        showIMRelogin();
        presenter.loginIM();
    }

    /**
     * Maps "mac", "web" and "pc" to display names; other device strings are shown unchanged.
     * Example: ("pc", suffix, "") gives "电脑端 " + suffix + " ", ending in a space.
     */
    public void showPcLoginState(String deviceString, String suffix, String mutMobileNoti) {
        if ("mac".equals(deviceString)) {
            deviceString = "Mac";
        }
        if ("web".equals(deviceString)) {
            deviceString = "Web";
        }
        if ("pc".equals(deviceString)) {
            deviceString = "电脑端";
        }
        tvPcState.setText(deviceString + " " + suffix + " " + mutMobileNoti);
        llPcState.setVisibility(View.VISIBLE);
        linePcState.setVisibility(View.VISIBLE);
    }

    public void hidePcState() {
        llPcState.setVisibility(View.GONE);
        linePcState.setVisibility(View.GONE);
    }

    @Override
    public void showIMLoading() {
        // Gray tint over the loading icon; showIMError clears both the animation and the tint.
        ivIMState.startAnimation(loadingAnimation);
        ivIMState.setImageResource(R.mipmap.img_loading_footer);
        ivIMState.setColorFilter(Color.GRAY);
        tvIMState.setText(R.string.ccim_login);
        llIMState.setVisibility(View.VISIBLE);
        lineIMState.setVisibility(View.VISIBLE);
    }

    public void showIMError() {
        // Stops the spinner and clears the tint so the error icon keeps its own colors.
        ivIMState.clearAnimation();
        ivIMState.setImageResource(R.mipmap.img_im_status_error);
        ivIMState.clearColorFilter();
        tvIMState.setText(R.string.ccim_login_error);
        llIMState.setVisibility(View.VISIBLE);
        lineIMState.setVisibility(View.VISIBLE);
    }

    /**
     * Same look as showIMLoading, with a different text.
     */
    public void showIMRelogin() {
        ivIMState.startAnimation(loadingAnimation);
        ivIMState.setImageResource(R.mipmap.img_loading_footer);
        ivIMState.setColorFilter(Color.GRAY);
        tvIMState.setText(R.string.ccim_relogin);
        llIMState.setVisibility(View.VISIBLE);
        lineIMState.setVisibility(View.VISIBLE);
    }

    public void hideIMState() {
        llIMState.setVisibility(View.GONE);
        lineIMState.setVisibility(View.GONE);
        // Every hide also asks the presenter to refresh IM messages.
        presenter.updateIMMsg();
    }

    @Override
    public void onIMError() {
        showIMError();
    }

    @Override
    public void loginSuccess() {
        hideIMState();
        presenter.getPCStatus();
    }

    @Override
    public void showAppQuickStart(List<QuickBean> quickBeanList) {
        // A null list is ignored; an empty list is still passed on to showQuickStart.
        if (quickBeanList == null) {
            return;
        }
        showQuickStart(quickBeanList);
    }

    /**
     * Only reaches the host when it implements TipsHost; this fragment is passed along with the
     * total.
     */
    public void notifyTips(int total) {
        if (presenter != null) {
            if (getActivity() instanceof TipsHost) {
                ((TipsHost) getActivity()).setTips(this, total);
            }
        }
    }

    public void updateTopVisibility(int beansNum) {
        // The top tip text is hidden in every case; only the grid follows the count, e.g. 0 hides
        // it and 3 shows it.
        tvTopTip.setVisibility(View.GONE);
        if (beansNum == 0) {
            rvTop.setVisibility(View.GONE);
        } else {
            rvTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With animation, the card fades 1 to 0 and slides up 100 px over 200 ms, and the frame is set
     * INVISIBLE when the animation ends. Without it, the frame is hidden and alpha reset at once.
     * The arrow resets immediately either way.
     */
    public void hideMessageTypeList(boolean hasAnimationHide) {
        if (hasAnimationHide) {
            AnimatorSet animatorSet = new AnimatorSet();
            final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(cvMessageType, "alpha", 1f, 0.7f, 0f);
            final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(cvMessageType, "translationY", 0, -100);
            animatorSet.playTogether(objectAnimator1, objectAnimator2);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    flMessageType.setVisibility(View.INVISIBLE);
                }
            });
            animatorSet.setDuration(200).start();
        } else {
            flMessageType.setVisibility(View.INVISIBLE);
            cvMessageType.setAlpha(0f);
        }
        getNbViewHolder().arrowView.setRotation(0);
    }

    public void onMessageTypeSelected(Pair<Integer, String> messageTypePair) {
        // The menu is open when a type is picked, so this closes it.
        toggleMessageTypeList();
        final int currentType = moduleAdapter.getCurrentType();
        // Picking the type already shown only closes the menu.
        if (currentType == messageTypePair.first) {
            return;
        }
        int currentMessageType = messageTypePair.first;
        String tvTypeStr = messageTypePair.second;
        tvTypeTag.setText(tvTypeStr);
        // Type 0 hides the tag; e.g. picking (2, "X") while on 0 shows "X", and the list switches
        // to type 2.
        if (messageTypePair.first == 0) {
            tvTypeTag.setVisibility(View.GONE);
        } else {
            tvTypeTag.setVisibility(View.VISIBLE);
        }
        // Rebinding the menu moves the blue highlight to the new type.
        messageTypeAdapter.notifyDataSetChanged();
        moduleAdapter.setCurrentType(currentMessageType);
        moduleAdapter.notifyDataSetChanged();
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public QMUIRoundButton tagButton;

        public TagViewHolder(View itemView) {
            super(itemView);
            // Looks up the tag button inside the item view; it is null if the layout lacks that
            // id.
            tagButton = itemView.findViewById(R.id.qbtn_tag);
        }

    }

}
