/*
 * Fills the chooser rows with either groups or a group's members, held in one list. The row's
 * class decides its view type: members are type 1 and can be ticked, and everything else is type 0
 * and opens on a tap. Group rows read from a string resource with name and member count.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 0: the user's groups (a tap opens one); mode 1: a group's members (view type 1; a tap ticks them).
 */
public class ChooseGroupAdapter extends ChooseBaseAdapter {

    public List<Object> data = new ArrayList<>();

    public int mode;

    public boolean singleMode;

    public ChooseGroupAdapter(Context context) {
        super(context);
    }

    public void setData(List<?> rows, int mode) {
        // The rows are copied, so later changes to the caller's list do not show; rows must not be
        // null.
        data = new ArrayList<>(rows);
        this.mode = mode;
    }

    public List<Object> getData() {
        return data;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Unlike setData, this changes the mode without touching the rows.
        this.mode = mode;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        // Single mode hides the tick boxes.
        setShowCheckbox(!singleMode);
    }

    @Override
    public List<?> getItems() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // Members are type 1, which isCheckable and the base adapter's tick report both use.
        return getItem(position) instanceof GroupUserBean ? 1 : 0;
    }

    @Override
    public boolean isCheckable(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public String getText(int position) {
        Object row = getItem(position);
        if (row instanceof GroupBean) {
            GroupBean group = (GroupBean) row;
            // The resource is given the group's name and member count.
            return context.getString(R.string.contact_group_row, group.groupname, group.membercount);
        }
        // Any row that is not a GroupBean is taken to be a GroupUserBean.
        return ((GroupUserBean) row).displayname;
    }
}
