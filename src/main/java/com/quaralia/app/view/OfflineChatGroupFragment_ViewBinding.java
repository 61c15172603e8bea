/*
 * Finds the refresh layout, the expandable list and the status frame of an
 * OfflineChatGroupFragment by id in source and stores them in its fields; unbind sets them back to
 * null. Each lookup throws when the id is missing or the view has a different class.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public class OfflineChatGroupFragment_ViewBinding implements Unbinder {
    public OfflineChatGroupFragment target;

    public OfflineChatGroupFragment_ViewBinding(OfflineChatGroupFragment target, View source) {
        this.target = target;

        target.customRefreshLayout = Utils.findRequiredViewAsType(source, R.id.customRefreshLayout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
        target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ExpandableListView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        OfflineChatGroupFragment target = this.target;
        // Only one unbind is allowed: the first call sets target to null, and a further call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customRefreshLayout = null;
        target.elv = null;
        target.flStatus = null;
    }
}
