/*
 * Lists message types for the notification settings, each row holding a name and a no-disturb
 * SwitchButton. A single listener set through setOnCheckedChangeListener is shared by all rows. It
 * finds the changed row from the switch's tag, which onBindViewHolder sets to the bound position.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * The message types of the notification settings, each with its no-disturb switch; the switch's tag is its row.
 */
public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.Holder> {

    private final Context context;
    private final List<Map<String, Object>> list;
    private SwitchButton.OnCheckedChangeListener listener;

    public MessageTypeAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCheckedChangeListener(SwitchButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.wpl_message_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Map<String, Object> type = list.get(position);
        holder.name.setText(String.valueOf(type.get("typename")));
        // The listener is detached before the recycled switch is set to this row's state, so
        // restoring the stored value does not report a change the user never made.
        holder.noDisturb.setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) null);
        // The listener reads this position back from the tag to find which entry of list was
        // switched.
        holder.noDisturb.setTag(position);
        // String.valueOf makes "1" and a numeric 1 both match. Any other value, or a missing key
        // (which reads as "null"), leaves the switch off.
        holder.noDisturb.setChecked("1".equals(String.valueOf(type.get("isnodisturb"))));
        holder.noDisturb.setOnCheckedChangeListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final SwitchButton noDisturb;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            noDisturb = itemView.findViewById(R.id.tb_msg_nodisturb);
        }
    }
}
