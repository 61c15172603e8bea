/*
 * Launch screen that always moves on to the main activity route with fromlogin 0 and then
 * finishes. goLogin first requests init data through a lazily created InitModel and navigates on
 * either failure or success. goMain navigates straight away and starts presenter.appHotStart
 * before finishing.
 */
package com.quaralia.workarea.project.view;

import com.quaralia.pagerouter.core.PageRouter;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import frame.base.app.model.InitModel;
import lib.frame.app.init.InitView;
import app.core.launch.model.InitModelImpl;

public class InitActivity extends QH_InitActivity implements InitView {

    public InitModel model;

    @Override
    public void goLogin() {
        super.goLogin();
        // The model is created on first use and reused on later calls.
        if(model == null) { model = new InitModelImpl(); }
        model.requestInitData(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String requestUrl, JsonObject jsonObject) {
                PageRouter.getsInstance()
                        .build("/activity/mainActivity")
                        .withInt("fromlogin", 0)
                        .navigation();
                finish();
            }

            @Override
            public void onResponse(JsonObject jsonObject) {
                PageRouter.getsInstance()
                        .build("/activity/mainActivity")
                        .withInt("fromlogin", 0)
                        .navigation();
                finish();
            }
        });
    }
    @Override
    public void goMain() {
        super.goMain();
        PageRouter.getsInstance()
                .build("/activity/mainActivity")
                .withInt("fromlogin", 0)
                .navigation();
        presenter.appHotStart();
        finish();
    }



}
