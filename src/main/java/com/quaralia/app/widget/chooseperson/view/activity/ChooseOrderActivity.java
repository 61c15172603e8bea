/*
 * Shows the three chosen lists in three lists of rows and lets a tap remove one; each adapter
 * reads straight from the ArrayList it was given, so removing from that list and redrawing is all
 * an edit needs. go copies the caller's collections into new ArrayLists for the intent, so edits
 * here never touch the caller's sets until the result is read back. refresh keeps the section
 * headers and the count line in step after each removal.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import butterknife.ButterKnife;
import frame.mobile.ui.widget.recycler.ItemDivider;

/**
 * The chooser's chosen list: the units, chat groups and people chosen so far, in the order they were chosen; a tap
 * takes one out of the choice. Leaving the screen hands the list as it now stands back to the chooser.
 */
public class ChooseOrderActivity extends FrmBaseActivity {

    public RecyclerView ouRv;

    public LinearLayout llChatGroup;

    public RecyclerView chatGroupRv;

    public LinearLayout llChatRoom;

    public RecyclerView chatRoomRv;

    public LinearLayout ouLl;

    public RecyclerView selectRv;

    public TextView tvRemind;

    public View remindLine;

    /**
     * The chosen people, read from the intent; these same lists are edited by taps and returned on
     * Back.
     */
    public ArrayList<Selectable> users;

    public ArrayList<Selectable> ous;

    public ArrayList<Selectable> chatGroups;

    public static void go(Activity activity, Collection<Selectable> users, Collection<Selectable> ous,
                          Collection<Selectable> chatGroups, int requestCode) {
        Intent intent = new Intent(activity, ChooseOrderActivity.class);
        // Copied into ArrayList because the intent needs a Serializable list and this screen needs
        // removal by position.
        intent.putExtra("users", new ArrayList<>(users));
        intent.putExtra("ous", new ArrayList<>(ous));
        intent.putExtra("chatgroups", new ArrayList<>(chatGroups));
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Selectable> list(String key) {
        Object list = getIntent().getSerializableExtra(key);
        // A missing extra gives an empty list, so the screen opens with no rows rather than
        // failing.
        return list == null ? new ArrayList<>() : (ArrayList<Selectable>) list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_choose_order_activity);
        ButterKnife.bind(this);
        setTitle(getString(R.string.choose_person_edit_selected));
        users = list("users");
        ous = list("ous");
        chatGroups = list("chatgroups");
        show(ouRv, ous);
        show(chatGroupRv, chatGroups);
        show(selectRv, users);
        // Chat rooms are not offered here, so that section stays hidden.
        llChatRoom.setVisibility(View.GONE);
        refresh();
    }

    public void show(RecyclerView rv, final List<Selectable> rows) {
        ChooseBaseAdapter adapter = new ChooseBaseAdapter(this) {
            @Override
            public List<?> getItems() {
                return rows;
            }

            @Override
            public boolean isCheckable(int position) {
                // Rows here are only removed, never ticked.
                return false;
            }

            @Override
            public String getText(int position) {
                Selectable row = rows.get(position);
                if (row instanceof UserBean) {
                    return ((UserBean) row).displayname;
                }
                // Anything not a person or unit is taken as a chat group, so each list may only
                // hold these three kinds.
                return row instanceof OUBean ? ((OUBean) row).ouname : ((ChatGroupBean) row).name;
            }
        };
        adapter.setShowCheckbox(false);
        adapter.setItemClickListener((a, view, position) -> {
            // Removes by position from the shared list, then redraws that list and the counts;
            // e.g. a tap on the second of three people leaves two.
            rows.remove(position);
            a.notifyDataSetChanged();
            refresh();
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new ItemDivider());
        rv.setAdapter(adapter);
    }

    public void refresh() {
        ouLl.setVisibility(ous.isEmpty() ? View.GONE : View.VISIBLE);
        llChatGroup.setVisibility(chatGroups.isEmpty() ? View.GONE : View.VISIBLE);
        // Counts all three lists, e.g. 2 people, 1 unit and 0 chat groups give 3; at 0 the note
        // says none is chosen and the line under it is hidden.
        int count = users.size() + ous.size() + chatGroups.size();
        tvRemind.setText(count == 0 ? getString(R.string.choose_none) : getString(R.string.choose_order_remind, count));
        remindLine.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the lists as they now stand, so leaving is how edits
        // are kept.
        Intent data = new Intent();
        data.putExtra("users", users);
        data.putExtra("ous", ous);
        data.putExtra("chatgroups", chatGroups);
        setResult(RESULT_OK, data);
        finish();
    }
}
