/*
 * Push delegate that runs MessageMqttService. init only stores the Context, and register and
 * unregister do nothing until init has been called.
 */
package com.quaralia.epointpush

import android.content.Context
import g.f.push.PushCallbackHolder
import push.util.PushDebugLog
import com.quaralia.epointpush.service.MessageMqttService
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.service.provider.IPushManagerProvider

open class MqttPushManagerImpl : IPushManagerProvider {
    private var context: Context? = null

    override fun setLogEnabled(enabled: Boolean) {
        PushDebugLog.debugEnabled = enabled
    }

    override fun init(context: Context) {
        this.context = context
    }

    override fun register(result: (PushResultBean) -> Unit) {
        context?.let {
            // The callback goes into the shared PushCallbackHolder, replacing any earlier one.
            MessageMqttService.start(it)
            PushCallbackHolder.callback = result
        }
    }

    override fun unregister(flag: Boolean?) {
        context?.let {
            // Stops the service but leaves PushCallbackHolder.callback set.
            MessageMqttService.stop(it)
        }
    }

    override fun setAlias(token: String, imei: String) {

    }
}
