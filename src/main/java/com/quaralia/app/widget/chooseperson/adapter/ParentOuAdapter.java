package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;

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

    @Override
    public String getText(int position) {
        return parentList.get(position).ouname + " > ";
    }
}
