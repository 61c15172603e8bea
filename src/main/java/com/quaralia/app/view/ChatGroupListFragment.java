/*
 * Shows one tab of group lists taken from the hosting ChatGroupActivity's presenter, where
 * groupPosition selects which list. The fragment loads no data itself: it starts the presenter and
 * then reacts to EventBus messages. On type 8888 it redraws the list or the empty state, and on
 * type 8889 it calls x on the refresh layout. Pull to refresh and item taps go back to the same
 * presenter, so the list works only when the fragment is hosted in ChatGroupActivity.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatGroupListAdapter;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import base.frame.app.factory.BeanFactory;
import app.event.EventMessage;
import base.frame.ui.page.BaseFragment;
import base.frame.ui.page.control.StatusPageHelper;
import base.frame.ui.widget.listener.RecyclerItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fragment/chatgrouplist")
public class ChatGroupListFragment extends BaseFragment implements RecyclerItemClickListener {
    @BindView(R.id.rl)
    public RecyclerView elv;
    @BindView(R.id.fl_status)
    public FrameLayout flStatus;
    @BindView(R.id.customRefreshLayout)
    public CustomRefreshLayout customRefreshLayout;

    /**
     * This is null when the host is not ChatGroupActivity; onReceiveMsg then ignores every
     * message.
     */
    public IChatGroup.IPresenter iPresenter;
    public StatusPageHelper statusHelper;
    public ChatGroupListAdapter adepter;
    /**
     * Index into the presenter's member list; it stays 0 when the fragment has no arguments.
     */
    public int groupPosition;

    public static ChatGroupListFragment newInstance(int position) {
        return (ChatGroupListFragment) PageRouter.getsInstance().build("/fragment/chatgrouplist")
                .withInt("groupPosition", position).navigation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_contact_group_list);
        // The guard avoids a second registration, which EventBus rejects with an exception, if
        // this runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        statusHelper = new StatusPageHelper(pageControl, flStatus, elv);
        pageControl.setStatusHelper(statusHelper);

        // statusHelper exists before the presenter is started, because the messages handled in
        // onReceiveMsg use it.
        initView();
        iPresenter = getPresenter();
        if (iPresenter != null) {
            iPresenter.start();
        }
    }

    public IChatGroup.IPresenter getPresenter() {
        if (getActivity() instanceof ChatGroupActivity) {
            return ((ChatGroupActivity) getActivity()).getGroupPresenter();
        }
        return null;
    }

    public void initView() {
        pageControl.getNavBar().hide();
        if (getArguments() != null) {
            groupPosition = getArguments().getInt("groupPosition");
        }
        // Pulling to refresh only calls the presenter's updateData; the list on screen is redrawn
        // only in onReceiveMsg.
        customRefreshLayout.M(refreshLayout -> iPresenter.updateData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        if (iPresenter != null) {
            if (eventMessage.type == 8888) {
                // show the empty state or the list, then create or refresh the adapter
                if (iPresenter.getMemberList().get(groupPosition) == null || iPresenter.getMemberList().get(groupPosition).size() == 0) {
                    // Only tabs 0 and 1 have empty-state texts. For example, an empty list at
                    // groupPosition 1 shows org_im_nogroups_join, while an empty list at position
                    // 2 leaves the status view as it was.
                    if (groupPosition == 0) {
                        statusHelper.showStatus(R.mipmap.img_person_none_bg, getContext().getString(R.string.org_im_nogroups_manage));
                    } else if (groupPosition == 1) {
                        statusHelper.showStatus(R.mipmap.img_person_none_bg, getContext().getString(R.string.org_im_nogroups_join));
                    }
                } else {
                    statusHelper.hideStatus();
                }
                // The adapter is built on the first 8888 message for each view. Later ones just call
                // notifyDataSetChanged and never hand it a new list.
                if (adepter == null) {
                    adepter = (ChatGroupListAdapter) BeanFactory.instance.create("ChatGroupListAdapter", getContext(), groupPosition, iPresenter.getMemberList().get(groupPosition));
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    elv.setLayoutManager(linearLayoutManager);
                    elv.setAdapter(adepter);
                    adepter.setOnItemClickListener(this);

                } else {
                    // This shows new data only if the presenter changes the same list object the
                    // adapter was given.
                    adepter.notifyDataSetChanged();
                }
            }

            if (eventMessage.type == 8889) {
                if (customRefreshLayout != null)
                    customRefreshLayout.x();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing the adapter makes the next view build a fresh one on its first 8888 message,
        // instead of notifying an adapter attached to the old RecyclerView.
        adepter = null;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        iPresenter.clickItem(groupPosition, position);
    }
}
