/*
 * Butter Knife view binding for CommonContactFragment. The constructor finds each annotated view
 * by id in the source hierarchy and assigns it to the fragment's field, failing if a view is
 * missing or has another type. unbind clears those fields and may succeed only once.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public class CommonContactFragment_ViewBinding implements Unbinder {

    /**
     * Non-null between construction and the first unbind call.
     */
    public CommonContactFragment target;

    public CommonContactFragment_ViewBinding(CommonContactFragment target, View source) {
        this.target = target;

        target.customRefreshLayout = Utils.findRequiredViewAsType(source, R.id.customRefreshLayout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
        target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
        target.clContactMyGroup = Utils.findRequiredViewAsType(source, R.id.cl_contact_my_group, "field 'clContactMyGroup'", ConstraintLayout.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CommonContactFragment target = this.target;
        // A repeated unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so the binding counts as released from this point
        // on.
        this.target = null;

        target.customRefreshLayout = null;
        target.rvCommon = null;
        target.clContactMyGroup = null;
        target.flStatus = null;
    }
}
