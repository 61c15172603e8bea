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

/**
 * The messages tab's list: a row per message type with its newest message, time and unread count. Message type 0
 * shows every row, 1 only the rows with unread messages.
 */
public class MainMessageAdapter extends BaseMainMessageAdapter {

    public int messageType = 0;
    public List<Map<String, Object>> allData;

    public MainMessageAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
        allData = new ArrayList<>(dataList);
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
        filter();
    }

    public void setData(List<Map<String, Object>> messages) {
        allData = new ArrayList<>(messages);
        filter();
    }

    /**
     * A message type's new newest message: its row is replaced, or added at the top.
     */
    public void changeMessage(Map<String, Object> message) {
        int index = indexIn(allData, message);
        if (index >= 0) {
            allData.set(index, message);
        } else {
            allData.add(0, message);
        }
        filter();
        notifyDataSetChanged();
    }

    /**
     * A message type's row changed (such as read): it is replaced where it stands.
     */
    public void updateMessage(Map<String, Object> message) {
        int index = indexIn(allData, message);
        if (index >= 0) {
            allData.set(index, message);
            filter();
            notifyDataSetChanged();
        }
    }

    private static int indexIn(List<Map<String, Object>> list, Map<String, Object> message) {
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(list.get(i).get("typeid")).equals(String.valueOf(message.get("typeid")))) {
                return i;
            }
        }
        return -1;
    }

    private void filter() {
        dataList.clear();
        for (Map<String, Object> message : allData) {
            if (messageType == 0 || tips(message) > 0) {
                dataList.add(message);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_main_message_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map<String, Object> message = dataList.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_title)).setText(String.valueOf(message.get("typename")));
        ((TextView) view.findViewById(R.id.tv_content)).setText(content(message));
        Object time = message.get("sendtime");
        ((TextView) view.findViewById(R.id.tv_time)).setText(time == null ? "" : time.toString());
        TextView tips = view.findViewById(R.id.tv_tips);
        int count = tips(message);
        tips.setText(count > 99 ? "99+" : String.valueOf(count));
        tips.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        bindClicks(holder);
    }
}
