package com.quaralia.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ValueUtils;
import platform.mobile.ui.widget.recycler.ItemClickListener;
import platform.mobile.ui.widget.recycler.OnItemLongClickListener;

/**
 * The messages tab's lists: one row per message type (a map of the message service's fields: typeid, typename,
 * sendtime, tips, istop, pushinfo {title}), found again by its typeid. Each adapter keeps its own copy of the rows.
 */
public abstract class BaseMainMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Map<String, Object>> dataList;
    public ItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public BaseMainMessageAdapter(List<Map<String, Object>> dataList) {
        this.dataList = new ArrayList<>(dataList);
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public Map<String, Object> getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The row of the same message type as the given one, or -1.
     */
    public int indexOf(Map<String, Object> message) {
        for (int i = 0; i < dataList.size(); i++) {
            if (String.valueOf(dataList.get(i).get("typeid")).equals(String.valueOf(message.get("typeid")))) {
                return i;
            }
        }
        return -1;
    }

    public static int tips(Map<String, Object> message) {
        return ValueUtils.toInt(message.get("tips"), 0);
    }

    /**
     * The newest message's title, from its push content.
     */
    public static String content(Map<String, Object> message) {
        Object pushinfo = message.get("pushinfo");
        Object title = pushinfo instanceof Map ? ((Map<?, ?>) pushinfo).get("title") : null;
        return title == null ? "" : title.toString();
    }

    public void bindClicks(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition());
            }
            return itemLongClickListener != null;
        });
    }
}
