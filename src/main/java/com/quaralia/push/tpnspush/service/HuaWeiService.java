/*
 * Receives pass-through messages and token updates from the HMS push service and passes them on
 * inside the app. onMessageReceived wraps the message in a JSON envelope with an empty title, the
 * raw data as content and the data map as customContent. It sends that envelope as a broadcast
 * limited to this package, posts the same content on the default EventBus, then reports a click
 * when the data is non-empty. onNewToken passes each non-empty token to MeiZuPushHelper and
 * PushClickReporter.
 */
package com.quaralia.push.tpnspush.service;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

import app.event.EventMessage;
import base.module.push.tpns.util.MeiZuPushHelper;
import base.module.push.tpns.util.PushClickReporter;
import app.framework.log.util.Logger;

public class HuaWeiService extends HmsMessageService
{

    @Override
    public void onMessageReceived(RemoteMessage message) {
        //处理消息
        Logger.log.print("华为推送组件收到服务端推送的透传消息，走onMessageReceived方法，消息为" + message.toString(), 1002);
        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(getPackageName());
        JsonObject json = new JsonObject();
        json.addProperty("title", "");
        json.addProperty("content", message.getData());
        Map<String, String> map = message.getDataOfMap();
        // The map is serialized with org.json and parsed back with Gson so customContent is a
        // nested JSON object, not a quoted string; a null map stores a JSON null.
        String jsonStr = map == null ? null : new JSONObject(map).toString();
        json.add("customContent", map == null ? null : new JsonParser().parse(jsonStr));
        intent.putExtra("PushMessage", json.toString());
        sendBroadcast(intent);
        EventMessage msg = new EventMessage(20481);
        Map<String, Object> data = new HashMap<>();
        data.put("content", message.getData());
        msg.data = data;
        EventBus.getDefault().post(msg);

        //    上报点击
        if(!TextUtils.isEmpty(message.getData())){
            PushClickReporter.reportClick(this,"3",message.getData());
        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (!TextUtils.isEmpty(token)) {
            MeiZuPushHelper.sendToken(this, token);
            PushClickReporter.reportToken(this,token);
        }
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
    }

}
