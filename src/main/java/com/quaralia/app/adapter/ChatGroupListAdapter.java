/*
 * Lists the groups of one kind in a RecyclerView. Each row shows groupname and membercount through
 * contact_group_row, and a tap is passed to an optional ItemClickListener with the row's current
 * position. The shown code stores groupPosition but never reads it.
 */
package com.quaralia.app.adapter;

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
 * The chat groups of one kind (0 managed, 1 joined): name and member count.
 */
public class ChatGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final int groupPosition;
    public final List<Map<String, String>> list;
    public ItemClickListener onItemClickListener;

    public ChatGroupListAdapter(Context context, int groupPosition, List<Map<String, String>> list) {
        this.context = context;
        this.groupPosition = groupPosition;
        this.list = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. Binding
        // looks up tv_name on each call.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A missing membercount counts as 0; a value that is present but not numeric makes
        // Integer.parseInt throw NumberFormatException.
        Map<String, String> group = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(context.getString(R.string.contact_group_row,
                group.get("groupname"), Integer.parseInt(group.containsKey("membercount") ? group.get("membercount") : "0")));
        // The listener is read at tap time and the position comes from getAdapterPosition, so a
        // row that moved after binding reports where it is now.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
