/*
 * Binds the three views that ContactMineGroupCommonFragment declares with @BindView (its list, its
 * add-group button and its status frame) from the fragment's root view; unbind nulls them and
 * marks the binding as cleared.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ContactMineGroupCommonFragment_ViewBinding implements Unbinder {

    public ContactMineGroupCommonFragment target;

    public ContactMineGroupCommonFragment_ViewBinding(ContactMineGroupCommonFragment target, View source) {
        this.target = target;

        // Throws if the view id is absent or the view has another type.
        target.rvMineCommon = Utils.findRequiredViewAsType(source, R.id.rv_mine_common, "field 'rvMineCommon'", RecyclerView.class);
        target.btNewAddGroup = Utils.findRequiredViewAsType(source, R.id.bt_new_add_group, "field 'btNewAddGroup'", Button.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ContactMineGroupCommonFragment target = this.target;
        // target is checked and cleared before the fields, so only the first unbind succeeds and
        // each later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMineCommon = null;
        target.btNewAddGroup = null;
        target.flStatus = null;
    }
}
