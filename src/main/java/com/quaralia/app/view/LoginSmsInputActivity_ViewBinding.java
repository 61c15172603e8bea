/*
 * Binds the SMS-login screen's phone input and send button into the activity and attaches a
 * debounced listener that forwards send clicks to onViewClicked. unbind undoes both.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginSmsInputActivity_ViewBinding implements Unbinder {
    public LoginSmsInputActivity target;

    public View sendView;

    /**
     * Searches the window's decor view, so the activity's content view must already be set.
     */
    public LoginSmsInputActivity_ViewBinding(LoginSmsInputActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginSmsInputActivity_ViewBinding(final LoginSmsInputActivity target, View source) {
        this.target = target;

        target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", QMUIRoundButton.class);
        sendView = view;
        // A quick repeat tap is ignored until the main thread has handled the previous one, so one
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        LoginSmsInputActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etLoginPhone = null;
        target.btnSend = null;

        // Detaching the listener removes the button's reference to the activity, which it held
        // through the captured target.
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
