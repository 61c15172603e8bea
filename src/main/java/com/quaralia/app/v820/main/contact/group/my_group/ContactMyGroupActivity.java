/*
 * Shows the user's own groups in a list, with an empty status when there are none. The adapter
 * reads model.getGroupList() on every bind and count and holds no copy of it, so the success
 * callback only checks for emptiness and calls notifyDataSetChanged. Loading shows before the
 * request and is hidden in both callbacks. A failure only toasts the message and leaves the list
 * and status unchanged.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.frame.app.screen.main.contact.group.GroupListModel;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.ResponseCallback;
import butterknife.ButterKnife;

/**
 * The user's own groups with the number of people in each; an empty status shows when there are none.
 */
@Route(path = "/activity/contactMyGroupActivity")
public class ContactMyGroupActivity extends FrmBaseActivity {

    public RecyclerView rvMyGroup;
    public FrameLayout flStatus;

    /**
     * Shared by the adapter and the request callback: the adapter reads the group list from here
     * when it binds.
     */
    public final GroupListModel model = new GroupListModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_contact_my_group_activity);
        ButterKnife.bind(this);
        setTitle(getString(R.string.contact_my_group));
        rvMyGroup.setLayoutManager(new LinearLayoutManager(this));
        rvMyGroup.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_text_simple_adapter, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each group is a JsonObject that must contain "groupname" and "membercount". For
                // a missing key, get returns null and the call after it throws.
                JsonObject group = model.getGroupList().get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(getString(R.string.contact_group_row,
                        group.get("groupname").getAsString(), group.get("membercount").getAsInt()));
            }

            @Override
            public int getItemCount() {
                return model.getGroupList().size();
            }
        });
        // Shown before the request and hidden in both callbacks.
        pageControl.showLoading();
        model.requestGroupList("", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                pageControl.hideLoading();
                // Emptiness is checked only on success; after a failure the status keeps whatever
                // visibility it had.
                flStatus.setVisibility(model.getGroupList().isEmpty() ? View.VISIBLE : View.GONE);
                rvMyGroup.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject data) {
                pageControl.hideLoading();
                toast(errDesc);
            }
        });
    }
}
