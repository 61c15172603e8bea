/*
 * Shows groups and then the members of one group, so the user can pick people into the
 * selected-user set shared through BaseChooseFragment. The adapter has two modes. In mode 0 it
 * lists groups, and tapping one switches to mode 1, which shows that group's members. Back in mode
 * 1 reloads the group list. Member taps and the select-all checkbox update the shared set.
 * SelectionUtil.syncSelection then copies the set back onto the rows. The select-all row's
 * visibility is stored on ChoosePersonActivity.checkboxVisible so later refreshes can restore it.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseGroupAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseGroupModule;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.factory.AdapterFactory;
import shared.framework.app.widget.choose.api.ChooseConfig;
import shared.framework.app.widget.choose.api.ChooseGroupView;
import framework.core.app.widget.choose.util.SelectionUtil;
import shared.framework.app.widget.choose.view.fragment.BaseChooseFragment;
import platform.mobile.ui.base.control.EmptyViewHelper;
import frame.mobile.ui.widget.recycler.ItemDivider;
import platform.mobile.ui.widget.recycler.ItemClickListener;

import java.util.LinkedHashSet;
import java.util.List;

@Route(path = "/fragment/choosegroup")
public class ChooseGroupFragment extends BaseChooseFragment implements ChooseGroupView {

    @BindView(R.id.fl_status)
    public FrameLayout flStatus;
    @BindView(R.id.choose_group_rv)
    public RecyclerView chooseGroupRv;
    @BindView(R.id.rl_checkbox)
    public RelativeLayout rlCheckbox;
    @BindView(R.id.cb_choose_person_all_cb)
    public CheckBox cbChoosePersonAllCb;
    public ChooseGroupAdapter adapter;
    public IChooseGroupModule.IPresenter presenter;

    public static ChooseGroupFragment newInstance(int fragmentType) {
        // The int goes into the arguments under choose_group_fragment_type, and onActivityCreated
        // reads it back from there to pick the presenter's group type.
        return (ChooseGroupFragment) PageRouter.getsInstance().build("/fragment/choosegroup").withInt("choose_group_fragment_type", fragmentType).navigation();
    }

    @Override
    public void showGroupList(List<GroupBean> groupList) {
        // Passing 0 puts the adapter in group-list mode. An empty list shows the empty status in
        // place of the rows.
        adapter.setData(groupList, 0);
        adapter.notifyDataSetChanged();
        if (groupList.isEmpty()) {
            pageControl.getStatusView().showStatus(R.mipmap.img_person_none_bg, getString(R.string.org_group_empty));
        } else {
            pageControl.getStatusView().hideStatus();
        }

        // The select-all row only applies to members, so it is hidden whenever the group list is
        // shown.
        setCheckboxVisible(false);

        // The loading indicator is hidden 400 ms after the list is shown, posted on rootView.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400);
    }

    @Override
    public boolean onBackPressed() {
        return handleBack();
    }

    @Override
    public boolean handleBack() {
        // In member mode, back redraws the presenter's group list and returns true to consume the
        // press. In group mode it returns false so the caller handles back.
        if (adapter.getMode() == 1) {
            showGroupList(presenter.getGroupList());
            return true;
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        chooseGroupRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        chooseGroupRv.addItemDecoration(new ItemDivider());
        adapter = (ChooseGroupAdapter) AdapterFactory.adapterFactory.create("ChooseGroupAdapter", getContext());
        adapter.setSingleMode(isPickOne());
        ChooseConfig config = getChooseConfig();
        if (config != null) {
            adapter.setShowCheckbox(config.isShowCheckbox());
        }
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter recyclerAdapter, View v, int position) {
                // Taps only act in group mode, and they switch to member mode before the members
                // are loaded. Cached groupUsers are shown when there is no config or it disables
                // showGroupUsers, and the cache is not empty. Otherwise the presenter is asked for
                // the members. So with showGroupUsers on, every tap makes a request.
                if (adapter.getMode() == 0) {
                    adapter.setMode(1);
                    GroupBean bean = (GroupBean) adapter.getData().get(position);
                    //有缓存则用缓存，否则请求群组人员
                    if ((config != null ? !config.isShowGroupUsers() : true) && bean.groupUsers.size() != 0)
                        showGroupMembers(bean);
                    else
                        presenter.requestGroupMemberList(bean);
                }
            }
        });
        adapter.setCheckListener(getSelectListener());
        chooseGroupRv.setAdapter(adapter);

        cbChoosePersonAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click fires after the checkbox toggles, so isChecked holds the new state.
                onSelectAll(cbChoosePersonAllCb.isChecked());
            }
        });
        EmptyViewHelper pageStatusController = new EmptyViewHelper(pageControl, flStatus, chooseGroupRv);
        pageControl.setStatusPage(pageStatusController);
    }

    @Override
    public void onSelectAll(boolean isChecked) {
        super.onSelectAll(isChecked);
        if (adapter == null) {
            return;
        }
        // Select-all only changes rows in member mode. It skips rows that cannot be selected and
        // rows already in the requested state. Each changed row is added to or removed from the
        // shared user set as a converted UserBean.
        if (adapter.getMode() == 1) {
            for (Object data : adapter.getData()) {
                if (data instanceof GroupUserBean) {
                    GroupUserBean userBean = (GroupUserBean) data;
                    if (userBean.canSelect) {
                        if (userBean.selected != isChecked) {
                            userBean.selected = isChecked;
                            UserBean user = userBean.convert2UserBean();
                            LinkedHashSet<UserBean> userList = getSelectedUsers();
                            if (userList != null) {
                                if (isChecked) {
                                    userList.add(user);
                                } else {
                                    userList.remove(user);
                                }
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

        notifySelectionChanged();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        ChooseConfig config = getChooseConfig();
        boolean showGroupUsers = config != null && config.isShowGroupUsers();
        // A reload is needed when there is no adapter or it has no rows, and also on every refresh
        // when showGroupUsers is on. For example, with three groups loaded and showGroupUsers off,
        // needReload is false and only the selection notice is sent.
        boolean needReload = (adapter == null || adapter.getData().size() == 0);
        needReload |= showGroupUsers && adapter != null;
        notifySelectionChanged();
        // The group list is requested only in group mode. In member mode the rows are resynced
        // from the shared sets instead, so choices made on other tabs show up here.
        if (needReload && (adapter == null || adapter.getMode() == 0)) {
            presenter.requestGroupList();
        } else if (adapter != null && adapter.getMode() == 1) {
            SelectionUtil.syncSelection(getSelectedUsers(), getSelectedChatGroups(), adapter.getData(), getDisabledUsers());
            adapter.notifyDataSetChanged();
            refreshCheckboxVisibility(adapter.isAllSelected());
        }
    }

    @Override
    public boolean isShowingMembers() {
        return adapter != null && adapter.getMode() == 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_choose_group_fragment);
        // Type 1 is used when there are no arguments or the key is missing.
        int fragmentType = 1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getInt("choose_group_fragment_type", 1);
        }
        // initView creates adapter, which showGroupList and showGroupMembers dereference, so it
        // runs before the presenter starts.
        initView();
        presenter = (IChooseGroupModule.IPresenter) AdapterFactory.presenterFactory.create("ChooseGroupModulePresenter", this, pageControl);
        presenter.setGroupType(fragmentType);
        presenter.start();
    }

    public ChooseBaseAdapter.OnCheckListener getSelectListener() {
        return new ChooseBaseAdapter.OnCheckListener() {
            @Override
            public void onItemCheck(int position, int itemType, boolean selected) {
                LinkedHashSet<UserBean> userList = getSelectedUsers();
                // Only member rows (itemType 1) react. Taps on other item types are ignored, and
                // so are taps when there is no shared user set.
                if (itemType == 1 && userList != null) {
                    GroupUserBean bean = (GroupUserBean) adapter.getData().get(position);
                    // In pick-one mode with a host, this clears all selected groups and users,
                    // keeps only this member, and ends the choice without updating the row.
                    if (isPickOne() && host != null) {
                        LinkedHashSet<ChatGroupBean> selectedChatGroups = getSelectedChatGroups();
                        if (selectedChatGroups != null) {
                            selectedChatGroups.clear();
                        }
                        userList.clear();
                        userList.add(bean.convert2UserBean());
                        host.finishChoose();
                        return;
                    }
                    bean.selected = selected;
                    // Single-select empties the user set and adds this member only if it was
                    // selected. Multi-select adds or removes just this member.
                    if (isSingleSelect()) {
                        SelectionUtil.clearSelection(userList);
                        if (selected)
                            userList.add(bean.convert2UserBean());
                    } else {
                        if (selected)
                            userList.add(bean.convert2UserBean());
                        else
                            userList.remove(bean.convert2UserBean());
                    }
                    // After the set changes, syncSelection copies the set back onto every row.
                    // Then the list redraws and the select-all box is updated.
                    SelectionUtil.syncSelection(getSelectedUsers(), getSelectedChatGroups(), adapter.getData(), getDisabledUsers());
                    adapter.notifyDataSetChanged();
                    refreshCheckboxVisibility(adapter.isAllSelected());
                    notifySelectionChanged();
                }
            }
        };
    }

    public void refreshCheckboxVisibility(boolean isSelectAll) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChoosePersonActivity) {
            ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) activity;
            // This only acts when not everything is selected: it keeps the visibility stored on
            // the activity and unchecks the box. When all rows are selected it changes nothing,
            // and outside ChoosePersonActivity it does nothing.
            if (!isSelectAll) {
                setCheckboxState(choosePersonActivity.checkboxVisible, isSelectAll);
            }
        }
    }

    @Override
    public void showGroupMembers(GroupBean groupBean) {
        // Passing 1 puts the adapter in member mode. An empty member list shows the member-empty
        // status and skips the sync and checkbox steps.
        adapter.setData(groupBean.groupUsers, 1);
        if (groupBean.groupUsers.isEmpty()) {
            pageControl.getStatusView().showStatus(R.mipmap.img_person_none_bg, getString(R.string.org_member_empty));
        } else {
            SelectionUtil.syncSelection(getSelectedUsers(), getSelectedChatGroups(), groupBean.groupUsers, getDisabledUsers());
            refreshCheckboxVisibility(adapter.isAllSelected());
            ChooseConfig config = getChooseConfig();
            // With no config, the select-all row keeps its current visibility.
            if (config != null) {
                if (config.isShowCheckbox()) {
                    // 显示checkbox，则勾选按钮默认不显示
                    setCheckboxVisible(false);
                } else {
                    // 不显示checkbox，则默认显示勾选按钮
                    setCheckboxVisible(true);
                }
            }
        }
        notifySelectionChanged();
        adapter.notifyDataSetChanged();

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400);
    }

    public void setCheckboxVisible(boolean visible) {
        // Only the visibility changes. The current checked state of the box is passed through
        // unchanged.
        setCheckboxState(visible, cbChoosePersonAllCb.isChecked());
    }

    public void setCheckboxState(boolean visible, boolean checked) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChoosePersonActivity) {
            ((ChoosePersonActivity) activity).checkboxVisible = visible;
        }
        if (visible) {
            rlCheckbox.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the row from the layout, so the list moves up to take its space.
            rlCheckbox.setVisibility(View.GONE);
        }
        cbChoosePersonAllCb.setChecked(checked);
    }

}
