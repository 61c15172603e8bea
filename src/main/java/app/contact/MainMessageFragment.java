/*
 * Runs the message tab: a five-column grid of top items, a main list filtered by message type, a
 * type panel that drops down from the nav-bar title, and a login status header for IM login
 * progress, errors and PC sign-in state. onActivityCreated inflates the binding, creates the
 * presenter, builds the views in initView and only then calls presenter.start, because initView
 * already reads both the presenter and the adapters. The presenter loads data and pushes it back
 * through the MainMessageView callbacks (onMessageListLoaded, onTopMessages, loginSuccess and so
 * on), and those callbacks refresh the adapters, headers and tip count. EventBus events handled on
 * the main thread drive the same status updates, and any unhandled event code goes back to the
 * presenter.
 */
package app.contact;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.BaseMainMessageAdapter;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.app.adapter.MainMessageTopAdapter;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import com.mobile.app.databinding.FragmentMainMessageBinding;
import com.mobile.app.contract.MessageTipsListener;
import com.mobile.app.contract.MainMessageView;
import com.base.app.helper.UserConfig;
import app.factory.AdapterFactory;
import app.callback.ResponseCallback;
import app.event.EventMessage;
import app.startup.AppContext;
import app.util.ValueUtils;
import app.device.DensityUtils;
import app.router.ComponentRouter;
import com.mobile.ui.page.control.NavBarControl;
import platform.mobile.ui.base.control.EmptyViewHelper;
import com.mobile.ui.util.ViewBackgroundUtil;
import platform.mobile.ui.widget.recycler.OnItemLongClickListener;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import platform.mobile.ui.widget.recycler.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path, and implements MainMessageView so the presenter it creates can
 * call back into it.
 */
@Route(path = "/fragment/mainmessage")
public class MainMessageFragment extends NavBarFragment implements MainMessageView {

    /**
     * Main list adapter; its getMessageType() is the current type filter that the tag panel and
     * the nav-bar tag read and change.
     */
    public MainMessageAdapter adapter;
    public MainMessageTopAdapter topAdapter;
    /**
     * Nav-bar label showing the selected type name, built in initTagView and hidden while type id
     * 0 is selected.
     */
    public TextView tagView;
    /**
     * Built lazily on the first setupTypeList call, so it stays null until the user first opens
     * the type panel.
     */
    public RecyclerView.Adapter<TagViewHolder> typeAdapter;

    public IMainMessage.IPresenter presenter;

    public FragmentMainMessageBinding binding;

    /**
     * Loaded in initView; the loading and relogin states start it on the loading icon, so they
     * must not run before initView.
     */
    public Animation loadingAnimation;

