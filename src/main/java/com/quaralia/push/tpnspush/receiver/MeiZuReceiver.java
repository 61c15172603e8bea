/*
 * Receives Meizu push callbacks through the MZPushMessageReceiver base class. Raw messages are
 * broadcast unchanged to this package and posted as event 20481, while notification arrivals post
 * event 20482. Registration saves the push id in PushIdStore, posts event 24580 when the stored
 * epointPushToken is missing or does not start with that id, and reports the id. It then asks
 * MeiZuPushHelper for a token, which is saved and subscribed as the alias for the push id. The
 * Meizu app id and key come from the epoint_push_meizu resources, falling back to the push_meizu
 * ones when the former are empty.
 */
package com.quaralia.push.tpnspush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.push.R;
import com.google.gson.JsonObject;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.tencent.android.mzpush.MZPushMessageReceiver;

import lib.framework.core.application.AppContextHolder;
import app.callback.ResponseCallback;
import app.event.EventMessage;
import lib.framework.core.storage.KeyValueStore;
import base.module.log.util.Logger;
import base.module.push.common.util.PushReporter;
import base.module.push.tpns.util.MeiZuPushHelper;
import lib.framework.pushid.PushIdStore;

import java.util.HashMap;
import java.util.Map;

import messaging.event.bus.EventBus;

/**
 *
 * 注释：魅族推送的消息接收器
 *
 */
public class MeiZuReceiver extends MZPushMessageReceiver {

    @Override
    public void onMessage(Context context, String s) {
        super.onMessage(context, s);
        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(context.getPackageName());
        // The raw message string is sent as PushMessage as is, not wrapped in a title/content JSON
        // object as the Xiaomi and Huawei handlers do.
        intent.putExtra("PushMessage", s);
        context.sendBroadcast(intent);
        // Event 20481 carries the raw string under content. Arrivals use event 20482 with the same
        // shape.
        EventMessage msg = new EventMessage(20481);
        Map<String, Object> data = new HashMap<>();
        data.put("content", s);
        msg.data = data;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
        EventMessage msg = new EventMessage(20482);
        Map<String, Object> data = new HashMap<>();
        data.put("content", s);
        msg.data = data;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onRegister(Context context, String pushId) {
        super.onRegister(context, pushId);
        // Fetches a token from the helper, saves it, then subscribes it as the alias for pushId. A
        // failure is logged.
        MeiZuPushHelper.register(context, new ResponseCallback<String>() {
            @Override
            public void onResponse(String value) {
                MeiZuPushHelper.saveToken(context, value);
                // Each of the app id and key is taken from its epoint_push_meizu resource unless
                // that string is empty. In that case the matching push_meizu resource is used.
                PushManager.subScribeAlias(context, TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? context.getString(R.string.push_meizu_appid) : context.getString(R.string.epoint_push_meizu_appid), TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? context.getString(R.string.push_meizu_appkey) : context.getString(R.string.epoint_push_meizu_appkey), pushId, value);
            }

            @Override
            public void onFailure(int code, String cause, JsonObject data) {
                Logger.instance.log("魅族组件onRegister获取token失败，code=" + code + "，cause=" + cause, 1002);
            }
        });
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        super.onRegisterStatus(context, registerStatus);
        Logger.instance.log("魅族组件开始走注册推送方法的回调，走onRegisterStatus方法，注册推送状态为" + registerStatus.toString(), 1002);
        String pushId = registerStatus.getPushId();
        // Stops unless the status code is the string "200" and a push id is present. Otherwise
        // nothing is saved, posted or reported.
        if (!"200".equals(registerStatus.getCode()) || TextUtils.isEmpty(pushId)) {
            return;
        }
        PushIdStore.getInstance().save(pushId);
        // epointPushToken is only read here, never written. Event 24580 is posted when it is empty
        // or does not begin with this push id.
        String holdToken = KeyValueStore.get("epointPushToken");
        if (TextUtils.isEmpty(holdToken)) {
            EventMessage msg = new EventMessage(24580);
            EventBus.getDefault().post(msg);
        } else if (!holdToken.startsWith(pushId)) {
            EventMessage msg = new EventMessage(24580);
            EventBus.getDefault().post(msg);
        }
        // Reported through the application context for every successful status, whether or not the
        // event was posted.
        PushReporter.reportToken(AppContextHolder.getContext(), pushId);
        // The alias subscription and the switchPush call run only after the helper returns a
        // token. On failure, only the log line is written.
        MeiZuPushHelper.register(context, new ResponseCallback<String>() {
            @Override
            public void onResponse(String value) {
                MeiZuPushHelper.saveToken(context, value);
                PushManager.subScribeAlias(context, TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? context.getString(R.string.push_meizu_appid) : context.getString(R.string.epoint_push_meizu_appid), TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? context.getString(R.string.push_meizu_appkey) : context.getString(R.string.epoint_push_meizu_appkey), registerStatus.getPushId(), value);
                PushManager.switchPush(context, TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? context.getString(R.string.push_meizu_appid) : context.getString(R.string.epoint_push_meizu_appid), TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? context.getString(R.string.push_meizu_appkey) : context.getString(R.string.epoint_push_meizu_appkey), registerStatus.getPushId(), 0, true);
            }

            @Override
            public void onFailure(int code, String cause, JsonObject data) {
                Logger.instance.log("魅族组件onRegisterStatus获取token失败，code=" + code + "，cause=" + cause, 1002);
            }
        });
    }
}
