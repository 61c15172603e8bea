/*
 * Connects ComingCallSettingActivity to its layout. Five views are stored in the activity, and two
 * more views, tb_btn and rl_syn_org, only get click listeners that call clickOpenSwitch and
 * synOrg. The clicked views are kept in this binding's fields so unbind can detach them after
 * nulling the activity's fields.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public class ComingCallSettingActivity_ViewBinding implements Unbinder {
    public ComingCallSettingActivity target;

    public View switchButtonView;
    public View synOrgView;

    public ComingCallSettingActivity_ViewBinding(final ComingCallSettingActivity target, View source) {
        this.target = target;

        View view;
        // The switch stored as tbOpenFile has the id R.id.tb, which is a different id from tb_btn,
        // the view whose clicks reach clickOpenSwitch.
        target.tbOpenFile = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tbOpenFile'", SwitchButton.class);
        target.tbStartNotification = Utils.findRequiredViewAsType(source, R.id.tb_notification, "field 'tbStartNotification'", SwitchButton.class);
        target.rlCommingCallNotificationItem = Utils.findRequiredViewAsType(source, R.id.rl_comming_call_notification_item, "field 'rlCommingCallNotificationItem'", RelativeLayout.class);
        target.tvCommingCallNotificationTip = Utils.findRequiredViewAsType(source, R.id.tv_comming_call_notification_tip, "field 'tvCommingCallNotificationTip'", TextView.class);
        target.tvSynTime = Utils.findRequiredViewAsType(source, R.id.tv_syn_time, "field 'tvSynTime'", TextView.class);
        // The description names only the method, since no activity field receives this view; it
        // appears in the exception message if tb_btn is missing.
        view = Utils.findRequiredView(source, R.id.tb_btn, "method 'clickOpenSwitch'");
        switchButtonView = view;
        // Debouncing drops a second tap that arrives before the first is dispatched, so one quick
        // double tap calls clickOpenSwitch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOpenSwitch();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_syn_org, "method 'synOrg'");
        synOrgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.synOrg();
            }
        });
    }

    @Override
    public void unbind() {
        ComingCallSettingActivity target = this.target;
        // Throws on a second call because the first one set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbOpenFile = null;
        target.tbStartNotification = null;
        target.rlCommingCallNotificationItem = null;
        target.tvCommingCallNotificationTip = null;
        target.tvSynTime = null;

        switchButtonView.setOnClickListener(null);
        switchButtonView = null;
        synOrgView.setOnClickListener(null);
        synOrgView = null;
    }
}
