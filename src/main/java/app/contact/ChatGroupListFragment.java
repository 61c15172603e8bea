/*
 * Lists one kind of discussion group, chosen by the groupPosition argument, and keeps that list in
 * step with a presenter owned by the host activity. Once its view is set up, the fragment
 * registers on the event bus and starts the presenter. The presenter's data then arrives as event
 * messages: code 8888 rebuilds the empty state and the list, and code 8889 ends a pull-to-refresh.
 * Pulling to refresh asks the presenter to update, and item taps go to the presenter along with
 * this fragment's group position.
 */
package app.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatGroupListAdapter;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.view.ChatGroupActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import com.base.app.databinding.ChatGroupBinding;
import app.factory.AdapterFactory;
import app.event.EventMessage;
import app.core.ui.base.BaseFragment;
import platform.mobile.ui.base.control.EmptyViewHelper;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讨论组fragment
 */
@Route(path = "/fragment/chatgrouplist")
public class ChatGroupListFragment extends BaseFragment implements ItemClickListener {

    public ChatGroupListAdapter adapter;
    public int groupPosition;
    public EmptyViewHelper emptyHelper;
    public IChatGroup.IPresenter presenter;

    public ChatGroupBinding binding;
    public static ChatGroupListFragment newInstance(int position) {
        return (ChatGroupListFragment) PageRouter.getsInstance().build("/fragment/chatgrouplist")
                .withInt("groupPosition", position)
                .navigation();
    }

    /**
     * Returns null when the host is any other activity; onActivityCreated then skips start, and
     * onReceiveMsg ignores every event.
     */
    public IChatGroup.IPresenter getPresenter() {
        if (getActivity() instanceof ChatGroupActivity) {
            return ((ChatGroupActivity) getActivity()).getPresenter();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = ChatGroupBinding.inflate(LayoutInflater.from(getContext()));
        View parentView = binding.getRoot();
        setLayout(parentView);
        // The check avoids registering twice, which the event bus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The helper must exist before the presenter starts, because the 8888 handling uses it to
        // show or hide the empty view.
        emptyHelper = new EmptyViewHelper(pageControl, binding.emptyView,
                binding.recyclerView);
        pageControl.setStatusPage(emptyHelper);
        initView();
        // Registration happens before start, so messages the presenter posts after starting reach
        // this fragment.
        presenter = getPresenter();
        if (presenter != null) {
            presenter.start();
        }
    }

    public void initView() {
        pageControl.getNavBar().hide();
        if (getArguments() != null) {
            // Without arguments, groupPosition stays 0, so the first group's list and empty text
            // are used.
            groupPosition = getArguments().getInt("groupPosition");
        }

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The presenter field is read when the refresh fires, after onActivityCreated has
                // assigned it.
                presenter.updateData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping the adapter makes the next 8888 message build a fresh one for the new view.
        adapter = null;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter viewHolder, View view, int position) {
        presenter.clickItem(groupPosition, position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage message) {
        if (presenter != null) {
            if (message.code == 8888) {
                if (presenter.getMemberList().get(groupPosition) == null || presenter.getMemberList().get(groupPosition).size() == 0) {
                    // Only positions 0 and 1 have an empty text; for any other position the empty
                    // view keeps whatever state it had.
                    switch (groupPosition) {
                        case 0:
                            emptyHelper.showEmpty(R.mipmap.img_person_none_bg, getContext().getString(R.string.org_im_nogroups_manage));
                            break;
                        case 1:
                            emptyHelper.showEmpty(R.mipmap.img_person_none_bg, getContext().getString(R.string.org_im_nogroups_join));
                            break;
                        default:
                            break;
                    }

                } else {
                    emptyHelper.hideEmpty();
                }

                // The adapter gets the list only when it is first created. Later messages only
                // call notifyDataSetChanged, so changes show only if they are made inside that
                // same list object.
                if (adapter == null) {
                    adapter = (ChatGroupListAdapter) AdapterFactory.INSTANCE.createAdapter("ChatGroupListAdapter", getContext(), groupPosition, presenter.getMemberList().get(groupPosition));
                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    binding.recyclerView.setAdapter(adapter);
                    //绑定
                    adapter.setOnItemClickListener(ChatGroupListFragment.this);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            if (message.code == 8889) {
                if (binding.refreshLayout != null) {
                    binding.refreshLayout.finishRefresh();
                }
            }
        }
    }
}
