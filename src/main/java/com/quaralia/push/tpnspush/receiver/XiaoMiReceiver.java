/*
 * Receives Xiaomi push callbacks in the tpnspush package and, in most of them, passes each message
 * on to the SDK base class after its own handling. A successful registration stores the id in
 * PushTokenStore and posts event 24580. Only onReceiveRegisterResult also sets regId and reports
 * the id through PushReporter. Notification arrivals post event 20482 and report kind "1" through
 * PushClickReporter, while clicks only report kind "2". Pass-through messages are broadcast as
 * title/content/customContent JSON to this package and posted as event 20481 with the raw content.
 */
package com.quaralia.push.tpnspush.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.event.EventMessage;
import base.module.log.util.Logger;
import base.module.push.common.util.PushReporter;
import base.module.push.tpns.util.PushClickReporter;
import push.util.PushTokenStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.event.bus.EventBus;

import org.json.JSONObject;

/**
 *
 *
 * 注释：小米推送的接收消息方法
 *
 */
public class XiaoMiReceiver extends PushMessageReceiver {

    /**
     * Set only in onReceiveRegisterResult, on result code 0. onCommandResult saves the id to
     * PushTokenStore without touching this field.
     */
    public String regId;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.instance.log("小米推送组件命令结果送达时，走onCommandResult方法，消息为" + message.toString(), 1002);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or too-short argument list gives null. For register, the first argument is the
        // registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Success means result code 0 only. Other codes leave the stored token unchanged
                // and post nothing.
                PushTokenStore.getInstance().save(cmdArg1);
                EventMessage msg = new EventMessage(24580);
                EventBus.getDefault().post(msg);
            }
        } else if ("set-alias".equals(command)) {
            // Other commands reduce the result code to its sign. For example, -2 gives -1, 0 gives
            // 0 and 7 gives 1.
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
        // The base class handles every command after the branches above, whatever the result code.
        super.onCommandResult(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        EventMessage msg = new EventMessage(20482);
        Map<String, Object> data = new HashMap<>();
        data.put("content", message.getContent());
        msg.data = data;
        EventBus.getDefault().post(msg);
        // Kind "1" is an arrival and kind "2" a click, both reported with the message content.
        PushClickReporter.report(context, "1", message.getContent());
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Clicks post no event bus message. Only the report and the base class handling run.
        PushClickReporter.report(context, "2", message.getContent());
        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.instance.log("小米推送组件接收到透传消息，走onReceivePassThroughMessage方法，透传消息为" + message.toString(), 1002);
        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(context.getPackageName());
        JsonObject obj = new JsonObject();
        obj.addProperty("title", message.getTitle());
        obj.addProperty("content", message.getContent());
        Map<String, String> extras = message.getExtra();
        // Extras go through org.json to a string and back through Gson, so they nest as an object
        // under customContent. Without extras, customContent is null.
        String extrasString = extras == null ? null : new JSONObject(extras).toString();
        obj.add("customContent", extras == null ? null : new JsonParser().parse(extrasString));
        intent.putExtra("PushMessage", obj.toString());
        context.sendBroadcast(intent);
        // Unlike the epointpush receiver, no intent_uri parsing happens here. The event always
        // carries just the content.
        EventMessage msg = new EventMessage(20481);
        Map<String, Object> data = new HashMap<>();
        data.put("content", message.getContent());
        msg.data = data;
        EventBus.getDefault().post(msg);

        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.instance.log("小米推送组件接收到注册信息的结果，走onReceiveRegisterResult方法，消息为" + message.toString(), 1002);
        // The base class runs first here, before the registration id is stored, posted and
        // reported.
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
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
