/*
 * Shows chat groups under two tabs, the user's own groups and public groups, in one
 * ExpandableListView with a separate adapter per tab. onActivityCreated sets the layout, runs
 * initView, starts the refresh spinner and then starts the presenter. The presenter calls back
 * showMyGroups, showPublicGroups, switchTab and stopRefreshing. While the spinner is active,
 * clicks and long presses are ignored, so the spinner also acts as an input lock. Pull-to-refresh
 * is allowed only when the list is scrolled to its very top.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.GroupExpandableAdapter;
import com.quaralia.app.impl.IGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.widget.DrawableText;
import com.frame.app.factory.ClassFactory;
import platform.mobile.app.contract.GroupView;
import com.frame.core.util.device.ScreenUtil;
import com.frame.ui.base.BaseFragment;
import com.frame.ui.base.status.StatusHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;
import java.util.Map;

/**
 * 聊天群
 */

@Route(path = "/fragment/group")
public class GroupFragment extends BaseFragment implements GroupView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener
        , AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {
    /**
     * initView tags this label 0, and onClick reads that tag as the tab index.
     */
    @BindView(R.id.tv_my)

    public TextView tvMy;
    /**
     * Tagged 1 in initView; it stands for the public-groups tab.
     */
    @BindView(R.id.tv_public)

    public TextView tvPublic;
    @BindView(R.id.tv_create)

    public DrawableText tvCreate;
    /**
     * Both tabs share this list and swap their adapters onto it.
     */
    @BindView(R.id.elv)

    public ExpandableListView elv;
    @BindView(R.id.swipeRefreshLayout)

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The tab indicator; switchTab slides it sideways by whole tab widths.
     */
    @BindView(R.id.view_slide)
    public View viewSlide;
    /**
     * Shown only on tab 0.
     */
    @BindView(R.id.ll_create)
    public View llCreate;

    /**
     * Half the screen width, one tab's width; for example, 1080 px gives 540.
     */
    public int slideWidth;

    public IGroup.IPresenter presenter;

    /**
     * Created on the first showMyGroups call; a null publicGroupAdapter means the public tab has
     * never loaded.
     */
    public GroupExpandableAdapter myGroupAdapter;
    public GroupExpandableAdapter publicGroupAdapter;

    public GroupFragment() {

    }

    /**
     * Long press is enabled only for own groups. The adapter is created once through the factory
     * with the flag false, and afterwards reattached if the public adapter currently holds the
     * list.
     */
    @Override
    public void showMyGroups(List<Map<String, String>> groups, List<List<Map<String, String>>> childs) {
        elv.setOnItemLongClickListener(this);//群长按功能
        if (myGroupAdapter == null) {
            myGroupAdapter = (GroupExpandableAdapter) ClassFactory.adapterFactory.create("GroupExpandableAdapter", getContext(), groups, childs, false);
            elv.setAdapter(myGroupAdapter);
        } else {
            if (elv.getAdapter() != myGroupAdapter) {
                elv.setAdapter(myGroupAdapter);
            }
            myGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPublicGroups(List<Map<String, String>> groups, List<List<Map<String, String>>> childs) {
        // Long press is switched off while public groups are shown.
        elv.setOnItemLongClickListener(null);
        if (publicGroupAdapter == null) {
            // The public adapter is built directly, with the flag true.
            publicGroupAdapter = new GroupExpandableAdapter(getContext(), groups, childs, true);
            elv.setAdapter(publicGroupAdapter);
        } else {
            if (elv.getAdapter() != publicGroupAdapter) {
                elv.setAdapter(publicGroupAdapter);
            }
            publicGroupAdapter.notifyDataSetChanged();
        }
    }

    public IGroup.IPresenter initPresenter() {
        return (IGroup.IPresenter) ClassFactory.presenterFactory.create("GroupPresenter", pageControl, this);
    }

    @Override
    public void switchTab(int lastTab, int tab) {
        if (tab == lastTab) {
            return;
        }

        ViewPropertyAnimator.animate(viewSlide)
                .setDuration(100)
                .translationXBy(slideWidth * (tab - lastTab))
                .setListener(new Animator.AnimatorListener() {
                    // Both labels are disabled during the 100 ms slide so another switch cannot
                    // start mid-animation; they are re-enabled on end or cancel.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tvMy.setEnabled(false);
                        tvPublic.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tvMy.setEnabled(true);
                        tvPublic.setEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        tvMy.setEnabled(true);
                        tvPublic.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
        ;

        // Both labels are reset to grey, then only the active one turns blue.
        int colorGrey = ContextCompat.getColor(pageControl.getContext(), R.color.text_grey);
        int colorBlue = ContextCompat.getColor(pageControl.getContext(), R.color.text_blue);
        tvMy.setTextColor(colorGrey);
        tvPublic.setTextColor(colorGrey);

        // Both tabs re-enable refresh; any other tab value leaves its enabled state as it was.
        switch (tab) {
            case 0:
                swipeRefreshLayout.setEnabled(true);
                tvMy.setTextColor(colorBlue);
                break;
            case 1:
                swipeRefreshLayout.setEnabled(true);
                tvPublic.setTextColor(colorBlue);
                break;
        }
    }

    public void initView() {
        // Integer division, so an odd width rounds down.
        slideWidth = (ScreenUtil.getScreenWidth(getContext()) / 2);

        tvMy.setTag(0);
        tvPublic.setTag(1);

        tvCreate.setClickAnimation(true);
        elv.setOnChildClickListener(this);
        elv.setOnScrollListener(this);
        tvMy.setOnClickListener(this);
        tvPublic.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The status helper shows loading or empty states in fl_status over the list.
        FrameLayout fl_status = (FrameLayout) findViewById(R.id.fl_status);
        StatusHelper statusHelper = new StatusHelper(pageControl, fl_status, elv);
        pageControl.setStatusHelper(statusHelper);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_group_fragment);

        initView();
        // The spinner starts before the presenter, so clicks are ignored until the first load
        // ends.
        swipeRefreshLayout.setRefreshing(true);
        presenter = initPresenter();
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results reach the presenter.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        presenter.intentResult(requestCode, data);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns false in both cases, so the click is never reported as consumed.
        if (swipeRefreshLayout.isRefreshing()) {
            return false;
        }

        presenter.clickItem(groupPosition, childPosition);
        return false;
    }

    @Override
    public void onClick(View v) {
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }

        if (v == tvCreate) {
            presenter.createGroup();
        } else if (v.getTag() instanceof Integer) {
            // The tab comes from the label's tag. A reload is requested only when the public tab
            // is opened before its adapter exists, and the spinner then blocks input until it
            // loads.
            int tab = (int) v.getTag();
            boolean requireUpdate = false;
            if (tab == 1 && publicGroupAdapter == null) {
                requireUpdate = true;
            }
            if (requireUpdate) {
                swipeRefreshLayout.setRefreshing(true);
            }

            // The create row appears only on tab 0.
            llCreate.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
            presenter.changeTab(tab, requireUpdate);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true even when ignored, so the long press is always consumed.
        if (swipeRefreshLayout.isRefreshing()) {
            return true;
        }

        // The positions come from the row view's tag1 and tag2; both must be set, or unboxing them
        // fails.
        int groupPosition = (int) view.getTag(R.id.tag1);
        int childPosition = (int) view.getTag(R.id.tag2);
        presenter.longClickItem(groupPosition, childPosition);
        return true;
    }

    @Override
    public void onRefresh() {
        //准备刷新
        presenter.updateData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With firstVisibleItem at 0, getChildAt(0) is the top row; refresh is allowed only when
        // that row sits flush at the top, so a pull mid-list scrolls instead.
        View firstView = view.getChildAt(firstVisibleItem);
        swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0));
    }

    /**
     * Clearing the spinner also re-enables the click and long-press handlers, which check
     * isRefreshing.
     */
    @Override
    public void stopRefreshing() {
        //停止刷新
        swipeRefreshLayout.setRefreshing(false);
    }
}
