/*
 * Binds the password-check dialog layout, whose root is a LinearLayout, to eight typed child
 * views. inflate builds the tree and passes it to bind, which can also be called on an existing
 * root. bind finds each child in a fixed order and throws a NullPointerException naming the first
 * absent id. When all are present, it stores them with the root in a new instance, and getRoot
 * returns that root.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class WplCheckPasswordDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnNegativeCustomDialog;

  @NonNull
  public final Button btnPositiveCustomDialog;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout llBottomBtnContainer;

  /**
   * Unlike the site dialog binding, where the root itself fills this field, here it is found by
   * the id ll_content like the other children.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llNegative;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments follow field order. The three LinearLayouts and two TextViews share types, so
   * swapping any of them compiles and binds the wrong view.
   */
  public WplCheckPasswordDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNegativeCustomDialog, @NonNull Button btnPositiveCustomDialog,
      @NonNull EditText etPassword, @NonNull LinearLayout llBottomBtnContainer,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llNegative,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegativeCustomDialog = btnNegativeCustomDialog;
    this.btnPositiveCustomDialog = btnPositiveCustomDialog;
    this.etPassword = etPassword;
    this.llBottomBtnContainer = llBottomBtnContainer;
    this.llContent = llContent;
    this.llNegative = llNegative;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplCheckPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplCheckPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent set to true adds the root below and
    // so needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_check_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplCheckPasswordDialogBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // The id variable is set before every lookup, so after a break it still names the failed view.
    // If et_password and tv_title are both absent, et_password is reported because it comes first.
    missingId: {
      id = R.id.btn_negative_custom_dialog;
      Button btnNegativeCustomDialog = rootView.findViewById(id);
      if (btnNegativeCustomDialog == null) {
        break missingId;
      }

      id = R.id.btn_positive_custom_dialog;
      Button btnPositiveCustomDialog = rootView.findViewById(id);
      if (btnPositiveCustomDialog == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ll_bottom_btn_container;
      LinearLayout llBottomBtnContainer = rootView.findViewById(id);
      if (llBottomBtnContainer == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_negative;
      LinearLayout llNegative = rootView.findViewById(id);
      if (llNegative == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is not checked. A root of another class throws ClassCastException
      // after all eight lookups pass.
      return new WplCheckPasswordDialogBinding((LinearLayout) rootView, btnNegativeCustomDialog,
          btnPositiveCustomDialog, etPassword, llBottomBtnContainer, llContent, llNegative,
          tvMessage, tvTitle);
    }
    // Only a break reaches this line. The numeric id becomes its package:type/entry name, so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
