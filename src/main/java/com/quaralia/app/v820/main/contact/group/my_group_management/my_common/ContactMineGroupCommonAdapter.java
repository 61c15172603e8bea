/*
 * Lists the user's groups for managing, one row per map, showing "groupname" and the
 * "addresscount" member count in the same row format as the my-groups page. A tap passes the row's
 * current adapter position to the single item listener; with no listener the tap does nothing. The
 * list is held by reference, so the caller changes it and then notifies the adapter.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.util.List;
import java.util.Map;

import platform.mobile.ui.widget.recycler.ItemClickListener;

/**
 * The user's groups to manage: name and member count; a tap opens the group's menu.
 */
public class ContactMineGroupCommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each map must hold "addresscount" as a decimal string, because binding parses it as an int.
     */
    public final List<Map<String, String>> groups;
    public final Context context;
    public ItemClickListener onItemClickListener;

    public ContactMineGroupCommonAdapter(List<Map<String, String>> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * No fixed first row: every row can be moved.
     */
    public boolean hasHeader() {
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Integer.parseInt turns "addresscount" into the int the row format needs: "12" shows as
        // 12, while null or non-numeric text throws.
        Map<String, String> group = groups.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(context.getString(R.string.contact_group_row,
                group.get("groupname"), Integer.parseInt(group.get("addresscount"))));
        // Reset on every bind. The position is read at tap time, so a moved row reports its
        // current index.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
