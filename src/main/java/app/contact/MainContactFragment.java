/*
 * Builds a deprecated contacts home page inside a nav-bar fragment, with entry rows for
 * organization contacts, other contacts, chat groups and my device, a search bar, and a
 * pull-to-refresh list of recent contacts. onActivityCreated inflates the binding, registers with
 * the EventBus, creates the MainContactPresenter, builds the views and then starts the presenter.
 * Recent contacts are requested again on every onResume and on each pull, and the presenter
 * replies through showRecentContacts or showError. Bus messages can change the status bar text
 * color or redo the chat and device entry visibility, which depends on the current organization
 * and on whether chat is enabled.
 */
package app.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ContactRecentUserAdapter;
import com.quaralia.app.presenter.MainContactPresenter;
import com.quaralia.app.view.ContactActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import platform.mobile.app.binding.MainContactBinding;
import app.factory.AdapterFactory;
import platform.mobile.app.util.SearchUtils;
import com.base.app.helper.UserConfig;
import app.event.EventMessage;
import app.util.ValueUtils;
import platform.mobile.ui.base.control.SearchBarHelper;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import platform.mobile.ui.widget.recycler.OnItemLongClickListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fragment/maincontact")
@Deprecated
public class MainContactFragment extends NavBarFragment {
    public MainContactPresenter presenter;
    public ContactRecentUserAdapter recentAdapter;
    public SearchBarHelper searchBar;
    /**
     * Holds the organization last checked by refreshOrgVisibility, so that repeat calls for the
     * same organization skip the visibility work.
     */
    public String lastOuName;

    public MainContactBinding binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = MainContactBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is assigned before initView, so the listeners set up there and the later
        // onResume request find it in place.
        presenter = (MainContactPresenter) AdapterFactory.presenterFactory.create("MainContactPresenter",pageControl,this);

