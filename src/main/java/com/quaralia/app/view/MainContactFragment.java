/*
 * Shows the contacts tab: entries for the organization, the user's department, groups and devices,
 * a search bar, and a pull-to-refresh list of recent contacts. onActivityCreated sets the layout,
 * registers with EventBus, gets a MainContactPresenter from ClassFactory, runs initView and starts
 * the presenter. onResume and the refresh callback ask the presenter for recent contacts.
 * updateRecentUsers and onLoadError update the view with a list or an error message. Group and
 * device entry visibility depends on the current user ID and the group switch in UserInfoManager.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ContactRecentUserAdapter;
import com.quaralia.app.presenter.MainContactPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import com.frame.app.factory.ClassFactory;
import platform.mobile.app.util.SearchUtils;
import lib.platform.core.util.UserInfoManager;
import lib.platform.core.fragment.ContactBaseFragment;
import app.event.EventMessage;
import platform.mobile.core.util.text.StringUtils;
import lib.platform.ui.search.helper.SearchHelper;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import com.frame.ui.widget.recycler.ItemLongClickListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老的通讯录主界面Fragment
 */
@Deprecated
@Route(path = "/fragment/maincontact")
public class MainContactFragment extends ContactBaseFragment
{
    @BindView(R.id.cl_contact_device)
    public ConstraintLayout clContactDevice;

    @BindView(R.id.contact_recent_user)
    public RecyclerView contactRecentUserRv;

    @BindView(R.id.customRefreshLayout)
    public CustomRefreshLayout customRefreshLayout;

    @BindView(R.id.cl_contact_my_group)
    public ConstraintLayout clContactMyGroup;

    @BindView(R.id.tv_contact_recent_tip)
    public TextView tvContactRecentTip;

    @BindView(R.id.tv_org)
    public TextView tvOrg;

    @BindView(R.id.tv_my_dept)
    public TextView tvMyDept;

    @BindView(R.id.tv_my_group)
    public TextView tvMyGroup;

    /**
     * Created and registered with SearchUtils each time initSearchBar runs.
     */
    public SearchHelper searchHelper;

    /**
     * Null until onActivityCreated. onResume and the click handlers use it without a null check.
     */
    public MainContactPresenter presenter;

    /**
     * Created on the first updateRecentUsers call and reused after that.
     */
    public ContactRecentUserAdapter recentUserAdapter;

    /**
     * User ID for which entry visibility was last worked out. It is null before the first call and
     * an empty string after a call with no user.
     */
    public String lastUserId;

