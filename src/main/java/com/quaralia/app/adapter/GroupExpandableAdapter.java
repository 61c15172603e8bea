package com.quaralia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.app.R;

import java.util.List;
import java.util.Map;

/**
 * Chat groups under their kinds; each group's row carries its positions (tags tag1 and tag2) for a long press.
 */
public class GroupExpandableAdapter extends ChatGroupExpandableAdapter {

    public final boolean isMine;

    public GroupExpandableAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> children, Boolean isMine) {
        super(context, groups, children);
        this.isMine = isMine;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        view.setTag(R.id.tag1, groupPosition);
        view.setTag(R.id.tag2, childPosition);
        return view;
    }
}
