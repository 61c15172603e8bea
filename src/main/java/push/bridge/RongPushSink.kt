/*
 * Sends registration tokens and notifications to RongPushHelper; token changes are ignored, so
 * only onRegister delivers a token.
 */
package push.bridge

import android.content.Context
import push.util.RongPushHelper

open class RongPushSink : PushSink {
    override fun onRegister(context: Context, token: String) {
        RongPushHelper.handleToken(context, token)
    }

    override fun onTokenChanged(context: Context, token: String) {
    }

    override fun onNotification(context: Context, notificationType: String, messageContent: String) {
        RongPushHelper.handleNotification(context, notificationType, messageContent)
    }
}
