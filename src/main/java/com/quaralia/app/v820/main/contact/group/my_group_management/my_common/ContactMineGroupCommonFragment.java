/*
 * Shows the user's common groups as a list and lets the user create, rename, delete and reorder
 * them through one name dialog, a two-entry menu and drag handling. onActivityCreated sets the
 * layout, wires the list in initView, builds the dialogs in initDialog, and only then creates and
 * starts the presenter, so listeners that use menuDialog or presenter rely on firing later. User
 * actions go to the presenter's addGroup, renameGroup, deleteGroup and saveGroupOrder, and
 * renderGroups refills the list. groupList, editing and orderChanged are shared across these
 * paths.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.R2;
import com.quaralia.pagerouter.annotation.Route;

import platform.mobile.app.databinding.DialogGroupNameBinding;
import app.factory.AdapterFactory;
import platform.mobile.app.widget.dialog.PopupDialog;
import app.util.ValueUtils;
import app.startup.AppContext;
import app.event.EventMessage;
import app.core.ui.base.BaseFragment;
import platform.mobile.ui.base.control.EmptyViewHelper;
import lib.frame.ui.widget.dialog.DialogHelper;
import app.ui.dialog.common.MenuDialog;
import com.blankj.utilcode.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 我管理的群 我的常用群
 */
@Route(path = "/fragment/contactMineGroupCommonFragment")
public class ContactMineGroupCommonFragment extends BaseFragment {

    @BindView(R2.id.rv_mine_common)
    public RecyclerView rvMineCommon;

    @BindView(R2.id.bt_new_add_group)
    public Button btNewAddGroup;

    @BindView(R2.id.fl_status)
    public FrameLayout flStatus;

    public ContactMineGroupCommonPresenter presenter;

    public ContactMineGroupCommonAdapter adapter;

    public DialogGroupNameBinding dialogBinding;

    public PopupDialog dialog;

    /**
     * Chooses what the name dialog does: true renames the group whose guid is stored as the
     * input's tag, false adds a new group; callers set it before showGroupDialog, which also uses
     * it for the title.
     */
    public boolean editing = false;

    public ItemTouchHelper itemTouchHelper;

    /**
     * One map per group, read by the keys groupguid, groupname and addresscount; it is final and
     * refilled in place, and this same instance is passed to the adapter factory.
     */
    public final List<Map<String, String>> groupList = new ArrayList<>();

    /**
     * Set by each accepted drag move; saveSortedGroups and onDestroy reset it, so a batch of moves
     * is sent at most once.
     */
    public boolean orderChanged = false;

    public MenuDialog menuDialog;

    public void initDialog() {
        dialogBinding = DialogGroupNameBinding.inflate(LayoutInflater.from(getContext()), null, false);
        dialogBinding.cancelButton.setOnClickListener(v -> {
            if (dialog != null)
                dialog.dismiss();
        });
        dialogBinding.confirmButton.setOnClickListener(v -> {
            String groupName = dialogBinding.nameInput.getText().toString();
            // An empty name shows a hint and keeps the dialog open; whitespace-only text is not
            // empty and passes.
            if (TextUtils.isEmpty(groupName)) {
                toast(getString(R.string.contact_group_name_hint1));
                return;
            }
            if (editing) {
                // The tag holds the guid set by showGroupDialog; if it is not a String, nothing is
                // renamed but the dialog still closes.
                Object tag = dialogBinding.nameInput.getTag();
                if (tag instanceof String) {
                    presenter.renameGroup((String) tag, groupName);
                }
            }
            else
                presenter.addGroup(groupName);
            if (dialog != null)
                dialog.dismiss();
        });
        FragmentActivity activity = getActivity();
        // Without an activity both dialogs stay null, and showGroupDialog then does nothing.
        if (activity != null) {
            dialog = new PopupDialog(activity, dialogBinding.getRoot());
            menuDialog = new MenuDialog(activity);
        }
    }

    /**
     * Looks the presenter up by class name through the factory and casts it; anything other than a
     * ContactMineGroupCommonPresenter makes the cast throw ClassCastException.
     */
    public ContactMineGroupCommonPresenter createPresenter() {
        return (ContactMineGroupCommonPresenter) AdapterFactory.presenterFactory.create
                ("ContactMineGroupCommonPresenter", pageControl, this);
    }

