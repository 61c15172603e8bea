/*
 * Gives the account login page typed access to its 22 child views plus the ConstraintLayout root.
 * inflate builds the tree from R.layout.activity_login_account and passes the root to bind. bind
 * finds each view by id and throws if any is absent, and only then calls the private constructor,
 * so every @NonNull field holds a real view. The ids and views arrays in bind are parallel and
 * must keep the same order; a new view needs a field, a lookup, an entry in both arrays and a
 * constructor parameter.
 */
package lib.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;

/**
 * Binding for R.layout.activity_login_account (the account login page).
 */
public final class ActivityLoginAccountBinding implements ViewBinding {
  /**
   * The view bind was given, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvSubtitle;
  @NonNull
  public final TextView accountLabel;
  @NonNull
  public final EditText etAccount;
  @NonNull
  public final ImageView ivClearAccount;
  @NonNull
  public final ImageView ivPullDown;
  @NonNull
  public final View accountLine;
  @NonNull
  public final RecyclerView rvAccounts;
  @NonNull
  public final TextView passwordLabel;
  @NonNull
  public final EditText etPassword;
  @NonNull
  public final ImageView ivShowPassword;
  @NonNull
  public final View passwordLine;
  @NonNull
  public final LinearLayout passwordFooter;
  @NonNull
  public final TextView tvEmptyTip;
  @NonNull
  public final TextView tvErrorTip;
  @NonNull
  public final TextView tvForgetPassword;
  /**
   * A QMUI round button, so the layout must declare that class at btn_login, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final QMUIRoundButton btnLogin;
  @NonNull
  public final TextView tvSmsLogin;
  @NonNull
  public final ImageView ivAgreementCheck;
  @NonNull
  public final TextView tvPrivacyTip;
  @NonNull
  public final TextView tvChangeEnv;
  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so bind is the only way in; it stores the views without checking them because bind
   * has already thrown on any null.
   */
  private ActivityLoginAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull TextView accountLabel, @NonNull EditText etAccount, @NonNull ImageView ivClearAccount, @NonNull ImageView ivPullDown, @NonNull View accountLine, @NonNull RecyclerView rvAccounts, @NonNull TextView passwordLabel, @NonNull EditText etPassword, @NonNull ImageView ivShowPassword, @NonNull View passwordLine, @NonNull LinearLayout passwordFooter, @NonNull TextView tvEmptyTip, @NonNull TextView tvErrorTip, @NonNull TextView tvForgetPassword, @NonNull QMUIRoundButton btnLogin, @NonNull TextView tvSmsLogin, @NonNull ImageView ivAgreementCheck, @NonNull TextView tvPrivacyTip, @NonNull TextView tvChangeEnv, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.accountLabel = accountLabel;
    this.etAccount = etAccount;
    this.ivClearAccount = ivClearAccount;
    this.ivPullDown = ivPullDown;
    this.accountLine = accountLine;
    this.rvAccounts = rvAccounts;
    this.passwordLabel = passwordLabel;
    this.etPassword = etPassword;
    this.ivShowPassword = ivShowPassword;
    this.passwordLine = passwordLine;
    this.passwordFooter = passwordFooter;
    this.tvEmptyTip = tvEmptyTip;
    this.tvErrorTip = tvErrorTip;
    this.tvForgetPassword = tvForgetPassword;
    this.btnLogin = btnLogin;
    this.tvSmsLogin = tvSmsLogin;
    this.ivAgreementCheck = ivAgreementCheck;
    this.tvPrivacyTip = tvPrivacyTip;
    this.tvChangeEnv = tvChangeEnv;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have nothing to resolve against and are
    // dropped; use the three-argument form when the root will sit in a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached; addView below attaches it only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_login_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginAccountBinding bind(@NonNull View rootView) {
    // findViewById searches rootView and its descendants and casts to the variable's type, so a
    // view of another class under one of these ids throws ClassCastException here rather than
    // later.
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    TextView tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    TextView accountLabel = rootView.findViewById(R.id.account_label);
    EditText etAccount = rootView.findViewById(R.id.et_account);
    ImageView ivClearAccount = rootView.findViewById(R.id.iv_clear_account);
    ImageView ivPullDown = rootView.findViewById(R.id.iv_pull_down);
    View accountLine = rootView.findViewById(R.id.account_line);
    RecyclerView rvAccounts = rootView.findViewById(R.id.rv_accounts);
    TextView passwordLabel = rootView.findViewById(R.id.password_label);
    EditText etPassword = rootView.findViewById(R.id.et_password);
    ImageView ivShowPassword = rootView.findViewById(R.id.iv_show_password);
    View passwordLine = rootView.findViewById(R.id.password_line);
    LinearLayout passwordFooter = rootView.findViewById(R.id.password_footer);
    TextView tvEmptyTip = rootView.findViewById(R.id.tv_empty_tip);
    TextView tvErrorTip = rootView.findViewById(R.id.tv_error_tip);
    TextView tvForgetPassword = rootView.findViewById(R.id.tv_forget_password);
    QMUIRoundButton btnLogin = rootView.findViewById(R.id.btn_login);
    TextView tvSmsLogin = rootView.findViewById(R.id.tv_sms_login);
    ImageView ivAgreementCheck = rootView.findViewById(R.id.iv_agreement_check);
    TextView tvPrivacyTip = rootView.findViewById(R.id.tv_privacy_tip);
    TextView tvChangeEnv = rootView.findViewById(R.id.tv_change_env);
    TextView tvVersion = rootView.findViewById(R.id.tv_version);
    int[] ids = {R.id.tv_title, R.id.tv_subtitle, R.id.account_label, R.id.et_account, R.id.iv_clear_account, R.id.iv_pull_down, R.id.account_line, R.id.rv_accounts, R.id.password_label, R.id.et_password, R.id.iv_show_password, R.id.password_line, R.id.password_footer, R.id.tv_empty_tip, R.id.tv_error_tip, R.id.tv_forget_password, R.id.btn_login, R.id.tv_sms_login, R.id.iv_agreement_check, R.id.tv_privacy_tip, R.id.tv_change_env, R.id.tv_version};
    View[] views = {tvTitle, tvSubtitle, accountLabel, etAccount, ivClearAccount, ivPullDown, accountLine, rvAccounts, passwordLabel, etPassword, ivShowPassword, passwordLine, passwordFooter, tvEmptyTip, tvErrorTip, tvForgetPassword, btnLogin, tvSmsLogin, ivAgreementCheck, tvPrivacyTip, tvChangeEnv, tvVersion};
    // Walks the parallel arrays and throws on the first null in array order, naming its id with
    // getResourceName as package:id/name. For example, if tv_sms_login were missing, k reaches 17
    // and the message ends with id/tv_sms_login; later missing views are not reported.
    for (int k = 0; k < ids.length; k++) {
      if (views[k] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[k]));
      }
    }
    // Reached only when all 22 lookups succeeded; the cast requires the layout's root to be a
    // ConstraintLayout.
    return new ActivityLoginAccountBinding((ConstraintLayout) rootView, tvTitle, tvSubtitle, accountLabel, etAccount, ivClearAccount, ivPullDown, accountLine, rvAccounts, passwordLabel, etPassword, ivShowPassword, passwordLine, passwordFooter, tvEmptyTip, tvErrorTip, tvForgetPassword, btnLogin, tvSmsLogin, ivAgreementCheck, tvPrivacyTip, tvChangeEnv, tvVersion);
  }
}
