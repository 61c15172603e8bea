/*
 * Looks up the views of LoginSmsTipActivity in an inflated root view, stores them in the
 * activity's fields, and sends clicks on the OK and not-OK buttons to the activity's
 * onViewClicked. unbind reverses this. Every lookup is required, so the source must contain every
 * listed ID. unbind may run only once: it nulls target and throws on a second call.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginSmsTipActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and a second unbind detects that null.
   */
  public LoginSmsTipActivity target;

  /**
   * Kept here so unbind can remove the OK button's listener after it has already cleared the
   * activity's own btnOk field.
   */
  public View btnOkView;

  public View btnNotOkView;

  public LoginSmsTipActivity_ViewBinding(final LoginSmsTipActivity target, View source) {
    this.target = target;

    target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
    target.tvMobilenumTip = Utils.findRequiredViewAsType(source, R.id.tv_mobilenum_tip, "field 'tvMobilenumTip'", TextView.class);
    target.tvMobileNum = Utils.findRequiredViewAsType(source, R.id.tv_mobile_num, "field 'tvMobileNum'", TextView.class);
    View view;
    // One lookup serves both the btnOk field and its click handler. The description string names
    // both uses, so an error for a missing ID points to either one.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", QMUIRoundButton.class);
    btnOkView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same handler, so the activity must tell them apart by the view
        // passed in, for example by its ID.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_ok, "field 'btnNotOk' and method 'onViewClicked'");
    target.btnNotOk = Utils.castView(view, R.id.btn_not_ok, "field 'btnNotOk'", QMUIRoundButton.class);
    btnNotOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginSmsTipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleIcon = null;
    target.tvMobilenumTip = null;
    target.tvMobileNum = null;
    target.btnOk = null;
    target.btnNotOk = null;

    // Listeners are removed through the views kept in this class, because the target's fields were
    // nulled above.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnNotOkView.setOnClickListener(null);
    btnNotOkView = null;
  }
}
