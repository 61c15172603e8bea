/*
 * Requests an SMS login code in two steps. qhapploginbymobile checks the phone first, and only a
 * code-1 reply triggers sendmobileCode, whose code-1 reply reaches the caller. A reply that fails
 * either step is routed into that subscriber's own onError with status -1 and either the reply's
 * "text" or the send_sms_fail string, so the caller sees a single failure path.
 */
package com.quaralia.workarea.project.model;

import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.google.gson.JsonObject;

import app.startup.AppContext;
import app.callback.ResponseCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import sdk.frame.core.rx.observer.RequestCallback;

public class LoginSmsModel {


    public void requestSmsCode(final String phone, final ResponseCallback<JsonObject> callback) {
        CustomApiCall.qhapploginbymobile(phone)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // A null reply is tolerated and counts as a failure with the send_sms_fail
                        // message.
                        if (response != null && response.has("code") && response.get("code").getAsInt() == 1) {
                            sendmobileCode(phone, callback);
                        } else {
                            String msg = response != null && response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.send_sms_fail);
                            // Calls this subscriber's own onError, so {"code":0,"text":"x"}
                            // becomes onFailure(-1, "x", reply).
                            onError(-1, msg, response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            // Unlike the other models, this passes the request's own error code
                            // through instead of replacing it with 0.
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }


    /**
     * 数据接口：sendmobileCode(mobile)
     */

    public void sendmobileCode(String phone, final ResponseCallback<JsonObject> callback) {
        CustomApiCall.sendmobileCode(phone)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response != null && response.has("code") && response.get("code").getAsInt() == 1) {
                            // The caller gets a success only here; the first step's reply is not
                            // passed on.
                            callback.onResponse(response);
                        } else {
                            String msg = response != null && response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.send_sms_fail);
                            onError(-1, msg, response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, response);
                        }
                    }
                });
    }


}
