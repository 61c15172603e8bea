/*
 * Receives Xiaomi push SDK callbacks and forwards each one to the rest of the app. A successful
 * registration stores the registration id in regId and PushTokenStore and posts event 24580.
 * Arrived and clicked notifications post events 24578 and 24579 with the message content, and
 * report to PushReporter with kinds "1" and "2". Pass-through messages are broadcast as JSON to
 * this package under action com.quaralia.pushplugin.PUSH_MESSAGE and are also posted as event
 * 24577. That event's data comes either from the raw content or from the androidEnter parameter of
 * an intent_uri extra, which parseEnterParam extracts.
 */
package com.quaralia.push.epointpush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.event.EventMessage;
import base.module.log.util.Logger;
import base.module.push.common.util.PushPayloadParser;
import base.module.push.common.util.PushReporter;
import push.util.PushTokenStore;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.event.bus.EventBus;

import org.json.JSONObject;

/**
 *
 * 注释：小米推送的接收消息方法
 *
 */
public class EpointXiaoMiReceiver extends PushMessageReceiver {

    /**
     * Holds the last registration id that came with result code 0. Both register callbacks set it,
     * and it stays null until one of them succeeds.
     */
    public String regId;

    /**
     * 从推送地址意图中解析出来enter的参数，用于解析推送链接过来时进入的页面参数
     */
    public String parseEnterParam(String intentUri) {
        // Any exception, including one from a null intentUri, is printed and produces an empty
        // result instead of propagating.
        try {
            // Keeps the text after the first '#'. With no '#', indexOf gives -1, so the whole
            // string is kept.
            String temp = intentUri.substring(intentUri.indexOf('#') + 1);

            String[] tempArr = temp.split(";");

            String value = "";
            // Takes the first segment whose text starts with S.androidEnter. If no segment does,
            // value stays empty.
            for (String item : tempArr) {
                if (item.startsWith("S.androidEnter")) {
                    value = item;
                    break;
                }
            }

            // Returns what follows the first '='. Example: "intent:#Intent;S.androidEnter=abc;end"
            // splits into "Intent", "S.androidEnter=abc" and "end", which gives "abc". An empty
            // value yields an empty string because indexOf returns -1 and substring(0) keeps it
            // all.
            return value.substring(value.indexOf('=') + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.instance.log("小米推送组件命令结果送达时，走onCommandResult方法，消息为" + message.toString(), 1002);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null rather than throwing. For register, the first
        // argument is the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 counts as success. On any other code, regId and the stored token
            // keep their previous values and no event is posted.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                PushTokenStore.getInstance().save(regId);
                EventMessage msg = new EventMessage(24580);
                EventBus.getDefault().post(msg);
            }
        } else if ("set-alias".equals(command)) {
            // Each non-register branch reduces the result code to its sign. For example, -5 gives
            // -1, 0 gives 0 and 3 gives 1.
            int result = (message.getResultCode() < 0 ? -1 : (message.getResultCode() == 0 ? 0 : 1));

        } else if ("unset-alias".equals(command)) {
            int result = (message.getResultCode() < 0 ? -1 : (message.getResultCode() == 0 ? 0 : 1));

        } else if ("accept-time".equals(command)) {
            int result = (message.getResultCode() < 0 ? -1 : (message.getResultCode() == 0 ? 0 : 1));

        } else if ("set-account".equals(command)) {
            int result = (message.getResultCode() < 0 ? -1 : (message.getResultCode() == 0 ? 0 : 1));

        } else if ("unset-account".equals(command)) {
            int result = (message.getResultCode() < 0 ? -1 : (message.getResultCode() == 0 ? 0 : 1));

        } else if ("subscribe-topic".equals(command)) {
            int result = (message.getResultCode() < 0 ? -1 : (message.getResultCode() == 0 ? 0 : 1));
        } else if ("unsubscibe-topic".equals(command)) {
            int result = (message.getResultCode() < 0 ? -1 : (message.getResultCode() == 0 ? 0 : 1));
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.instance.log("小米推送组件通知消息到达时，走onNotificationMessageArrived方法，消息为" + message.toString(), 1002);
        // Posts event 24578 with the notification content first. It then reports the arrival and
        // passes the message to the SDK base class.
        EventMessage msg = new EventMessage(24578);
        Map<String, Object> data = new HashMap<>();
        data.put("content", message.getContent());
        msg.data = data;
        EventBus.getDefault().post(msg);

        // Kind "1" marks an arrival. The click callback below uses kind "2" with the same content.
        PushReporter.report(context, "1", message.getContent());
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.instance.log("小米推送组件开始走通知栏点击的回调，走onNotificationMessageClicked方法，消息为" + message.toString(), 1002);
        EventMessage msg = new EventMessage(24579);
        Map<String, Object> data = new HashMap<>();
        data.put("content", message.getContent());
        msg.data = data;
        EventBus.getDefault().post(msg);
        PushReporter.report(context, "2", message.getContent());
        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // setPackage limits the broadcast to this app's own package, so only receivers inside it
        // get the PushMessage JSON.
        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(context.getPackageName());
        JsonObject obj = new JsonObject();
        obj.addProperty("title", message.getTitle());
        obj.addProperty("content", message.getContent());
        Map<String, String> extras = message.getExtra();
        // Extras are turned into a JSON string with org.json and reparsed with Gson. This nests
        // them as an object under customContent rather than as a quoted string. Without extras,
        // customContent is null.
        String extrasString = extras == null ? null : new JSONObject(extras).toString();
        obj.add("customContent", extras == null ? null : new JsonParser().parse(extrasString));
        intent.putExtra("PushMessage", obj.toString());
        context.sendBroadcast(intent);
        Logger.instance.log("小米推送组件接收到透传消息，走onReceivePassThroughMessage方法，透传消息为" + message.toString(), 1002);
        EventMessage msg = new EventMessage(24577);
        Map<String, Object> data = null;
        // The intent_uri extra is URL-decoded before its androidEnter parameter is read. A missing
        // extra leaves intentUri null.
        String rawIntentUri = extras == null ? null : extras.get("intent_uri");
        String intentUri = rawIntentUri == null ? null : URLDecoder.decode(rawIntentUri);
        // Without an intent_uri, the event carries only the raw content. Otherwise it carries the
        // parsed map plus send_type, and no content key.
        if (TextUtils.isEmpty(intentUri)) {
            data = new HashMap<>(1);
            data.put("content", message.getContent());
        } else {
            Pair<String, HashMap<String, Object>> result = PushPayloadParser.parse(parseEnterParam(intentUri));
            // Capacity is the parsed map's size plus one, to hold the added send_type entry.
            data = new HashMap<>(result.second.size() + 1);
            data.putAll(result.second);
            data.put("send_type", result.first);
        }
        msg.data = data;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.instance.log("小米推送组件接收到注册信息的结果，走onReceiveRegisterResult方法，消息为" + message.toString(), 1002);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Repeats the register branch of onCommandResult and also reports the registration id
        // through PushReporter.reportToken.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                PushTokenStore.getInstance().save(regId);
                EventMessage msg = new EventMessage(24580);
                EventBus.getDefault().post(msg);
                PushReporter.reportToken(context, regId);

            }
        }

    }

}
