/*
 * Binds the frm_cardview_v8 layout, a QMUIRelativeLayout root with one ImageView and five
 * RelativeLayouts, to typed final fields. Both inflate overloads inflate the layout and then call
 * bind, which finds the six children by id in a fixed order. If one is absent, bind throws and
 * names the first missing child. The root also fills the qrlCardRoot field, so a built instance
 * holds seven distinct views across eight fields.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.workarea.R;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import d.b0.ViewBinding;

public final class FrmCardviewV8Binding implements ViewBinding {
  @NonNull
  public final QMUIRelativeLayout rootView;

  @NonNull
  public final ImageView ivRightTop;

  /**
   * Same object as rootView, assigned from the root in bind.
   */
  @NonNull
  public final QMUIRelativeLayout qrlCardRoot;

  @NonNull
  public final RelativeLayout rlCardBody;

  @NonNull
  public final RelativeLayout rlCardFooter;

  @NonNull
  public final RelativeLayout rlCardHeader;

  @NonNull
  public final RelativeLayout rlCardLeft;

  @NonNull
  public final RelativeLayout rlCardRight;

  public FrmCardviewV8Binding(@NonNull QMUIRelativeLayout rootView, @NonNull ImageView ivRightTop,
      @NonNull QMUIRelativeLayout qrlCardRoot, @NonNull RelativeLayout rlCardBody,
      @NonNull RelativeLayout rlCardFooter, @NonNull RelativeLayout rlCardHeader,
      @NonNull RelativeLayout rlCardLeft, @NonNull RelativeLayout rlCardRight) {
    this.rootView = rootView;
    this.ivRightTop = ivRightTop;
    this.qrlCardRoot = qrlCardRoot;
    this.rlCardBody = rlCardBody;
    this.rlCardFooter = rlCardFooter;
    this.rlCardHeader = rlCardHeader;
    this.rlCardLeft = rlCardLeft;
    this.rlCardRight = rlCardRight;
  }

  @Override
  @NonNull
  public QMUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmCardviewV8Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmCardviewV8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.frm_cardview_v8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmCardviewV8Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_right_top;
      ImageView ivRightTop = (ImageView) rootView.findViewById(id);
      if (ivRightTop == null) {
        break missingId;
      }

      // Cast from the root between lookups, so it can fail only with ClassCastException, and only
      // after iv_right_top has been found.
      QMUIRelativeLayout qrlCardRoot = (QMUIRelativeLayout) rootView;

      // The remaining lookups run in the order body, footer, header, left, right. If both
      // rl_card_footer and rl_card_right are missing, the exception names rl_card_footer.
      id = R.id.rl_card_body;
      RelativeLayout rlCardBody = (RelativeLayout) rootView.findViewById(id);
      if (rlCardBody == null) {
        break missingId;
      }

      id = R.id.rl_card_footer;
      RelativeLayout rlCardFooter = (RelativeLayout) rootView.findViewById(id);
      if (rlCardFooter == null) {
        break missingId;
      }

      id = R.id.rl_card_header;
      RelativeLayout rlCardHeader = (RelativeLayout) rootView.findViewById(id);
      if (rlCardHeader == null) {
        break missingId;
      }

      id = R.id.rl_card_left;
      RelativeLayout rlCardLeft = (RelativeLayout) rootView.findViewById(id);
      if (rlCardLeft == null) {
        break missingId;
      }

      id = R.id.rl_card_right;
      RelativeLayout rlCardRight = (RelativeLayout) rootView.findViewById(id);
      if (rlCardRight == null) {
        break missingId;
      }

      return new FrmCardviewV8Binding((QMUIRelativeLayout) rootView, ivRightTop, qrlCardRoot,
          rlCardBody, rlCardFooter, rlCardHeader, rlCardLeft, rlCardRight);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
