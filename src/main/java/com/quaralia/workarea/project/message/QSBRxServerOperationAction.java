/*
 * Handles server message operations. The "updateDeviceNum" method is intercepted and its device
 * number is sent through QSBRxMessagePushApiCall. Every other method goes to the parent
 * ServerMessageOperation. Results and errors reach the caller's ResponseCallback.
 */
package com.quaralia.workarea.project.message;

import android.content.Context;

import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import sdk.frame.core.rx.observer.RequestCallback;

import message.bridge.ServerMessageOperation;

import java.util.Map;

public class QSBRxServerOperationAction extends ServerMessageOperation {

    @Override
    public void invoke(Context context, Map<String, String> extra, ResponseCallback<JsonObject> callBack) {
        if (!checkNotNull(extra, callBack)) {
            return;
        }
        // Dispatch depends only on the "method" entry of extra, and "devicenumber" is used only on
        // the updateDeviceNum branch.
        String method = extra.get("method");
        String deviceNumber = extra.get("devicenumber");
        if ("updateDeviceNum".equals(method)) {
            updateDeviceNum(deviceNumber, callBack);
        } else {
            super.invoke(context, extra, callBack);
        }
    }

    @Override
    public void updateDeviceNum(String deviceNumber, final ResponseCallback<JsonObject> callBack) {
        // Returns before any request when the device number fails the inherited null check.
        if (!checkNotNull(deviceNumber, callBack)) {
            return;
        }
        QSBRxMessagePushApiCall.updateDeviceNum(deviceNumber).compose(Schedulers.io()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    // The request's error code, message and data are passed on unchanged.
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }
        });
    }
}
