/*
 * Connects AboutActivity to its layout. Four views are stored in the activity's fields, and four
 * rows get click listeners that call the activity's handlers. Only rlUpdateLogs is both stored and
 * clickable; the update, privacy and service rows are kept only in this binding's own fields. The
 * constructor runs once with the inflated layout, and unbind runs once afterwards.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;

    /**
     * Views that carry listeners are held here, not only on the activity, so unbind can reach the
     * three rows the activity has no field for.
     */
    public View rlUpdateLogsView;
    public View rlUpdateView;
    public View rlPrivacyView;
    public View rlServiceView;

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyRight'", TextView.class);
        target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvBadge'", BadgeView.class);
        target.tvNoupdate = Utils.findRequiredViewAsType(source, R.id.tv_noupdate, "field 'tvNoupdate'", TextView.class);
        target.tvProvision = Utils.findRequiredViewAsType(source, R.id.tv_provision, "field 'tvProvision'", TextView.class);
        // The description string names both the field and the method, and it is used in the
        // exception message if the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.rl_updateLogs, "field 'rlUpdateLogs' and method 'goShowUpdateLogs'");
        target.rlUpdateLogs = Utils.castView(view, R.id.rl_updateLogs, "field 'rlUpdateLogs'", RelativeLayout.class);
        rlUpdateLogsView = view;
        // The debouncing listener drops further clicks that arrive before the first one has been
        // dispatched, so a quick double tap calls goShowUpdateLogs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goShowUpdateLogs();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_update, "method 'checkUpdate'");
        rlUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkUpdate();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'goPrivacy'");
        rlPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goPrivacy();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_service, "method 'goService'");
        rlServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goService();
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCopyRight = null;
        target.tvBadge = null;
        target.tvNoupdate = null;
        target.tvProvision = null;
        target.rlUpdateLogs = null;

        // Removing each listener drops the anonymous class, which holds the final target, so the
        // views no longer keep the activity reachable.
        rlUpdateLogsView.setOnClickListener(null);
        rlUpdateLogsView = null;
        rlUpdateView.setOnClickListener(null);
        rlUpdateView = null;
        rlPrivacyView.setOnClickListener(null);
        rlPrivacyView = null;
        rlServiceView.setOnClickListener(null);
        rlServiceView = null;
    }
}
