/*
 * Shows one person and lets the user act on them, with ContactPeopleDetailPresenter making the
 * requests. Results come back through showPersonDetail, showGroupList, onStarAdded and
 * onStarRemoved. onCreate sets up every view and button before it creates the presenter and starts
 * the load. showPersonDetail stores the bean in detail, fills the views and star label, then calls
 * loadWorkInfo. The call, star and group actions do nothing useful until detail is set.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.job_information.PersonWorkDetailAdapter;
import com.quaralia.app.v820.main.contact.personnel_details.personal_information.ContactPeopleDetailGroupAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.mobile.core.util.phone.PhoneUtils;

/**
 * A person of the address book (extra "userguid"): name and mobile, their posts, the user's groups they are in; call
 * them, mark them as a common contact or take the mark off, add them to one of the user's groups.
 */
@Route(path = "/activity/contactPeopleDetailActivity")
public class ContactPeopleDetailActivity extends FrmBaseActivity {

    public ContactPeopleDetailPresenter presenter;
    public ContactPeopleDetailBean detail;
    /**
     * Created once and refilled in place, because workAdapter was built on this same list.
     */
    public final List<ContactPeopleDetailBean.WorkInfo> workInfos = new ArrayList<>();
    public PersonWorkDetailAdapter workAdapter;
    public ContactPeopleDetailGroupAdapter groupAdapter;
    /**
     * Replaced with a copy by showGroupList. chooseGroup reads it and opens no dialog while it is
     * empty.
     */
    public List<JsonObject> myGroups = new ArrayList<>();

    public TextView tvName;
    public TextView tvMobile;
    public Button btStar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_contact_people_detail_activity);
        setTitle(getString(R.string.contact_people_detail));
        tvName = findViewById(R.id.tv_name);
        tvMobile = findViewById(R.id.tv_mobile);
        btStar = findViewById(R.id.bt_star);
        RecyclerView rvWork = findViewById(R.id.rv_work);
        rvWork.setLayoutManager(new LinearLayoutManager(this));
        workAdapter = new PersonWorkDetailAdapter(this, workInfos);
        rvWork.setAdapter(workAdapter);
        RecyclerView rvGroup = findViewById(R.id.rv_group);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        // Built with no group data; showPersonDetail supplies it through setGroupList.
        groupAdapter = new ContactPeopleDetailGroupAdapter(this, null);
        rvGroup.setAdapter(groupAdapter);

        findViewById(R.id.bt_call).setOnClickListener(v -> {
            // No call is placed before the person loads, or when the mobile is null or empty.
            if (detail != null && !TextUtils.isEmpty(detail.mobile)) {
                PhoneUtils.callPhone(this, detail.mobile);
            }
        });
        btStar.setOnClickListener(v -> {
            if (detail != null) {
                // Only "1" counts as marked; any other value, null included, counts as unmarked,
                // so a tap adds the mark.
                if ("1".equals(detail.isstar)) {
                    presenter.removeStar(detail.userguid);
                } else {
                    presenter.addStar(detail.userguid);
                }
            }
        });
        findViewById(R.id.bt_add_group).setOnClickListener(v -> chooseGroup());

        // Created last, so any reply finds the views and adapters already in place.
        presenter = new ContactPeopleDetailPresenter(pageControl, this);
        presenter.loadFromIntent();
    }

    public void showPersonDetail(ContactPeopleDetailBean bean) {
        detail = bean;
        tvName.setText(bean.displayname);
        tvMobile.setText(bean.mobile);
        // Cleared and refilled in place so the adapter sees the new posts; a null workinfo leaves
        // the list empty.
        workInfos.clear();
        if (bean.workinfo != null) {
            workInfos.addAll(bean.workinfo);
        }
        workAdapter.notifyDataSetChanged();
        groupAdapter.setGroupList(bean.grouplist);
        groupAdapter.notifyDataSetChanged();
        showStar();
        presenter.loadWorkInfo();
    }

    public void showGroupList(List<JsonObject> groups) {
        myGroups = new ArrayList<>(groups);
    }

    public void onStarAdded() {
        // Only the local copy is changed, with no reload, and the button label follows from it.
        detail.isstar = "1";
        showStar();
    }

    public void onStarRemoved() {
        detail.isstar = "0";
        showStar();
    }

    private void showStar() {
        // The label offers the opposite action: a marked person shows the remove text, anyone else
        // the add text.
        btStar.setText("1".equals(detail.isstar) ? R.string.contact_remove_common : R.string.contact_add_common);
    }

    /** The user's groups to add this person to. */
    private void chooseGroup() {
        // With no person loaded or no groups known, only a toast shows.
        if (detail == null || myGroups.isEmpty()) {
            toast(getString(R.string.contact_no_group));
            return;
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The dialog is created before the rows so that each row's click handler can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.contact_add_to_group).setView(list).create();
        for (JsonObject group : myGroups) {
            TextView row = new TextView(this);
            row.setPadding(48, 24, 48, 24);
            row.setText(group.get("groupname").getAsString());
            row.setOnClickListener(v -> {
                dialog.dismiss();
                // Each row captures its own group. The person's guid is read from detail at tap
                // time.
                presenter.addUserToGroup(group.get("groupguid").getAsString(), detail.userguid);
            });
            list.addView(row);
        }
        dialog.show();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
