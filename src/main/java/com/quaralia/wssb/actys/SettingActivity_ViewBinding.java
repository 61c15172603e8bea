/*
 * Binds four EditText fields of SettingActivity and routes taps on the commit button to
 * onViewClicked. The constructor sets the target's fields and the click listener, and unbind
 * clears them, once only.
 */
package com.quaralia.wssb.actys;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.frame.R;

/**
 * {@link SettingActivity} ButterKnife 绑定类
 */
public class SettingActivity_ViewBinding implements Unbinder {

    public SettingActivity target;

    public View commitButton;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.platform = Utils.findRequiredViewAsType(source, R.id.platform, "field 'platform'", EditText.class);
        target.Interface = Utils.findRequiredViewAsType(source, R.id.Interface, "field 'Interface'", EditText.class);
        target.h5address = Utils.findRequiredViewAsType(source, R.id.h5address, "field 'h5address'", EditText.class);
        target.InterfaceWzds = Utils.findRequiredViewAsType(source, R.id.Interface_wzds, "field 'InterfaceWzds'", EditText.class);
        commitButton = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
        // A debouncing listener ignores taps that come right after one it has just passed on.
        commitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.platform = null;
        target.Interface = null;
        target.h5address = null;
        target.InterfaceWzds = null;
        commitButton.setOnClickListener(null);
        commitButton = null;
    }
}
