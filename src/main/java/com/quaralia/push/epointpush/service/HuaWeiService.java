/*
 * Handles Huawei HMS push callbacks. Data messages are broadcast as JSON to this package and
 * parsed by PushPayloadParser into event 24577, which carries the parsed map plus send_type. They
 * are also reported with kind "3" when their data is not empty. Each new token is kept in
 * KeyValueStore under epointPushToken as "token;huawei". Event 24580 is posted when that stored
 * value is absent or starts with a different token, and the token is reported on every call. The
 * sent and send-error callbacks only log.
 */
package com.quaralia.push.epointpush.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import app.event.EventMessage;
import lib.framework.core.storage.KeyValueStore;
import base.module.log.util.Logger;
import base.module.push.common.util.PushPayloadParser;
import base.module.push.common.util.PushReporter;
import lib.framework.pushservice.api.reporter.TokenReporter;

import java.util.HashMap;
import java.util.Map;

import messaging.event.bus.EventBus;

import org.json.JSONObject;

/**
 *
 *
 * 注释：华为推送服务接受到消息的处理类
 *
 */
public class HuaWeiService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.instance.log("华为推送组件收到服务端推送的透传消息，走onMessageReceived方法，消息为" + message.toString(), 1002);
        EventMessage msg = new EventMessage(24577);
        String content = message.getData();

        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(getPackageName());
        JsonObject obj = new JsonObject();
        // Title is always the empty string here, while content is the raw data string.
        obj.addProperty("title", "");
        obj.addProperty("content", message.getData());
        Map<String, String> extras = message.getDataOfMap();
        String extrasString = extras == null ? null : new JSONObject(extras).toString();
        obj.add("customContent", extras == null ? null : new JsonParser().parse(extrasString));
        intent.putExtra("PushMessage", obj.toString());
        sendBroadcast(intent);

        // Parses the raw data string. The event data gets every parsed entry plus send_type, taken
        // from the parser's first value.
        Pair<String, HashMap<String, Object>> result = PushPayloadParser.parse(content);
        Map<String, Object> data = new HashMap<>(result.second.size() + 1);
        data.putAll(result.second);
        data.put("send_type", result.first);
        msg.data = data;
        EventBus.getDefault().post(msg);
        if (message != null && !TextUtils.isEmpty(message.getData())) {
            // 上报华为推送消息
            PushReporter.report(this, "3", message.getData());
        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        Logger.instance.log("华为推送组件收到的消息ID，走onMessageSent回调方法，消息ID为" + s, 1002);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.instance.log("华为推送组件接收到新的token，走onNewToken方法，token为" + token, 1002);
        if (!TextUtils.isEmpty(token)) {
            // The stored value has the form "token;huawei", so a prefix match tells whether this
            // token is already held. Example: with stored "abc;huawei" and token "abc", nothing is
            // written and no event is posted.
            String holdToken = KeyValueStore.get("epointPushToken");
            if (TextUtils.isEmpty(holdToken)) {
                KeyValueStore.put("epointPushToken", token + ";" + "huawei");
                EventMessage msg = new EventMessage(24580);
                EventBus.getDefault().post(msg);
            } else if (!holdToken.startsWith(token)) {
                KeyValueStore.put("epointPushToken", token + ";" + "huawei");
                EventMessage msg = new EventMessage(24580);
                EventBus.getDefault().post(msg);
            }
            // Both reporters run for every non-empty token, even when the stored value was left
            // unchanged.
            TokenReporter.report(this, token);
            PushReporter.reportToken(this, token);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        Logger.instance.log("华为推送组件接收到发送的错误信息，走onSendError回调方法，消息ID为" + s + "抛出的错误为" + e, 1002);
    }
}
