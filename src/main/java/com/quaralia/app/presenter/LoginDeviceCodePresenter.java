/*
 * Sends the code the user typed, together with the login id given at construction, then loads the
 * profile and tab list through the model; the view hears a single outcome, success or failure.
 */
package com.quaralia.app.presenter;

import com.google.gson.JsonObject;
import com.quaralia.app.impl.ILoginDeviceCode;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import core.frame.app.model.FrmModel;
import lib.base.app.contract.LoginDeviceCodeView;

/**
 * Trusts this device with the code shown on a device the account is already logged in on: the platform answers
 * with the login token, then the user's profile and tabs are loaded.
 */
public class LoginDeviceCodePresenter implements ILoginDeviceCode.IPresenter {

    private final PageControl pageControl;
    private final LoginDeviceCodeView view;
    /**
     * Fixed for the page; every device request is made for this id.
     */
    private final String loginId;
    private final FrmModel model = new FrmModel();

    public LoginDeviceCodePresenter(PageControl pageControl, LoginDeviceCodeView view, String loginId) {
        this.pageControl = pageControl;
        this.view = view;
        this.loginId = loginId;
    }

    @Override
    public void start() {
    }

    @Override
    public void addReliableDevice(String code) {
        // Shared end point: the last step's success and a failure of either step reach the view,
        // with both failures reported as onDeviceAddFail and the server's message.
        ResponseCallback<JsonObject> loginDone = new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                view.onLoginSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.onDeviceAddFail(errorMsg);
            }
        };
        model.addReliableDevice(loginId, code, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The profile and tabs load only once the device is trusted; loginDone then
                // reports the result.
                model.requestUserInfoAndTabList(loginDone);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                loginDone.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }
}
