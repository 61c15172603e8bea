/*
 * Binds the views of LoginSmsValidateActivity to its fields: the phone number texts, the code
 * input, the error, countdown and send tips, and a resend button. Clicks on the resend button go
 * to the activity's onViewClicked. The constructor needs a source view that holds every ID. unbind
 * nulls those fields and removes the button's listener, and it throws if it is called a second
 * time.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.VerifyCodeView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginSmsValidateActivity_ViewBinding implements Unbinder {
  public LoginSmsValidateActivity target;

  /**
   * The resend button's view is kept separately so unbind can still reach it after
   * target.btnResend has been nulled.
   */
  public View btnResendView;

  public LoginSmsValidateActivity_ViewBinding(final LoginSmsValidateActivity target, View source) {
    this.target = target;

    target.tvMobilenumTip = Utils.findRequiredViewAsType(source, R.id.tv_mobilenum_tip, "field 'tvMobilenumTip'", TextView.class);
    target.tvMobileNum = Utils.findRequiredViewAsType(source, R.id.tv_mobile_num, "field 'tvMobileNum'", TextView.class);
    target.tvInputCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_input_code_tip, "field 'tvInputCodeTip'", TextView.class);
    // The code input is cast to the app's VerifyCodeView. If the ID resolves to another view type,
    // the bind fails with an error instead of storing the view.
    target.verifycode = Utils.findRequiredViewAsType(source, R.id.verifycode, "field 'verifycode'", VerifyCodeView.class);
    target.tvCodeErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_code_error_tip, "field 'tvCodeErrorTip'", TextView.class);
    target.tvCountDownTip = Utils.findRequiredViewAsType(source, R.id.tv_count_down_tip, "field 'tvCountDownTip'", TextView.class);
    target.tvSendCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_send_code_tip, "field 'tvSendCodeTip'", TextView.class);
    View view;
    // Only the resend button needs a click listener. The other views are looked up and cast in a
    // single step.
    view = Utils.findRequiredView(source, R.id.btn_resend, "field 'btnResend' and method 'onViewClicked'");
    target.btnResend = Utils.castView(view, R.id.btn_resend, "field 'btnResend'", QMUIRoundButton.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Receives the clicked view, which here is always the resend button.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginSmsValidateActivity target = this.target;
    // target doubles as the bound/unbound flag, so a repeated unbind fails at once and leaves the
    // fields untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobilenumTip = null;
    target.tvMobileNum = null;
    target.tvInputCodeTip = null;
    target.verifycode = null;
    target.tvCodeErrorTip = null;
    target.tvCountDownTip = null;
    target.tvSendCodeTip = null;
    target.btnResend = null;

    // The listener is removed from the kept view, so the button no longer refers back to the
    // activity through its handler.
    btnResendView.setOnClickListener(null);
    btnResendView = null;
  }
}
