/*
 * Shows an organization contact browser: a horizontal strip of parent units above one vertical
 * list that holds either units and users or recent contacts, with pull-to-refresh.
 * onActivityCreated inflates the binding, registers with the EventBus and runs initView, which
 * wires the views and then creates and starts a presenter. The presenter drives the screen through
 * the ContactView callbacks, and this fragment sends taps, long presses, refresh gestures and bus
 * messages back to it. Each adapter is built on its first call and then refreshed in place, so the
 * presenter must keep changing the same list instances it first passed.
 */
package app.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.adapter.ParentOuAdapter;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import platform.mobile.app.binding.ContactBinding;
import platform.mobile.app.contract.ContactView;
import app.factory.AdapterFactory;
import shared.frame.app.helper.util.PageStyleUtil;
import app.event.EventMessage;
import app.core.ui.base.BaseFragment;
import platform.mobile.ui.base.control.EmptyViewHelper;
import platform.mobile.ui.widget.recycler.DividerItemDecoration;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import platform.mobile.ui.widget.recycler.OnItemLongClickListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录界面
 */
@Route(path = "/fragment/contact")
public class ContactFragment extends BaseFragment implements ContactView, ItemClickListener, OnRefreshListener {

    /**
     * recentAdapter and userAdapter take turns on the same RecyclerView (rvOuAndUser), and each
     * show method puts its own adapter back before notifying.
     */
    public OuAndUserAdapter recentAdapter;
    public ParentOuAdapter parentOuAdapter;
    public OuAndUserAdapter userAdapter;
    public IContact.IPresenter presenter;
    /**
     * Only the first unit-load bus message runs a full updateData; later ones only call
     * refreshMyOu.
     */
    public boolean firstLoad = true;
    public CustomRefreshLayout refreshLayout;

    public ContactBinding binding;

    public ContactFragment() {
    }

    /**
     * 通过type判断数据来源
     */
    public static ContactFragment newInstance(int type, String ouguid, String ouname, boolean isGetData) {
        // The page style is fixed at -1. ouguid and ouname are stored together and only when
        // ouguid is non-empty, so with no unit both keys are absent.
        Bundle bundle = new Bundle();
        bundle.putInt("pageStyle", -1);
        bundle.putInt("type", type);
        bundle.putBoolean("positiveGetData", isGetData);
        if (!TextUtils.isEmpty(ouguid)) {
            bundle.putString("ouguid", ouguid);
            bundle.putString("ouname", ouname);
        }
        // The fragment is built by PageRouter from the route path declared on this class, not by
        // the constructor, and the cast relies on that route resolving to this type.
        return (ContactFragment) PageRouter.getsInstance().build("/fragment/contact").withBundle(bundle).navigation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The binding is inflated here rather than in onCreateView, and setLayout hands its root
        // to the base class.
        binding = ContactBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // The guard keeps a repeat of this callback from registering the same subscriber twice,
        // which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView reads binding, so it has to follow the inflate above.
        initView();
    }

    public void initView() {
        refreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);
        PageStyleUtil.apply(pageControl);
        refreshLayout.setOnRefreshListener(this);
        binding.rvOuAndUser.addItemDecoration(new DividerItemDecoration());
        // Ties the fl_status frame to the list so pageControl can show empty or status pages in
        // place of rvOuAndUser.
        EmptyViewHelper emptyViewHelper = new EmptyViewHelper(pageControl, (FrameLayout) findViewById(R.id.fl_status), binding.rvOuAndUser);
        pageControl.setStatusPage(emptyViewHelper);

