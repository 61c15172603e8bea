/*
 * Wires the password-login screen by filling the activity's view fields from a root view and
 * attaching debounced click listeners to six of them. All six listeners forward to the activity's
 * single onClick. The views that carry listeners are kept in this object's fields. unbind first
 * clears the activity's fields and then detaches those listeners, and it may run only once.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginPasswordActivity_ViewBinding implements Unbinder {
    public LoginPasswordActivity target;

    /**
     * These hold the views that received a listener so unbind can detach them. They are set in the
     * constructor and nulled by unbind.
     */
    public View faceLoginView;
    public View phoneLoginView;
    public View showPwdView;
    public View forgetPwdView;
    public View loginView;
    public View changeLoginView;

    /**
     * Only this two-argument constructor exists, so the caller supplies the root view to search.
     * target is final because each listener captures it.
     */
    public LoginPasswordActivity_ViewBinding(final LoginPasswordActivity target, View source) {
        this.target = target;

        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
        target.tvLoginId = Utils.findRequiredViewAsType(source, R.id.tv_loginid, "field 'tvLoginId'", TextView.class);
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", NbEditText.class);

        // The untyped lookup names both the field and the handler in its failure message. castView
        // then checks the type and throws IllegalStateException on a mismatch.
        View view = Utils.findRequiredView(source, R.id.tv_face_login, "field 'tvFaceLogin' and method 'onClick'");
        target.tvFaceLogin = Utils.castView(view, R.id.tv_face_login, "field 'tvFaceLogin'", TextView.class);
        faceLoginView = view;
        // Clicks that arrive before the main thread has handled the previous debounced click, from
        // this or any other such listener, are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'tvPhoneLogin' and method 'onClick'");
        target.tvPhoneLogin = Utils.castView(view, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
        phoneLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_showpwd, "field 'ivShowPwd' and method 'onClick'");
        target.ivShowPwd = Utils.castView(view, R.id.iv_showpwd, "field 'ivShowPwd'", ImageView.class);
        showPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // view_line is bound as a plain View, so no type check is made.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");

        view = Utils.findRequiredView(source, R.id.tv_login_forgetpwd, "field 'tvForgetPwd' and method 'onClick'");
        target.tvForgetPwd = Utils.castView(view, R.id.tv_login_forgetpwd, "field 'tvForgetPwd'", TextView.class);
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", QMUIRoundButton.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // These two are bound after the listeners above. The first failing lookup stops the
        // constructor, so fields bound after it stay unset.
        target.tvLoginPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_pwd, "field 'tvLoginPwd'", TextView.class);
        target.vLinePassword = Utils.findRequiredView(source, R.id.v_line_password, "field 'vLinePassword'");

        view = Utils.findRequiredView(source, R.id.tv_change_login, "field 'tvChangeLogin' and method 'onClick'");
        target.tvChangeLogin = Utils.castView(view, R.id.tv_change_login, "field 'tvChangeLogin'", TextView.class);
        changeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // tvChangeLogin also goes to onClick, so that method must distinguish all six
                // views by the argument it receives.
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        LoginPasswordActivity target = this.target;
        // Setting target to null first makes a repeat call throw instead of clearing fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeader = null;
        target.tvLoginId = null;
        target.etLoginPassword = null;
        target.tvFaceLogin = null;
        target.tvPhoneLogin = null;
        target.ivShowPwd = null;
        target.view_line = null;
        target.tvForgetPwd = null;
        target.btnLogin = null;
        target.tvLoginPwd = null;
        target.vLinePassword = null;
        target.tvChangeLogin = null;

        // Detaching each listener removes the view's path back to the activity through the
        // captured target.
        faceLoginView.setOnClickListener(null);
        faceLoginView = null;
        phoneLoginView.setOnClickListener(null);
        phoneLoginView = null;
        showPwdView.setOnClickListener(null);
        showPwdView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        changeLoginView.setOnClickListener(null);
        changeLoginView = null;
    }
}
