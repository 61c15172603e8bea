/*
 * Receives callbacks from the Meizu push SDK and turns them into app broadcasts and EventBus
 * messages. A shown notification is rebroadcast as JSON and posted as event 24578, and a clicked
 * one is posted as event 24579. A successful registration stores the push id, may post event
 * 24580, subscribes an alias and reports the id. The remaining status callbacks only log.
 */
package com.quaralia.push.epointpush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.push.R;
import com.google.gson.JsonObject;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import lib.framework.core.application.AppContextHolder;
import lib.framework.core.storage.KeyValueStore;
import app.callback.ResponseCallback;
import app.event.EventMessage;
import lib.framework.pushid.PushIdStore;
import base.module.push.common.util.PushReporter;
import lib.framework.pushservice.api.reporter.TokenReporter;
import lib.framework.log.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 魅族推送接收器
 **/
public class EpointMeiZuReceiver extends MzPushMessageReceiver {

    //接收和处理推送消息
    @Override
    public void onNotificationArrived(Context context, MzPushMessage pushMessage) {
        Logger.instance.log("魅族推送组件推送的通知栏消息展示后且应用进程存在时会在此方法，走onNotificationArrived回调，魅族推送消息为" + pushMessage.toString(), 1002);
        // The broadcast is limited to this app's package, so only its own receivers get the
        // message.
        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(context.getPackageName());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", pushMessage.getTitle());
        jsonObject.addProperty("content", pushMessage.getContent());
        // Gson stores a null value as JsonNull, so the JSON always carries "customContent":null.
        jsonObject.add("customContent", null);
        intent.putExtra("PushMessage", jsonObject.toString());
        context.sendBroadcast(intent);
        // Listeners get only the content text under the "content" key; the title goes only into
        // the broadcast.
        EventMessage eventMessage = new EventMessage(24578);
        Map<String, Object> map = new HashMap<>();
        map.put("content", pushMessage.getContent());
        eventMessage.data = map;
        EventBus.getDefault().post(eventMessage);
    }

    //处理推送消息
    @Override
    public void onNotificationClicked(Context context, MzPushMessage pushMessage) {
        Logger.instance.log("魅族组件开始走用户点击通知栏消息的方法回调，走onNotificationClicked方法，接收到的魅族推送消息为" + pushMessage.toString(), 1002);
        // Unlike onNotificationArrived, no broadcast is sent here, only the event with the
        // content.
        EventMessage eventMessage = new EventMessage(24579);
        Map<String, Object> map = new HashMap<>();
        map.put("content", pushMessage.getContent());
        eventMessage.data = map;
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Logger.instance.log("魅族组件开始走检查通知栏开关状态方法的回调，走onPushStatus方法，推送切换状态为" + pushSwitchStatus.toString(), 1002);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Logger.instance.log("魅族组件开始走注册推送方法的回调，走onRegisterStatus方法，注册推送状态为" + registerStatus.toString(), 1002);
        String pushId = registerStatus.getPushId();
        // Registration is ignored unless the code is "200" and a non-empty push id came back;
        // nothing below runs otherwise.
        if (!"200".equals(registerStatus.getCode()) || TextUtils.isEmpty(pushId)) {
            return;
        }
        PushIdStore.getInstance().setPushId(pushId);

        // Event 24580 is posted when no token is stored or the stored token does not start with
        // the new push id. For example, a stored "abc123x" with push id "abc123" posts nothing,
        // while push id "def456" posts the event.
        String pushToken = KeyValueStore.getValue("epointPushToken");
        if (TextUtils.isEmpty(pushToken)) {
            EventMessage eventMessage = new EventMessage(24580);
            EventBus.getDefault().post(eventMessage);
        } else {
            if (!pushToken.startsWith(pushId)) {
                EventMessage eventMessage = new EventMessage(24580);
                EventBus.getDefault().post(eventMessage);
            }
        }

        // The alias is fetched asynchronously. When it arrives, the alias is subscribed and push
        // is switched on, using the app id and key from resources and the push id from
        // registerStatus. On failure only a log line is written and push is not switched on here.
        TokenReporter.requestAlias(context, new ResponseCallback<String>() {
            @Override
            public void onResponse(String token) {
                PushManager.subScribeAlias(context, context.getString(R.string.epoint_push_meizu_appid), context.getString(R.string.epoint_push_meizu_appkey), registerStatus.getPushId(), token);

                PushManager.switchPush(context, context.getString(R.string.epoint_push_meizu_appid), context.getString(R.string.epoint_push_meizu_appkey), registerStatus.getPushId(), 0, true);
            }

            @Override
            public void onFailure(int statusCode, String message, JsonObject object) {
                Logger.instance.log("魅族组件onRegisterStatus获取别名失败，code=" + statusCode + "，message=" + message, 1002);
            }
        });
        // Reporting runs right away, without waiting for the alias request to finish.
        PushReporter.report(AppContextHolder.getContext(), pushId);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Logger.instance.log("魅族组件开始走调用别名订阅、取消别名订阅和获取别名方法的回调，走onSubAliasStatus方法，子别名状态为" + subAliasStatus.toString(), 1002);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Logger.instance.log("魅族组件开始走调用标签订阅、取消标签订阅、取消所有标签订阅和获取标签列表方法的回调，走onSubTagsStatus方法，子标签状态为" + subTagsStatus.toString(), 1002);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Logger.instance.log("魅族组件开始走销毁推送的回调，走onUnRegisterStatus方法，销毁推送的状态为" + unRegisterStatus.toString(), 1002);
    }

    /**
     * Only logs; the builder is left unchanged.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        //兼容旧版本Flyme推送服务设置消息栏图标
        Logger.instance.log("魅族组件开始走兼容旧版本Flyme系统中设置消息弹出后状态栏中的小图标方法，接收到的推送推通知为" + pushNotificationBuilder, 1002);
    }
}
