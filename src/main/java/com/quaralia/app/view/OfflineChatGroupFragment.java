/*
 * Shows a two-level list of chat groups in an ExpandableListView with pull-to-refresh, and hands
 * the data work to a presenter made by a factory. onActivityCreated sets the layout, registers on
 * the EventBus, wires the listeners in initView and starts a fresh presenter, which receives this
 * fragment as its view. Bus events, child clicks and refresh pulls are all passed to that same
 * presenter, so it must exist before any of them arrive. The bus registration is dropped in
 * onDestroyView, and the presenter is destroyed in onDestroy.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatGroupExpandableAdapter;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventMessage;
import platform.frame.module.contract.IChatGroupView;
import app.factory.AdapterFactory;
import shared.frame.app.helper.util.PageStyleUtil;
import app.core.ui.base.BaseFragment;
import platform.mobile.ui.base.control.EmptyViewHelper;

/**
 * 群聊Fragment.
 */
@Route(path = "/fragment/offlinechatgroup")
public class OfflineChatGroupFragment extends BaseFragment implements IChatGroupView,
        ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, OnRefreshListener {

    @BindView(R.id.customRefreshLayout)
    public CustomRefreshLayout customRefreshLayout;

    @BindView(R.id.elv)
    public ExpandableListView elv;
    @BindView(R.id.fl_status)
    public FrameLayout flStatus;

    public ChatGroupExpandableAdapter adapter;
    public IChatGroup.IPresenter presenter;

    /**
     * Gets the fragment through its PageRouter route, passing pageStyle -1, rather than through a
     * constructor. The cast requires that the route resolves to this class.
     */
    public static OfflineChatGroupFragment newInstance() {
        return (OfflineChatGroupFragment)
                PageRouter.getsInstance()
                        .build("/fragment/offlinechatgroup")
                        .withInt("pageStyle", -1)
                        .navigation();
    }

    /**
     * Called from onActivityCreated after setLayout, because it uses the bound views and
     * pageControl.
     */
    public void initView() {
        PageStyleUtil.apply(pageControl);
        elv.setOnChildClickListener(this);
        elv.setOnScrollListener(this);
        customRefreshLayout.setOnRefreshListener(this);

        EmptyViewHelper statusHelper = new EmptyViewHelper(pageControl, flStatus, elv);
        pageControl.setStatusPage(statusHelper);
    }

    @Override
    public void showGroups(List<Map<String, String>> mGroups, List<List<Map<String, String>>> mChildGroup) {
        // The first call creates the adapter from the given lists. Later calls ignore the lists
        // passed in and only notify the adapter, so new contents show only when they are in the
        // list objects given the first time.
        if (adapter == null) {
            adapter = (ChatGroupExpandableAdapter) AdapterFactory.adapterFactory.create("ChatGroupExpandableAdapter", getContext(), mGroups, mChildGroup);
            if (elv != null) {
                elv.setAdapter(adapter);
            }

        } else {
            // Reattaches the adapter when the list holds a different adapter or none, for example
            // after the first call found elv null.
            if (elv.getExpandableListAdapter() != adapter) {
                elv.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_offline_chatgroup_fragment);
        // The check stops a repeated onActivityCreated from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

        // A presenter left over from an earlier onActivityCreated is destroyed before the new one
        // replaces it.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = (IChatGroup.IPresenter) AdapterFactory.presenterFactory.create("ChatGroupPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.clickItem(groupPosition, childPosition);
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so no event reaches the fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // Codes 8194 and 8195 delete an item. data must hold "id". "type" is passed as the second
        // argument when present, otherwise an empty string is passed.
        if (8194 == msg.code || 8195 == msg.code) {
            String sessionID = msg.data.get("id").toString();
            String userID = "";
            if (msg.data.containsKey("type")) {
                userID = msg.data.get("type").toString();
            }
            presenter.onDelete(sessionID, userID);
        } else if (8197 == msg.code || 8198 == msg.code) {
            if (msg.data.get("info") instanceof Map) {
                presenter.onCreateSuccess((Map<String, String>) msg.data.get("info"));
            }
        } else if (8196 == msg.code) {
            if (msg.data.get("info") instanceof Map) {
                presenter.onUpdate((Map<String, String>) msg.data.get("info"));
            }
        } else if (8448 == msg.code) {
            String action = "";
            if (msg.data.get("action") != null) {
                action = msg.data.get("action").toString();
            }
            if ("com.qim.im.getAllGroupsDone".equals(action)) {
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == msg.code) {
            // Code 3002 asks the presenter to reload, just as a pull-to-refresh does.
            presenter.updateData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.updateData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh is enabled only at the top of the list: the first visible item must be 0, and
        // its view, if found, must have top 0. For example, firstVisibleItem 0 with top -12
        // disables refresh, so a downward drag scrolls the list instead.
        View v = absListView.getChildAt(firstVisibleItem);
        boolean enable = (firstVisibleItem == 0) && (v == null || v.getTop() == 0);
        customRefreshLayout.setEnabled(enable);
    }

    @Override
    public void stopRefreshing() {
        // Part of the view interface handed to the presenter; it ends the refresh animation that a
        // pull started.
        customRefreshLayout.finishRefresh();
    }
}
