/*
 * Binds eight views of an OfflineContactFragment. It finds each view by id in source, checks its
 * class where one is given, and stores it in the matching field; unbind clears those fields. A
 * missing id or a wrong class makes the constructor throw, so the layout must contain every one of
 * these views, including tv_recent even though the fragment hides it.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class OfflineContactFragment_ViewBinding implements Unbinder {
    public OfflineContactFragment target;

    public OfflineContactFragment_ViewBinding(OfflineContactFragment target, View source) {
        this.target = target;

        // viewSlide is kept as a plain View, so a view of any class is accepted for it.
        target.viewSlide = Utils.findRequiredView(source, R.id.view_slide, "field 'viewSlide'");
        target.llSlide = Utils.findRequiredViewAsType(source, R.id.ll_slide, "field 'llSlide'", LinearLayout.class);
        target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
        target.tvMyOU = Utils.findRequiredViewAsType(source, R.id.tv_myou, "field 'tvMyOU'", TextView.class);
        target.tvRecent = Utils.findRequiredViewAsType(source, R.id.tv_recent, "field 'tvRecent'", TextView.class);
        target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
        target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
        target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.contact_vp, "field 'pagerContainer'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OfflineContactFragment target = this.target;
        // Calling unbind twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewSlide = null;
        target.llSlide = null;
        target.tvOrg = null;
        target.tvMyOU = null;
        target.tvRecent = null;
        target.tvGroup = null;
        target.tvDevice = null;
        target.pagerContainer = null;
    }
}
