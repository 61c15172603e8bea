/*
 * Holds typed references to the views of the layout_login_dialog layout: a ConstraintLayout root
 * plus sixteen children, among them two NbEditText inputs, a QMUIRoundButton, a nested
 * ConstraintLayout, a constraint Group and several ImageViews and TextViews. inflate produces the
 * tree and hands it to bind. bind looks up each id in order and either builds the binding or
 * throws, naming the first id it could not find. Because the class implements ViewBinding, generic
 * code can take the root through getRoot without knowing this class.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.quaralia.ui.widget.NbEditText;
import com.quaralia.workarea.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import androidx.viewbinding.ViewBinding;

public final class LayoutLoginDialogBinding implements ViewBinding {
  /**
   * The layout's top-level view; distinct from clLogin, which is a second ConstraintLayout found
   * by id inside it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnLogin;

  @NonNull
  public final ConstraintLayout clLogin;

  @NonNull
  public final NbEditText etLoginAccount;

  @NonNull
  public final NbEditText etLoginPassword;

  /**
   * A constraint Group draws nothing itself and controls the visibility of the views it
   * references, yet it sits in the hierarchy and is found by id like any other view.
   */
  @NonNull
  public final Group groupPrompt;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLoginError;

  @NonNull
  public final ImageView ivPullDown;

  @NonNull
  public final ImageView ivShowpwd;

  @NonNull
  public final TextView tvLoginAccount;

  @NonNull
  public final TextView tvLoginError;

  @NonNull
  public final TextView tvLoginForgetpwd;

  @NonNull
  public final TextView tvLoginPwd;

  @NonNull
  public final View vLineAccount;

  @NonNull
  public final View vLinePassword;

  @NonNull
  public final View viewLine;

  /**
   * Assigns the arguments unchecked; bind is the path that guarantees each is present and of the
   * declared type.
   */
  public LayoutLoginDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnLogin, @NonNull ConstraintLayout clLogin,
      @NonNull NbEditText etLoginAccount, @NonNull NbEditText etLoginPassword,
      @NonNull Group groupPrompt, @NonNull ImageView ivClear, @NonNull ImageView ivLoginError,
      @NonNull ImageView ivPullDown, @NonNull ImageView ivShowpwd, @NonNull TextView tvLoginAccount,
      @NonNull TextView tvLoginError, @NonNull TextView tvLoginForgetpwd,
      @NonNull TextView tvLoginPwd, @NonNull View vLineAccount, @NonNull View vLinePassword,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.clLogin = clLogin;
    this.etLoginAccount = etLoginAccount;
    this.etLoginPassword = etLoginPassword;
    this.groupPrompt = groupPrompt;
    this.ivClear = ivClear;
    this.ivLoginError = ivLoginError;
    this.ivPullDown = ivPullDown;
    this.ivShowpwd = ivShowpwd;
    this.tvLoginAccount = tvLoginAccount;
    this.tvLoginError = tvLoginError;
    this.tvLoginForgetpwd = tvLoginForgetpwd;
    this.tvLoginPwd = tvLoginPwd;
    this.vLineAccount = vLineAccount;
    this.vLinePassword = vLinePassword;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no LayoutParams from its XML layout_ attributes until
    // something attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that attachment happens only through the explicit
    // addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws after the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static LayoutLoginDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried; only
    // when every lookup succeeds does control reach the return inside.
    missingId: {
      // Lookups run from btn_login to view_line; if et_login_password and tv_login_error are both
      // absent, et_login_password comes first and is the one named in the exception.
      id = R.id.btn_login;
      QMUIRoundButton btnLogin = (QMUIRoundButton) rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cl_login;
      ConstraintLayout clLogin = (ConstraintLayout) rootView.findViewById(id);
      if (clLogin == null) {
        break missingId;
      }

      id = R.id.et_login_account;
      NbEditText etLoginAccount = (NbEditText) rootView.findViewById(id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      NbEditText etLoginPassword = (NbEditText) rootView.findViewById(id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.group_prompt;
      Group groupPrompt = (Group) rootView.findViewById(id);
      if (groupPrompt == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = (ImageView) rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_login_error;
      ImageView ivLoginError = (ImageView) rootView.findViewById(id);
      if (ivLoginError == null) {
        break missingId;
      }

      id = R.id.iv_pull_down;
      ImageView ivPullDown = (ImageView) rootView.findViewById(id);
      if (ivPullDown == null) {
        break missingId;
      }

      id = R.id.iv_showpwd;
      ImageView ivShowpwd = (ImageView) rootView.findViewById(id);
      if (ivShowpwd == null) {
        break missingId;
      }

      id = R.id.tv_login_account;
      TextView tvLoginAccount = (TextView) rootView.findViewById(id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      id = R.id.tv_login_error;
      TextView tvLoginError = (TextView) rootView.findViewById(id);
      if (tvLoginError == null) {
        break missingId;
      }

      id = R.id.tv_login_forgetpwd;
      TextView tvLoginForgetpwd = (TextView) rootView.findViewById(id);
      if (tvLoginForgetpwd == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd;
      TextView tvLoginPwd = (TextView) rootView.findViewById(id);
      if (tvLoginPwd == null) {
        break missingId;
      }

      id = R.id.v_line_account;
      // This and the next two entries are taken as plain View, so any view class under these ids
      // is accepted without a cast.
      View vLineAccount = rootView.findViewById(id);
      if (vLineAccount == null) {
        break missingId;
      }

      id = R.id.v_line_password;
      View vLinePassword = rootView.findViewById(id);
      if (vLinePassword == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; the views are passed in field
      // order.
      return new LayoutLoginDialogBinding((ConstraintLayout) rootView, btnLogin, clLogin,
          etLoginAccount, etLoginPassword, groupPrompt, ivClear, ivLoginError, ivPullDown, ivShowpwd,
          tvLoginAccount, tvLoginError, tvLoginForgetpwd, tvLoginPwd, vLineAccount, vLinePassword,
          viewLine);
    }
    // id holds the failed lookup, and getResourceName turns it into the full package:type/entry
    // name so the message points at the exact resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
