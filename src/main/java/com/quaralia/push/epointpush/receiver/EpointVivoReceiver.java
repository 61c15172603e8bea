/*
 * Receives Vivo push results sent as broadcasts with "method" and "msg" extras and forwards every
 * msg to the app's own push-message broadcast. It then handles a notification click or a new
 * registration id, chosen by the method name. A click posts event 24579 with the message, and a
 * registration id is stored, may post event 24580 and is reported.
 */
package com.quaralia.push.epointpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import lib.framework.core.application.AppContextHolder;
import base.module.push.common.util.PushReporter;
import lib.framework.log.util.Logger;
import lib.framework.pushclient.PushClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.event.EventMessage;
import lib.framework.core.storage.KeyValueStore;

/**
 * @describe Vivo推送接收器
 **/
public class EpointVivoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            Logger.instance.log("Vivo组件接收到消息，走onReceive方法，参数方法为" + intent.getStringExtra("method") + ",参数消息为" + intent.getStringExtra("msg"), 1002);
            String method = intent.getStringExtra("method");
            String msg = intent.getStringExtra("msg");
            Intent receiverIntent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
            receiverIntent.setPackage(context.getPackageName());
            // The message is forwarded for every method, including registration ids, before the
            // method is checked.
            receiverIntent.putExtra("PushMessage", msg);
            context.sendBroadcast(receiverIntent);
            // Any other method value is only forwarded and logged.
            if (TextUtils.equals(method, "onNotificationMessageClicked")) {
                handleNotificationClicked(msg);
            } else if (TextUtils.equals(method, "onReceiveRegId")) {
                handleRegId(msg);
            }
        }
    }

    /**
     * 处理点击推送消息事件
     *
     * @param msg 消息内容
     */
    public void handleNotificationClicked(String msg) {
        Logger.instance.log("Vivo组件开始走用户点击通知栏消息方法回调，走onNotificationClicked方法，内容为" + msg, 1002);
        EventMessage eventMessage = new EventMessage(24579);
        Map<String, Object> map = new HashMap<>();
        map.put("content", msg);
        eventMessage.data = map;
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * 处理获取到的regId
     *
     * @param msg regId
     */
    public void handleRegId(String msg) {
        Logger.instance.log("Vivo组件注册推送回调，走onReceiveRegId方法，regId为" + msg, 1002);
        PushClient.getInstance().setRegId(msg);
        // Event 24580 is posted when no token is stored or the stored one does not start with this
        // regId; a token that begins with the regId posts nothing.
        String pushToken = KeyValueStore.getValue("epointPushToken");
        if (TextUtils.isEmpty(pushToken)) {
            EventMessage eventMessage = new EventMessage(24580);
            EventBus.getDefault().post(eventMessage);
        } else {
            if (!pushToken.startsWith(msg)) {
                EventMessage eventMessage = new EventMessage(24580);
                EventBus.getDefault().post(eventMessage);
            }
        }
        // Reporting happens on every regId callback, whether or not the event was posted.
        PushReporter.report(AppContextHolder.getContext(), msg);
    }
}
