/*
 * Builds the message-push endpoint and the device-number update request;
 * QSBRxServerOperationAction subscribes to the observable that updateDeviceNum returns.
 */
package com.quaralia.workarea.project.message;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.service.ServiceLocator;

import app.network.MessageTypeHelper;

import sdk.frame.message.api.MessageApi;

import message.config.MessageClient;

import io.reactivex.Observable;

public class QSBRxMessagePushApiCall {

    /**
     * 获取消息推送地址
     */
    public static String getMessageUrl() {
        String url = ServiceLocator.getService(ICommonInfoProvider.class).getBusinessRestUrl();

        // Ensures the suffix follows exactly one slash, so a base of "base/rest" and one of
        // "base/rest/" both become "base/rest/qhframe/".
        if (!url.endsWith("/")) {
            url += "/";
        }
        url += "qhframe/";
        return url;
    }

    /**
     * 更新设备号
     */
    public static Observable<BaseData<JsonObject>> updateDeviceNum(String deviceNumber) {
        MessageApi api = MessageTypeHelper.request(getMessageUrl(), MessageApi.class,
                new SecurityParam());
        // When MessageTypeHelper yields no API instance, the caller gets null instead of an
        // observable.
        if (api == null) {
            return null;
        }
        // The request body is a JSON string holding the logged-in user's loginid as username, the
        // channelid from the MessageClient config and the given device number.
        JsonObject loginObj = new JsonObject();
        loginObj.addProperty("username", ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        loginObj.addProperty("channelid", MessageClient.getInstance().getConfig().channelid);
        loginObj.addProperty("devicenumber", deviceNumber);

        return api.updateDeviceNum(loginObj.toString());
    }

}
