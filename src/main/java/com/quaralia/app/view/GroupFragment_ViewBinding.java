/*
 * Looks up the fragment's expandable list, swipe-refresh layout and tab-header views inside a
 * given root view and stores them in the fragment's fields. unbind clears those fields again. The
 * constructor needs all seven ids present in the root, and unbind can run only once per binding.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;

public class GroupFragment_ViewBinding implements Unbinder {
    public GroupFragment target;

    /**
     * Each lookup throws IllegalStateException naming the quoted field if the id is absent from
     * source or the view has another type. A layout edit that drops or retypes one of these views
     * therefore fails here, not later in the fragment.
     */
    public GroupFragment_ViewBinding(GroupFragment target, View source) {
        this.target = target;

        target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ExpandableListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field \'swipeRefreshLayout\'", SwipeRefreshLayout.class);
        target.viewSlide = Utils.findRequiredView(source, R.id.view_slide, "field \'viewSlide\'");
        target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field \'tvMy\'", TextView.class);
        target.tvPublic = Utils.findRequiredViewAsType(source, R.id.tv_public, "field \'tvPublic\'", TextView.class);
        target.llCreate = Utils.findRequiredView(source, R.id.ll_create, "field \'llCreate\'");
        target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field \'tvCreate\'", DrawableText.class);
    }

    @Override
    public void unbind() {
        GroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elv = null;

        target.swipeRefreshLayout = null;

        target.viewSlide = null;

        target.tvMy = null;

        target.tvPublic = null;

        target.llCreate = null;

        target.tvCreate = null;
    }
}
