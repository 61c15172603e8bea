/*
 * Stores the tab segment and the view pager of ChatGroupActivity's layout in the activity's
 * fields, and unbind nulls them; no listeners are attached. Both lookups throw if the id is
 * missing or the view has another type, and a second unbind throws because target is already null.
 */
package com.quaralia.app.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class ChatGroupActivity_ViewBinding implements Unbinder {
    public ChatGroupActivity target;

    public ChatGroupActivity_ViewBinding(ChatGroupActivity target, View source) {
        this.target = target;

        target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
        target.vpGroup = Utils.findRequiredViewAsType(source, R.id.vp_group, "field 'vpGroup'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ChatGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabSegment = null;
        target.vpGroup = null;
    }
}
