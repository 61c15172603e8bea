/*
 * Shows a person's group names as plain text rows in a RecyclerView. The names come from one
 * comma-separated string in the bean. setGroupList splits that string into the adapter's own list,
 * both at construction and on later calls. Each row shows one name with zero margins and a hidden
 * right view.
 */
package com.quaralia.app.v820.main.contact.personnel_details.personal_information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import com.frame.app.screen.main.contact.detail.personal.GroupViewHolder;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ContactPeopleDetailGroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    public Context context;

    /**
     * Owned by the adapter and final, so setGroupList clears and refills it in place instead of
     * replacing it.
     */
    public final List<String> groupNames;

    public ContactPeopleDetailGroupAdapter(Context context, ContactPeopleDetailBean.GroupList groupbeans) {
        this.context = context;
        this.groupNames = new LinkedList<>();
        setGroupList(groupbeans);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder groupViewHolder, int position) {
        LinearLayout rootLayout = groupViewHolder.getLlRoot();
        // The cast requires the row root's layout params to be RelativeLayout.LayoutParams,
        // otherwise it throws ClassCastException; margins are reset to zero on every bind.
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        rootParams.setMargins(0, 0, 0, 0);
        rootLayout.setLayoutParams(rootParams);
        groupViewHolder.getTvName().setText(groupNames.get(position));
        // Hidden on every bind, so no row shows the right view.
        groupViewHolder.getRightView().setVisibility(View.GONE);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wpl_text_simple_adapter, viewGroup, false);
        return new GroupViewHolder(view);
    }

    public void clearContext() {
        if (context != null) {
            context = null;
        }
    }

    @Override
    public int getItemCount() {
        return groupNames.size();
    }

    /**
     * A null bean leaves the list as it is, and null or empty names clear it. Otherwise the list
     * is replaced by the split parts: "Team,Family" gives two rows. split drops trailing empty
     * parts, so "A,B," also gives two rows, but ",A" gives an empty first row, and spaces around
     * names are kept. This method makes no notify call.
     */
    public void setGroupList(ContactPeopleDetailBean.GroupList groupbeans) {
        if (groupbeans != null) {
            String groupNames = groupbeans.getGroupnames();
            if (!TextUtils.isEmpty(groupNames)) {
                String[] groups = groupNames.split(",");
                if (this.groupNames != null) {
                    this.groupNames.clear();
                    this.groupNames.addAll(Arrays.asList(groups));
                }
            } else {
                if (this.groupNames != null) {
                    this.groupNames.clear();
                }
            }
        }
    }
}
