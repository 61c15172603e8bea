/*
 * Registers with the Xiaomi push client through the shared provider interface. init stores the
 * context; register parks the caller's callback in PushListenerHolder and starts registration,
 * whose result reaches the callback later through EpointXiaoMiReceiver.
 */
package com.quaralia.push.xiaomi

import com.quaralia.push.R
import android.content.Context
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.service.provider.IPushManagerProvider
import com.xiaomi.mipush.sdk.MiPushClient
import push.listener.PushListenerHolder
import push.util.PushDebugLog

class XMPushManagerImpl : IPushManagerProvider {
    private var appContext: Context? = null

    override fun setLogEnabled(enabled: Boolean) {
        PushDebugLog.debugEnabled = enabled
    }

    /**
     * A single callback is held, so calling register again before the result arrives replaces the
     * earlier one.
     */
    override fun register(result: (PushResultBean) -> Unit) {
        // The registration result arrives in EpointXiaoMiReceiver, which reads the held listener.
        PushListenerHolder.listener = result
        MiPushClient.registerPush(appContext, appContext?.getString(R.string.epoint_push_xiaomi_appid), appContext?.getString(R.string.epoint_push_xiaomi_appkey))
    }

    override fun unregister(flag: Boolean?) {
        MiPushClient.unregisterPush(appContext)
    }

    override fun setAlias(token: String, imei: String) {
        // Uses imei as the alias; token is ignored.
        MiPushClient.setAlias(appContext, imei, null)
    }

    override fun init(context: Context) {
        appContext = context
    }
}
