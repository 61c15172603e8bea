/*
 * Resets the password with an SMS code that an earlier page in the login flow has already checked.
 * The login id and code arrive as intent extras. The page validates the two password fields and
 * hands the new password to a presenter made by AdapterFactory. The presenter replies through
 * changePasswordSuccess or changePasswordFail. On success the page finishes with result 100, and
 * the exit button finishes with 101, so the page that opened it can tell a completed reset from a
 * cancel.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSetNewPwd;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import frame.core.app.databinding.LoginSetNewPwdBinding;
import app.factory.AdapterFactory;
import frame.core.app.view.LoginSetNewPwdView;

/**
 * 重置密码
 */
@Route(path = "/activity/loginsetnewpwd")
public class LoginSetNewPwdActivity extends FrmBaseActivity implements LoginSetNewPwdView {

    /**
     * Created in onCreate after initView and started there. The click listeners read this field
     * only when clicked, so it is set by the time they run.
     */
    public ILoginSetNewPwd.IPresenter presenter;

    /**
     * Filled from the "loginid" extra in onCreate and passed unchanged as the first argument of
     * changePassword.
     */
    public String loginId = "";

    public LoginSetNewPwdBinding binding;

    /**
     * Filled from the "code" extra in onCreate, which the validate page sets from
     * verifySmsSuccess, and sent with the new password.
     */
    public String code = "";

    /**
     * 修改密码成功
     */
    @Override
    public void changePasswordSuccess() {
        toast(getString(R.string.modify_pwd_success));
        // Result 100 is what LoginSmsValidateActivity looks for on request 1001 to pass the
        // success back up the stack; the exit button uses 101 instead.
        setResult(100);
        finish();
    }

    /**
     * 修改密码失败
     */
    @Override
    public void changePasswordFail() {
        toast(getString(R.string.modify_pwd_fail));
    }

    /**
     * 提交新密码
     */
    public void submitNewPassword() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty and leading or
        // trailing spaces are never part of the submitted password.
        String pwd = binding.newPwdEdit.getText().toString().trim();
        String repeatPwd = binding.confirmPwdEdit.getText().toString().trim();
        // The checks run in order, empty new password first, then empty confirmation, and each
        // returns after putting focus and the caret at the end of the offending field.
        if (TextUtils.isEmpty(pwd)) {
            toast(getString(R.string.pwd_input_new));
            binding.newPwdEdit.requestFocus();
            binding.newPwdEdit.setSelection(binding.newPwdEdit.getText().length());
            return;
        }
        if (TextUtils.isEmpty(repeatPwd)) {
            toast(getString(R.string.pwd_confirm_new));
            binding.confirmPwdEdit.requestFocus();
            binding.confirmPwdEdit.setSelection(binding.confirmPwdEdit.getText().length());
            return;
        }
        // Only equal trimmed values reach the presenter. For example "abc1 " and "abc1" both
        // become "abc1" and pass, while "abc1" and "abc2" only show the mismatch toast.
        if (TextUtils.equals(pwd, repeatPwd)) {
            presenter.changePassword(loginId, code, pwd);
        }
        else {
            toast(getString(R.string.pwd_notsame_error));
        }
    }

    /**
     * 初始化Presenter
     */
    public ILoginSetNewPwd.IPresenter initPresenter() {
        // The presenter is looked up by the string key "LoginSetNewPwdPresenter" and cast to the
        // interface, so the key must map to an ILoginSetNewPwd.IPresenter implementation.
        return (ILoginSetNewPwd.IPresenter) AdapterFactory.INSTANCE.createPresenter("LoginSetNewPwdPresenter", pageControl, this);
    }

    /**
     * 初始化界面
     */
    public void initView() {

        // The nav bar shows no line or title, only a left exit icon.
        pageControl.getNavBar().hideLine();
        pageControl.getNavBar().hideTitle();
        pageControl.getNavBar().getViewHolder().leftImage.setVisibility(View.VISIBLE);
        pageControl.getNavBar().getViewHolder().leftImage.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNavBar().getViewHolder().leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 101 tells the caller the user left without changing the password.
                LoginSetNewPwdActivity.this.setResult(101);
                finish();
            }
        });

        // The submit button dims while pressed and runs the same validation as submitNewPassword.
        binding.submitBtn.setChangeAlphaWhenPress(true);
        binding.submitBtn.setOnClickListener(v -> submitNewPassword());

        binding.showNewPwdBtn.setOnClickListener(v -> onClickShowPwd());

        binding.showConfirmPwdBtn.setOnClickListener(v -> onClickShowConfirmPwd());

    }

    /**
     * 展示密码
     */
    public void onClickShowPwd() {
        // The type is compared with the visible-password variation of the text class. Any other type, including
        // the PASSWORD | CLASS_TEXT set below, counts as hidden, so a click reveals it.
        if (binding.newPwdEdit.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            binding.newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            binding.showNewPwdBtn.setImageResource(R.mipmap.login_btn_open);
        }
        else {
            binding.newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            binding.showNewPwdBtn.setImageResource(R.mipmap.login_btn_closed);
        }
        // Changing the input type can move the caret, so it is put back at the end of the current
        // text.
        Editable text = binding.newPwdEdit.getText();
        Selection.setSelection(text, text.length());
    }

    /**
     * 展示确认密码
     */
    public void onClickShowConfirmPwd() {
        // Same visible/hidden toggle as onClickShowPwd, applied to the confirmation field and its
        // own button.
        if (binding.confirmPwdEdit.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            binding.confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            binding.showConfirmPwdBtn.setImageResource(R.mipmap.login_btn_open);
        }
        else {
            binding.confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            binding.showConfirmPwdBtn.setImageResource(R.mipmap.login_btn_closed);
        }
        Editable text = binding.confirmPwdEdit.getText();
        Selection.setSelection(text, text.length());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated before initView, which reads its views.
        binding = LoginSetNewPwdBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);

        // Both extras are read before the presenter is created, so changePassword later gets the
        // values the caller passed.
        loginId = getIntent().getStringExtra("loginid");
        code = getIntent().getStringExtra("code");

        // The view is set up first, and then the presenter is created and started.
        initView();
        presenter = initPresenter();
        presenter.start();
    }

}
