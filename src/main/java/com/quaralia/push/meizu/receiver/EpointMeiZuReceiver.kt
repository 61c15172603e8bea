/*
 * Receives Meizu push SDK broadcasts. Only onRegisterStatus has any effect: it hands the
 * registration outcome to the listener that MZPushManagerImpl.register left in PushCallbackHolder,
 * on the main thread, and then clears it. The unregister, notification, switch, tag and alias
 * callbacks are overridden with empty bodies.
 */
package com.quaralia.push.meizu.receiver

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quaralia.push.bean.PushResultBean
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus
import push.callback.PushCallbackHolder
import push.util.PushDebugLog

class EpointMeiZuReceiver : MzPushMessageReceiver() {

    override fun onRegisterStatus(context: Context, registerStatus: RegisterStatus) {
        // Posting to the main looper makes the listener run on the main thread, whatever thread
        // delivers the broadcast.
        Handler(Looper.getMainLooper()).post {
            val pushID = registerStatus.pushId
            // Only the status code string "200" counts as success. For pushId "abc" the listener
            // gets status 1 and "abc;meizu"; any other code gives status 0 with the status
            // message.
            if (registerStatus.code == "200") {
                PushDebugLog.log("meizu register success, push token:$pushID")
                PushCallbackHolder.listener?.invoke(PushResultBean(1, "$pushID;meizu", pushID, null))
            } else {
                PushDebugLog.log("meizu register error, error:${registerStatus.message}")
                PushCallbackHolder.listener?.invoke(PushResultBean(0, null, null, registerStatus.message))
            }
            // Clearing the listener means each register call hears back at most once. Any later
            // registration status with no new register call only logs and invokes nothing.
            PushCallbackHolder.listener = null
        }
    }

    override fun onUnRegisterStatus(context: Context, unRegisterStatus: UnRegisterStatus) {
    }

    /**
     * 通知消息到达
     *
     * @param context  应用的上下文
     * @param mzPushMessage  服务器推送的消息
     */
    override fun onNotificationArrived(context: Context, mzPushMessage: MzPushMessage) {

    }

    /**
     * 通知消息被点击
     *
     * @param context  应用的上下文
     * @param mzPushMessage  服务器推送的消息
     */
    override fun onNotificationClicked(context: Context, mzPushMessage: MzPushMessage) {

    }

    override fun onPushStatus(context: Context, pushSwitchStatus: PushSwitchStatus) {

    }

    override fun onSubTagsStatus(context: Context, subTagsStatus: SubTagsStatus) {

    }

    override fun onSubAliasStatus(context: Context, subAliasStatus: SubAliasStatus) {

    }
}
