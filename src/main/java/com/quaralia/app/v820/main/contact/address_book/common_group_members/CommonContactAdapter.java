/*
 * Shows common contacts in a RecyclerView, one row per UsualFixBean, with the name and unit name.
 * Each row wires three taps (the whole row, the phone view and the chat view) to listeners that
 * are set separately. A listener left unset makes its tap do nothing. The list is kept by
 * reference, so the caller changes it and then notifies the adapter.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;

import java.util.List;

import platform.mobile.ui.widget.recycler.ItemClickListener;

/**
 * Common contacts: name and unit, with a call and a chat button.
 */
public class CommonContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<UsualFixBean> contacts;
    public ItemClickListener onItemClickListener;
    public ItemClickListener onPhoneClickListener;
    public ItemClickListener onChatClickListener;

    public CommonContactAdapter(Context context, List<UsualFixBean> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPhoneClickListener(ItemClickListener listener) {
        onPhoneClickListener = listener;
    }

    public void setOnChatClickListener(ItemClickListener listener) {
        onChatClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_common_contact_item, parent, false);
        // An empty anonymous holder is enough because binding looks up views by id on itemView
        // each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UsualFixBean contact = contacts.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(contact.getDisplayname());
        ((TextView) holder.itemView.findViewById(R.id.tv_ou)).setText(contact.getOuname());
        // Listeners are set again on every bind, so a recycled row gets handlers for its new
        // contact.
        click(holder, holder.itemView, onItemClickListener);
        click(holder, holder.itemView.findViewById(R.id.tv_phone), onPhoneClickListener);
        click(holder, holder.itemView.findViewById(R.id.tv_chat), onChatClickListener);
    }

    private void click(RecyclerView.ViewHolder holder, View view, ItemClickListener listener) {
        // The listener is captured when the row is bound, so a setter called later only reaches
        // rows bound after it.
        view.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not at bind time, so a row that has moved
                // reports its current index. It can be NO_POSITION (-1) while the list is
                // changing.
                listener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}
