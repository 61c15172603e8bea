/*
 * Backs an ExpandableListView with two parallel lists: groups has one map per kind, and children
 * holds that kind's group maps at the same index. A kind's row shows its title and child count
 * through contact_group_row. Each child row shows its groupname. Both row types use the same
 * simple text layout. The lists are kept by reference, not copied.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quaralia.app.R;

import java.util.List;
import java.util.Map;

/**
 * Chat groups under their kinds (managed, joined): a kind's title with its count, its groups under it.
 */
public class ChatGroupExpandableAdapter extends BaseExpandableListAdapter {

    public final Context context;
    public final List<Map<String, String>> groups;
    /**
     * Needs one entry for each entry of groups, because getChildrenCount and getChild index it by
     * group position; a shorter list throws IndexOutOfBoundsException.
     */
    public final List<List<Map<String, String>>> children;

    public ChatGroupExpandableAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which change when rows move, so hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. Group and child rows share one layout, so any
        // recycled row has a tv_name to fill.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(context.getString(R.string.contact_group_row,
                groups.get(groupPosition).get("title"), getChildrenCount(groupPosition)));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(children.get(groupPosition).get(childPosition).get("groupname"));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
