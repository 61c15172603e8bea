/*
 * Shows a contacts screen as a ViewPager of pages, with a row of tab labels and a sliding
 * indicator under them. onActivityCreated sets the layout, registers on the EventBus and runs
 * initView. initView adds two fixed pages, maps labels to page indexes through their tags, and
 * offers an organisation sync when no sync time is stored. Event 24577 calls refreshTabs, which
 * adds group and device pages according to the account type and resizes the tabs. Page changes and
 * label clicks both end in selectTab, and the navigation bar's two right buttons open search or
 * start a sync.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.google.gson.JsonObject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.ResponseCallback;
import app.event.EventMessage;
import app.startup.ConfigStore;
import app.contact.ChatDeviceFragment;
import app.router.ComponentRouter;
import com.base.app.helper.UserConfig;
import app.device.DeviceUtils;
import platform.frame.module.contact.ContactPageFactory;
import app.factory.AdapterFactory;
import app.core.ui.base.BaseFragment;
import lib.frame.ui.widget.dialog.DialogHelper;

/**
 * 通信录Fragment.
 */
public class OfflineContactFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.view_slide)
    public View viewSlide;
    @BindView(R.id.ll_slide)
    public LinearLayout llSlide;

    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_myou)
    public TextView tvMyOU;
    @BindView(R.id.tv_recent)
    public TextView tvRecent;
    @BindView(R.id.tv_group)
    public TextView tvGroup;
    @BindView(R.id.tv_device)
    public TextView tvDevice;

    @BindView(R.id.contact_vp)
    public ViewPager pagerContainer;

    /**
     * Pages in tab order. Indexes 0 and 1 come from initView and indexes 2 and 3 from refreshTabs;
     * the label tags use the same indexes.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public MainContactPagerAdapter pagerAdapter;

    /**
     * Holds the account type the extra pages were last built for. It is null until the first 24577
     * event after the view is made, so that event always rebuilds.
     */
    public String currentType;
    /**
     * Width in pixels of one tab, equal to the screen width divided by the tab count; selectTab
     * multiplies it by the page index. For example, a 1080 px screen with 4 tabs gives 270, so
     * index 3 moves the indicator to 810 px.
     */
    public int slideWidth;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_offline_contact_fragment);
        // The check avoids registering twice when onActivityCreated runs again, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only labels given an Integer tag in initView switch pages. The jump has no scroll
        // animation, and when the page changes, onPageSelected moves the indicator.
        if (v.getTag() instanceof Integer) {
            int index = (Integer) v.getTag();
            pagerContainer.setCurrentItem(index, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        // initView adds the pages again, and the next 24577 event the type-specific ones.
        fragments.clear();
        currentType = null;
        // Cleared so that the sync callbacks, which check pageControl, skip the UI of a destroyed
        // view.
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void onNbRight(View view, int position) {
        // Position 0 matches the search icon and position 1 the sync icon set on rightImageViews
        // in initView. fromSearchPage tells the search page whether this fragment sits inside a
        // CommonSearchActivity.
        if (position == 0) {
            PageRouter.getsInstance().build("/activity/search")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_right)
                    .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                    .withInt("TAG", 1)
                    .navigation();
        } else if (position == 1) {
            syncOrganization();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        switch (msg.code) {
            case 24577:
                // refreshTabs may change the page list, so the adapter is notified before the
                // current index is checked against the new list.
                refreshTabs();
                pagerAdapter.notifyDataSetChanged();
                // If the current index is still inside the page list, its tab is reselected;
                // otherwise the pager jumps to page 0.
                if (pagerContainer.getCurrentItem() <= fragments.size() - 1) {
                    selectTab(pagerContainer.getCurrentItem());
                } else {
                    pagerContainer.setCurrentItem(0, false);
                }
                // Keeps every page alive, because the limit is one less than the page count: for
                // example 3 for 4 pages.
                pagerContainer.setOffscreenPageLimit(fragments.size() - 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes and label clicks both arrive here, which keeps the indicator and the label
        // colours in step with the page.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Slides the indicator to index * slideWidth over 200 ms and colours only the selected label
     * blue. The recent label has no page, so the group page is index 2 and the device page 3; any
     * other index leaves every label grey.
     */
    public void selectTab(int index) {
        // The indicator moves to an absolute position, so repeated calls for the same index leave
        // it where it is.
        ViewPropertyAnimator.animate(viewSlide)
                .setDuration(200).translationX(index * slideWidth)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // tvOrg, tvMyOU, tvRecent and tvGroup are disabled while the indicator
                        // moves; onAnimationCancel and onAnimationEnd enable them again.
                        tvOrg.setEnabled(false);
                        tvMyOU.setEnabled(false);
                        tvRecent.setEnabled(false);
                        tvGroup.setEnabled(false);
                        tvRecent.setEnabled(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        tvOrg.setEnabled(true);
                        tvMyOU.setEnabled(true);
                        tvRecent.setEnabled(true);
                        tvGroup.setEnabled(true);
                        tvRecent.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        tvOrg.setEnabled(true);
                        tvMyOU.setEnabled(true);
                        tvRecent.setEnabled(true);
                        tvGroup.setEnabled(true);
                        tvRecent.setEnabled(true);
                    }
                });
        @ColorInt
        int defaultColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_grey);
        @ColorInt
        int selectedColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_blue);
        // The five labels are reset to grey first, so only the case chosen below ends up blue.
        tvOrg.setTextColor(defaultColor);
        tvMyOU.setTextColor(defaultColor);
        tvRecent.setTextColor(defaultColor);
        tvGroup.setTextColor(defaultColor);
        tvDevice.setTextColor(defaultColor);
        switch (index) {
            case 0:
                tvOrg.setTextColor(selectedColor);
                break;
            case 1:
                tvMyOU.setTextColor(selectedColor);
                break;
            case 2:
                tvGroup.setTextColor(selectedColor);
                break;
            case 3:
                tvDevice.setTextColor(selectedColor);
                break;
            default:
                break;
        }
    }

    /**
     * Pages are rebuilt only when the account type changes. "qim", "ccim" and "rongy" give 4 tabs,
     * "fastmsg" gives 3, and any other type gives 2 (the recent label is hidden). With an unchanged
     * type, tabCount stays the current page count.
     */
    public void refreshTabs() {
        int tabCount = fragments.size();
        String accountType = UserConfig.getInstance().getImType();
        // TextUtils.equals treats two nulls as equal. A null type therefore matches the null
        // currentType left by onDestroyView, no pages are added, and tabCount stays at the current
        // page count.
        if (!TextUtils.equals(currentType, accountType)) {
            currentType = accountType;
            // Pages from index 2 onward are dropped before the type-specific ones are added again.
            if (tabCount > 2) {
                fragments.removeAll(fragments.subList(2, fragments.size()));
            }
            if (TextUtils.equals(currentType, "qim") || TextUtils.equals(currentType, "ccim") || TextUtils.equals(currentType, "rongy")) {
                tabCount = 4;
                tvDevice.setVisibility(View.VISIBLE);
                tvGroup.setVisibility(View.VISIBLE);
                // The group page lands at index 2 and the device page at index 3, matching the
                // label tags set in initView.
                fragments.add(OfflineChatGroupFragment.newInstance());
                fragments.add(ChatDeviceFragment.newInstance());

            } else if (TextUtils.equals(currentType, "fastmsg")) {
                tabCount = 3;
                tvDevice.setVisibility(View.GONE);
                tvGroup.setVisibility(View.VISIBLE);
                fragments.add(OfflineChatGroupFragment.newInstance());
            } else {
                // No pages are added here, so the list keeps only the two fixed pages.
                tabCount = 2;
                tvDevice.setVisibility(View.GONE);
                tvGroup.setVisibility(View.GONE);
            }
        }
        // The label row is split into tabCount weighted shares. For example, a 1080 px screen with
        // 3 tabs gives a slideWidth of 360.
        llSlide.setWeightSum(tabCount);
        slideWidth = DeviceUtils.getScreenWidth(getContext()) / tabCount;
    }

    public void syncOrganization() {
        // The loading view shown here is hidden in both callbacks, but only while pageControl is
        // still set.
        showLoading(getString(R.string.org_issyning));
        Map<String, String> params = new HashMap<>();
        params.put("method", "synOrganization");
        params.put("issynall", "1");
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The view may be gone (pageControl cleared) when the sync answers.
                if (pageControl != null) {
                    hideLoading();
                    toast(pageControl.getActivity().getString(R.string.org_syn_success));
                }
                // Event 16641 is posted even when this view is gone, so other subscribers still
                // learn that the sync finished.
                EventBus.getDefault().post(new EventMessage(16641));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // No UI is touched once pageControl is cleared. An empty error message falls back
                // to the stock failure text.
                if (pageControl == null) {
                    return;
                }
                hideLoading();
                toast(TextUtils.isEmpty(errorMsg) ? pageControl.getActivity().getString(R.string.org_syn_fail) : errorMsg);
            }
        });
    }

    public void initView() {
        // The recent label is hidden and has no page, so the group and device labels take 2 and 3.
        findViewById(R.id.tv_recent).setVisibility(View.GONE);
        setTitle(R.string.offline_contact_title);
        getNbViewHolder().rightImageViews[0].setImageResource(R.mipmap.img_search_nav_btn);
        getNbViewHolder().rightImageViews[0].setVisibility(View.VISIBLE);
        getNbViewHolder().rightImageViews[1].setImageResource(R.mipmap.img_sync_nav_btn);
        getNbViewHolder().rightImageViews[1].setVisibility(View.VISIBLE);

        // These are the two fixed pages at indexes 0 and 1; refreshTabs never removes them.
        fragments.add(ContactPageFactory.create(0));
        fragments.add(ContactPageFactory.create(1));

        // The tabs stay at two until a 24577 event runs refreshTabs.
        llSlide.setWeightSum(2);
        slideWidth = DeviceUtils.getScreenWidth(getContext()) / 2;

        // The tags are the page indexes that onClick reads. tvRecent gets neither a tag nor a
        // listener.
        tvOrg.setTag(0);
        tvMyOU.setTag(1);
        tvGroup.setTag(2);
        tvDevice.setTag(3);
        tvOrg.setOnClickListener(this);
        tvMyOU.setOnClickListener(this);
        tvGroup.setOnClickListener(this);
        tvDevice.setOnClickListener(this);
        pagerContainer.addOnPageChangeListener(this);
        // With two pages the limit is 1, which keeps both pages alive.
        pagerContainer.setOffscreenPageLimit(fragments.size() - 1);
        pagerAdapter = (MainContactPagerAdapter) AdapterFactory.adapterFactory.create("MainContactPagerAdapter", getActivity().getSupportFragmentManager(), fragments);
        pagerContainer.setAdapter(pagerAdapter);
        pagerContainer.setCurrentItem(0, false);
        // When no last sync time is stored, the user is asked to sync now; declining finishes the
        // host activity.
        if (TextUtils.isEmpty(ConfigStore.INSTANCE.getString("key_lastSynTime"))) {
            DialogHelper.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt),
                    pageControl.getContext().getString(R.string.offline_org_syn_now),
                    true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            syncOrganization();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pageControl.getActivity().finish();
                        }
                    });
        }

    }
}