    public void initView() {
        pageControl.showLoading();
        pageControl.setStatusPage(new EmptyViewHelper(pageControl, flStatus, rvMineCommon));
        Context context = getContext();
        rvMineCommon.setLayoutManager(new LinearLayoutManager(context));
        adapter = (ContactMineGroupCommonAdapter) AdapterFactory.adapterFactory.create
                ("ContactMineGroupCommonAdapter", groupList, context);
        // Each row click reloads the menu items and replaces the menu's item listener, so the menu
        // acts on the row clicked last; menuDialog is read at click time, after initDialog has set
        // it.
        adapter.setOnItemClickListener((parent, view, position) -> {
            String[] items = new String[]{getString(R.string.contact_group_edit), getString(R.string.file_del)};
            menuDialog.setData(java.util.Arrays.asList(items));
            menuDialog.setOnItemClickListener((menuAdapter, menuView, menuPosition) -> {
                Map<String, String> map = groupList.get(position);
                // Index 1 is delete and index 0 is edit, matching the order of the items array.
                if (menuPosition == 1) {
                    String addresscount = map.get("addresscount");
                    // A group with a positive numeric addresscount, e.g. "5", is deleted only
                    // after confirmation; a missing count or text such as "-1", which fails
                    // isDigitsOnly, deletes at once.
                    if (addresscount != null && TextUtils.isDigitsOnly(addresscount) && ValueUtils.parseInt(addresscount, 0) > 0) {
                        if (context != null) {
                            DialogHelper.showConfirmDialog(context, getString(R.string.contact_group_del_hint),
                                    (dialog, which) -> presenter.deleteGroup(map.get("groupguid")),
                                    (dialog, which) -> { });
                        }
                    } else
                        presenter.deleteGroup(map.get("groupguid"));
                } else if (menuPosition == 0) {
                    editing = true;
                    showGroupDialog(map.get("groupname"), map.get("groupguid"));
                }
            });
            menuDialog.show();
        });
        rvMineCommon.setAdapter(adapter);
        btNewAddGroup.setOnClickListener(v -> {
            editing = false;
            showGroupDialog("", "");
        });
        GroupItemTouchCallback callback = new GroupItemTouchCallback();
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvMineCommon);

    }

    /**
     * Sends the whole groupList only when a drag changed it; the flag is cleared first, so three
     * moves followed by two calls produce one saveGroupOrder call.
     */
    public void saveSortedGroups() {
        if (orderChanged) {
            orderChanged = false;
            presenter.saveGroupOrder(groupList);
        }
    }

    /**
     * Does nothing when initDialog could not build the dialog; otherwise fills the input, puts the
     * cursor at its end, stores groupGuid as the tag the confirm button reads, and titles the
     * dialog by editing. A failure while showing is caught and printed.
     */
    public void showGroupDialog(String groupName, String groupGuid) {
        if (dialog != null && dialogBinding != null) {
            dialogBinding.nameInput.setText(groupName, TextView.BufferType.NORMAL);
            dialogBinding.nameInput.setSelection(groupName.length());
            dialogBinding.nameInput.setTag(groupGuid);
            if (editing)
                dialogBinding.titleView.setText(getString(R.string.contact_group_edit_group));
            else
                dialogBinding.titleView.setText(getString(R.string.org_creategroup));
            try {
                dialog.show();
                KeyboardUtils.showSoftInput(dialogBinding.nameInput, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void renderGroups(List<Map<String, String>> list) {
        // A non-empty result replaces groupList's contents in place; a null or empty one shows the
        // empty page and leaves groupList as it was.
        if (list != null && list.size() > 0) {
            pageControl.getStatusView().hide();
            groupList.clear();
            groupList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            pageControl.getStatusView().showEmpty(R.mipmap.load_icon_zwlxr,
                    AppContext.get().getString(R.string.contact_group_empty));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_contact_group_mine_common_fragment);
        initView();
        initDialog();
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsaved order changes are dropped here without calling saveGroupOrder.
        orderChanged = false;
        groupList.clear();
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (menuDialog != null) {
            menuDialog = null;
        }
        if (itemTouchHelper != null) {
            itemTouchHelper = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        EventBus.getDefault().post(new EventMessage(3132));
    }

    public class GroupItemTouchCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rows drag up and down, and swipe only to the left.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            ContactMineGroupCommonAdapter adapter = (ContactMineGroupCommonAdapter) recyclerView.getAdapter();
            // the first item stays in place while the adapter has a header
            if (adapter != null && adapter.hasHeader() && (fromPosition == 0 || toPosition == 0)) {
                return false;
            }
            // The swap is applied here directly and the method returns false, so ItemTouchHelper
            // does not call onMoved; orderChanged marks the list for saveSortedGroups.
            orderChanged = true;
            Collections.swap(groupList, fromPosition, toPosition);
            ContactMineGroupCommonFragment.this.adapter.notifyItemMoved(fromPosition, toPosition);
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // A swiped row is redrawn in place, since swiping does not remove groups.
            ContactMineGroupCommonFragment.this.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }
    }

    public boolean isOrderChanged() {
        return orderChanged;
    }

}
