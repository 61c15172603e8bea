/*
 * Receives push token registration, token changes and notification payloads for one push backend.
 */
package push.bridge

import android.content.Context

interface PushSink {
    fun onRegister(context: Context, token: String)
    fun onTokenChanged(context: Context, token: String)
    fun onNotification(context: Context, notificationType: String, messageContent: String)
}
