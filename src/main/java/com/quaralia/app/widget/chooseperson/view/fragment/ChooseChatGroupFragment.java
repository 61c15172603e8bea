/*
 * Shows chat groups and their members in an expandable list so the user can pick groups.
 * Selections are written into the selected-group set that comes from BaseChooseFragment.
 * onActivityCreated sets the layout, registers on EventBus and creates the presenter. The
 * presenter fills the list through showGroups. EventBus messages for deleted, created or updated
 * groups are forwarded to the presenter, and so is the all-groups-done action. Each tap goes
 * through the listener from getSelectListener, which updates the shared set, refreshes the adapter
 * and reports the change.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.widget.chooseperson.adapter.ChooseChatGroupAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.pagerouter.annotation.Route;

import app.factory.AdapterFactory;
import platform.frame.module.contract.IChatGroupView;
import framework.core.app.widget.choose.util.SelectionUtil;
import shared.framework.app.widget.choose.view.fragment.BaseChooseFragment;
import shared.framework.app.widget.choose.api.ChooseConfig;
import app.event.EventMessage;
import platform.mobile.ui.base.control.EmptyViewHelper;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fragment/choosechatgroup")
public class ChooseChatGroupFragment extends BaseChooseFragment implements IChatGroupView {

    @BindView(R.id.fl_status)
    public FrameLayout flStatus;
    @BindView(R.id.elv)
    public ExpandableListView elv;
    public ChooseChatGroupAdapter chatGroupAdapter;
    public IChatGroup.IPresenter presenter;

    @Override
    public void initView() {
        super.initView();
        // EmptyViewHelper switches between the status area flStatus and the list elv, so empty or
        // loading states replace the list in place.
        EmptyViewHelper pageStatusController = new EmptyViewHelper(pageControl, flStatus, elv);
        pageControl.setStatusPage(pageStatusController);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        setTitle(R.string.choose_person_tab_group);
        // The adapter exists only after the first showGroups call, so a refresh before any data
        // arrives only sets the title.
        if (chatGroupAdapter != null) {
            chatGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void showGroups(List<Map<String, String>> chatGroupList, List<List<Map<String, String>>> chatGroupMembers) {
        // The adapter is built on the first call, using the shared selected-group set, pick-one
        // mode, the checkbox flag and the select listener. Later calls do not pass the new lists
        // to the adapter. They only reattach it if elv holds a different adapter, and then refresh
        // it.
        if (chatGroupAdapter == null) {
            chatGroupAdapter = (ChooseChatGroupAdapter) AdapterFactory.adapterFactory.create("ChooseChatGroupAdapter", getContext(), chatGroupList, chatGroupMembers);
            chatGroupAdapter.setSelectedChatGroups(getSelectedChatGroups());
            chatGroupAdapter.setSingleMode(isPickOne());
            ChooseConfig config = getChooseConfig();
            // If there is no config, checkboxes stay hidden.
            boolean showCheckbox = config != null && config.isShowCheckbox();
            chatGroupAdapter.setShowCheckbox(showCheckbox);
            chatGroupAdapter.setSelectListener(getSelectListener());
            if (elv != null) {
                elv.setAdapter(chatGroupAdapter);
            }
        } else {
            if (elv.getExpandableListAdapter() != chatGroupAdapter) {
                elv.setAdapter(chatGroupAdapter);
            }
            chatGroupAdapter.notifyDataSetChanged();
        }
    }

    public ChooseChatGroupAdapter.SelectListener getSelectListener() {
        return new ChooseChatGroupAdapter.SelectListener() {
            @Override
            public void onSelect(ChatGroupBean item, Map<String, String> group, boolean selected) {
                LinkedHashSet<ChatGroupBean> chatGroupSet = getSelectedChatGroups();
                // In pick-one mode with a host, a tap clears every selected user and group, keeps
                // only this group, and ends the choice. It returns before item.selected is touched
                // or the adapter is refreshed.
                if (isPickOne() && host != null) {
                    LinkedHashSet<UserBean> userList = getSelectedUsers();
                    if (userList != null) {
                        userList.clear();
                    }
                    if (chatGroupSet != null) {
                        chatGroupSet.clear();
                        chatGroupSet.add(item);
                        host.finishChoose();
                    }
                    return;
                }
                item.selected = selected;
                // Single-select replaces the whole set. For example, with {A, B} selected,
                // selecting C leaves {C}, and then deselecting C leaves an empty set. Multi-select
                // only adds or removes the tapped item.
                if (isSingleSelect()) {
                    if (chatGroupSet != null) {
                        SelectionUtil.clearSelection(chatGroupSet);
                        if (selected)
                            chatGroupSet.add(item);
                    }
                } else if (chatGroupSet != null) {
                    if (selected) {
                        chatGroupSet.add(item);
                    } else {
                        chatGroupSet.remove(item);
                    }
                }
                // The list is redrawn first so its checkmarks match the set, and then listeners
                // are told the selection changed.
                chatGroupAdapter.notifyDataSetChanged();

                notifySelectionChanged();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView, which uses flStatus and elv.
        setLayout(R.layout.wpl_choose_chatgroup_fragment);
        // EventBus throws if a subscriber registers twice, so the registration is checked first
        // when this method runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // If a presenter from an earlier call exists, it is destroyed before a new one is created
        // and started.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = (IChatGroup.IPresenter) AdapterFactory.presenterFactory.create("ChatGroupPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // This unregistration pairs with the register call in onActivityCreated, so no events
        // arrive after the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        int type = msg.code;
        if (8194 == type || 8195 == type) {
            // 群组删除
            String id = msg.data.get("id").toString();
            // The group type defaults to an empty string when the message carries no type key.
            String groupType = "";
            if (msg.data.containsKey("type")) {
                groupType = msg.data.get("type").toString();
            }
            presenter.onDelete(id, groupType);
        } else if (8197 == type || 8198 == type) {
            // 群组创建
            if (msg.data.get("info") instanceof Map) {
                Map<String, String> info = (Map<String, String>) msg.data.get("info");
                presenter.onCreateSuccess(info);
            }
        } else if (8196 == type) {
            // 群组更新
            if (msg.data.get("info") instanceof Map) {
                Map<String, String> info = (Map<String, String>) msg.data.get("info");
                presenter.onUpdate(info);
            }
        } else if (8448 == type) {
            // The action defaults to an empty string. Only the one action below is handled, and
            // all others are ignored.
            String action = "";
            if (msg.data.get("action") != null) {
                action = msg.data.get("action").toString();
            }
            if ("com.qim.im.getAllGroupsDone".equals(action)) {
                presenter.onGetAllGroupsDone();
            }
        }
    }
}
