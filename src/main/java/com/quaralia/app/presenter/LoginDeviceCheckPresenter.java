package com.quaralia.app.presenter;

import com.google.gson.JsonObject;
import com.quaralia.app.impl.ILoginDeviceCheck;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import core.frame.app.model.FrmModel;
import lib.base.app.contract.LoginDeviceCheckView;

/**
 * Verifies a new device before login: by an SMS code to the account's phone, or by the user's face.
 */
public class LoginDeviceCheckPresenter implements ILoginDeviceCheck.IPresenter {

    private final PageControl pageControl;
    private final LoginDeviceCheckView view;
    private final FrmModel model = new FrmModel();
    private String phone = "";

    public LoginDeviceCheckPresenter(PageControl pageControl, LoginDeviceCheckView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    /**
     * Sends the code; when the reply carries the code, the page gets it.
     */
    @Override
    public void getSmsCode(String loginId) {
        model.requestSmsCode(loginId, phone, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data != null && data.has("code")) {
                    view.onSmsCodeReceived(data.get("code").getAsString());
                } else {
                    view.sendSmsFail();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.sendSmsFail(errorMsg);
            }
        });
    }

    /**
     * Face verification needs the face plugin, which this build does not have: the verification fails.
     */
    @Override
    public void addReliableByFace(String loginId) {
        view.showFaceVerifyFail();
    }
}
