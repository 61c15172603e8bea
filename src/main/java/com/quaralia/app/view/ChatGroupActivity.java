/*
 * Builds a two-page pager tied to a tab bar, with one ChatGroupListFragment per page, each created
 * with its page index. The presenter is made before the pager is filled, kept in a field that
 * getPresenter exposes, and destroyed with the screen.
 */
package com.quaralia.app.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.presenter.ChatGroupPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.List;
import java.util.Map;

import app.contact.ChatGroupListFragment;
import butterknife.ButterKnife;
import platform.frame.module.contract.IChatGroupView;

/**
 * The user's chat groups in two tabs, the groups they manage and the groups they joined; both lists are pages of one
 * presenter that {@link ChatGroupListFragment} asks this screen for.
 */
@Route(path = "/activity/chatgroup")
public class ChatGroupActivity extends FrmBaseActivity implements IChatGroupView {

    public QMUITabSegment mTabSegment;
    public ViewPager vpGroup;
    public IChatGroup.IPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_chat_group_activity);
        ButterKnife.bind(this);
        setTitle(getString(R.string.org_im_group));
        // Made before the adapter is set, so any page that asks getPresenter finds it.
        presenter = new ChatGroupPresenter(pageControl, this);
        // Index 0 is the managed groups and index 1 the joined groups. The same index goes to each
        // fragment and picks its tab title.
        String[] titles = {getString(R.string.org_im_group_manage), getString(R.string.org_im_group_join)};
        // Only the page on screen is resumed; the other pages stay started.
        vpGroup.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return ChatGroupListFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Tab labels come from getPageTitle, so the tabs follow the titles array.
        mTabSegment.setupWithViewPager(vpGroup);
    }

    public IChatGroup.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showGroups(List<Map<String, String>> groups, List<List<Map<String, String>>> children) {
    }

    @Override
    public void stopRefreshing() {
    }

    @Override
    public void onDestroy() {
        // The presenter is closed before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
