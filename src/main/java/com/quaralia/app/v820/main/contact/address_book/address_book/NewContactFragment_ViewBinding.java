/*
 * Butter Knife view binding for NewContactFragment. The constructor looks up each annotated view
 * in the source hierarchy by id and writes it into the fragment's matching field. The lookup fails
 * if a view is missing or has another type; the quoted field name is used in that error. unbind
 * nulls the same fields and may succeed only once.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public class NewContactFragment_ViewBinding implements Unbinder {

    /**
     * Non-null between construction and the first unbind; unbind uses it to detect a repeated
     * call.
     */
    public NewContactFragment target;

    public NewContactFragment_ViewBinding(NewContactFragment target, View source) {
        this.target = target;

        target.customRefreshLayout = Utils.findRequiredViewAsType(source, R.id.customRefreshLayout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
        target.clContactMyGroup = Utils.findRequiredViewAsType(source, R.id.cl_contact_my_group, "field 'clContactMyGroup'", ConstraintLayout.class);
        target.clContactDevice = Utils.findRequiredViewAsType(source, R.id.cl_contact_device, "field 'clContactDevice'", ConstraintLayout.class);
        target.clContactExternal = Utils.findRequiredViewAsType(source, R.id.cl_contact_external, "field 'clContactExternal'", ConstraintLayout.class);
        target.llDimension = Utils.findRequiredViewAsType(source, R.id.ll_dimension, "field 'llDimension'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NewContactFragment target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws instead of silently doing
            // nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the instance counts as unbound even if a later step
        // throws.
        this.target = null;

        target.customRefreshLayout = null;
        target.clContactMyGroup = null;
        target.clContactDevice = null;
        target.clContactExternal = null;
        target.llDimension = null;
    }
}
