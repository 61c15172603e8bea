package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

/**
 * The trail of units from the root to the one shown ("Root > Unit > "); a tap goes back to that unit.
 */
public class ParentOuAdapter extends ChooseBaseAdapter {

    public final List<OUBean> parentList;

    public ParentOuAdapter(Context context, List<OUBean> parentList) {
        super(context);
        this.parentList = parentList;
        setShowCheckbox(false);
    }

    @Override
    public List<?> getItems() {
        return parentList;
    }

    @Override
    public boolean isCheckable(int position) {
        return false;
    }

    /**
     * The crumbs stand in a row, each as wide as its name.
     */
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder;
    }

    @Override
    public String getText(int position) {
        return parentList.get(position).ouname + " > ";
    }
}
