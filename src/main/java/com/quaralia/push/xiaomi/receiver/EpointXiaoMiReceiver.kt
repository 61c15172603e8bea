/*
 * Handles Xiaomi push broadcasts. Arriving and clicked notifications go to the sink from
 * PushSinkFactory, tagged "1" and "2"; the register command result becomes a PushResultBean for
 * the callback that XMPushManagerImpl.register left in PushListenerHolder, invoked on the main
 * thread and then cleared so it answers once.
 */
package com.quaralia.push.xiaomi.receiver

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quaralia.push.bean.PushResultBean
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import push.listener.PushListenerHolder
import push.util.PushDebugLog
import push.util.PushSinkFactory

class EpointXiaoMiReceiver : PushMessageReceiver() {
    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        PushSinkFactory.getSink()?.also {
            // With no sink the message is dropped, but the base handler still runs.
            it.onNotification(context, "1", message.content)
        }
        super.onNotificationMessageArrived(context, message)
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        PushSinkFactory.getSink()?.also {
            it.onNotification(context, "2", message.content)
        }
        super.onNotificationMessageClicked(context, message)
    }

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        val command = message.command
        val commandArguments = message.commandArguments
        // The registration id is the first command argument, or null when there are none.
        val regId = if ((commandArguments != null && commandArguments.size > 0)
        ) commandArguments[0]
        else null
        // Results of other commands are ignored here.
        if ("register" == command) {
            Handler(Looper.getMainLooper()).post { notifyRegisterResult(message, regId) }
        }
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
    }

    companion object {
        private fun notifyRegisterResult(miPushCommandMessage: MiPushCommandMessage, regId: String?) {
            // Code 0 with regId "m1" reports status 1, token "m1;xiaomi" and id "m1"; otherwise
            // status 0 with the service's reason text.
            if (miPushCommandMessage.resultCode == 0L) {
                PushDebugLog.d("xiaomi register success, push token:$regId")
                // With no callback held the result is dropped.
                PushListenerHolder.listener?.invoke(PushResultBean(1, "$regId;xiaomi", regId, null))
               PushListenerHolder.listener = null
            } else {
                PushDebugLog.d("xiaomi register error, push token:" + miPushCommandMessage.reason)
                PushListenerHolder.listener?.invoke(PushResultBean(0, null, null, miPushCommandMessage.reason))
                 PushListenerHolder.listener = null
            }
        }
    }
}
