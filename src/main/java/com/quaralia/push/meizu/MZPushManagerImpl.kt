/*
 * Connects the Meizu push SDK to IPushManagerProvider. init stores the Context; without it, the
 * safe calls turn the app id and key into null before they reach PushManager. Meizu sends the
 * registration result to EpointMeiZuReceiver rather than to a callback, so register leaves the
 * caller's lambda in PushCallbackHolder for the receiver to use.
 */
package com.quaralia.push.meizu

import com.quaralia.push.R
import android.content.Context
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.service.provider.IPushManagerProvider
import com.meizu.cloud.pushsdk.PushManager
import push.callback.PushCallbackHolder
import push.util.PushDebugLog

class MZPushManagerImpl : IPushManagerProvider {

    private var context: Context? = null
    override fun setLogEnabled(enabled: Boolean) {
        PushDebugLog.debugEnabled = enabled
    }

    override fun register(result: (PushResultBean) -> Unit) {
        // Each new register call replaces any listener still waiting, so only the latest caller
        // hears the result.
        PushCallbackHolder.listener = result
        val appID = context?.getString(R.string.epoint_push_meizu_appid)
        val appKey = context?.getString(R.string.epoint_push_meizu_appkey)
        PushManager.register(context, appID, appKey)
    }

    override fun unregister(flag: Boolean?) {
        val appID = context?.getString(R.string.epoint_push_meizu_appid)
        val appKey = context?.getString(R.string.epoint_push_meizu_appkey)
        PushManager.unRegister(context, appID, appKey)
    }

    override fun setAlias(token: String, imei: String) {
        val appID = context?.getString(R.string.epoint_push_meizu_appid)
        val appKey = context?.getString(R.string.epoint_push_meizu_appkey)
        // The token and imei strings are passed in that order as the last two arguments of
        // subScribeAlias.
        PushManager.subScribeAlias(context, appID, appKey, token, imei)
    }

    override fun init(context: Context) {
        this.context = context
    }
}
