/*
 * Shows the pinned message types as grid cells, each with the type's name and an unread badge, on
 * top of BaseMainMessageAdapter's dataList. updateTopMessage keeps the list in step with a type's
 * istop value, and onBindViewHolder reads the count from tips(message). Click handling is added
 * through bindClicks.
 */
package com.quaralia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ValueUtils;

/**
 * The pinned message types over the list, a grid cell each (name and unread count), spanCount to a row.
 */
public class MainMessageTopAdapter extends BaseMainMessageAdapter {

    public int spanCount = 1;

    public MainMessageTopAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setDataList(List<Map<String, Object>> list, boolean IMauth) {
        // Copies list, so later changes to the caller's list do not reach the grid. Nothing is
        // redrawn here.
        dataList = new ArrayList<>(list);
    }

    /**
     * A pinned type's new state: its cell is replaced; a type no longer pinned leaves the grid.
     */
    public void updateTopMessage(Map<String, Object> message, boolean IMauth) {
        // A negative index means the type is not in the grid. The four cases: in grid and pinned
        // is replaced in place, in grid and unpinned is removed, not in grid and pinned is
        // appended at the end, and not in grid and unpinned changes nothing.
        int index = indexOf(message);
        boolean top = ValueUtils.toInt(message.get("istop"), 0) == 1;
        if (index >= 0 && top) {
            dataList.set(index, message);
        } else if (index >= 0) {
            dataList.remove(index);
        } else if (top) {
            dataList.add(message);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_main_message_top_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map<String, Object> message = dataList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(String.valueOf(message.get("typename")));
        TextView tips = holder.itemView.findViewById(R.id.tv_tips);
        int count = tips(message);
        // A count of 150 shows "99+", 99 shows "99", and 0 or less hides the badge.
        tips.setText(count > 99 ? "99+" : String.valueOf(count));
        tips.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        bindClicks(holder);
    }
}
