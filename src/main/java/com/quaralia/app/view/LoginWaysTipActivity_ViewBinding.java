/*
 * Binds the views of LoginWaysTipActivity: title icon, two tip texts, an out button and a
 * container for other options. Clicks on the out button go to onViewClicked. unbind clears every
 * field and listener, and the null check on target allows it only once.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginWaysTipActivity_ViewBinding implements Unbinder {
  public LoginWaysTipActivity target;

  /**
   * Holds the out button's view for the whole binding so unbind can remove its listener.
   */
  public View btnOutView;

  public LoginWaysTipActivity_ViewBinding(final LoginWaysTipActivity target, View source) {
    this.target = target;

    target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
    target.tvTipChoose = Utils.findRequiredViewAsType(source, R.id.tv_tip_choose, "field 'tvTipChoose'", TextView.class);
    View view;
    // The description names both the field and the click method, so an error for a missing btn_out
    // ID covers both uses.
    view = Utils.findRequiredView(source, R.id.btn_out, "field 'btnOut' and method 'onViewClicked'");
    target.btnOut = Utils.castView(view, R.id.btn_out, "field 'btnOut'", QMUIRoundButton.class);
    btnOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container is looked up after the button. Lookup order has no effect here, because each
    // call searches the same source independently.
    target.llOtherWaysContainer = Utils.findRequiredViewAsType(source, R.id.ll_other_ways_container, "field 'llOtherWaysContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginWaysTipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleIcon = null;
    target.tvTipTitle = null;
    target.tvTipChoose = null;
    target.btnOut = null;
    target.llOtherWaysContainer = null;

    // Removing the listener drops the handler's reference to the activity.
    btnOutView.setOnClickListener(null);
    btnOutView = null;
  }
}
