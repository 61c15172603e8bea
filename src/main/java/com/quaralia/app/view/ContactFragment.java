/*
 * Shows a contact directory as a horizontal row of parent organisational units (orientationRv)
 * above a vertical list (verticalRv) that shows either the current unit's members or the recent
 * contacts. onActivityCreated sets the layout, registers for EventBus and runs initView, which
 * creates and starts the presenter last. The presenter then calls back showParentOu, showContacts,
 * showRecentContacts and stopRefreshing. Item clicks go back to the presenter through locate2OU,
 * or open ContactDetailActivity for a user. userAdapter and verticalAdapter take turns on the same
 * verticalRv, so each show method reattaches its own adapter before notifying it.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.adapter.ParentOuAdapter;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.frame.app.factory.ClassFactory;
import com.frame.app.page.util.PageUtils;
import platform.mobile.app.contract.ContactView;
import app.event.EventMessage;
import com.frame.ui.base.BaseFragment;
import com.frame.ui.base.status.StatusHelper;
import com.frame.ui.widget.recycler.DividerDecoration;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import com.frame.ui.widget.recycler.ItemLongClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The route path is the same one newInstance builds, so the router resolves that call to this
 * class.
 */
@Route(path = "/fragment/contact")
public class ContactFragment extends BaseFragment implements ContactView, ItemClickListener, OnRefreshListener {
    /**
     * ContactFragment_ViewBinding fills this from rv_parentou; it holds the horizontal row of
     * parent units.
     */
    @BindView

    public RecyclerView orientationRv;
    /**
     * ContactFragment_ViewBinding fills this from rv_list; it is shared by the member list and the
     * recent-contacts list.
     */
    @BindView

    public RecyclerView verticalRv;

    @BindView
    public View seqLine;

    /**
     * Null until initView runs initPresenter; every callback and click handler uses it without a
     * null check.
     */
    public IContact.IPresenter presenter;

    /**
     * Created on the first non-empty showParentOu call; later calls only notify it.
     */
    public ParentOuAdapter parentOuAdapter;

    /**
     * Adapter for recent contacts; created once, then reattached to verticalRv whenever it has
     * been swapped out.
     */
    public OuAndUserAdapter verticalAdapter;

    /**
     * Adapter for the current unit's members; it competes with verticalAdapter for verticalRv.
     */
    public OuAndUserAdapter userAdapter;

    public CustomRefreshLayout refreshLayout;

    /**
     * The first 4102 or 4098 event triggers a full updateData; later ones only refresh the user's
     * own unit.
     */
    public boolean firstLoad = true;

