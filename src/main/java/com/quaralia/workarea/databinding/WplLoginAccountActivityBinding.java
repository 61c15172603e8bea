/*
 * Holds the account login screen's views. inflate builds the layout and passes its root to bind.
 * bind resolves 42 child views by id in a fixed order and builds the binding only if every one is
 * found, casting the root to ConstraintLayout. Callers then reach the input fields, login button,
 * account list, alternative-login rows and prompt texts through the public final fields. getRoot
 * returns the top view to attach. The layout and bind must list the same ids, because any id not
 * found ends in a NullPointerException rather than a null field.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.widget.NbEditText;
import com.quaralia.workarea.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import androidx.viewbinding.ViewBinding;

public final class WplLoginAccountActivityBinding implements ViewBinding {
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
   * A ConstraintLayout Group holds no children of its own. It refers to other views by id, so
   * changing its visibility changes all of them together.
   */
  @NonNull
  public final Group groupPrompt;

  @NonNull
  public final ImageView ivAgreement;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLoginError;

  @NonNull
  public final ImageView ivLoginRed;

  @NonNull
  public final ImageView ivLoginTitle;

  @NonNull
  public final ImageView ivPullDown;

  @NonNull
  public final ImageView ivShowpwd;

  /**
   * Typed as plain View, so bind accepts whatever view class the layout places under this id.
   */
  @NonNull
  public final View lineCl;

  @NonNull
  public final View lineLogin;

  @NonNull
  public final LinearLayout llLoginAlipay;

  @NonNull
  public final LinearLayout llLoginAlipayFace;

  @NonNull
  public final LinearLayout llLoginFinger;

  @NonNull
  public final LinearLayout llLoginPattern;

  @NonNull
  public final LinearLayout llLoginPhone;

  /**
   * The list view is stored as is; no adapter or layout manager is set here, so that is left to
   * the caller.
   */
  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvFilingNumberr;

  @NonNull
  public final TextView tvForgetpwd;

  @NonNull
  public final TextView tvLegalLogin;

  @NonNull
  public final TextView tvLoginAccount;

  @NonNull
  public final TextView tvLoginError;

  @NonNull
  public final TextView tvLoginForgetpwd;

  @NonNull
  public final TextView tvLoginPwd;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvLoginWelcome;

  @NonNull
  public final TextView tvPersonalLogin;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPlatformConfig;

  @NonNull
  public final TextView tvPrivacyTip;

  @NonNull
  public final TextView tvQuickLoginHint;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final View vLineAccount;

  @NonNull
  public final View vLinePassword;

  @NonNull
  public final View viewLegalLogin;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewPersonalLogin;

  public WplLoginAccountActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnLogin, @NonNull ConstraintLayout clLogin,
      @NonNull NbEditText etLoginAccount, @NonNull NbEditText etLoginPassword,
      @NonNull Group groupPrompt, @NonNull ImageView ivAgreement, @NonNull ImageView ivClear,
      @NonNull ImageView ivLoginError, @NonNull ImageView ivLoginRed,
      @NonNull ImageView ivLoginTitle, @NonNull ImageView ivPullDown,
      @NonNull ImageView ivShowpwd, @NonNull View lineCl, @NonNull View lineLogin,
      @NonNull LinearLayout llLoginAlipay, @NonNull LinearLayout llLoginAlipayFace,
      @NonNull LinearLayout llLoginFinger, @NonNull LinearLayout llLoginPattern,
      @NonNull LinearLayout llLoginPhone, @NonNull RecyclerView rvAccount,
      @NonNull TextView tvAppVersion, @NonNull TextView tvFilingNumberr,
      @NonNull TextView tvForgetpwd, @NonNull TextView tvLegalLogin,
      @NonNull TextView tvLoginAccount, @NonNull TextView tvLoginError,
      @NonNull TextView tvLoginForgetpwd, @NonNull TextView tvLoginPwd,
      @NonNull TextView tvLoginTitle, @NonNull TextView tvLoginWelcome,
      @NonNull TextView tvPersonalLogin, @NonNull TextView tvPhoneLogin,
      @NonNull TextView tvPlatformConfig, @NonNull TextView tvPrivacyTip,
      @NonNull TextView tvQuickLoginHint, @NonNull TextView tvRegister, @NonNull View vLineAccount,
      @NonNull View vLinePassword, @NonNull View viewLegalLogin, @NonNull View viewLine,
      @NonNull View viewLine2, @NonNull View viewPersonalLogin) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.clLogin = clLogin;
    this.etLoginAccount = etLoginAccount;
    this.etLoginPassword = etLoginPassword;
    this.groupPrompt = groupPrompt;
    this.ivAgreement = ivAgreement;
    this.ivClear = ivClear;
    this.ivLoginError = ivLoginError;
    this.ivLoginRed = ivLoginRed;
    this.ivLoginTitle = ivLoginTitle;
    this.ivPullDown = ivPullDown;
    this.ivShowpwd = ivShowpwd;
    this.lineCl = lineCl;
    this.lineLogin = lineLogin;
    this.llLoginAlipay = llLoginAlipay;
    this.llLoginAlipayFace = llLoginAlipayFace;
    this.llLoginFinger = llLoginFinger;
    this.llLoginPattern = llLoginPattern;
    this.llLoginPhone = llLoginPhone;
    this.rvAccount = rvAccount;
    this.tvAppVersion = tvAppVersion;
    this.tvFilingNumberr = tvFilingNumberr;
    this.tvForgetpwd = tvForgetpwd;
    this.tvLegalLogin = tvLegalLogin;
    this.tvLoginAccount = tvLoginAccount;
    this.tvLoginError = tvLoginError;
    this.tvLoginForgetpwd = tvLoginForgetpwd;
    this.tvLoginPwd = tvLoginPwd;
    this.tvLoginTitle = tvLoginTitle;
    this.tvLoginWelcome = tvLoginWelcome;
    this.tvPersonalLogin = tvPersonalLogin;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPlatformConfig = tvPlatformConfig;
    this.tvPrivacyTip = tvPrivacyTip;
    this.tvQuickLoginHint = tvQuickLoginHint;
    this.tvRegister = tvRegister;
    this.vLineAccount = vLineAccount;
    this.vLinePassword = vLinePassword;
    this.viewLegalLogin = viewLegalLogin;
    this.viewLine = viewLine;
    this.viewLine2 = viewLine2;
    this.viewPersonalLogin = viewPersonalLogin;
  }

  /**
   * Returns the same object that bind cast from its argument, typed as ConstraintLayout rather
   * than View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is returned unattached.
   */
  @NonNull
  public static WplLoginAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplLoginAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs with attach set to false, whatever the caller asks. Attaching is done
    // separately below, so a null parent with attachToParent false just inflates a detached tree.
    View root = inflater.inflate(R.layout.wpl_login_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplLoginAccountActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_login;
      // findViewById is generic, so its result is cast to the declared type on assignment. A view
      // with this id but another class throws ClassCastException here instead of returning null.
      QMUIRoundButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cl_login;
      // clLogin is a ConstraintLayout nested inside the root, and a separate object from rootView.
      ConstraintLayout clLogin = rootView.findViewById(id);
      if (clLogin == null) {
        break missingId;
      }

      id = R.id.et_login_account;
      // Both text inputs are the project's NbEditText widget. A plain EditText under these ids
      // would fail the type cast on assignment.
      NbEditText etLoginAccount = rootView.findViewById(id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      NbEditText etLoginPassword = rootView.findViewById(id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.group_prompt;
      // The Group is found through the same search as ordinary views, so it needs its own id in
      // the layout like any other child.
      Group groupPrompt = rootView.findViewById(id);
      if (groupPrompt == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ImageView ivAgreement = rootView.findViewById(id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_login_error;
      ImageView ivLoginError = rootView.findViewById(id);
      if (ivLoginError == null) {
        break missingId;
      }

      id = R.id.iv_login_red;
      ImageView ivLoginRed = rootView.findViewById(id);
      if (ivLoginRed == null) {
        break missingId;
      }

      id = R.id.iv_login_title;
      ImageView ivLoginTitle = rootView.findViewById(id);
      if (ivLoginTitle == null) {
        break missingId;
      }

      id = R.id.iv_pull_down;
      ImageView ivPullDown = rootView.findViewById(id);
      if (ivPullDown == null) {
        break missingId;
      }

      id = R.id.iv_showpwd;
      ImageView ivShowpwd = rootView.findViewById(id);
      if (ivShowpwd == null) {
        break missingId;
      }

      id = R.id.line_cl;
      // The divider-like fields here and further down are typed View, so only a missing id can
      // stop these steps, never a class mismatch.
      View lineCl = rootView.findViewById(id);
      if (lineCl == null) {
        break missingId;
      }

      id = R.id.line_login;
      View lineLogin = rootView.findViewById(id);
      if (lineLogin == null) {
        break missingId;
      }

      id = R.id.ll_login_alipay;
      // The five LinearLayout rows that follow are found the same way. Each must be a LinearLayout
      // or a subclass of it.
      LinearLayout llLoginAlipay = rootView.findViewById(id);
      if (llLoginAlipay == null) {
        break missingId;
      }

      id = R.id.ll_login_alipay_face;
      LinearLayout llLoginAlipayFace = rootView.findViewById(id);
      if (llLoginAlipayFace == null) {
        break missingId;
      }

      id = R.id.ll_login_finger;
      LinearLayout llLoginFinger = rootView.findViewById(id);
      if (llLoginFinger == null) {
        break missingId;
      }

      id = R.id.ll_login_pattern;
      LinearLayout llLoginPattern = rootView.findViewById(id);
      if (llLoginPattern == null) {
        break missingId;
      }

      id = R.id.ll_login_phone;
      LinearLayout llLoginPhone = rootView.findViewById(id);
      if (llLoginPhone == null) {
        break missingId;
      }

      id = R.id.rv_account;
      // The account list must be an androidx RecyclerView, not a platform list view, to pass the
      // cast.
      RecyclerView rvAccount = rootView.findViewById(id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      // Text fields from here on need only be a TextView or a subclass of it, so a Button under
      // one of these ids would also be accepted.
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_filing_numberr;
      TextView tvFilingNumberr = rootView.findViewById(id);
      if (tvFilingNumberr == null) {
        break missingId;
      }

      id = R.id.tv_forgetpwd;
      TextView tvForgetpwd = rootView.findViewById(id);
      if (tvForgetpwd == null) {
        break missingId;
      }

      id = R.id.tv_legal_login;
      TextView tvLegalLogin = rootView.findViewById(id);
      if (tvLegalLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_account;
      TextView tvLoginAccount = rootView.findViewById(id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      id = R.id.tv_login_error;
      TextView tvLoginError = rootView.findViewById(id);
      if (tvLoginError == null) {
        break missingId;
      }

      id = R.id.tv_login_forgetpwd;
      TextView tvLoginForgetpwd = rootView.findViewById(id);
      if (tvLoginForgetpwd == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd;
      TextView tvLoginPwd = rootView.findViewById(id);
      if (tvLoginPwd == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = rootView.findViewById(id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tv_login_welcome;
      TextView tvLoginWelcome = rootView.findViewById(id);
      if (tvLoginWelcome == null) {
        break missingId;
      }

      id = R.id.tv_personal_login;
      TextView tvPersonalLogin = rootView.findViewById(id);
      if (tvPersonalLogin == null) {
        break missingId;
      }

      id = R.id.tv_phone_login;
      TextView tvPhoneLogin = rootView.findViewById(id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_platform_config;
      TextView tvPlatformConfig = rootView.findViewById(id);
      if (tvPlatformConfig == null) {
        break missingId;
      }

      id = R.id.tv_privacy_tip;
      TextView tvPrivacyTip = rootView.findViewById(id);
      if (tvPrivacyTip == null) {
        break missingId;
      }

      id = R.id.tv_quick_login_hint;
      TextView tvQuickLoginHint = rootView.findViewById(id);
      if (tvQuickLoginHint == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.v_line_account;
      View vLineAccount = rootView.findViewById(id);
      if (vLineAccount == null) {
        break missingId;
      }

      id = R.id.v_line_password;
      View vLinePassword = rootView.findViewById(id);
      if (vLinePassword == null) {
        break missingId;
      }

      id = R.id.view_legal_login;
      View viewLegalLogin = rootView.findViewById(id);
      if (viewLegalLogin == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.view_personal_login;
      // This is the last lookup. Reaching the line after it means all 42 children were found.
      View viewPersonalLogin = rootView.findViewById(id);
      if (viewPersonalLogin == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which is alphabetical by field
      // name. The root is cast to ConstraintLayout here, after all lookups have passed.
      return new WplLoginAccountActivityBinding((ConstraintLayout) rootView, btnLogin, clLogin,
          etLoginAccount, etLoginPassword, groupPrompt, ivAgreement, ivClear, ivLoginError,
          ivLoginRed, ivLoginTitle, ivPullDown, ivShowpwd, lineCl, lineLogin, llLoginAlipay,
          llLoginAlipayFace, llLoginFinger, llLoginPattern, llLoginPhone, rvAccount, tvAppVersion,
          tvFilingNumberr, tvForgetpwd, tvLegalLogin, tvLoginAccount, tvLoginError, tvLoginForgetpwd,
          tvLoginPwd, tvLoginTitle, tvLoginWelcome, tvPersonalLogin, tvPhoneLogin, tvPlatformConfig,
          tvPrivacyTip, tvQuickLoginHint, tvRegister, vLineAccount, vLinePassword, viewLegalLogin,
          viewLine, viewLine2, viewPersonalLogin);
    }
    // Example: if everything up to tv_register is found but tv_register is missing, id holds
    // R.id.tv_register. The thrown message then ends in id/tv_register.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
