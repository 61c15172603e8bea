/*
 * Phone-number entry page for SMS login, routed at '/activity/loginsmsinput'. onCreate builds the
 * presenter, and initView makes the next button show loading, store the typed phone and ask the
 * presenter for a code. The SmsSendListener callbacks implemented here hide loading and open the
 * SMS validation page with that phone.
 */
package com.quaralia.workarea.project.view;

import android.os.Bundle;

import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.app.view.LoginSmsInputActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.workarea.project.presenter.LoginSmsValidatePresenter;

import lib.base.app.contract.SmsSendListener;

@Route(path = "/activity/loginsmsinput")
public class QH_LoginSmsInputActivity extends LoginSmsInputActivity implements SmsSendListener {

    public ILoginSmsValidate.IPresenter presenter;
    public String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new LoginSmsValidatePresenter(pageControl, this);
    }

    @Override
    public void initView() {
        super.initView();
        binding.nextBtn.setOnClickListener(v -> {
            showLoading();
            // Kept in a field because the send callbacks, which run later, read it to pass to the
            // next page.
            phone = binding.phoneEdit.getText().toString();
            presenter.getSmsCodeByPhoneNumber(phone);
        });
    }

    @Override
    public void sendSmsSuccess() {
        hideLoading();
        // Passes the phone and isphonelogin=true, with 1002 as the navigation's request code.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate/new")
                .withString("phone", phone)
                .withBoolean("isphonelogin", true)
                .navigation(getContext(), 1002);
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        // Takes the same route as success: hides loading and opens the validation page with the
        // same phone, flag and request code.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate/new")
                .withString("phone", phone)
                .withBoolean("isphonelogin", true)
                .navigation(getContext(), 1002);
    }
}
