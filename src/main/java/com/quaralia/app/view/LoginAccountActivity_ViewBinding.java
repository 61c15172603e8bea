/*
 * Wires the account-login screen by filling the activity's view fields from a root view and
 * attaching debounced click listeners to eight of them. Seven of these forward to the activity's
 * onClick and one to onClickAgreementPrivacy. The views that carry listeners are also kept in this
 * object's fields so unbind can detach them. unbind clears the activity's fields first and then
 * those listeners, and it can run only once per binding.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginAccountActivity_ViewBinding implements Unbinder {
    public LoginAccountActivity target;

    /**
     * Each of these holds the exact view that received a listener, so unbind can remove it without
     * another lookup. They are null before construction and after unbind.
     */
    public View clearView;
    public View pullDownView;
    public View showPwdView;
    public View forgetPwdView;
    public View loginBtnView;
    public View phoneLoginView;
    public View platformConfigView;
    public View agreementView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must be set
     * before this runs or the required lookups fail.
     */
    public LoginAccountActivity_ViewBinding(LoginAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every anonymous listener below captures it. Each listener therefore
     * keeps a reference to the activity until unbind detaches it.
     */
    public LoginAccountActivity_ViewBinding(final LoginAccountActivity target, View source) {
        this.target = target;

        target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
        target.tvLoginWelcome = Utils.findRequiredViewAsType(source, R.id.tv_login_welcome, "field 'tvLoginWelcome'", TextView.class);
        target.ivLoginRed = Utils.findRequiredViewAsType(source, R.id.iv_login_red, "field 'ivLoginRed'", ImageView.class);
        target.tvLoginAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_account, "field 'tvLoginAccount'", TextView.class);

        // Clickable views are fetched untyped first, with a description naming both the field and
        // the method, so a missing view reports which binding needed it. castView then checks the
        // type separately and throws IllegalStateException on a mismatch.
        View view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        clearView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run the
        // re-enable step posted by the previous click. That flag is shared by all such listeners,
        // so a quick second tap on any bound view is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The same onClick handles seven views, so the activity has to distinguish them
                // from the view argument.
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_pull_down, "field 'ivPullDown' and method 'onClick'");
        target.ivPullDown = Utils.castView(view, R.id.iv_pull_down, "field 'ivPullDown'", ImageView.class);
        pullDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Plain fields without click handling use findRequiredViewAsType, which does the lookup
        // and the type check in one call.
        target.etLoginAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'etLoginAccount'", NbEditText.class);
        target.vLineAccount = Utils.findRequiredView(source, R.id.v_line_account, "field 'vLineAccount'");
        target.tvLoginPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_pwd, "field 'tvLoginPwd'", TextView.class);
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", NbEditText.class);

        view = Utils.findRequiredView(source, R.id.iv_showpwd, "field 'ivShowPwd' and method 'onClick'");
        target.ivShowPwd = Utils.castView(view, R.id.iv_showpwd, "field 'ivShowPwd'", ImageView.class);
        showPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");

        view = Utils.findRequiredView(source, R.id.tv_login_forgetpwd, "field 'tvForgetPwd' and method 'onClick'");
        target.tvForgetPwd = Utils.castView(view, R.id.tv_login_forgetpwd, "field 'tvForgetPwd'", TextView.class);
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.vLinePwd = Utils.findRequiredView(source, R.id.v_line_password, "field 'vLinePwd'");
        // Group is the ConstraintLayout helper that applies visibility to the views it references,
        // so the activity can show or hide the prompt views through this one field.
        target.groupPrompt = Utils.findRequiredViewAsType(source, R.id.group_prompt, "field 'groupPrompt'", Group.class);

        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", QMUIRoundButton.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'tvPhoneLogin' and method 'onClick'");
        target.tvPhoneLogin = Utils.castView(view, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
        phoneLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.rvAccount = Utils.findRequiredViewAsType(source, R.id.rv_account, "field 'rvAccount'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.tv_platform_config, "field 'tvPlatformConfig' and method 'onClick'");
        target.tvPlatformConfig = Utils.castView(view, R.id.tv_platform_config, "field 'tvPlatformConfig'", TextView.class);
        platformConfigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
        target.tvPrivacyTip = Utils.findRequiredViewAsType(source, R.id.tv_privacy_tip, "field 'tvPrivacyTip'", TextView.class);

        // Unlike the other listeners, this one calls onClickAgreementPrivacy with no argument, so
        // the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.iv_agreement, "field 'ivAgreement' and method 'onClickAgreementPrivacy'");
        target.ivAgreement = Utils.castView(view, R.id.iv_agreement, "field 'ivAgreement'", ImageView.class);
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickAgreementPrivacy();
            }
        });
    }

    @Override
    public void unbind() {
        LoginAccountActivity target = this.target;
        // Nulling this.target before anything else makes a second unbind call fail with
        // IllegalStateException instead of clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the views, and any later use of
        // them in the activity sees null.
        target.tvLoginTitle = null;
        target.tvLoginWelcome = null;
        target.ivLoginRed = null;
        target.tvLoginAccount = null;
        target.ivClear = null;
        target.ivPullDown = null;
        target.etLoginAccount = null;
        target.vLineAccount = null;
        target.tvLoginPwd = null;
        target.etLoginPassword = null;
        target.ivShowPwd = null;
        target.view_line = null;
        target.tvForgetPwd = null;
        target.vLinePwd = null;
        target.groupPrompt = null;
        target.btnLogin = null;
        target.tvPhoneLogin = null;
        target.rvAccount = null;
        target.tvPlatformConfig = null;
        target.tvAppVersion = null;
        target.tvPrivacyTip = null;
        target.ivAgreement = null;

        // Removing each listener drops the view's reference to the activity through the captured
        // target. These fields are non-null here because the constructor sets all eight or throws
        // before this object exists.
        clearView.setOnClickListener(null);
        clearView = null;
        pullDownView.setOnClickListener(null);
        pullDownView = null;
        showPwdView.setOnClickListener(null);
        showPwdView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        phoneLoginView.setOnClickListener(null);
        phoneLoginView = null;
        platformConfigView.setOnClickListener(null);
        platformConfigView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
    }
}