    /**
     * Arguments go into a Bundle and the fragment is built through the router, not the
     * constructor; ouguid and ouname are added only when ouGuid is non-empty, so name alone is
     * dropped. The cast assumes the route yields a ContactFragment.
     */
    public static ContactFragment newInstance(int type, String ouGuid, String name, boolean positiveGetData) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageStyle", -1);
        bundle.putInt("type", type);
        bundle.putBoolean("positiveGetData", positiveGetData);
        if (!TextUtils.isEmpty(ouGuid)) {
            bundle.putString("ouguid", ouGuid);
            bundle.putString("ouname", name);
        }
        return (ContactFragment) PageRouter.getsInstance().build("/fragment/contact").withBundle(bundle).navigation();
    }

    public ContactFragment() {
    }

    /**
     * Delegates to the presenter, so it needs initPresenter to have run first.
     */
    public boolean hasParentOu() {
        return presenter.locate2ParentOU();
    }

    /**
     * The data argument is used only when the adapter is first created; later calls redraw
     * whatever list the adapter already holds.
     */
    @Override
    public void showRecentContacts(List<Map<String, String>> data) {
        orientationRv.setVisibility(View.GONE);
        if (verticalAdapter == null) {
            verticalAdapter = createVerticalAdapter(data);
            // createVerticalAdapter already attached the new adapter to verticalRv, so only the
            // long-press listener is added here.
            verticalAdapter.setItemLongClickListener(new ItemLongClickListener() {//支持长按监听
                @Override
                public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
                    // A long press that arrives while the activity is closing is ignored.
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    presenter.longClickRecentContact(position);
                }
            });
        } else {
            // If showContacts put userAdapter on the list, it is swapped back here before the
            // redraw.
            if (verticalRv.getAdapter() != verticalAdapter) {
                verticalRv.setAdapter(verticalAdapter);
            }
            verticalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showParentOu(List<Map<String, String>> data) {
        // With no parent units, the row and its separator are both hidden.
        if (data == null || data.isEmpty()) {
            orientationRv.setVisibility(View.GONE);
            seqLine.setVisibility(View.GONE);
        } else {
            // Type 2 keeps the row hidden even when there is data; seqLine is left unchanged in
            // that branch.
            if (presenter.getType() == 2) {
                orientationRv.setVisibility(View.GONE);
            } else {
                orientationRv.setVisibility(View.VISIBLE);
            }
            if (parentOuAdapter == null) {//第一次加载先处理一下点击事件和layoutManager
                Context context = getContext().getApplicationContext();
                parentOuAdapter = (ParentOuAdapter) ClassFactory.adapterFactory.create("ParentOuAdapterOld", context, data);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                parentOuAdapter.setOnItemClickListener(this);//事件监听
                orientationRv.setLayoutManager(layoutManager);
                orientationRv.setAdapter(parentOuAdapter);
            } else {
                parentOuAdapter.notifyDataSetChanged();//之后的加载都只notify,不再重新设置LayoutManager以及adaper
                // Scrolls to the last entry, the deepest unit in the path, so that a newly
                // appended level comes into view.
                orientationRv.smoothScrollToPosition(parentOuAdapter.getItemCount() - 1);
            }
        }
    }

    public void initPresenter() {
        // The presenter is built by name through the factory with pageControl and this view;
        // start() begins loading, which leads to the show callbacks.
        presenter = (IContact.IPresenter) ClassFactory.presenterFactory.create("ContactPresenter", pageControl, this);
        presenter.start();
    }

    /**
     * Installs a new vertical LinearLayoutManager and attaches the adapter, replacing whichever
     * adapter verticalRv held. The application context is used so the adapter does not hold the
     * activity.
     */
    public OuAndUserAdapter createVerticalAdapter(List<Map<String, String>> data) {
        Context context = getContext().getApplicationContext();
        OuAndUserAdapter oDimensionalAdapter = (OuAndUserAdapter) ClassFactory.adapterFactory.create("OuAndUserAdapter", context, data);
        oDimensionalAdapter.setItemClickListener(this);
        verticalRv.setLayoutManager(new LinearLayoutManager(getContext()));
        verticalRv.setAdapter(oDimensionalAdapter);
        return oDimensionalAdapter;
    }

    public void initView() {
        // The refresh layout is looked up by id, not bound, and is cleared again in onDestroy.
        refreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);//刷新控件
        PageUtils.setup(pageControl);
        refreshLayout.setOnRefreshListener(this);

        verticalRv.addItemDecoration(new DividerDecoration());
        FrameLayout fl_status = (FrameLayout) findViewById(R.id.fl_status);
        // The status helper shows loading or empty states in fl_status over verticalRv.
        StatusHelper statusHelper = new StatusHelper(pageControl, fl_status, verticalRv);
        pageControl.setStatusHelper(statusHelper);

        // Both stay hidden until the presenter delivers parent units.
        seqLine.setVisibility(View.GONE);
        orientationRv.setVisibility(View.GONE);

        // The presenter comes last so that every view and listener is ready when its first
        // callbacks arrive.
        initPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls need it.
        setLayout(R.layout.wpl_contact_fragment);
        // The guard matters because EventBus throws if an already-registered subscriber registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops onReceiveMsg from reaching the presenter after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (userAdapter != null) {
            userAdapter = null;
        }
        if (parentOuAdapter != null) {
            parentOuAdapter = null;
        }
        if (verticalAdapter != null) {
            verticalAdapter = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Compared by identity: parent-row clicks always navigate, while list clicks depend on the
        // row's view type.
        if (adapter == parentOuAdapter) {
            Map<String, String> item = parentOuAdapter.getItem(position);
            if (item != null) {
                presenter.locate2OU(item);
            }
        } else {
            OuAndUserAdapter OADAdapter = (OuAndUserAdapter) adapter;
            Map<String, String> item = OADAdapter.getItem(position);
            // View type 1 is a user row and opens that user's detail by userguid; any other type
            // is treated as a unit to enter.
            if (adapter.getItemViewType(position) == 1) {
                ContactDetailActivity.go(getContext(), item.get("userguid"));
            } else {//点击的是部门
                if (item != null) {
                    presenter.locate2OU(item);
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the presenter's view updates run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage post) {
        int type = post.type;
        // Types 4102 and 4098 share one path: the first such event reloads everything, and later
        // ones refresh only the own-unit data.
        if (4102 == type || 4098 == type) {
            //如果是第一次加载更新数据，否则只更新组织
            if (firstLoad) {
                presenter.updateData();
                firstLoad = false;
            } else {
                presenter.refreshMyOu();
            }
        } else if (ContactDetailPresenter.RecentUpdate == type) {
            presenter.updateRecent();//更新最近列表
        } else if (4113 == type) {
            //获取组织
            presenter.refreshMyOu();
        }
    }

    /**
     * Pull-to-refresh always does a full reload.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.updateData();
    }

    @Override
    public void stopRefreshing() {
        // The null check covers a call arriving after onDestroy has cleared refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Updates the parent row first, then the list. On reuse it swaps out the recent list if
     * needed, notifies, and jumps to the top so the newly entered unit starts at its first row.
     */
    @Override
    public void showContacts(List<Map<String, String>> parentOU, List<Map<String, String>> currentOuList) {
        showParentOu(parentOU);
        if (userAdapter == null) {
            userAdapter = createVerticalAdapter(currentOuList);
        } else {
            if (verticalRv.getAdapter() != userAdapter) {
                verticalRv.setAdapter(userAdapter);
            }
            userAdapter.notifyDataSetChanged();
            verticalRv.scrollToPosition(0);
        }
    }
}