        initView();
        presenter.start();
    }

    @Override
    public void initView() {
        super.initView();
        // The first right nav icon opens contact settings. Clearing the color filter shows the
        // icon in its own colors.
        getNbViewHolder().rightImageViews[0].setImageResource(R.mipmap.contact_nav_offline);
        getNbViewHolder().rightImageViews[0].clearColorFilter();

        // 根据配置进行判断
        String normalOffline = pageControl.getActivity().getString(R.string.contact_offline);
        // The icon shows only when the contact_offline string resource is exactly "1"; any other
        // value hides it.
        if (!TextUtils.equals(normalOffline, "1")) {
            getNbViewHolder().rightImageViews[0].setVisibility(View.GONE);
        } else {
            getNbViewHolder().rightImageViews[0].setVisibility(View.VISIBLE);
        }

        refreshOrgVisibility();
        initSearchBar();
        setTitle(getString(R.string.tab_contact));
        setNbLeftShowHeader();

        // Nested scrolling is off and load-more is disabled, so the recent list scrolls with the
        // page and only pull-to-refresh reloads it.
        binding.rvRecent.setNestedScrollingEnabled(false);
        binding.rvRecent.setHasFixedSize(true);
        binding.rvRecent.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.requestRecentContact();
            }
        });
        bindClickListeners();
        showDrawParent();
    }

    @Override
    public void onDestroy() {
        // The presenter is released here, while the bus registration ends earlier in
        // onDestroyView.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onActivityCreated, which follows each view creation, so
        // unregistering with the view keeps the two paired.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNbRight(View menuItem, int index) {
        super.onNbRight(menuItem, index);
        // Only index 0, the settings icon, is handled here; it opens ContactSettingsFragment
        // inside a FrmFragmentActivity.
        if (index == 0) {
            Context context = pageControl.getContext();
            FrmFragmentActivity.go(context, ContactSettingsFragment.class);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // The base class handles the message first. Code 4097 applies only when its "android"
        // value names this route; a non-zero "bartxtcolor" turns on the light status bar, and 0 is
        // passed as the fallback for toInt. Code 24577 redoes the entry visibility.
        super.onReceiveMsg(msg);
        int action = msg.code;
        if (4097 == action) {
            if (msg.data != null && TextUtils.equals(String.valueOf(msg.data.get("android")), "/fragment/maincontact")) {
                pageControl.setLightStatusBar(ValueUtils.toInt(msg.data.get("bartxtcolor"), 0) != 0);
            }
        } else if (24577 == action) {
            refreshOrgVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads recent contacts every time the page comes back to the front.
        presenter.requestRecentContact();
    }

    public void bindClickListeners() {
        binding.llOrgContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both entries open ContactActivity and differ only in the int passed, 0 here and
                // 1 for the other-contacts row.
                ContactActivity.go(getContext(),0);
            }
        });
        binding.llOtherContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ContactActivity.go(getContext(),1);
            }
        });
        binding.llChatGroup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PageRouter.getsInstance().build("/activity/chatgroup").navigation(getContext());
            }
        });
        binding.llMyDevice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presenter.goChatMyDevice();
            }
        });
    }

    public void showRecentContacts(List<Map<String, String>> recent) {
        // The title is made INVISIBLE rather than GONE, so it keeps its space while the list is
        // empty. The spinner is stopped for both empty and non-empty results.
        if (recent.isEmpty()) {
            binding.tvRecentTitle.setVisibility(View.INVISIBLE);
        } else {
            binding.tvRecentTitle.setVisibility(View.VISIBLE);
        }
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
        }
        if (recentAdapter == null) {
            recentAdapter = createRecentAdapter(recent);
            recentAdapter.setItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(RecyclerView.Adapter adapter, View adview, int position) {
                    // Long presses are ignored while the activity is finishing and otherwise go to
                    // the presenter by position.
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    presenter.longClickRecentContact(position);
                }
            });
        } else {
            // Later calls ignore recent and only notify, so the presenter must keep updating the
            // list it passed first.
            if (binding.rvRecent.getAdapter() != recentAdapter) {
                binding.rvRecent.setAdapter(recentAdapter);
            }
            recentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 最近通讯录适配器
     */
    public ContactRecentUserAdapter createRecentAdapter(List<Map<String, String>> data) {
        // Clicks forward only the position to the presenter, which resolves the contact itself.
        ContactRecentUserAdapter adapter = (ContactRecentUserAdapter) AdapterFactory.adapterFactory.create("ContactRecentUserAdapter",getContext(),data);
        adapter.setItemClickListener(new ItemClickListener() {
            public void onItemClick(RecyclerView.Adapter out, View view, int position) {
                presenter.clickRecentContact(position);
            }
        });
        binding.rvRecent.setAdapter(adapter);
        return adapter;
    }

    public void showError(String error) {
        // A failed load still has to end the pull spinner before the message is shown.
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
        }

        toast(error);
    }

    /**
     * 工作机构变化后，刷新群聊与我的设备入口的显示状态
     */
    public void refreshOrgVisibility() {
        // With no current organization both entries are hidden and the cache is cleared. Otherwise
        // visibility is worked out only when the organization differs from the cached one: for
        // organizations "A", then "A", then "B", only the first and third calls check
        // isChatEnabled. After an empty organization the next non-empty one is checked again.
        String currentTag = UserConfig.getInstance().getCurrentOrg();
        if (TextUtils.isEmpty(currentTag)) {
            // 当前无工作机构，则隐藏
            binding.llChatGroup.setVisibility(View.GONE);
            binding.llMyDevice.setVisibility(View.GONE);
            lastOuName = "";
        } else {
            if (TextUtils.equals(lastOuName, currentTag)) {
                // 当前已经匹配成功，无需匹配
            } else {
                // 当前未进行过匹配，进行匹配
                lastOuName = currentTag;
                if (UserConfig.getInstance().isChatEnabled()) {
                    // 可见
                    binding.llChatGroup.setVisibility(View.VISIBLE);
                    binding.llMyDevice.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏
                    binding.llChatGroup.setVisibility(View.GONE);
                    binding.llMyDevice.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化搜索栏
     */
    public void initSearchBar() {
        searchBar = new SearchBarHelper(pageControl);
        //搜索界面
        SearchUtils.setup(searchBar);

        // The hint text depends on whether chat is enabled.
        if (UserConfig.getInstance().isChatEnabled()) {
            searchBar.etSearch.setHint(getString(R.string.search_contact_hint));//搜索通讯录
        } else {
            searchBar.etSearch.setHint(getString(R.string.search_contact_hint1));
        }
        searchBar.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search activity with a slide transition, TAG 4 and an empty keyword.
                // fromSearchPage is true only when this fragment's context is a
                // CommonSearchActivity.
                PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right,
                        R.anim.frm_slide_out_to_left).withInt("TAG", 4).withString("search_keyword",
                        "").withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity).navigation(getActivity());
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // Overridden so the page title is drawn bold in the nav bar's title view.
        setFragmentBoldTitle(pageControl.getNbBar().getViewHolder().titleView, title);
    }
}
