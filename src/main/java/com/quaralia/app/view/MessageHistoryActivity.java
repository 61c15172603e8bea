/*
 * Shows one message type, titled by the "typename" extra, as two MessageHistoryFragment pages:
 * unread and all. A tab tap moves the pager, and a page change marks the tab and moves the slide
 * through select.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.contact.MessageHistoryFragment;
import butterknife.Unbinder;

/**
 * A message type's messages ("typeid", "typename"): the unread ones and all of them, a page each, chosen by the two
 * tabs over the pages (the slide under the chosen one).
 */
@Route(path = "/activity/messagehistory")
public class MessageHistoryActivity extends FrmBaseActivity {

    public View viewSlide;
    public LinearLayout llSlide;
    public TextView tvUnreadMsg;
    public TextView tvAllMessage;
    public ViewPager pagerContainer;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_message_history_activity);
        unbinder = new MessageHistoryActivity_ViewBinding(this, getWindow().getDecorView());
        setTitle(getIntent().getStringExtra("typename"));
        // With this behavior only the page on screen is resumed. getItem runs only for a position
        // whose fragment the manager does not already hold.
        pagerContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("typeid", getIntent().getStringExtra("typeid"));
                args.putString("typename", getIntent().getStringExtra("typename"));
                // The unread page gets status "0" and the all page an empty status; both take the
                // same type id and name.
                args.putString("status", position == 0 ? "0" : "");
                MessageHistoryFragment page = new MessageHistoryFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pagerContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        tvUnreadMsg.setOnClickListener(v -> pagerContainer.setCurrentItem(0));
        tvAllMessage.setOnClickListener(v -> pagerContainer.setCurrentItem(1));
        // Marks the unread tab on start, since the pager does not report its first page.
        select(0);
    }

    public void select(int position) {
        tvUnreadMsg.setSelected(position == 0);
        tvAllMessage.setSelected(position == 1);
        // The slide moves half the tab row's width per tab, e.g. 360 pixels for tab 1 in a
        // 720-pixel row. For tab 0 it stays at 0 even before layout gives a width.
        viewSlide.setTranslationX(position * llSlide.getWidth() / 2f);
    }

    @Override
    public void onDestroy() {
        // The view binding is released before the base class finishes destruction.
        unbinder.unbind();
        super.onDestroy();
    }
}
