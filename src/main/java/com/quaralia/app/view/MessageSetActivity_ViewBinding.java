/*
 * Wires a MessageSetActivity's views to its fields and its two clickable rows to its onClick
 * handler, and undoes all of it on unbind. The constructor finds each view by id in source and
 * throws if one is missing or has the wrong class. It keeps the two clickable views in its own
 * fields so that unbind can detach their listeners later. unbind clears the target's fields and
 * both listeners, and it may run only once per binding.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public class MessageSetActivity_ViewBinding implements Unbinder {
    public MessageSetActivity target;

    public View ignoreAllView;
    public View messageClearView;

    public MessageSetActivity_ViewBinding(final MessageSetActivity target, View source) {
        this.target = target;

        View view;
        target.tbTop = Utils.findRequiredViewAsType(source, R.id.tb_message_top, "field 'tbTop'", SwitchButton.class);
        target.tbNoDisturb = Utils.findRequiredViewAsType(source, R.id.tb_message_nodisturb, "field 'tbNoDisturb'", SwitchButton.class);
        target.tvMessageClear = Utils.findRequiredViewAsType(source, R.id.tv_message_clear, "field 'tvMessageClear'", TextView.class);
        // One lookup serves both the rlIngnoreAll field and the click handler, so the description
        // names both, and a missing id reports both uses.
        view = Utils.findRequiredView(source, R.id.rl_ingnore_all, "field 'rlIngnoreAll' and method 'onClick'");
        target.rlIngnoreAll = Utils.castView(view, R.id.rl_ingnore_all, "field 'rlIngnoreAll'", LinearLayout.class);
        ignoreAllView = view;
        // The debouncing listener drops a click that follows another too quickly. Other clicks go
        // to target.onClick with the clicked view, so one handler serves both rows and tells them
        // apart by the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This row is bound only for clicks and no target field holds it, so messageClearView is
        // the one reference unbind can use to remove its listener.
        view = Utils.findRequiredView(source, R.id.rl_message_clear, "method 'onClick'");
        messageClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MessageSetActivity target = this.target;
        // A second unbind finds target null and throws, because the fields below were already
        // cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbTop = null;
        target.tbNoDisturb = null;
        target.tvMessageClear = null;
        target.rlIngnoreAll = null;

        // The listeners are removed so these views stop holding the anonymous listeners, each of
        // which captures target.
        ignoreAllView.setOnClickListener(null);
        ignoreAllView = null;
        messageClearView.setOnClickListener(null);
        messageClearView = null;
    }
}