        // The parent strip stays hidden until showParentOus receives a non-empty list.
        binding.lineParentOu.setVisibility(View.GONE);
        binding.rvParentOu.setVisibility(View.GONE);
        // Runs last so the presenter starts only after every view and listener exists, since it
        // may call back at once.
        initData();
    }

    public void initData() {
        // The presenter is looked up by the name "ContactPresenter" and gets pageControl plus this
        // fragment as its view.
        presenter = (IContact.IPresenter) AdapterFactory.presenterFactory.create("ContactPresenter",pageControl,this);
        presenter.start();
    }

    /**
     * 展示父部门列表与部门人员列表
     */
    @Override
    public void showContacts(List<Map<String, String>> parentOus, List<Map<String, String>> ouAndUsers) {
        // The parent strip is updated first. The first call builds the adapter over ouAndUsers;
        // later calls ignore that argument and only notify the existing adapter.
        showParentOus(parentOus);
        if (userAdapter == null) {
            userAdapter = createOuAdapter(ouAndUsers);
        } else {
            // Recent contacts may have taken the RecyclerView in the meantime, so the user adapter
            // is reattached before the refresh.
            if (binding.rvOuAndUser.getAdapter() != userAdapter) {
                binding.rvOuAndUser.setAdapter(userAdapter);
            }
            userAdapter.notifyDataSetChanged();
            //自动滚动顶部
            binding.rvOuAndUser.scrollToPosition(0);
        }
    }

    @Override
    public void showRecentContacts(List<Map<String, String>> list) {
        // Recent contacts have no unit path, so the parent strip is hidden while they show.
        binding.rvParentOu.setVisibility(View.GONE);
        if (recentAdapter == null) {
            recentAdapter = createOuAdapter(list);
            // The long-press listener is attached once, when the adapter is created. It ignores
            // presses while the activity is finishing and otherwise hands the position to the
            // presenter.
            recentAdapter.setItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    presenter.longClickRecentContact(position);
                }
            });
        } else {
            // Same reuse rule as showContacts: reattach if another adapter holds the list, then
            // notify.
            if (binding.rvOuAndUser.getAdapter() != recentAdapter) {
                binding.rvOuAndUser.setAdapter(recentAdapter);
            }
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showParentOus(List<Map<String, String>> parentOus) {
        if (parentOus != null && !parentOus.isEmpty()) {
            // With type 2 the strip stays hidden even when there is data, but its adapter is still
            // built or refreshed below.
            if (presenter.getType() == 2) {
                binding.rvParentOu.setVisibility(View.GONE);
            } else {
                binding.rvParentOu.setVisibility(View.VISIBLE);
                binding.lineParentOu.setVisibility(View.VISIBLE);
            }
            if (parentOuAdapter == null) {
                // The first call builds the adapter with the application context and a horizontal
                // layout. Its clicks come back to this fragment's onItemClick, which tells them
                // apart by adapter identity.
                parentOuAdapter = (ParentOuAdapter) AdapterFactory.adapterFactory.create("ParentOuAdapterOld",getContext().getApplicationContext(),parentOus);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                parentOuAdapter.setOnItemClickListener(this);
                binding.rvParentOu.setLayoutManager(layoutManager);
                binding.rvParentOu.setAdapter(parentOuAdapter);
            } else {
                // Later calls only notify, so the list passed first must be the one the presenter
                // keeps changing. Scrolling to getItemCount() - 1 shows the last entry; with three
                // parents it scrolls to position 2.
                parentOuAdapter.notifyDataSetChanged();
                // 滚动到最后一个父部门
                binding.rvParentOu.smoothScrollToPosition(parentOuAdapter.getItemCount() - 1);
            }
        } else {
            binding.rvParentOu.setVisibility(View.GONE);
            binding.lineParentOu.setVisibility(View.GONE);
        }
    }

    /**
     * 定位到父部门
     */
    public boolean locateParentOu() {
        // Returns whatever the presenter reports for moving up to the parent unit.
        return presenter.locate2ParentOU();
    }

    /**
     * 创建部门人员适配器并绑定到列表
     */
    public OuAndUserAdapter createOuAdapter(List<Map<String, String>> list) {
        // Shared by the user and recent lists. Each call sets a new layout manager and attaches
        // the adapter, so it replaces whatever rvOuAndUser showed before.
        OuAndUserAdapter adapter = (OuAndUserAdapter) AdapterFactory.adapterFactory.create("OuAndUserAdapter",
                getContext().getApplicationContext(), list);
        adapter.setItemClickListener(this);
        binding.rvOuAndUser.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvOuAndUser.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // A parent-strip click moves to that unit. Any other adapter is treated as an
        // OuAndUserAdapter: view type 1 is a user and opens the detail screen by its "userguid",
        // and other types are units passed to the presenter when the item is not null.
        if (adapter == parentOuAdapter) {
            Map<String, String> parentOu = parentOuAdapter.getItem(position);
            if (parentOu != null) {
                presenter.locate2OU(parentOu);
            }
        } else {
            OuAndUserAdapter commonOuAndUserAdapter = (OuAndUserAdapter) adapter;
            Map<String, String> userOrOuItem = commonOuAndUserAdapter.getItem(position);
            if (commonOuAndUserAdapter.getItemViewType(position) == 1) {
                String userguid = userOrOuItem.get("userguid");
                ContactDetailActivity.go(getContext(), userguid);
            } else if (userOrOuItem != null) {
                presenter.locate2OU(userOrOuItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no bus message reaches a fragment whose references are being
        // cleared; the presenter is released last.
        EventBus.getDefault().unregister(this);
        if (userAdapter != null) {
            userAdapter = null;
        }
        if (parentOuAdapter != null) {
            parentOuAdapter = null;
        }
        if (recentAdapter != null) {
            recentAdapter = null;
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // Runs on the main thread. Codes 4102 and 4098 load units, with the first load doing a
        // full update. RecentUpdate reloads recent contacts, and 4113 only refreshes the user's
        // own unit.
        int action = eventMessage.code;
        if (4102 == action || 4098 == action) {
            if (firstLoad) {
                presenter.updateData();
                firstLoad = false;
            } else {
                presenter.refreshMyOu();
            }
        } else if (ContactDetailPresenter.RecentUpdate == action) {
            presenter.updateRecent();
        } else if (4113 == action) {
            presenter.refreshMyOu();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull always does a full reload, and the presenter ends the spinner through
        // stopRefreshing.
        presenter.updateData();
    }

    @Override
    public void stopRefreshing() {
        // The null check is needed because onDestroy clears refreshLayout while presenter work may
        // still finish later.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
