/*
 * Shows groups in two tabs, tag 0 for all groups and tag 1 for the user's groups, in one
 * ExpandableListView that switches between two adapters. onActivityCreated inflates the binding,
 * wires the listeners, shows the refresh spinner, then creates and starts the presenter. The
 * presenter sends data back through showAllGroups and showMyGroups, moves the tab indicator
 * through animateTabIndicator and ends loading through stopRefreshing. While the spinner runs,
 * clicks, child taps and long presses are all ignored. Tab clicks and activity results are
 * forwarded to the presenter.
 */
package app.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.app.R;
import com.quaralia.app.adapter.GroupExpandableAdapter;
import com.quaralia.app.impl.IGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import platform.mobile.app.binding.GroupBinding;
import platform.mobile.app.contract.GroupView;
import app.factory.AdapterFactory;
import app.device.DeviceUtils;
import app.core.ui.base.BaseFragment;
import platform.mobile.ui.base.control.EmptyViewHelper;

import java.util.List;
import java.util.Map;

@Route(path = "/fragment/group")
public class GroupFragment extends BaseFragment implements GroupView, ExpandableListView.OnChildClickListener,
        AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    public IGroup.IPresenter presenter;

    /**
     * Both adapters are kept for the fragment's lifetime so that switching tabs only swaps which
     * one is attached.
     */
    public GroupExpandableAdapter allGroupAdapter;
    public GroupExpandableAdapter myGroupAdapter;
    /**
     * The tab indicator moves by this much per tab step; on a 1080 px wide screen it moves 540 px
     * right going from tab 0 to 1 and 540 px left going back.
     */
    public int halfScreenWidth;
    public GroupBinding binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = GroupBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        initView();
        // The spinner is shown before the presenter starts, so taps are blocked until the first
        // load calls stopRefreshing.
        binding.swipeRefreshLayout.setRefreshing(true);
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the presenter, together with their request code; cancelled
        // results are dropped.
        if (resultCode == Activity.RESULT_OK) {
            presenter.intentResult(requestCode, data);
        }
    }

    /**
     * Looks up the presenter by the name "GroupPresenter" and passes it pageControl and this view.
     */
    public IGroup.IPresenter createPresenter() {
        return (IGroup.IPresenter) AdapterFactory.presenterFactory.create("GroupPresenter",pageControl,this);
    }

    public void initView() {
        halfScreenWidth = DeviceUtils.getScreenWidth(getContext()) / 2;
        // The Integer tags let onClick tell the tab views apart from the create button and give
        // the target tab index.
        binding.tvTabFirst.setTag(0);
        binding.tvTabSecond.setTag(1);
        binding.btnCreateGroup.setClickAnimation(true);
        binding.lvGroup.setOnChildClickListener(this);
        binding.lvGroup.setOnScrollListener(this);
        binding.tvTabFirst.setOnClickListener(this);
        binding.tvTabSecond.setOnClickListener(this);
        binding.btnCreateGroup.setOnClickListener(this);
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        EmptyViewHelper emptyViewHelper = new EmptyViewHelper(pageControl, (FrameLayout) findViewById(R.id.fl_status), binding.lvGroup);
        pageControl.setStatusPage(emptyViewHelper);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while a refresh is running.
        if (binding.swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (v == binding.btnCreateGroup) {
            // 点击创建群
            presenter.createGroup();
        } else if (v.getTag() instanceof Integer) {
            int nextTab = (int) v.getTag();
            boolean needUpdate = false;
            // The user's groups load lazily: the first switch to tab 1, while myGroupAdapter is
            // still null, asks the presenter to fetch and shows the spinner, and later switches
            // reuse the loaded data.
            if (nextTab == 1 && myGroupAdapter == null) {
                needUpdate = true;
            }
            if (needUpdate) {
                binding.swipeRefreshLayout.setRefreshing(true);
            }
            // The create-group bar shows only on tab 0.
            binding.llCreateGroup.setVisibility(nextTab == 0 ? View.VISIBLE : View.GONE);
            presenter.changeTab(nextTab, needUpdate);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only when the first visible position is 0 and the child
        // looked up at that index is either absent or has its top at 0, so pulling mid-list
        // scrolls the list instead.
        View topChildView = view.getChildAt(firstVisibleItem);
        binding.swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && (topChildView == null || topChildView.getTop() == 0));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!binding.swipeRefreshLayout.isRefreshing()) {
            presenter.clickItem(groupPosition, childPosition);
        }
        // Returning false leaves the click unconsumed, so the list's own handling still runs.
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!binding.swipeRefreshLayout.isRefreshing()) {
            // The group and child positions come from the tag1 and tag2 view tags, which the row
            // views must carry. Returning true consumes the press whether or not the presenter was
            // called.
            int groupPosition = (int) view.getTag(R.id.tag1);
            int childPosition = (int) view.getTag(R.id.tag2);
            presenter.longClickItem(groupPosition, childPosition);
        }
        return true;
    }

    @Override
    public void onRefresh() {
        presenter.updateData();
    }

    /**
     * 更新我的群组数据
     */
    @Override
    public void showMyGroups(List<Map<String, String>> parentList, List<List<Map<String, String>>> childrenList) {
        // Long press is switched off for the user's groups; showAllGroups switches it back on.
        binding.lvGroup.setOnItemLongClickListener(null);
        if (myGroupAdapter == null) {
            // This adapter is built directly with the last flag set to true, while the all-groups
            // adapter goes through the factory with false.
            myGroupAdapter = new GroupExpandableAdapter(getContext(), parentList, childrenList, true);
            binding.lvGroup.setAdapter(myGroupAdapter);
        } else {
            if (binding.lvGroup.getAdapter() != myGroupAdapter) {
                binding.lvGroup.setAdapter(myGroupAdapter);
            }
            // Later calls ignore the arguments and only notify, so the presenter must keep
            // changing the lists it passed first.
            myGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新所有群组数据
     */
    @Override
    public void showAllGroups(List<Map<String, String>> parentList, List<List<Map<String, String>>> childrenList) {
        binding.lvGroup.setOnItemLongClickListener(this);
        if (allGroupAdapter == null) {
            // The all-groups adapter comes from the factory by name with its flag set to false,
            // and later calls reuse it in the same way as the user's groups.
            allGroupAdapter = (GroupExpandableAdapter) AdapterFactory.adapterFactory.create("GroupExpandableAdapter", getContext(), parentList, childrenList, Boolean.FALSE);
            binding.lvGroup.setAdapter(allGroupAdapter);
        } else {
            if (binding.lvGroup.getAdapter() != allGroupAdapter) {
                binding.lvGroup.setAdapter(allGroupAdapter);
            }
            allGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefreshing() {
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 切换 tab 时动画
     */
    @Override
    public void animateTabIndicator(int currentTab, int nextTab) {
        // Selecting the tab that is already active does nothing.
        if (currentTab == nextTab) {
            return;
        }
        // translationXBy is relative, so an animation that overlapped a running one would add up
        // offsets; that is why both tabs stay disabled from start until end or cancel.
        ViewPropertyAnimator.animate(binding.tabIndicator).setDuration(100).translationXBy(halfScreenWidth * (nextTab - currentTab)).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 滑动过程中 tab 不允许再次切换
                binding.tvTabFirst.setEnabled(false);
                binding.tvTabSecond.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.tvTabFirst.setEnabled(true);
                binding.tvTabSecond.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                binding.tvTabFirst.setEnabled(true);
                binding.tvTabSecond.setEnabled(true);
            }
        });
        // Both tabs are reset to grey before the target is colored blue, so exactly one tab looks
        // active.
        int normalColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_grey);
        int activeColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_blue);
        binding.tvTabFirst.setTextColor(normalColor);
        binding.tvTabSecond.setTextColor(normalColor);
        if (nextTab == 0) {
            // Switching tabs re-enables pull-to-refresh, which onScroll may have disabled on the
            // other list.
            binding.swipeRefreshLayout.setEnabled(true);
            binding.tvTabFirst.setTextColor(activeColor);
        } else if (nextTab == 1) {
            binding.swipeRefreshLayout.setEnabled(true);
            binding.tvTabSecond.setTextColor(activeColor);
        }
    }
}
