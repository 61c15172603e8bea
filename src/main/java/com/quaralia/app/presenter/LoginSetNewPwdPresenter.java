/*
 * Sends the login id, the SMS code and the new password in one FrmModel request and reports only
 * success or failure to the view, without the server's error text. start does nothing, so
 * changePassword is the only call that does any work.
 */
package com.quaralia.app.presenter;

import com.google.gson.JsonObject;
import com.quaralia.app.impl.ILoginSetNewPwd;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import core.frame.app.model.FrmModel;
import frame.core.app.view.LoginSetNewPwdView;

/**
 * Sets the new password of a login id with the SMS code checked before.
 */
public class LoginSetNewPwdPresenter implements ILoginSetNewPwd.IPresenter {

    private final PageControl pageControl;
    private final LoginSetNewPwdView view;
    private final FrmModel model = new FrmModel();

    public LoginSetNewPwdPresenter(PageControl pageControl, LoginSetNewPwdView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void changePassword(String loginId, String code, String newPwd) {
        // Both outcomes reach the view without a null check; the view field is final and is never
        // cleared here.
        model.resetPassword(loginId, code, newPwd, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                view.changePasswordSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.changePasswordFail();
            }
        });
    }
}
