/*
 * Asks for a phone number to start an SMS login. The next button is enabled only while the field
 * holds what UriUtils accepts as a phone number. A click stores the number and asks the presenter
 * to send a code. When the presenter reports success, the page opens the SMS validation page with
 * request 1002, and a 101 result from that page closes this one as well. Send failures only hide
 * the loading state and show a toast.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import frame.core.app.databinding.LoginSmsInputBinding;
import app.factory.AdapterFactory;
import frame.core.app.view.LoginSmsView;
import frame.core.common.util.text.UriUtils;

/**
 * 短信登录页面 填写手机号界面
 */
@Route(path = "/activity/loginsmsinput")
public class LoginSmsInputActivity extends FrmBaseActivity implements LoginSmsView {

    /**
     * 手机号码
     */
    public String phone;
    /**
     * Created in onCreate after initView. The next-button lambda reads it only at click time.
     */
    public ILoginSmsValidate.IPresenter presenter;
    public LoginSmsInputBinding binding;

    public ILoginSmsValidate.IPresenter initPresenter() {
        return (ILoginSmsValidate.IPresenter) AdapterFactory.INSTANCE.createPresenter("LoginSmsValidatePresenter", pageControl, this);
    }

    /**
     * 初始化界面
     */
    public void initView() {

        pageControl.getNavBar().hideLine();

        // The check runs on every text change, so the button state always matches the current
        // content of the field.
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (UriUtils.isPhoneNumber(s.toString())) {
                    binding.nextBtn.setEnabled(true);
                }
                else {
                    binding.nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // showLoading here is paired with hideLoading in sendSmsSuccess, both sendSmsFail variants
        // and unBindPhone. The number is saved in phone so that sendSmsSuccess can forward it.
        binding.nextBtn.setOnClickListener(v -> {
            showLoading();
            phone = binding.phoneEdit.getText().toString();
            presenter.getSmsCodeByPhoneNumber(phone);
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 on request 1002 is handled: the exit button of the opened page closes
        // this page too and passes the same code on.
        if (requestCode == 1002 && resultCode == 101) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void sendSmsSuccess() {
        hideLoading();
        // The validate page is told this is a phone login, so it will log in with the entered code
        // rather than open the password reset.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withBoolean("isphonelogin", true).navigation(getContext(),
                1002);
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        toast(getString(R.string.send_fail));
    }

    @Override
    public void sendSmsFail(String msg) {
        hideLoading();
        toast(msg);
    }

    @Override
    public void smsLoginSuccess() {

    }

    @Override
    public void smsLoginFail() {

    }

    public void unBindPhone() {
        hideLoading();
        // Opens the login-ways tip page in mode 3, which says the number is not bound, with the
        // same request code 1002, so its close result 101 also finishes this page.
        PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways", 3).navigation(getContext(), 1002);
    }

    @Override
    public void verifySmsSuccess(String code) {

    }

    @Override
    public void verifySmsFail() {

    }

    public String getPhone() {
        return phone;
    }

    public ILoginSmsValidate.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSmsInputBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        // initView runs before the presenter exists; nothing in it calls the presenter until a
        // click.
        initView();
        presenter = initPresenter();
    }

}