    /**
     * 跟新最近用户列表视图
     * 
     * @param recentUsers
     *            最近用户集合
     */
    public void updateRecentUsers(List<Map<String, String>> recentUsers)
    {
        // An empty list makes the header tip INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (recentUsers.isEmpty())
        {
            tvContactRecentTip.setVisibility(View.INVISIBLE);
        }
        else
        {
            tvContactRecentTip.setVisibility(View.VISIBLE);
        }
        // The binding's unbind nulls customRefreshLayout, so this check skips the x() call once
        // the views are released.
        if (customRefreshLayout != null)
        {
            customRefreshLayout.x();
        }
        // On the first call, createRecentUserAdapter builds the adapter from this list and
        // attaches it to the RecyclerView. Later calls only reattach the adapter if needed and
        // notify it.
        if (recentUserAdapter == null)
        {
            recentUserAdapter = createRecentUserAdapter(recentUsers);
            recentUserAdapter.setItemLongClickListener(new ItemLongClickListener() {
                @Override
                public void onItemLongClick(RecyclerView.Adapter adapter, View v, int position) {
                    // Long presses that arrive while the host activity is finishing are dropped
                    // before they reach the presenter.
                    if(getActivity().isFinishing()){
                        return;
                    }
                    presenter.longClickRecentContact(position);
                }
            });
        }
        else
        {
            // The adapter is reattached only when the RecyclerView holds a different adapter or
            // none. Otherwise only the notify below runs.
            if (contactRecentUserRv.getAdapter() != recentUserAdapter)
            {
                contactRecentUserRv.setAdapter(recentUserAdapter);
            }
            recentUserAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 加载联系人错误时调用
     * @param message 错误信息
     */
    public void onLoadError(String message)
    {
        // Calls x() on the refresh layout just like the success path, then shows the message as a
        // toast.
        if (customRefreshLayout != null)
        {
            customRefreshLayout.x();
        }
        toast(message);
    }

    /**
     * 初始化搜索bar
     */
    public void initSearchBar()
    {
        searchHelper = new SearchHelper(pageControl);
        SearchUtils.register(searchHelper);
        // The hint depends on the same group switch that updateGroupVisibility reads.
        if (UserInfoManager.getInstance().isGroupEnabled())
        {
            searchHelper.searchBar.setHint(getString(R.string.search_contact_hint));
        }
        else
        {
            searchHelper.searchBar.setHint(getString(R.string.search_contact_hint1));
        }

        searchHelper.setOnSearchClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page with TAG 4 and an empty keyword. fromSearchPage is true
                // only when this fragment's context is a CommonSearchActivity.
                PageRouter.getsInstance().build("/activity/search")
                        .withTransition(R.anim.frm_slide_in_from_right,R.anim.frm_slide_out_to_right)
                        .withInt("TAG", 4)
                        .withString("search_keyword", "")
                        .withBoolean("fromSearchPage",getContext() instanceof CommonSearchActivity)
                        .navigation(getActivity());
            }
        });
    }

    /**
     * 创建最近联系人adapter
     * 
     * @param list
     *            用户集合
     */
    public ContactRecentUserAdapter createRecentUserAdapter(List<Map<String, String>> list)
    {
        // The factory builds the adapter by name. If it returns another type, the cast throws
        // ClassCastException.
        ContactRecentUserAdapter adapter = (ContactRecentUserAdapter) ClassFactory.adapterFactory.create("ContactRecentUserAdapter",
                getContext(), list);
        adapter.setItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                // Short clicks pass only the position to the presenter. Unlike the long-click
                // path, they do not check whether the activity is finishing.
                presenter.clickRecentContact(position);
            }
        });
        // The adapter is attached as soon as it is created. updateRecentUsers relies on this for
        // its first call.
        contactRecentUserRv.setAdapter(adapter);
        return adapter;
    }

    /**
     * 更新我的群组和设备入口可见性
     */
    public void updateGroupVisibility()
    {
        String userId = UserInfoManager.getInstance().getCurrentUserId();
        // With no user, both entries are hidden and lastUserId becomes empty, so the next
        // non-empty ID counts as a change.
        if (TextUtils.isEmpty(userId))
        {
            clContactMyGroup.setVisibility(View.GONE);
            clContactDevice.setVisibility(View.GONE);
            lastUserId = "";
            return;
        }
        // For the same user the visibility is left alone, so a change to the group switch alone is
        // ignored. For example, lastUserId "u1" with userId "u1" returns here, while userId "u2"
        // recomputes.
        if (TextUtils.equals(lastUserId, userId))
        {
            return;
        }
        else
        {
            lastUserId = userId;
            if (UserInfoManager.getInstance().isGroupEnabled())
            {
                clContactMyGroup.setVisibility(View.VISIBLE);
                clContactDevice.setVisibility(View.VISIBLE);
            }
            else
            {
                clContactMyGroup.setVisibility(View.GONE);
                clContactDevice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化视图数据
     */
    @Override
    public void initView()
    {
        super.initView();
        // rightViews[0] is the button that onNbRight handles as index 0. Clearing its color filter
        // shows the icon in its own colors.
        getNbViewHolder().rightViews[0].setImageResource(R.mipmap.contact_nav_offline);
        getNbViewHolder().rightViews[0].clearColorFilter();
        // The button is shown only when the contact_offline setting equals "1". Any other value,
        // or a null one, hides it.
        if (!TextUtils.equals(pageControl.getSettings().getString(R.string.contact_offline), "1"))
        {
            getNbViewHolder().rightViews[0].setVisibility(View.GONE);
        }
        else
        {
            getNbViewHolder().rightViews[0].setVisibility(View.VISIBLE);
        }
        updateGroupVisibility();
        initSearchBar();

        setTitle(getString(R.string.tab_contact));
        setNbLeftShowHeader();
        // setHasFixedSize(true) tells RecyclerView that changes to the adapter's contents do not
        // change its size.
        contactRecentUserRv.setNestedScrollingEnabled(false);
        contactRecentUserRv.setHasFixedSize(true);
        contactRecentUserRv.setLayoutManager(new LinearLayoutManager(getContext()));
        customRefreshLayout.J(false);
        // The lambda passed to M asks the presenter for recent contacts again.
        customRefreshLayout.M((refreshlayout) -> presenter.requestRecentContact());
        showDrawParent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView, which reads the @BindView fields.
        setLayout(R.layout.wpl_main_contact_fragment);
        // The check avoids registering twice, because EventBus throws when a subscriber that is
        // already registered registers again.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // The presenter must exist before initView and start, because the refresh callback and
        // item click handlers call it.
        presenter = (MainContactPresenter) ClassFactory.presenterFactory.create("MainContactPresenter", pageControl, this);
        initView();
        presenter.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // presenter is still null if the fragment is destroyed before onActivityCreated has run.
        if (presenter != null)
        {
            presenter.onDestroy();
        }
        if (pageControl != null)
        {
            // Any later setTitle, onNbRight or onReceiveMsg call would read this null pageControl.
            pageControl = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // This pairs with the guarded register in onActivityCreated. Unregistering when the view
        // goes lets a recreated view register again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNbRight(View nb, int index)
    {
        super.onNbRight(nb, index);
        if (index == 0)
        {
            // Opens OfflineContactFragment inside a FrmFragmentActivity.
            FrmFragmentActivity.go(pageControl.getContext(), OfflineContactFragment.class);
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg)
    {
        // The base class sees every message before this method filters by type.
        super.onReceiveMsg(msg);
        // 状态栏文字颜色变更
        if (4097 == msg.type)
        {
            Map<String, Object> data = msg.data;
            // Applies only when the "android" entry equals this fragment's route. String.valueOf
            // turns a missing entry into "null", which never matches.
            if (data != null
                    && TextUtils.equals(String.valueOf(data.get("android")), "/fragment/maincontact"))
            {
                // Any nonzero bartxtcolor, for example 1, passes true. A value of 0, or one that
                // toInt maps to its default 0, passes false.
                pageControl.setBarTextDark(
                        StringUtils.toInt(msg.data.get("bartxtcolor"), 0) == 0 ? false : true);
            }
        }
        // 刷新群组和设备入口
        else if (24577 == msg.type)
        {
            // updateGroupVisibility still returns early if the user ID has not changed.
            updateGroupVisibility();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, including the first one right after onActivityCreated has started
        // the presenter.
        presenter.requestRecentContact();
    }

    @Override
    public void setTitle(String title)
    {
        // Draws the title in bold in the shared title view that the page's fragment helper
        // provides.
        setFragmentBoldTitle(pageControl.getFragmentHelper().getTitleHolder().titleView, title);
    }

    @OnClick({
            R.id.cl_contact_org, R.id.cl_contact_my_dept, R.id.cl_contact_my_group, R.id.cl_contact_device
    })
    public void onViewClicked(View view)
    {
        // The four IDs are wired to this method in MainContactFragment_ViewBinding. Organization
        // and department both open ContactActivity, with 0 and 1 as the argument.
        int id = view.getId();
        if (id == R.id.cl_contact_org)
        {
            ContactActivity.go(getContext(), 0);
        }
        else if (id == R.id.cl_contact_my_dept)
        {
            ContactActivity.go(getContext(), 1);
        }
        else if (id == R.id.cl_contact_my_group)
        {
            PageRouter.getsInstance().build("/activity/chatgroup").navigation(getContext());
        }
        else if (id == R.id.cl_contact_device)
        {
            presenter.goChatMyDevice();
        }
    }
}
