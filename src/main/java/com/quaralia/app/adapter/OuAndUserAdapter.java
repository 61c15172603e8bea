/*
 * Shows a unit's children, units and people mixed, in one text row layout. The view type comes
 * from whether a row has a "userguid" key, and onBindViewHolder builds the row text from that
 * type. Clicks and long clicks go to the optional listeners with the row's current adapter
 * position. getItem maps such a position back to its row.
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
import platform.mobile.ui.widget.recycler.OnItemLongClickListener;

/**
 * Units and people of a unit: a person's row (view type 1) has a "userguid" and shows the name and title, a unit's
 * row (view type 0) its name.
 */
public class OuAndUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<Map<String, String>> list;
    public ItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public OuAndUserAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public Map<String, String> getItem(int position) {
        // Returns null for any position outside list, including RecyclerView's NO_POSITION (-1),
        // which a click can report while its row is being removed.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the presence of the key matters: a "userguid" key with an empty value still makes
        // the row a person's row.
        return list.get(position).containsKey("userguid") ? 1 : 0;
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
        Map<String, String> row = list.get(position);
        // A person with displayname X and title Y shows "X · Y". With no title key, or an empty
        // title, the row shows just "X".
        String text = getItemViewType(position) == 1
                ? row.get("displayname") + (row.containsKey("title") && !row.get("title").isEmpty() ? " · " + row.get("title") : "")
                : row.get("ouname");
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(text);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read when the click happens, not when the row was bound, so rows
                // moved since binding report where they are now.
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false leaves the long press unhandled when no listener is set. Returning
            // true after calling the listener consumes it, so no click follows.
            if (itemLongClickListener == null) {
                return false;
            }
            itemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
