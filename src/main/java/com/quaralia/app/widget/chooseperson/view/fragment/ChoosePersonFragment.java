/*
 * Lets the user walk an organisational unit tree and pick users or units from it. The presenter
 * loads a unit and reports back through onOuLoaded, which redraws the breadcrumb row in the
 * horizontal RecyclerView and the member rows in the vertical one. The breadcrumb list belongs to
 * the presenter and is edited in place by back handling, breadcrumb clicks and drill-down;
 * switchToOu must follow each edit to redraw. Check events update each bean's selected flag and
 * the base class's selected-user and selected-unit sets, then SelectionUtil.syncSelection copies
 * the sets back into the shown unit. onActivityCreated creates the presenter, so methods that use
 * it expect that call to have run first.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ParentOuAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePersonModule;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.factory.AdapterFactory;
import shared.framework.app.widget.choose.api.ChooseConfig;
import frame.mobile.app.widget.choose.contract.ChoosePersonView;
import frame.mobile.app.widget.choose.panel.SelectedPanel;
import framework.core.app.widget.choose.util.SelectionUtil;
import shared.framework.app.widget.choose.view.fragment.BaseChooseFragment;
import platform.mobile.ui.base.control.EmptyViewHelper;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import frame.mobile.ui.widget.recycler.ItemDivider;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * The same path is repeated as a literal in newInstance; both must change together for the router
 * to resolve this fragment.
 */
@Route(path = "/fragment/chooseperson")
public class ChoosePersonFragment extends BaseChooseFragment implements ChoosePersonView {

    @BindView(R.id.rv_parentou)
    public RecyclerView orientationRv;

    @BindView(R.id.rv_list)
    public RecyclerView verticalRv;

    @BindView(R.id.fl_status)
    public FrameLayout flStatus;

    @BindView(R.id.choose_person_all_cb)
    public CheckBox cbChoosePersonAllCb;

    @BindView(R.id.rl_checkbox)
    public RelativeLayout rlCheckbox;

    /**
     * Assigned in onActivityCreated; null before that call.
     */
    public IChoosePersonModule.IPresenter presenter;
    /**
     * Both adapters are created on their first update call and reused afterwards, so their
     * listeners and layout managers are set up once.
     */
    public ParentOuAdapter parentOuAdapter;
    public ChoosePersonAdapter personAdapter;
    /**
     * Passed to the presenter only when the type is 3, and only if setRootBean ran before
     * onActivityCreated.
     */
    public OUBean rootBean;

    /**
     * The type travels as the "ChoosePersonFragmentType" argument, which onActivityCreated reads
     * with a default of 1 when it is absent.
     */
    public static ChoosePersonFragment newInstance(int type) {
        return (ChoosePersonFragment) PageRouter.getsInstance()
                .build("/fragment/chooseperson")
                .withInt("ChoosePersonFragmentType",type)
                .navigation();
    }

