/*
 * Connects the Honor push SDK to IPushManagerProvider through the HonorPushClient singleton. init
 * must run first to initialise the client. register then asks the client for a token and reports
 * it through HonorRegisterCallback, and unregister asks it to delete the token through
 * HonorUnregisterCallback.
 */
package com.quaralia.push.honor

import android.content.Context
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.service.provider.IPushManagerProvider
import com.hihonor.push.sdk.HonorPushClient
import push.util.PushDebugLog

class HonorPushManagerImpl : IPushManagerProvider {

    override fun setLogEnabled(enabled: Boolean) {
        PushDebugLog.debugEnabled = enabled
    }

    override fun register(result: (PushResultBean) -> Unit) {
        HonorPushClient.getInstance().getPushToken(HonorRegisterCallback(result))
    }

    override fun unregister(flag: Boolean?) {
        HonorPushClient.getInstance().deletePushToken(HonorUnregisterCallback())
    }

    override fun setAlias(token: String, imei: String) {
    }

    override fun init(context: Context) {
        HonorPushClient.getInstance().init(context, false)
    }

}
