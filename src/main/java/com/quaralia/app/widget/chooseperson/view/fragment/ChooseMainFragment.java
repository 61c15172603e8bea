/*
 * Shows the main page of the person chooser: rows that open other chooser pages, plus a checkable
 * list of common contacts. onActivityCreated sets the layout, wires the rows in initView, then
 * creates and starts a presenter with this fragment as its view, and showCommonContacts builds or
 * refills the list adapter from an OUBean. Selection lives in sets inherited from
 * BaseChooseFragment, which the check handlers change in place along with each UserBean's selected
 * flag before calling notifySelectionChanged. The select-all checkbox is reset from the adapter's
 * isAllSelected after changes.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseMainModule;
import com.quaralia.pagerouter.annotation.Route;

import framework.core.app.config.OrgConfig;
import app.factory.AdapterFactory;
import shared.framework.app.widget.choose.api.ChooseConfig;
import framework.core.app.widget.choose.contract.ChoosePage;
import framework.core.app.widget.choose.contract.IChooseMainView;
import framework.core.app.widget.choose.util.SelectionUtil;
import shared.framework.app.widget.choose.view.fragment.BaseChooseFragment;
import frame.mobile.ui.widget.recycler.ItemDivider;

import java.util.Iterator;
import java.util.LinkedHashSet;

@Route(path = "/fragment/choosemain")
public class ChooseMainFragment extends BaseChooseFragment implements IChooseMainView, View.OnClickListener, ChooseBaseAdapter.OnCheckListener {

    @BindView(R.id.ll_choose_person_wxxq)
    public LinearLayout imGroupLl;          //我的群聊

    @BindView(R.id.ll_choose_person_zzjg)
    public LinearLayout organizationLl;     //组织机构

    @BindView(R.id.ll_choose_person_wdbm)
    public LinearLayout myOuLl;             //我的部门

    @BindView(R.id.ll_choose_person_zdyfz)
    public LinearLayout myGroupLl;          //自定义分组

    @BindView(R.id.ll_choose_person_xbyh)
    public LinearLayout myPersonStar;       //星标用户

    @BindView(R.id.ll_choose_person_cyfz)
    public LinearLayout commonGrouping;     //常用分组

    @BindView(R.id.ll_choose_person_ggfz)
    public LinearLayout publicGroupLl;      //公共分组

    @BindView(R.id.choose_person_rv)
    public RecyclerView recentlyRv;

    @BindView(R.id.choose_person_cylxr_ll)
    public LinearLayout commonContactsLl;

    @BindView(R.id.choose_person_cylxr_tv)
    public TextView commonContactsTv;

    @BindView(R.id.choose_person_all_cb)
    public CheckBox cbChoosePersonAllCb;//全选

    @BindView(R.id.rl_checkbox)
    public RelativeLayout rlCheckbox;

    /**
     * Set in initView; when true, the star row replaces the public group row and the organization
     * row opens the Dimension page.
     */
    public boolean dimensionMode = false;
    public IChooseMainModule.IPresenter presenter;
    /**
     * Stays null until showCommonContacts first gets a non-empty user list, so the sync and
     * select-all paths check it first.
     */
    public ChoosePersonAdapter personAdapter;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ChooseMainFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setLayout comes before initView, and initView before the presenter, so the rows are
        // wired before the presenter starts.
        setLayout(R.layout.wpl_choose_main_fragment);
        initView();
        // The presenter is looked up by name and cast to IChooseMainModule.IPresenter; it receives
        // pageControl and this fragment as its view.
        presenter = (IChooseMainModule.IPresenter) AdapterFactory.presenterFactory.create("ChooseMainModulePresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void syncSelectionState() {
        super.syncSelectionState();
        // SelectionUtil matches the contact list against the shared selected sets and disabled
        // users, then the list is redrawn and select-all reset; notifySelectionChanged runs even
        // when no adapter exists yet.
        if (personAdapter != null) {
            SelectionUtil.syncSelection(getSelectedOus(), getSelectedUsers(), getSelectedChatGroups(), personAdapter.getOuBean(), getDisabledUsers());
            personAdapter.notifyDataSetChanged();
            cbChoosePersonAllCb.setChecked(personAdapter.isAllSelected());
        }
        notifySelectionChanged();
    }

    @Override
    public void onSelectAll(boolean isChecked) {
        // Users with canSelect false are left alone and users already in the wanted state are
        // skipped, so only real changes reach the set. Example: three users, one disabled and one
        // already selected; checking select-all adds just the third.
        super.onSelectAll(isChecked);
        if (personAdapter == null)
            return;
        for (Iterator<UserBean> itr = personAdapter.getOuBean().userlist.iterator(); itr.hasNext(); ) {
            UserBean one = itr.next();
            if (!one.canSelect)
                continue;
            if (one.selected == isChecked)
                continue;
            one.selected = isChecked;
            // If the base class has no user set, only the selected flags change.
            LinkedHashSet<Selectable> set = getSelectedUsers();
            if (set != null) {
                if (isChecked)
                    set.add(one);
                else
                    set.remove(one);
            }
        }
        personAdapter.notifyDataSetChanged();
        notifySelectionChanged();
    }

    @Override
    public void onItemCheck(int position, int viewType, boolean isSelect) {
        // Only viewType 1 (a user row) is handled. Other types fall through with no effect.
        if (viewType == 1) {
            UserBean userBean = (UserBean) personAdapter.getItem(position);
            LinkedHashSet<Selectable> selectedUsers = getSelectedUsers();
            // In pick-one mode with a host, the tapped user becomes the whole selection, chat
            // groups are dropped and the chooser closes at once; the selected flag is not set on
            // this path.
            if (isPickOne() && host != null) {
                LinkedHashSet<ChatGroupBean> selectedChatGroups = getSelectedChatGroups();
                if (selectedChatGroups != null) {
                    selectedChatGroups.clear();
                }
                if (selectedUsers != null) {
                    selectedUsers.clear();
                    selectedUsers.add(userBean);
                }
                host.finishChoose();
                return;
            }
            userBean.selected = isSelect;
            // In single-select mode, clearSelection runs on the set and the user is re-added only
            // when checked; the full list is redrawn so other rows update.
            if (isSingleSelect()) {
                if (selectedUsers != null) {
                    SelectionUtil.clearSelection(selectedUsers);
                    if (isSelect)
                        selectedUsers.add(userBean);
                    personAdapter.notifyDataSetChanged();
                }
            } else {
                // In multi-select mode only the set is updated; adding a user already present
                // leaves the LinkedHashSet unchanged.
                if (selectedUsers != null) {
                    if (isSelect)
                        selectedUsers.add(userBean);
                    else
                        selectedUsers.remove(userBean);

                }
            }
            cbChoosePersonAllCb.setChecked(personAdapter.isAllSelected());
            notifySelectionChanged();
        }
    }

    @Override
    public void showCommonContacts(OUBean ouBean) {
        notifySelectionChanged();
        // A null or empty user list hides the header row and its text as INVISIBLE, keeping their
        // space, and removes the select-all row.
        if (null != ouBean.userlist && !ouBean.userlist.isEmpty()) {
            commonContactsLl.setVisibility(View.VISIBLE);
            commonContactsTv.setVisibility(View.VISIBLE);
            // The adapter is made once, by name from the factory, and later calls only swap its
            // OUBean; pick-one and single-select are copied into it at creation.
            if (null == personAdapter) {
                personAdapter = (ChoosePersonAdapter) AdapterFactory.adapterFactory.create("ChoosePersonAdapter", getContext(), ouBean);
                personAdapter.setPickOne(isPickOne());
                ChooseConfig sync = getChooseConfig();
                if (null != sync) {
                    personAdapter.setSingleSelect(sync.isSingleSelect());
                }
                personAdapter.setCheckListener(this);
                recentlyRv.setAdapter(personAdapter);
            } else {
                personAdapter.setOuBean(ouBean);
            }
        } else {
            commonContactsLl.setVisibility(View.INVISIBLE);
            commonContactsTv.setVisibility(View.INVISIBLE);
            rlCheckbox.setVisibility(View.GONE);
        }
        //重新调整用户选择状态
        if (personAdapter != null) {
            SelectionUtil.syncSelection(getSelectedOus(), getSelectedUsers(), getSelectedChatGroups(), personAdapter.getOuBean(), getDisabledUsers());
            personAdapter.notifyDataSetChanged();
            if (getChooseConfig().isSingleSelect()) {
                rlCheckbox.setVisibility(View.GONE);
            } else {
                rlCheckbox.setVisibility(View.VISIBLE);
            }
        }
        // Ends the loading state begun in initView.
        if (null != host) {
            host.hideLoading();
        }
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        super.initView();
        if (null != host) {
            host.showLoading();
        }
        recentlyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        recentlyRv.addItemDecoration(new ItemDivider());
        recentlyRv.setItemAnimator(new DefaultItemAnimator());

        organizationLl.setOnClickListener(this);
        myOuLl.setOnClickListener(this);
        myGroupLl.setOnClickListener(this);
        myPersonStar.setOnClickListener(this);
        commonGrouping.setOnClickListener(this);
        publicGroupLl.setOnClickListener(this);
        imGroupLl.setOnClickListener(this);

        //按照组织维度的处理
        dimensionMode = OrgConfig.getOrgMode() == 8;
        // dimensionMode is true only when OrgConfig.getOrgMode() returns 8; updateGroupVisibility
        // and onClick both read it.
        updateGroupVisibility(dimensionMode);
        // The chat group row shows only when the config enables chat groups; with no config its
        // layout visibility is kept.
        ChooseConfig sync = getChooseConfig();
        if (null != sync) {
            if (sync.isChatGroupEnabled()) {
                imGroupLl.setVisibility(View.VISIBLE);
            } else {
                imGroupLl.setVisibility(View.GONE);
            }
        }

        // Hidden until showCommonContacts knows whether there is a list and whether selection is
        // multiple.
        rlCheckbox.setVisibility(View.GONE);

        // Because this is a click listener, the setChecked calls in the sync code do not re-enter
        // onSelectAll.
        cbChoosePersonAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAll(cbChoosePersonAllCb.isChecked());
            }
        });
    }


    /**
     * Exactly one of the two rows is visible: true shows the star row and hides the public group
     * row, false the reverse.
     */
    public void updateGroupVisibility(boolean isDimension) {
        myPersonStar.setVisibility(isDimension ? LinearLayout.VISIBLE : LinearLayout.GONE);
        publicGroupLl.setVisibility(isDimension ? LinearLayout.GONE : LinearLayout.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (null == host)
            return;

        // Views are matched by identity; myGroupLl and commonGrouping both open
        // ChoosePage.MyGroup.
        if (v == organizationLl) {
            host.openPage(dimensionMode ? ChoosePage.Dimension : ChoosePage.Organization);
        } else if (v == myOuLl) {
            host.openPage(ChoosePage.MyDept);
        } else if (v == publicGroupLl) {
            host.openPage(ChoosePage.PublicGroup);
        } else if (v == myGroupLl) {
            host.openPage(ChoosePage.MyGroup);
        } else if (v == imGroupLl) {
            host.openPage(ChoosePage.ChatGroup);
        } else if (v == commonGrouping) {
            host.openPage(ChoosePage.MyGroup);
        } else if (v == myPersonStar) {
            host.openPage(ChoosePage.UserStar);
        }
    }

    @Override
    public void onDestroy() {
        // pageControl and presenter are torn down and set to null before super.onDestroy, so a
        // repeated call skips them.
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
