/*
 * Shows one person's details, which ContactDetailPresenter fetches from the "userguid" extra and
 * hands back through showDetail. showDetail fills the name, initial and job line, rebuilds the
 * phone and e-mail rows and the call and message buttons, and keeps the bean in detail for the
 * head tap in click.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.FrmFrameLayout;

import app.mobile.core.util.phone.PhoneUtils;
import butterknife.ButterKnife;

/**
 * A person of the org tree (extra "userguid"): name, unit and title, phones and e-mail, and a call or a text message
 * to their mobile.
 */
@Route(path = "/activity/ContactDetailActivity")
public class ContactDetailActivity extends FrmBaseActivity {

    public LinearLayout llInfocontainer;
    public LinearLayout llMenucontainer;
    public ImageView ivHead;
    public TextView tvHead;
    public DrawableText tvName;
    public DrawableText tvJob;
    public FrmFrameLayout infoWater;

    public ContactDetailPresenter presenter;
    /**
     * Null until showDetail runs, so click checks it before dialing.
     */
    public ContactPeopleDetailBean detail;

    public static void go(Context context, String userguid) {
        context.startActivity(new Intent(context, ContactDetailActivity.class).putExtra("userguid", userguid));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_contact_detail_activity);
        ButterKnife.bind(this);
        setTitle(getString(R.string.contact_people_detail));
        presenter = new ContactDetailPresenter(pageControl, this);
        // A start without the extra passes null to the presenter as is.
        presenter.start(getIntent().getStringExtra("userguid"));
    }

    public void showDetail(ContactPeopleDetailBean bean) {
        detail = bean;
        tvName.setText(bean.displayname);
        // The head shows the name's first character, e.g. "Lin" gives "L"; an empty or null name
        // leaves it blank.
        tvHead.setText(TextUtils.isEmpty(bean.displayname) ? "" : bean.displayname.substring(0, 1));
        // Only the first work entry is used; with none, the job line keeps whatever it showed
        // before.
        if (bean.workinfo != null && !bean.workinfo.isEmpty()) {
            ContactPeopleDetailBean.WorkInfo work = bean.workinfo.get(0);
            // An empty title shows the unit alone; otherwise unit and title are joined by a space,
            // e.g. "Finance" and "Clerk" give "Finance Clerk".
            tvJob.setText(TextUtils.isEmpty(work.title) ? work.ouname : work.ouname + " " + work.title);
        }
        // Clearing first stops a second showDetail call from adding the rows twice; the mobile row
        // comes before the e-mail row, and empty values get no row.
        llInfocontainer.removeAllViews();
        for (String line : new String[]{bean.mobile, bean.email}) {
            if (!TextUtils.isEmpty(line)) {
                TextView row = new TextView(this);
                row.setText(line);
                llInfocontainer.addView(row);
            }
        }
        llMenucontainer.removeAllViews();
        // Both buttons need a mobile number, so a person without one gets an empty menu.
        if (!TextUtils.isEmpty(bean.mobile)) {
            addMenu(R.string.contact_call, v -> PhoneUtils.callPhone(this, bean.mobile));
            addMenu(R.string.contact_message, v -> PhoneUtils.getInstance().sendSms(this, bean.mobile, ""));
        }
    }

    private void addMenu(int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        llMenucontainer.addView(button);
    }

    /** The head: a tap calls the person's mobile. */
    public void click(View view) {
        if (detail != null && !TextUtils.isEmpty(detail.mobile)) {
            PhoneUtils.callPhone(this, detail.mobile);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the page down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
