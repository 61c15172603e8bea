package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.Selectable;

import java.util.ArrayList;
import java.util.List;

import platform.mobile.ui.widget.recycler.ItemClickListener;

/**
 * A list of the person chooser: rows with a tick box and a name. A tap on a row that can be ticked reports the new
 * tick to the check listener (the page then changes its selected sets); a tap on any other row goes to the item
 * click listener.
 */
public abstract class ChooseBaseAdapter extends RecyclerView.Adapter<ChooseBaseAdapter.Holder> {

    /**
     * A row was ticked or unticked: viewType 1 is a person, 0 a unit.
     */
    public interface OnCheckListener {
        void onItemCheck(int position, int viewType, boolean selected);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public final CheckBox cb;

        public final TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb_choose);
            tvName = itemView.findViewById(R.id.tv_choose_name);
        }
    }

    public final Context context;

    public OnCheckListener checkListener;

    public ItemClickListener itemClickListener;

    public boolean showCheckbox = true;

    public ChooseBaseAdapter(Context context) {
        this.context = context;
    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    /**
     * The rows in the order shown.
     */
    public abstract List<?> getItems();

    /**
     * Whether the row is ticked by a tap (else the tap opens it).
     */
    public abstract boolean isCheckable(int position);

    public abstract String getText(int position);

    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Whether every row that can be ticked is ticked (and there is one).
     */
    public boolean isAllSelected() {
        boolean any = false;
        for (int i = 0; i < getItemCount(); i++) {
            Object row = getItem(i);
            if (isCheckable(i) && row instanceof Selectable && ((Selectable) row).canSelect) {
                if (!((Selectable) row).selected) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.wpl_choose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Object row = getItem(position);
        boolean checkable = isCheckable(position);
        holder.tvName.setText(getText(position));
        holder.cb.setVisibility(checkable && showCheckbox ? View.VISIBLE : View.GONE);
        if (row instanceof Selectable) {
            holder.cb.setChecked(((Selectable) row).selected);
            holder.cb.setEnabled(((Selectable) row).canSelect);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                Object item = getItem(at);
                if (isCheckable(at) && checkListener != null) {
                    checkListener.onItemCheck(at, getItemViewType(at) % 10, !(item instanceof Selectable && ((Selectable) item).selected));
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(ChooseBaseAdapter.this, v, at);
                }
            }
        });
    }

    public static List<Object> rows(List<?>... lists) {
        List<Object> rows = new ArrayList<>();
        for (List<?> list : lists) {
            rows.addAll(list);
        }
        return rows;
    }
}
