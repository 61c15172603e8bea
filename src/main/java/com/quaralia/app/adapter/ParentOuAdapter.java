/*
 * Shows the trail of parent units as a row of plain TextViews, each reading its "ouname" followed
 * by " >". A tap reports the row's current adapter position to the optional listener, and getItem
 * turns that back into the unit's map or null.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import platform.mobile.ui.widget.recycler.ItemClickListener;

/**
 * The trail of units above the one shown, in a row: "Unit > ".
 */
public class ParentOuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<Map<String, String>> parentOus;
    public ItemClickListener onItemClickListener;

    public ParentOuAdapter(Context context, List<Map<String, String>> parentOus) {
        this.context = context;
        this.parentOus = parentOus;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    public Map<String, String> getItem(int position) {
        return position >= 0 && position < parentOus.size() ? parentOus.get(position) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // setPadding takes pixels, so the 16 here is 16px on every side, whatever the screen
        // density.
        text.setPadding(16, 16, 16, 16);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    /**
     * A unit named N shows "N >". A missing "ouname" key shows as "null >".
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(parentOus.get(position).get("ouname") + " >");
        holder.itemView.setOnClickListener((View v) -> {
            if (onItemClickListener != null) {
                // The adapter position is read when the tap happens, so it matches the trail's
                // current order.
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return parentOus.size();
    }
}
