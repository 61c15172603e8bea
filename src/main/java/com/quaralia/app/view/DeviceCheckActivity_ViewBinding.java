/*
 * Binds DeviceCheckActivity's VerifyCodeView, and wires the scan and hint buttons to target.scan
 * and target.getVerifyCodeHint. Each button listener is a debouncing listener, so a burst of taps
 * fires the method once. The button views are kept in fields so unbind can detach their listeners.
 */
package com.quaralia.app.view;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.VerifyCodeView;

public class DeviceCheckActivity_ViewBinding implements Unbinder {
  public DeviceCheckActivity target;

  /**
   * Kept only so unbind can remove the click listener; the hint button view is kept the same way.
   */
  public View viewBtnScan;

  public View viewBtnHint;

  public DeviceCheckActivity_ViewBinding(final DeviceCheckActivity target, View source) {
    this.target = target;

    View view;
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verifycode, "field 'verifyCodeView'", VerifyCodeView.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'scan'");
    viewBtnScan = view;
    // The anonymous listener captures target, which is why it is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hint, "method 'getVerifyCodeHint'");
    viewBtnHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerifyCodeHint();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceCheckActivity target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyCodeView = null;

    // Removing the listeners breaks each view's reference to the listener that points at the
    // activity; the fields are then cleared.
    viewBtnScan.setOnClickListener(null);
    viewBtnScan = null;
    viewBtnHint.setOnClickListener(null);
    viewBtnHint = null;
  }
}
