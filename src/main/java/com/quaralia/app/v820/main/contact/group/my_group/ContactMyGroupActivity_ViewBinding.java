/*
 * Binds ContactMyGroupActivity's views for ButterKnife: the constructor finds the RecyclerView and
 * the status FrameLayout in the given root view and stores them on the activity, and unbind clears
 * them again.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ContactMyGroupActivity_ViewBinding implements Unbinder {

    public ContactMyGroupActivity target;

    public ContactMyGroupActivity_ViewBinding(ContactMyGroupActivity target, View source) {
        this.target = target;

        target.rvMyGroup = Utils.findRequiredViewAsType(source, R.id.rv_my_group, "field 'rvMyGroup'", RecyclerView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ContactMyGroupActivity target = this.target;
        // A second unbind fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMyGroup = null;
        target.flStatus = null;
    }
}
