/*
 * Registers with the vivo push client through the shared provider interface. init only stores the
 * context; register initializes the client, turns push on, and passes the result code to
 * notifyRegisterResult on the main thread, which reads the registration id and reports a
 * PushResultBean.
 */
package com.quaralia.push.vivo

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.service.provider.IPushManagerProvider
import com.vivo.push.PushClient
import push.util.PushDebugLog

class VivoPushManagerImpl : IPushManagerProvider {
    private var appContext: Context? = null

    override fun setLogEnabled(enabled: Boolean) {
        PushDebugLog.debugEnabled = enabled
    }

    override fun register(result: (PushResultBean) -> Unit) {
        val pushClient = PushClient.getInstance(appContext?.applicationContext)
        pushClient.initialize()
        pushClient.turnOnPush { code ->
            Handler(Looper.getMainLooper()).post {
                 notifyRegisterResult(code, result)
            }
        }
    }

    private fun notifyRegisterResult(resultCode: Int, listener: (PushResultBean) -> Unit) {
        if (resultCode == 0) {
            val pushClient = PushClient.getInstance(appContext)
            // The id is read from the client when the result arrives: code 0 with regId "r1"
            // yields status 1 and token "r1;vivo".
            val regId = pushClient.regId
            PushDebugLog.d("vivo register success, push token:$regId")
            listener(PushResultBean(1, "$regId;vivo", regId, null))
        } else {
            PushDebugLog.d("vivo register error,error code:$resultCode")
            listener(PushResultBean(0, null, null, "error:$resultCode"))
        }
    }

    override fun setAlias(token: String, imei: String) {
    }

    override fun unregister(flag: Boolean?) {
        val pushClient = PushClient.getInstance(appContext)
        // flag is ignored and the turn-off result is discarded.
        pushClient.turnOffPush(VivoPushManagerImpl::onTurnOffResult)
    }

    override fun init(context: Context) {
        appContext = context
    }

    companion object {
        private fun onTurnOffResult(resultCode: Int) {}
    }
}
