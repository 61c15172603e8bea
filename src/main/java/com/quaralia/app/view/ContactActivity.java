/*
 * Hosts one ContactFragment in a frame built in code and passes back presses to it first. go
 * starts the screen with a mode, and the fragment is created with that mode, or 0 when the extra
 * is missing.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.contact.ContactFragment;

/**
 * The org tree in a screen of its own (mode 0: from the root, 1: the user's own unit); back goes up the tree first.
 */
public class ContactActivity extends FrmBaseActivity {

    public ContactFragment fragment;

    public static void go(Context context, int mode) {
        context.startActivity(new Intent(context, ContactActivity.class).putExtra("mode", mode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // The frame needs a fixed id so the fragment manager can find the fragment again after the
        // activity is recreated.
        frame.setId(R.id.fl_contact_page);
        setLayout(frame);
        setTitle(getString(R.string.tab_contact));
        int mode = getIntent().getIntExtra("mode", 0);
        // After recreation the restored fragment is reused, so a second one is not added on top of
        // it.
        if (savedInstanceState != null) {
            fragment = (ContactFragment) getSupportFragmentManager().findFragmentById(R.id.fl_contact_page);
        }
        if (fragment == null) {
            fragment = ContactFragment.newInstance(mode, "", "", true);
            // Allowing state loss lets the add go through even after the state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_contact_page, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when there is no fragment or locateParentOu returns false.
        if (fragment == null || !fragment.locateParentOu()) {
            super.onBackPressed();
        }
    }
}