    @Override
    public void onOuLoaded(OUBean ou, List<OUBean> parentLis) {
        updateParentOuList(parentLis);
        updatePersonList(ou);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 400);
        }
    }

    @Override
    public boolean resetToRootOu() {
        // Trims the presenter's path to its first entry and shows that unit, e.g. [A, B, C]
        // becomes [A] and A is shown; an empty or null path leaves the view as it is. Returns
        // false in every case.
        super.resetToRootOu();
        List<OUBean> parentList = presenter.getParentOUList();
        if (parentList != null && parentList.size() > 0) {
            OUBean firstOuBean = parentList.get(0);
            parentList.clear();
            parentList.add(firstOuBean);
            switchToOu(firstOuBean);
        }
        return false;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (host != null) {
            host.hideLoading();
        }
    }

    @Override
    public boolean handleBack() {
        // Pops one level: path [A, B, C] becomes [A, B] and B is shown, returning true so the back
        // press is consumed. With one entry or none it returns false and the host handles back.
        // The path must not be null.
        List<OUBean> parentOuList = presenter.getParentOUList();
        if (parentOuList.size() > 1) {
            parentOuList.remove(parentOuList.size() - 1);
            OUBean targetOu = parentOuList.get(parentOuList.size() - 1);
            switchToOu(targetOu);
            return true;
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        if (host != null) {
            ChooseConfig config = getChooseConfig();
            SelectedPanel viewInfo = getSelectedPanel();
            // In unit-choosing mode the title comes from setTitleOu; otherwise the person title
            // and the edit-selected label are set.
            if (config != null && config.isChooseOu()) {
                setTitleOu(viewInfo);
            } else {
                host.setTitle(getString(R.string.choose_person_title));
                if (viewInfo != null) {
                    viewInfo.tvEditSelected.setText(R.string.choose_person_edit_selected);
                }
            }
        }

        // isChecked is read after the click has toggled the box, so the new state is what gets
        // applied.
        cbChoosePersonAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectAll(cbChoosePersonAllCb.isChecked());
            }
        });

        // updatePersonList and showServerError show their empty and error states through this
        // status page, so it must be set before the first load.
        EmptyViewHelper statusView = new EmptyViewHelper(pageControl, flStatus, verticalRv);
        pageControl.setStatusPage(statusView);
    }

    @Override
    public void onSelectAll(boolean select) {
        super.onSelectAll(select);
        if (personAdapter == null) {
            return;
        }
        OUBean ou = personAdapter.getOuBean();
        ChooseConfig config = getChooseConfig();
        // Users are skipped in unit-choosing mode, where updatePersonList has already emptied the
        // user list.
        if (!(config != null && config.isChooseOu())) {
            for (UserBean user : ou.userlist) {
                // Only selectable items whose flag actually changes are written and added to or
                // removed from the shared set.
                if (user.canSelect && user.selected != select) {
                    user.selected = select;

                    LinkedHashSet<Selectable> userSet = getSelectedUsers();
                    if (userSet != null) {
                        if (select) {
                            userSet.add(user);
                        } else {
                            userSet.remove(user);
                        }
                    }
                }
            }
        }

        // Sub-units are toggled in both modes.
        for (OUBean subOu : ou.oulist) {
            if (subOu.canSelect && subOu.selected != select) {
                subOu.selected = select;

                LinkedHashSet<Selectable> ouSet = getSelectedOus();
                if (ouSet != null) {
                    if (select) {
                        ouSet.add(subOu);
                    } else {
                        ouSet.remove(subOu);
                    }
                }
            }
        }

        personAdapter.notifyDataSetChanged();
        notifySelectionChanged();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        presenter.updateDimensionData();
        ChooseConfig config = getChooseConfig();
        boolean needToolbar = config != null ? config.isAlwaysRefresh() : false;
        boolean canBackToSuperior = personAdapter == null || personAdapter.getItems().size() == 0;
        if (canBackToSuperior || (needToolbar && personAdapter != null)) {
            showLoading();
            OUBean ou;
            if (personAdapter != null) {
                ou = personAdapter.getOuBean();
            } else {
                // Before any adapter exists the presenter's root is the unit to load.
                ou = presenter.getRootBean();
            }
            // Units flagged isNeedGetDataFromInterent are requested from the presenter, whose
            // result arrives through onOuLoaded or showServerError.
            if (ou.isNeedGetDataFromInterent) {
                presenter.requestOUBeanData(ou);
            } else {
                presenter.updateDimensionData();
            }
        } else {
            notifySelectionChanged();
            if (personAdapter != null) {
                // Copies the shared sets into the shown unit's flags so selections made elsewhere
                // appear in the rows.
                SelectionUtil.syncSelection(getSelectedOus(), getSelectedUsers(), getSelectedChatGroups(), personAdapter.getOuBean(), getDisabledUsers());
                personAdapter.notifyDataSetChanged();
                updateCheckAllState(personAdapter.isAllSelected());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView so the bound views exist; initView runs before the
        // presenter is created and must not use it.
        setLayout(R.layout.wpl_choose_person_fragment);

        Bundle bundle = getArguments();
        // A missing bundle or key yields type 1.
        int type = bundle != null ? bundle.getInt("ChoosePersonFragmentType", 1) : 1;
        initView();
        presenter = (IChoosePersonModule.IPresenter) AdapterFactory.presenters.create("ChoosePersonModulePresenter", this, pageControl);
        presenter.setType(type);
        if (type == 3) {
            if (rootBean != null) {
                presenter.setRootBean(rootBean);
            }
        }
        // The loading shown here is hidden by onOuLoaded or showServerError.
        showLoading();
        presenter.start();
    }

    @Override
    public boolean isPageEnabled() {
        return true;
    }

    public void switchToOu(OUBean bean) {
        // Needs parentOuAdapter, which the first onOuLoaded creates; callers edit the presenter's
        // path before calling, and this redraws both lists.
        orientationRv.scrollToPosition(parentOuAdapter.getItemCount() - 1);
        updateParentOuList(presenter.getParentOUList());
        updatePersonList(bean);
        notifySelectionChanged();
    }

    public void updateParentOuList(List<OUBean> parentLis) {
        // Later calls only notify, so the list given on the first call is the one displayed and
        // the argument of later calls is not used.
        if (parentOuAdapter == null) {
            parentOuAdapter = (ParentOuAdapter) AdapterFactory.adapters.create("ParentOuAdapter", getContext(), parentLis);
            parentOuAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // Trims the path so the clicked entry becomes last: with 4 entries and
                    // position 1, size is 3, backCount 2, two entries go and index 1 is shown.
                    // Clicking the last entry removes nothing and re-shows it.
                    int size = parentLis.size() - position;
                    int backCount = size - 1;
                    for (int i = 0; i < backCount; i++) {
                        parentLis.remove(parentLis.size() - 1);
                    }
                    OUBean userOu = parentLis.get(parentLis.size() - 1);
                    switchToOu(userOu);
                }
            });
            if (orientationRv != null) {
                orientationRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                orientationRv.addItemDecoration(new ItemDivider());
                orientationRv.setAdapter(parentOuAdapter);
            }
        } else {
            parentOuAdapter.notifyDataSetChanged();
        }
    }

    public void updatePersonList(OUBean bean) {
        ChooseConfig config = getChooseConfig();
        boolean needToolbar = config != null && config.isChooseOu();
        // In unit-choosing mode the users are removed from the bean itself, not just hidden.
        if (needToolbar) {
            bean.userlist.clear();
        }

        if (personAdapter == null) {
            personAdapter = (ChoosePersonAdapter) AdapterFactory.adapters.create("ChoosePersonAdapter", getContext());
            // Pick-one and the unit options are read once here, when the adapter is created.
            personAdapter.setTextTemplate("{title}");
            personAdapter.setPickOne(isPickOne());
            if (config != null) {
                personAdapter.setOuCheckable(config.isOuCheckable());
                personAdapter.setChooseOu(config.isChooseOu());
            }

            personAdapter.setOuBean(bean);
            personAdapter.setCheckListener(createItemCheckListener());
            personAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // only unit rows open the next level
                    if (personAdapter.getItemViewType(position) % 10 != 0) {
                        return;
                    }
                    // This local flag reads isAlwaysRefresh, not the isChooseOu check of the
                    // enclosing method.
                    boolean needToolbar = config != null ? config.isAlwaysRefresh() : false;

                    OUBean ou = (OUBean) personAdapter.getItem(position);
                    // True when the server marks either child units or child users with the string
                    // "1".
                    boolean hasSubOu = TextUtils.equals("1", ou.haschildou) || TextUtils.equals("1", ou.haschilduser);
                    boolean localHasData = ou.oulist.size() + ou.userlist.size() > 0;
                    // The unit is opened locally, and appended to the path, only when
                    // always-refresh is off and it either already holds children or has none on
                    // the server. Otherwise it is fetched, e.g. haschildou "1" with empty lists;
                    // that branch does not extend the path here.
                    if (!needToolbar && (localHasData || !hasSubOu)) {
                        presenter.getParentOUList().add(ou);
                        switchToOu(ou);
                    } else {
                        showLoading();
                        presenter.requestOUBeanData(ou);
                    }
                }
            });

            if (verticalRv != null) {
                verticalRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                verticalRv.setAdapter(personAdapter);
                verticalRv.addItemDecoration(new ItemDivider());
            }
        }

        // An empty unit still replaces the adapter's bean so the previous rows disappear, but the
        // check-all state is not updated in this branch.
        if (bean.oulist.isEmpty() && bean.userlist.isEmpty()) {
            pageControl.getStatusPage()
                    .showStatus(R.mipmap.img_person_none_bg, getString(R.string.org_user_empty));
            personAdapter.setOuBean(bean);
            personAdapter.notifyDataSetChanged();
        } else {
            pageControl.getStatusPage()
                    .hideStatus();
            // Flags are synced from the shared sets before the bean reaches the adapter, so rows
            // open showing the stored selection.
            SelectionUtil.syncSelection(getSelectedOus(), getSelectedUsers(), getSelectedChatGroups(), bean, getDisabledUsers());
            personAdapter.setOuBean(bean);
            personAdapter.notifyDataSetChanged();
            updateCheckAllState(personAdapter.isAllSelected());
        }

        notifySelectionChanged();
    }

    public ChooseBaseAdapter.OnCheckListener createItemCheckListener() {
        // View type 1 is a user; in single-select any other type is taken as a unit, while
        // multi-select handles only types 0 and 1.
        return new ChooseBaseAdapter.OnCheckListener() {
            @Override
            public void onItemCheck(int adapterPosition, int viewType, boolean selected) {
                LinkedHashSet<Selectable> userSet = getSelectedUsers();
                LinkedHashSet<Selectable> ouSet = getSelectedOus();
                if (isSingleSelect()) {
                    if (viewType == 1) {// 用户
                        UserBean subUser = (UserBean) personAdapter.getItem(adapterPosition);
                        if (!subUser.canSelect) {
                            return;
                        }
                        // Pick-one replaces the whole selection with this user, drops chosen chat
                        // groups and ends the choice immediately, returning before the sync below.
                        if (isPickOne() && host != null) {
                            LinkedHashSet<ChatGroupBean> groupSet = getSelectedChatGroups();
                            if (groupSet != null) {
                                groupSet.clear();
                            }
                            if (userSet != null) {
                                userSet.clear();
                                userSet.add(subUser);
                            }
                            host.finishChoose();
                            return;
                        }
                        subUser.selected = selected;
                        if (userSet != null) {
                            // The set passes through SelectionUtil.clearSelection before this user
                            // is added.
                            SelectionUtil.clearSelection(userSet);
                            if (selected) {
                                userSet.add(subUser);
                            }
                            personAdapter.notifyDataSetChanged();
                        }
                    } else {// 单位
                        // Unlike users, units are not checked for canSelect here.
                        OUBean subOu = (OUBean) personAdapter.getItem(adapterPosition);
                        subOu.selected = selected;
                        if (ouSet != null) {
                            SelectionUtil.clearSelection(ouSet);
                            if (selected) {
                                ouSet.add(subOu);
                            }
                            personAdapter.notifyDataSetChanged();
                        }
                    }
                } else {// 普通选人模式
                    if (viewType == 0) {
                        OUBean subOu = (OUBean) personAdapter.getItem(adapterPosition);
                        subOu.selected = selected;

                        if (ouSet != null) {
                            if (selected) {
                                ouSet.add(subOu);
                            } else {
                                ouSet.remove(subOu);
                            }
                        }
                    } else if (viewType == 1) {
                        UserBean subUser = (UserBean) personAdapter.getItem(adapterPosition);
                        if (!subUser.canSelect) {
                            return;
                        }
                        subUser.selected = selected;
                        if (userSet != null) {
                            if (selected) {
                                userSet.add(subUser);
                            } else {
                                userSet.remove(subUser);
                            }
                        }
                    }

                    // The check-all box is updated only in multi-select mode.
                    updateCheckAllState(personAdapter.isAllSelected());
                }

                // Pushes the set state back into the shown unit so every row's flag matches after
                // the change.
                SelectionUtil.syncSelection(getSelectedOus(), getSelectedUsers(), getSelectedChatGroups(), personAdapter.getOuBean(), getDisabledUsers());
                personAdapter.notifyDataSetChanged();
                notifySelectionChanged();
            }
        };
    }

    /**
     * 根据结果更新全选按钮
     */
    public void updateCheckAllState(boolean checked) {
        // The row's visibility is decided only when the host is ChoosePersonActivity, from its
        // canSelectAll field.
        FragmentActivity activity = getActivity();
        if (activity instanceof ChoosePersonActivity) {
            boolean isCanSelect = ((ChoosePersonActivity) activity).canSelectAll;
            if (isCanSelect) {
                rlCheckbox.setVisibility(View.VISIBLE);
            } else {
                rlCheckbox.setVisibility(View.GONE);
            }
        }

        // Only unchecks: a true argument never ticks the box, so it becomes checked only by the
        // user's click.
        if (!checked) {
            cbChoosePersonAllCb.setChecked(checked);
        }
    }

    @Override
    public void showLoading() {
        // Uses the host's indicator when there is a host; hideLoading, by contrast, calls the base
        // and then the host.
        if (host != null) {
            host.showLoading();
        } else {
            super.showLoading();
        }
    }

    @Override
    public void showServerError() {
        // Shows the error state in the status page and hides loading after the same 400 ms delay
        // as onOuLoaded.
        pageControl.getStatusPage()
                .showStatus(R.mipmap.img_server_wrong_bg, getString(R.string.status_server_error));

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 400);
        }
    }

    /**
     * Takes effect only if called before onActivityCreated, and only for type 3.
     */
    public void setRootBean(OUBean rootBean) {
        this.rootBean = rootBean;
    }
}
