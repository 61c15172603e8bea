/*
 * An expandable list of chat groups under titled headings, each row a map of strings. Every child
 * row is turned into a ChatGroupBean whose tick is read from the shared selectedChatGroups set. A
 * tap on a heading expands or collapses it. A tap on a child row reports the opposite of its tick
 * to the select listener, and the adapter never changes the set itself, so the listener must
 * update it and refresh the list. Views are inflated fresh on every call.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The user's chat groups under their headings (those the user manages, those the user joined); a tap on a heading
 * opens or closes it, a tap on a chat group chooses it or takes it back.
 */
public class ChooseChatGroupAdapter extends BaseExpandableListAdapter {

    public interface SelectListener {
        void onSelect(ChatGroupBean item, Map<String, String> group, boolean selected);
    }

    public final Context context;

    public final List<Map<String, String>> groups;

    public final List<List<Map<String, String>>> children;

    /**
     * Assigned by reference in setSelectedChatGroups, so the caller and this adapter share the
     * same set.
     */
    public LinkedHashSet<ChatGroupBean> selectedChatGroups = new LinkedHashSet<>();

    public boolean singleMode;

    public boolean showCheckbox = true;

    public SelectListener selectListener;

    public ChooseChatGroupAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public void setSelectedChatGroups(LinkedHashSet<ChatGroupBean> selectedChatGroups) {
        // A null set is ignored and the previous one kept.
        if (selectedChatGroups != null) {
            this.selectedChatGroups = selectedChatGroups;
        }
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The chat group of a row, ticked when it is chosen.
     */
    public ChatGroupBean bean(Map<String, String> row) {
        ChatGroupBean bean = new ChatGroupBean();
        // A missing key gives an empty string, so id and name are never null.
        bean.id = row.get("groupguid") == null ? "" : row.get("groupguid");
        bean.name = row.get("groupname") == null ? "" : row.get("groupname");
        // The tick is looked up with a bean built just now, so it holds only as far as the set's
        // membership test matches beans built from the same row.
        bean.selected = selectedChatGroups.contains(bean);
        return bean;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A heading with no child list counts as having no children.
        return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no guard for a heading without a child list.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        // convertView is not reused; a new row is inflated on each call.
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_choose_item, parent, false);
        // Headings never show a tick box.
        view.findViewById(R.id.cb_choose).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_choose_name)).setText(groups.get(groupPosition).get("title"));
        view.setOnClickListener(v -> {
            // The parent is cast to ExpandableListView, so this adapter only works inside one.
            ExpandableListView list = (ExpandableListView) parent;
            // isExpanded is the state at the time the view was built; expanding or collapsing
            // redraws the heading, so the next tap sees the new state.
            if (isExpanded) {
                list.collapseGroup(groupPosition);
            } else {
                list.expandGroup(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_choose_item, parent, false);
        final Map<String, String> row = children.get(groupPosition).get(childPosition);
        final ChatGroupBean item = bean(row);
        CheckBox cb = view.findViewById(R.id.cb_choose);
        // The box is hidden in single mode or when boxes are turned off, though the tick is still
        // set on it.
        cb.setVisibility(showCheckbox && !singleMode ? View.VISIBLE : View.GONE);
        cb.setChecked(item.selected);
        ((TextView) view.findViewById(R.id.tv_choose_name)).setText(item.name);
        view.setOnClickListener(v -> {
            if (selectListener != null) {
                // The listener gets the row's map and the opposite of the current tick.
                selectListener.onSelect(item, row, !item.selected);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every chat group row can be tapped.
        return true;
    }
}