    public IMainMessage.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Always toggles the panel first, so picking any tag also closes the panel, even when it is
     * the type already selected. Example: picking (0, label) while 0 is active only closes the
     * panel; picking (2, label) while 0 is active sets and shows the tag, recolours the tag list
     * and refilters the main list.
     */
    public void updateMessageType(Pair<Integer, String> type) {
        toggleTagPanel();

        int selectedType = type.first;
        if (adapter.getMessageType() == selectedType) {
            return;
        }

        tagView.setText(type.second);
        if (type.first == 0) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
        }
        // Rebinds the tag list so onBindViewHolder moves the highlight to the new selection.
        typeAdapter.notifyDataSetChanged();
        adapter.setMessageType(selectedType);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the tag adapter on first use, then opens or closes the panel. The adapter asks
     * presenter.getMessageTypes() on every bind and count, so a changed type list shows after the
     * next notify.
     */
    public void setupTypeList() {
        if (typeAdapter == null) {
            final RecyclerView.Adapter typeAdapter = new RecyclerView.Adapter<TagViewHolder>() {

                @Override
                public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    Context context = parent.getContext();
                    View view = LayoutInflater.from(context).inflate(R.layout.wpl_message_tag, parent, false);
                    int size = DensityUtils.dp2px(24);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(73), size);
                    layoutParams.gravity = Gravity.CENTER;
                    // Wraps the inflated tag in a full-width container with 15.5 dp top padding
                    // and centers the tag in it; TagViewHolder then finds the button inside this
                    // container.
                    FrameLayout container = new FrmFrameLayout(context);
                    container.setPadding(0, DensityUtils.dp2px(15.5f), 0, 0);
                    container.addView(view, layoutParams);
                    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TagViewHolder tagViewHolder = new TagViewHolder(container);
                    // The corner radius is changed only when the helper returns a gradient
                    // background.
                    GradientDrawable gd = ViewBackgroundUtil.getGradientDrawable(tagViewHolder.tagButton);
                    if (gd != null) {
                        gd.setCornerRadius(size);
                    }
                    return tagViewHolder;
                }

                @Override
                public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
                    List<Pair<Integer, String>> list = presenter.getMessageTypes();
                    holder.tagButton.setText(list.get(position).second);
                    // A tag is drawn blue when its type id equals the main adapter's current
                    // filter and grey otherwise, so rebinding after a filter change moves the
                    // highlight.
                    if (list.get(position).first == adapter.getMessageType()) {
                        holder.tagButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_type_text));
                        ViewBackgroundUtil.setSolidColor(holder.tagButton, ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_type_blue_bg));
                    } else {
                        holder.tagButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_type_grey_text));
                        ViewBackgroundUtil.setSolidColor(holder.tagButton, ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_type_grey_bg));
                    }

                    holder.tagButton.setTextSize(14f);
                    // The click uses the list and position captured at bind time and hands the
                    // pair to updateMessageType.
                    holder.tagButton.setOnClickListener(v -> {
                        Pair<Integer, String> type = list.get(position);
                        updateMessageType(type);
                    });
                }

                @Override
                public int getItemCount() {
                    return presenter.getMessageTypes().size();
                }
            };
            this.typeAdapter = typeAdapter;
            binding.tagPanel.typeRecycler.setAdapter(typeAdapter);
        }
        toggleTagPanel();
    }

    /**
     * Shows the relogin state before asking the presenter to log in again. The result arrives
     * through loginSuccess or onImError, or through events 3002 and 3003.
     */
    public void reloginIm() {
        showReloginLoading();
        presenter.loginIM();
    }

    @Override
    public void refreshAdapters() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (topAdapter != null) {
            topAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes the first onResume skip updateIMMsg; every later resume also refreshes IM messages.
     */
    public boolean firstResume = true;

    public void refreshOnResume() {
        presenter.updateTipMsg();
        if (!firstResume) {
            presenter.updateIMMsg();
        }
        firstResume = false;
        presenter.updateHeadPhoto(false);
    }

    /**
     * Forwards the count only when the host activity implements MessageTipsListener and the
     * presenter exists; otherwise nothing happens.
     */
    public void updateTips(int tips) {
        if (presenter != null && getActivity() instanceof MessageTipsListener) {
            ((MessageTipsListener) getActivity()).setTips(this, tips);
        }
    }

    /**
     * Hides the placeholder for good once any top-item result arrives, and shows the top grid only
     * when the size is nonzero.
     */
    public void updateTopVisibility(int size) {
        binding.messageContent.topPlaceholder.setVisibility(View.GONE);
        if (size == 0) {
            binding.messageContent.topRecycler.setVisibility(View.GONE);
        } else {
            binding.messageContent.topRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopSwipeRefresh() {
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
        }
    }

    /**
     * Maps the device keys "mac", "web" and "pc" to display labels and shows any other value
     * unchanged. Example: ("web", L, "") sets the text to "Web L " with a trailing space, then
     * shows the logout button and the status group.
     */
    public void showPcLoginStatus(String device, String pc_login, String notifyLabel) {
        if ("mac".equals(device)) {
            device = "Mac";
        }

        if ("web".equals(device)) {
            device = "Web";
        }

        if ("pc".equals(device)) {
            device = "电脑端";
        }

        binding.loginStatus.pcStatusText.setText(device + " " + pc_login + " " + notifyLabel);
        binding.loginStatus.logoutButton.setVisibility(View.VISIBLE);
        binding.loginStatus.pcStatusGroup.setVisibility(View.VISIBLE);


    }

    @Override
    public void setTitle(String title) {
        setFragmentBoldTitle(pageControl.getNavBar().getViewHolder().titleView, title);
    }

    /**
     * Keys of the PC status payload, read both by onPcStatusReceived from JSON and by event 3001
     * from a map.
     */
    public String stateKey = "state";
    public String deviceKey = "devicestring";
    public String muteNotifyKey = "mutmobilenoti";

    /**
     * The panel is open when panelContainer is VISIBLE. Closing goes through
     * hideTagPanel(true), which animates the panel out; opening fades it in and slides it
     * down 100 px over 200 ms, with the title arrow turned 180 degrees while the panel is open.
     */
    public void toggleTagPanel() {
        if (binding.tagPanel.panelContainer.getVisibility() == View.VISIBLE) {
            hideTagPanel(true);
        } else {
            ImageView iv = getNbViewHolder().titleArrow;
            // The container shows at once and only panelBackground animates, so a tap on the
            // container can close the panel even while it fades in.
            binding.tagPanel.panelContainer.setVisibility(View.VISIBLE);
            // The arrow flips straight away, without animation; hideTagPanel sets it back to 0.
            iv.setRotation(180);
            AnimatorSet as = new AnimatorSet();
            as.playTogether(
                    ObjectAnimator.ofFloat(binding.tagPanel.panelBackground, "alpha", 0, 0.7f, 1),
                    ObjectAnimator.ofFloat(binding.tagPanel.panelBackground, "translationY", -100, 0)
            );
            as.setDuration(200).start();
        }
    }

    /**
     * With animate, the container stays VISIBLE until the 200 ms animation ends, so a toggle
     * during that time takes the hide branch again. Without animate, the container hides at once
     * and alpha drops to 0. In both cases the arrow resets at once.
     */
    public void hideTagPanel(boolean animate) {
        if (animate) {
            AnimatorSet as = new AnimatorSet();
            as.playTogether(
                    ObjectAnimator.ofFloat(binding.tagPanel.panelBackground, "alpha", 1, 0.7f, 0),
                    ObjectAnimator.ofFloat(binding.tagPanel.panelBackground, "translationY", 0, -100)
            );
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.tagPanel.panelContainer.setVisibility(View.INVISIBLE);
                }
            });
            as.setDuration(200).start();
        } else {
            // 直接隐藏，不播放动画
            binding.tagPanel.panelContainer.setVisibility(View.INVISIBLE);
            binding.tagPanel.panelBackground.setAlpha(0);
        }
        ImageView iv = getNbViewHolder().titleArrow;
        iv.setRotation(0);
    }

    @Override
    public void onPcStatusReceived(JsonObject obj) {
        // Expects the state, device and mute keys all present in obj. State "1" shows the PC
        // status, and any other value hides it. A mute value of "0" appends a comma and the
        // mobile-notify text.
        String loggedInText = getString(R.string.ccim_login_pc);
        String state = obj.get(stateKey).getAsString();
        String device = obj.get(deviceKey).getAsString();
        String notifyLabel = TextUtils.equals(obj.get(muteNotifyKey).getAsString(), "0") ? ("," + getString(R.string.ccim_mobile_notify)) : "";

        if (TextUtils.equals(state, "1")) {
            showPcLoginStatus(device, loggedInText, notifyLabel);
        } else {
            hidePcStatus();
        }
    }

    /**
     * Does nothing when IM is disabled. Otherwise routes a "goLogoutPC" request to the IM plugin's
     * provider; both callbacks are empty, so this method never handles the result.
     */
    public void logoutPc() {
        if (!UserConfig.getInstance().isImEnabled()) {
            return;
        }

        // Sized for the single "method" entry.
        Map<String, String> param = new HashMap<>(1);
        param.put("method", "goLogoutPC");
        ComponentRouter.getInstance().routeWithData(getContext(), UserConfig.getInstance().getImPluginName(), "provider", "openNewPage", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject extra) {
            }
        });
    }

    /**
     * Shows the spinning grey loading icon with the login text. loadingAnimation must already be
     * loaded by initView.
     */
    @Override
    public void showLoginLoading() {
        binding.loginStatus.loadingIcon.startAnimation(loadingAnimation);
        binding.loginStatus.loadingIcon.setImageResource(R.mipmap.img_loading_footer);
        binding.loginStatus.loadingIcon.setColorFilter(Color.GRAY);
        binding.loginStatus.statusText.setText(R.string.ccim_login);
        binding.loginStatus.reloginGroup.setVisibility(View.VISIBLE);
        binding.loginStatus.loadingGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both status groups and asks the presenter to refresh IM messages now that login has
     * finished.
     */
    public void hideLoginLoading() {
        binding.loginStatus.reloginGroup.setVisibility(View.GONE);
        binding.loginStatus.loadingGroup.setVisibility(View.GONE);
        presenter.updateIMMsg();
    }

    @Override
    public void onMessageChange(Map<String, Object> messages) {
        // Ignored until initRecyclerViews has created the adapter; the tip count is recomputed
        // after each change.
        if (adapter != null) {
            adapter.changeMessage(messages);
            updateTips(presenter.getTips());
        }
    }

    @Override
    public void onMessageUpdate(Map<String, Object> message) {
        if (adapter != null) {
            adapter.updateMessage(message);
            updateTips(presenter.getTips());
        }
    }

    @Override
    public void onTopMessages(Map<String, Object> message, boolean IMauth) {
        // Visibility is computed from the adapter's list after the update, so it follows what the
        // grid will show.
        if (topAdapter != null) {
            topAdapter.updateTopMessage(message, IMauth);
            updateTopVisibility(topAdapter.getDataList().size());
        }
    }

    @Override
    public void onTopPreMessageList(List<Map<String, Object>> list) {
        // Visibility follows the incoming list, set before the adapter's data is replaced.
        if (topAdapter != null) {
            updateTopVisibility(list.size());
            topAdapter.setDataList(list,false);
            topAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageListLoaded(List<Map<String, Object>> messages) {
        if (adapter != null) {
            // An empty result pushes the list container down by the header's current height and
            // shows the empty status page. The adapter data is left unchanged on this path.
            if (messages.isEmpty()) {
                ViewGroup.LayoutParams params = binding.listContainer.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = binding.loginStatus.headerView.getHeight();
                }
                pageControl.getStatusPage().showStatus(R.mipmap.img_msg_none_bg, getString(R.string.msg_empty));
            } else {
                pageControl.getStatusPage().hideStatus();
                adapter.setData(messages);
                adapter.notifyDataSetChanged();
            }
            // Tips are refreshed for both the empty and non-empty results.
            updateTips(presenter.getTips());
        }
    }

    public void hidePcStatus() {
        binding.loginStatus.logoutButton.setVisibility(View.GONE);
        binding.loginStatus.pcStatusGroup.setVisibility(View.GONE);
    }

    /**
     * Stops the spinner, removes the grey tint and shows the error icon and text. Both groups stay
     * visible, so tapping reloginGroup (bound in bindClicks) retries the login.
     */
    public void showLoginError() {
        binding.loginStatus.loadingIcon.clearAnimation();
        binding.loginStatus.loadingIcon.setImageResource(R.mipmap.img_im_status_error);
        binding.loginStatus.loadingIcon.clearColorFilter();
        binding.loginStatus.statusText.setText(R.string.ccim_login_error);
        binding.loginStatus.reloginGroup.setVisibility(View.VISIBLE);
        binding.loginStatus.loadingGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showLoginLoading except for the relogin text.
     */
    public void showReloginLoading() {
        binding.loginStatus.loadingIcon.startAnimation(loadingAnimation);
        binding.loginStatus.loadingIcon.setImageResource(R.mipmap.img_loading_footer);
        binding.loginStatus.loadingIcon.setColorFilter(Color.GRAY);
        binding.loginStatus.statusText.setText(R.string.ccim_relogin);
        binding.loginStatus.reloginGroup.setVisibility(View.VISIBLE);
        binding.loginStatus.loadingGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        // The order matters: the status page must be set before any onMessageListLoaded, and
        // initRecyclerViews must run before initTagView, which reads adapter.getMessageType().
        super.initView();

        setNbLeftShowHeader();
        setTitle(getString(R.string.tab_message));

        // The helper switches between the list container and the empty view; onMessageListLoaded
        // uses it through pageControl.getStatusPage().
        EmptyViewHelper pageSwitch = new EmptyViewHelper(pageControl, binding.listContainer, binding.messageContent.emptyView);
        pageControl.setStatusPage(pageSwitch);

        // Tapping the open panel's container toggles it, which closes the panel.
        binding.tagPanel.panelContainer.setOnClickListener((v) -> {
            toggleTagPanel();
        });

        initRecyclerViews();

        initTagView();

        binding.refreshLayout.setBackgroundColor(ContextCompat.getColor(AppContext.getApplication(), R.color.main_fragment_grey_background));

        // Pull-to-refresh asks for tips and the head photo (true here, false on resume);
        // stopSwipeRefresh ends the spinner.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.updateTipMsg();
            presenter.updateHeadPhoto(true);
        });

        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.frm_loading_animation);
        showDrawParent();
        bindClicks();
    }

    public void bindClicks() {
        binding.loginStatus.reloginGroup.setOnClickListener((v -> {
            reloginIm();
        }));
        binding.loginStatus.logoutButton.setOnClickListener((v -> {
            logoutPc();
        }));
    }

    public IMainMessage.IPresenter createPresenter() {
        return new MainMessagePresenter(pageControl, this);
    }

    public void initRecyclerViews() {
        // Shared by the top grid and the main list; the item comes from
        // BaseMainMessageAdapter.getItem, and a null item is ignored.
        ItemClickListener listener = (adapter1, view, position) -> {
            Map<String, Object> data = null;
            if (adapter1 instanceof BaseMainMessageAdapter) {
                data = ((BaseMainMessageAdapter) adapter1).getItem(position);
            }
            if (data != null) {
                presenter.onClickMessageItem(data);
            }
        };
        // Attached only to the main list, so long-pressing a top-grid item does nothing.
        OnItemLongClickListener longListener = (adapter2, view, position) -> {
            Map<String, Object> data = null;
            if (adapter2 instanceof BaseMainMessageAdapter) {
                MainMessageAdapter messageAdapter = (MainMessageAdapter) adapter2;
                data = messageAdapter.getItem(position);
            }
            if (data != null) {
                presenter.onLongClickMessageItem(data);
            }
        };

        // The same empty list instance goes to both factory calls.
        List<Map<String, Object>> dataList = new ArrayList<>();
        topAdapter = (MainMessageTopAdapter) AdapterFactory.INSTANCE.createAdapter("MainMessageTopAdapter", dataList);
        // The span count of 5 matches the five-column GridLayoutManager set below.
        topAdapter.setSpanCount(5);
        topAdapter.setItemClickListener(listener);
        binding.messageContent.topRecycler.setAdapter(topAdapter);
        binding.messageContent.topRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        binding.messageContent.topRecycler.setHasFixedSize(true);
        binding.messageContent.topRecycler.setNestedScrollingEnabled(false);

        adapter = (MainMessageAdapter) AdapterFactory.INSTANCE.createAdapter("MainMessageAdapter", dataList);
        adapter.setItemClickListener(listener);
        adapter.setItemLongClickListener(longListener);
        binding.messageContent.listRecycler.setAdapter(adapter);
        binding.messageContent.listRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.messageContent.listRecycler.setHasFixedSize(true);
        binding.messageContent.listRecycler.setNestedScrollingEnabled(false);

        // 关闭条目动画
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setAddDuration(0);
        itemAnimator.setRemoveDuration(0);
        itemAnimator.setMoveDuration(0);
        binding.messageContent.topRecycler.setItemAnimator(itemAnimator);
        binding.messageContent.topRecycler.addItemDecoration(new DividerItemDecoration());

        DefaultItemAnimator listAnimator = new DefaultItemAnimator();
        listAnimator.setSupportsChangeAnimations(false);
        listAnimator.setAddDuration(0);
        listAnimator.setRemoveDuration(0);
        listAnimator.setMoveDuration(0);
        binding.messageContent.listRecycler.setItemAnimator(listAnimator);
        binding.messageContent.listRecycler.addItemDecoration(new DividerItemDecoration());
    }


    /**
     * Builds the type tag in code and adds it to the nav bar to the right of the title. Tapping
     * the tag, the title or the title arrow all call setupTypeList.
     */
    public void initTagView() {
        NavBarControl.NavViewHolder holder = getNbViewHolder();
        // The starting label comes from the main adapter's current type, so the adapter must
        // already exist.
        Pair<Integer, String> defaultType = presenter.getTypePair(adapter.getMessageType());

         tagView = new TextView(getContext());
        tagView.setId(R.id.qbtn_tag);
        tagView.setText(defaultType.second);
        tagView.setTextSize(12);
        tagView.setVisibility(View.GONE);
        tagView.setGravity(Gravity.CENTER);
        tagView.setBackgroundResource(R.mipmap.contacts_bg_group_type);
        tagView.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_blue_text));
        View relativeLayout = holder.header;
        // The header is used as a RelativeLayout; when its first child is also a RelativeLayout,
        // the tag goes into that child, because RIGHT_OF only resolves against siblings in the
        // same RelativeLayout.
        if (relativeLayout instanceof ViewParent) {
            RelativeLayout navBar = (RelativeLayout) relativeLayout;
            if (navBar.getChildCount() >= 1) {
                View child1 = navBar.getChildAt(0);
                if (child1 instanceof RelativeLayout) {
                    navBar = (RelativeLayout) child1;
                }
            }
            int centric_lay_id = holder.titleView.getId();
            // densityUnit is 10 dp, so the tag is 40 x 20 dp, sits 10 dp right of the title and is
            // vertically centered.
            int densityUnit = DensityUtils.dip2px(navBar.getContext(), 10);
            RelativeLayout.LayoutParams tagViewParams = new RelativeLayout.LayoutParams(densityUnit * 4, densityUnit * 2);
            tagViewParams.addRule(RelativeLayout.RIGHT_OF, centric_lay_id);
            tagViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tagViewParams.leftMargin = densityUnit;
            navBar.addView(tagView, tagViewParams);
        }

        addTitleRightDownIcon(tagView.getId());

        tagView.setOnClickListener((v) -> {
            setupTypeList();
        });

        holder.titleArrow.setOnClickListener((v) -> {
            setupTypeList();
        });

        holder.titleView.setOnClickListener((v) -> {
            setupTypeList();
        });
    }

    @Override
    public void loginSuccess() {
        // The same steps as event 3002: clear the login state, then ask for the PC status.
        hideLoginLoading();
        presenter.getPCStatus();
    }

    @Override
    public void onImError() {
        showLoginError();
    }

    @Override
    public void showAppQuickStart(List<QuickBean> list){
        // A null list is ignored, while an empty list still goes to showQuickStart.
        if (list == null){
            return;
        }
        showQuickStart(list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so it registers only if
        // not already registered; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The binding must exist before createPresenter and initView, and presenter.start runs
        // last, after all views are ready.
        FragmentMainMessageBinding binding = FragmentMainMessageBinding.inflate(LayoutInflater.from(getContext()));
        this.binding = binding;
        setLayout(binding.getRoot());
        this.presenter = createPresenter();
        initView();
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        super.onReceiveMsg(msg);
        switch (msg.code) {
            case 4097:
                // 切换到主模块时同步状态栏文字颜色，否则收起类型面板
                if (msg.data != null) {
                    if (TextUtils.equals(String.valueOf(msg.data.get("android")), "/fragment/mainmodule")) {
                        // Any nonzero bartxtcolor value (0 is the fallback) passes true to
                        // setLightStatusBar.
                        boolean isDark = ValueUtils.toInt(msg.data.get("bartxtcolor"), 0) != 0;
                        pageControl.setLightStatusBar(isDark);
                    } else if (binding.tagPanel.panelContainer != null && binding.tagPanel.panelContainer.getVisibility() == View.VISIBLE) {
                        // Hidden without animation, because the tab is being left.
                        hideTagPanel(false);
                    }
                }
                break;
            case 24577:
                presenter.onImAuthChange();
                break;
            case 16642:
                // Returns without posting when the view is gone; otherwise the quick-start refresh
                // runs on a later pass of the main loop.
                if (getView() == null) {
                    return;
                }
                getView().post(() -> {
                    presenter.updateAppQuickStart();
                });
                break;
            case 3001:
                // PC端在线状态改变
                if (msg.data != null && TextUtils.equals(String.valueOf(msg.data.get(stateKey)), "1")) {
                    // Reads map values with toString(), so when state is "1" the device and mute
                    // keys must be present; the label is built the same way as in
                    // onPcStatusReceived.
                    showPcLoginStatus(msg.data.get(deviceKey).toString(), getString(R.string.ccim_login_pc), "0".equals(msg.data.get(muteNotifyKey).toString()) ? ("," + getString(R.string.ccim_mobile_notify)) : "");
                } else {
                    hidePcStatus();
                }
                break;
            case 3002:
                // IM登录成功
                hideLoginLoading();
                presenter.getPCStatus();
                break;
            case 3003:
                // IM登录失败
                showLoginError();
                break;

            default:
                presenter.dealReceivedMessage(msg);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    /**
     * Wraps the container built in onCreateViewHolder; tagButton is the inflated tag found by id
     * inside it.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public QMUIRoundButton tagButton;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagButton = itemView.findViewById(R.id.qbtn_tag);
        }
    }

}
