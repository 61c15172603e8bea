/*
 * Finds the positive and negative buttons in the dialog's view and sends their clicks to
 * FirstLoginTipDialog.onViewClicked through DebouncingOnClickListener, which drops a click that
 * comes too soon after another. unbind clears the target and both listeners, and may be called
 * only once.
 */
package com.quaralia.app.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

/**
 * {@link FirstLoginTipDialog} ButterKnife 绑定类
 */
public class FirstLoginTipDialog_ViewBinding implements Unbinder {

    public FirstLoginTipDialog target;

    public View positiveButton;
    public View negativeButton;

    public FirstLoginTipDialog_ViewBinding(FirstLoginTipDialog target, View view) {
        this.target = target;

        View view2;
        // findRequiredView throws if the id is missing from the layout, and the string names the
        // method in that error message.
        view2 = Utils.findRequiredView(view, R.id.btn_positive, "method 'onViewClicked'");
        positiveButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.btn_negative, "method 'onViewClicked'");
        negativeButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        positiveButton.setOnClickListener(null);
        positiveButton = null;
        negativeButton.setOnClickListener(null);
        negativeButton = null;
    }
}
