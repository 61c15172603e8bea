/*
 * Wires the set-new-password screen: two password inputs with their labels and underline views, a
 * show-password toggle beside each, and a confirm button. The two toggles forward to the
 * activity's onClick and the confirm button to onViewClicked. Each goes through a debounced
 * listener kept in this object so unbind can detach it. unbind clears the activity's fields first
 * and may run only once.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginSetNewPwdActivity_ViewBinding implements Unbinder {
    public LoginSetNewPwdActivity target;

    /**
     * These hold the views that carry listeners: the first-password toggle, the repeat-password
     * toggle and the confirm button.
     */
    public View showPwdView;
    public View showPwdAgainView;
    public View confirmView;

    /**
     * Each required lookup throws IllegalStateException naming the field if the root lacks the id
     * or holds a view of another type. The layout must therefore contain all ten views.
     */
    public LoginSetNewPwdActivity_ViewBinding(final LoginSetNewPwdActivity target, View source) {
        this.target = target;

        target.tvSetNewPwdTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_new_pwd_title, "field 'tvSetNewPwdTitle'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onClick'");
        target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
        showPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.tvSetPwd = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", NbEditText.class);
        target.vLinePwd = Utils.findRequiredView(source, R.id.v_line_pwd, "field 'vLinePwd'");

        // This toggle shares onClick with the first one, so the activity must tell the two apart
        // from the view argument.
        view = Utils.findRequiredView(source, R.id.iv_show_pwd_again, "field 'ivShowPwdAgain' and method 'onClick'");
        target.ivShowPwdAgain = Utils.castView(view, R.id.iv_show_pwd_again, "field 'ivShowPwdAgain'", ImageView.class);
        showPwdAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.tvSetPwdAgain = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd_again, "field 'tvSetPwdAgain'", TextView.class);
        target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", NbEditText.class);
        target.vLinePwdAgain = Utils.findRequiredView(source, R.id.v_line_pwd_again, "field 'vLinePwdAgain'");

        // The confirm button goes to a separate handler, onViewClicked, which also receives the
        // clicked view.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", QMUIRoundButton.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        LoginSetNewPwdActivity target = this.target;
        // A second call throws here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSetNewPwdTitle = null;
        target.ivShowPwd = null;
        target.tvSetPwd = null;
        target.etPwd = null;
        target.vLinePwd = null;
        target.ivShowPwdAgain = null;
        target.tvSetPwdAgain = null;
        target.etPwdAgain = null;
        target.vLinePwdAgain = null;
        target.btnConfirm = null;

        // Listeners are removed after the fields are cleared. These holder fields are still set at
        // this point, so no null check is needed.
        showPwdView.setOnClickListener(null);
        showPwdView = null;
        showPwdAgainView.setOnClickListener(null);
        showPwdAgainView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
