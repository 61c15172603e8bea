/*
 * Binds MessageHistoryActivity's slide view and container, two text views and the message
 * ViewPager from the inflated layout; Butterknife's required lookups throw if an id is missing or
 * a view has the wrong type. unbind nulls the same fields and throws IllegalStateException if
 * called a second time.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class MessageHistoryActivity_ViewBinding implements Unbinder {
    public MessageHistoryActivity target;

    public MessageHistoryActivity_ViewBinding(MessageHistoryActivity target, View source) {
        this.target = target;

        // viewSlide is bound as a plain View, the only field here with no type check.
        target.viewSlide = Utils.findRequiredView(source, R.id.view_slide, "field 'viewSlide'");
        target.llSlide = Utils.findRequiredViewAsType(source, R.id.ll_slide, "field 'llSlide'", LinearLayout.class);
        target.tvUnreadMsg = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
        target.tvAllMessage = Utils.findRequiredViewAsType(source, R.id.tv_all_message, "field 'tvAllMessage'", TextView.class);
        target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.msg_vp, "field 'pagerContainer'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MessageHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewSlide = null;
        target.llSlide = null;
        target.tvUnreadMsg = null;
        target.tvAllMessage = null;
        target.pagerContainer = null;
    }
}
