/*
 * Attaches a debounced click listener to ll_computer that calls clickComputer on the fragment, and
 * unbind removes it. The fragment gets no view fields, so unbind only clears target, which makes a
 * second unbind call throw.
 */
package com.quaralia.app.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ChatDeviceFragment_ViewBinding implements Unbinder {
    public ChatDeviceFragment target;

    /**
     * Kept so unbind can detach the listener, which holds the fragment.
     */
    public View computerView;

    public ChatDeviceFragment_ViewBinding(final ChatDeviceFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_computer, "method 'clickComputer'");
        computerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickComputer();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        computerView.setOnClickListener(null);
        computerView = null;
    }
}
