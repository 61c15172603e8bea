/*
 * Binds four views of ContactGroupManagementActivity by id from the given root view: two container
 * layouts, a TabLayout and a ViewPager. unbind sets all four back to null, so the activity stops
 * holding them once the binding is cleared.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.google.android.material.tabs.TabLayout;

public class ContactGroupManagementActivity_ViewBinding implements Unbinder {

    public ContactGroupManagementActivity target;

    public ContactGroupManagementActivity_ViewBinding(ContactGroupManagementActivity target, View source) {
        this.target = target;

        target.llExternal = Utils.findRequiredViewAsType(source, R.id.ll_external, "field 'llExternal'", LinearLayout.class);
        target.flNoExternal = Utils.findRequiredViewAsType(source, R.id.fl_no_external, "field 'flNoExternal'", FrameLayout.class);
        target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
        // The field vpFragment is bound to the id vp, so the field name and the layout id differ
        // here; renaming either side means changing this line.
        target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vpFragment'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ContactGroupManagementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llExternal = null;
        target.flNoExternal = null;
        target.tabTitle = null;
        target.vpFragment = null;
    }
}
