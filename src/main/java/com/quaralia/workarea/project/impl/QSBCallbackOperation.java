/*
 * Handles a routed request to refresh the stored user info. For method updateUserInfo, matched
 * ignoring case, it asks the contact.provider.serverOperation route for getuserinfo_v8. It then
 * saves the JSON response as a string through ICommonInfoProvider, posts an EventBus message and
 * passes the response on. Any other method fails with a fixed message. A route failure or a null
 * response reaches the caller as code -1 with an empty message and an empty object, dropping the
 * route's own error details.
 */
package com.quaralia.workarea.project.impl;

import android.content.Context;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import app.event.EventMessage;
import app.service.ServiceLocator;
import app.route.RouteAction;
import app.router.ComponentRouter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QSBCallbackOperation extends RouteAction {
    public static final String UpdateUserInfo = "updateUserInfo";

    @Override
    public void invoke(Context context, Map<String, String> data, final ResponseCallback<JsonObject> callBack) {
        if (checkNotNull(data, callBack)) {
            final String method = data.get("method");

            if (UpdateUserInfo.equalsIgnoreCase(method)) {
                Map<String, String> args = new HashMap<>(1);
                args.put("method", "getuserinfo_v8");

                ComponentRouter.getInstance().routePathWithData(context, "contact.provider.serverOperation", args,
                        new ResponseCallback<JsonObject>() {
                            @Override
                            public void onFailure(int code, String msg, JsonObject extra) {
                                callBack.onFailure(-1, "", new JsonObject());
                            }

                            @Override
                            public void onResponse(JsonObject response) {
                                if (response != null) {
                                    String strUserInfo = response.toString();
                                    ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
                                    // User info is stored before the event is posted, so
                                    // subscribers reacting to the event read the new value from
                                    // the provider.
                                    infoProvider.setUserInfo(strUserInfo);

                                    EventBus.getDefault().post(new EventMessage(28673)); //用户信息改变通知
                                    callBack.onResponse(response);
                                } else {
                                    callBack.onFailure(-1, "", new JsonObject());
                                }

                            }
                        });
            } else {
                callBack.onFailure(-1, "\u4e0d\u652f\u6301\u7684\u65b9\u6cd5", new JsonObject());
            }
        }
    }
}
