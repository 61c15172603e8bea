/*
 * Frequent-contacts screen: a paged list of contacts with pull-to-refresh and load-more, plus taps
 * to open a contact's details, dial their mobile or start a chat. onActivityCreated registers for
 * EventBus events, builds the views and an adapter over the shared contacts list, creates the
 * presenter and loads page 0. Each load sends the page index and a page size of 10 to
 * presenter.loadPage, then calls loadData; results arrive in showContacts, which appends them. An
 * event with code 3131 triggers a full reload. The bus registration is dropped in onDestroyView.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import shared.frame.app.config.AppInfo;
import app.factory.AdapterFactory;
import shared.frame.app.helper.module.contact.address.callback.OpenChatCallback;
import shared.frame.app.helper.util.PageStyleUtil;
import app.startup.AppContext;
import app.event.EventMessage;
import app.router.ComponentRouter;
import app.core.ui.base.BaseFragment;
import platform.mobile.ui.base.control.EmptyViewHelper;
import app.mobile.core.util.phone.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录-常用联系人
 */
@Route(path = "/fragment/commonContactFragment")
public class CommonContactFragment extends BaseFragment {

    /**
     * The same list instance is given to the adapter, so changing it and calling
     * notifyDataSetChanged updates the screen. It is final, so that shared reference never
     * changes.
     */
    public final List<UsualFixBean> contacts = new ArrayList<>();

    @BindView(R.id.customRefreshLayout)
    public CustomRefreshLayout customRefreshLayout;

    @BindView(R.id.rv_common)
    public RecyclerView rvCommon;

    @BindView(R.id.cl_contact_my_group)
    public ConstraintLayout clContactMyGroup;

    @BindView(R.id.fl_status)
    public FrameLayout flStatus;

    /**
     * Zero-based index of the most recently requested page.
     */
    public int pageIndex = 0;

    public CommonContactAdapter adapter;

    public CommonContactPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setLayout(R.layout.wpl_common_contact_fragment);
        initView();

        presenter = createPresenter();
        // reloadContacts uses both the adapter built in initView and the presenter, so it has to
        // come last.
        reloadContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public CommonContactPresenter createPresenter() {
        return (CommonContactPresenter) AdapterFactory.presenters.create("CommonContactPresenter", this, pageControl);
    }

    /**
     * Empties the list and redraws it before requesting, so old rows disappear at once; the page
     * index resets to 0.
     */
    public void reloadContacts() {
        pageIndex = 0;
        contacts.clear();
        adapter.notifyDataSetChanged();
        //重置分页
        presenter.loadPage(pageIndex + "", "10");
        presenter.loadData();
    }

    public void showContacts(List<UsualFixBean> usualFixBeanList) {
        // A null result, or an empty first page, shows the empty-state page and turns load-more
        // off.
        if (usualFixBeanList == null || (pageIndex == 0 && usualFixBeanList.isEmpty())) {
            //第一页无数据时显示空页面
            pageControl.getStatusPage().showEmpty(R.mipmap.load_icon_zwlxr, AppContext.get().getString(R.string.contact_empty));
            customRefreshLayout.setEnableLoadMore(false);
            return;
        }
        // An empty later page keeps the rows already shown, shows a "no more data" toast and stops
        // load-more.
        if (pageIndex > 0 && usualFixBeanList.size() == 0) {
            toast(getString(R.string.contact_no_more_data));
            customRefreshLayout.setEnableLoadMore(false);
            return;
        }
        // Only a full page of 10 keeps load-more on. Example: 7 rows on page 0 are shown, and
        // load-more is disabled because no further page is expected.
        customRefreshLayout.setEnableLoadMore(usualFixBeanList.size() >= 10);
        pageControl.getStatusPage().showContent();
        contacts.addAll(usualFixBeanList);
        adapter.notifyDataSetChanged();
    }

    public void initView() {
        pageControl.getNavBar().hide();
        PageStyleUtil.apply(pageControl);
        // The status helper switches between flStatus (empty/loading states) and rvCommon
        // (content).
        EmptyViewHelper statusPage = new EmptyViewHelper(pageControl, flStatus, rvCommon);
        pageControl.setStatusPage(statusPage);

        adapter = (CommonContactAdapter) AdapterFactory.adapters.create("CommonContactAdapter", pageControl.getContext(), contacts);
        rvCommon.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
        rvCommon.setAdapter(adapter);
        customRefreshLayout.setEnableRefresh(true);
        customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            reloadContacts();
        });
        //默认不可以上拉加载更多
        customRefreshLayout.setEnableLoadMore(false);
        // Advances the page before requesting it, so showContacts sees pageIndex > 0 for every
        // load-more result.
        customRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            presenter.loadPage(pageIndex + "", "10");
            presenter.loadData();
        });
        clContactMyGroup.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/contactMyGroupActivity")
                .withTransition(R.anim.frm_slide_in_from_right,R.anim.frm_slide_out_to_right)
                .navigation());
        adapter.setOnItemClickListener(((adapter, view, position) -> {
            // Ignores positions beyond the current list.
            if (contacts.size() - 1 >= position) {
                UsualFixBean usualFixBean = contacts.get(position);
                if (usualFixBean != null) {
                    PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").withString("userguid", usualFixBean.getUserguid()).withTransition(R.anim.frm_slide_in_from_right,R.anim.frm_slide_out_to_right).navigation();
                }
            }
        }));
        // 点击电话号
        adapter.setOnPhoneClickListener((adapter, view, position) -> {
            String phone = contacts.get(position).getMobile();
            // A number containing '*' is masked, so a toast is shown instead of dialling.
            if (phone.contains("*")) {
                toast(getString(R.string.personal_phone));
            } else {
                PhoneUtils.callPhone(pageControl.getContext(), phone);
            }
        });

        adapter.setOnChatClickListener((adapter, view, position) -> {
            String appListJson = AppInfo.getInstance().getAppListJson();
            UsualFixBean usualFixBean = (UsualFixBean) contacts.get(position);
            if (usualFixBean != null) {
                // Route parameters for opening a chat with this contact; OpenChatCallback handles
                // the route's result.
                Map<String, String> params = new HashMap<>(4);
                params.put("method", "goChatting");
                params.put("sequenceid", usualFixBean.getSequenceid());
                params.put("name", usualFixBean.getDisplayname());
                params.put("usertype", "1");
                ComponentRouter.getInstance().routeWithData(AppContext.get(), appListJson, "provider", "openNewPage", params, new OpenChatCallback(this));
            }
        });
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever is active. It is skipped once
     * the views are unbound.
     */
    public void finishRefreshAndLoadMore() {
        if (customRefreshLayout != null) {
            customRefreshLayout.finishRefresh();
            customRefreshLayout.finishLoadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // Only messages with code 3131 trigger a reload; all others are ignored.
        if (3131 == eventMessage.code) {
            reloadContacts();
        }
    }
}
