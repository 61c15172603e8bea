/*
 * Binds a list of units to simple text rows showing each unit's getOuname, and forwards taps to an
 * optional ItemClickListener together with the adapter and the row's current position. A null list
 * counts as empty.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;

import java.util.List;

import platform.mobile.ui.widget.recycler.ItemClickListener;

/**
 * The top units of one dimension of the address book.
 */
public class DimensionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Held by reference; after changing it, the owner must call the adapter's notify methods.
     */
    public final List<DimensionBean.ouList> ous;
    /**
     * It may be set or replaced after binding, because the listener is read only when a row is
     * tapped.
     */
    public ItemClickListener itemClickListener;

    public DimensionAdapter(Context context, List<DimensionBean.ouList> ous) {
        this.context = context;
        this.ous = ous;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the text
        // view is looked up on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(ous.get(position).getOuname());
        // getAdapterPosition is read at tap time, so a row that has moved reports its current
        // index; during a removal it can be -1, which is passed on as it is.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder never reads it.
        return ous == null ? 0 : ous.size();
    }
}
