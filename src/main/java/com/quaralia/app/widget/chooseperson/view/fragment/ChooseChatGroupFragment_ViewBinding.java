/*
 * Attaches the status area and the expandable list of a ChooseChatGroupFragment to its fields by
 * id, and unbind nulls both. These are the same two views that the fragment hands to its
 * EmptyViewHelper.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ChooseChatGroupFragment_ViewBinding implements Unbinder {
    public ChooseChatGroupFragment target;

    public ChooseChatGroupFragment_ViewBinding(ChooseChatGroupFragment target, View source) {
        this.target = target;

        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
        target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        ChooseChatGroupFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flStatus = null;
        target.elv = null;
    }
}
