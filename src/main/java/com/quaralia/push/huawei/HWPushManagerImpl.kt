/*
 * Gets and deletes Huawei HMS push tokens off the calling thread with BackgroundTask. init stores
 * the Context that both operations read, so it must run before register or unregister. Each
 * operation reads the app id from the AGConnect options under "client/app_id" and calls
 * HmsInstanceId with the "HCM" scope. Results go to HuaweiRegisterCallback or
 * HuaweiUnregisterCallback.
 */
package com.quaralia.push.huawei

import android.content.Context
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.service.provider.IPushManagerProvider
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import app.framework.base.startup.task.BackgroundTask
import push.util.PushDebugLog

class HWPushManagerImpl : IPushManagerProvider {

    private var context: Context? = null
    private var registerTask: BackgroundTask? = null
    private var unregisterTask: BackgroundTask? = null
    override fun setLogEnabled(enabled: Boolean) {
        PushDebugLog.debugEnabled = enabled
    }

    override fun register(result: (PushResultBean) -> Unit) {
        // The task is created on first use and reused by later register calls; unregister keeps
        // its own separate task.
        if (registerTask == null) {
            registerTask = BackgroundTask()
        }
        registerTask?.execute({
            try {
                // The blocking HMS calls run inside this lambda, so they happen in the
                // BackgroundTask work block rather than on the caller's thread.
                val appId = AGConnectOptionsBuilder().build(context).getString("client/app_id")
                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                token
            } catch (e: ApiException) {
                e.printStackTrace()
                // An ApiException is caught here, so the lambda yields null instead of rethrowing.
                null
            }
        }, HuaweiRegisterCallback(result))
    }

    override fun unregister(flag: Boolean?) {
        if (unregisterTask == null) {
            unregisterTask = BackgroundTask()
        }
        unregisterTask?.execute({
            try {
                val appId = AGConnectOptionsBuilder().build(context).getString("client/app_id")
                HmsInstanceId.getInstance(context).deleteToken(appId, "HCM")
            } catch (e: ApiException) {
                e.printStackTrace()
            }
            // Deletion has no value to return, so the block always yields null, whether or not the
            // delete succeeded.
            null
        }, HuaweiUnregisterCallback())
    }

    override fun setAlias(token: String, imei: String) {
    }

    override fun init(context: Context) {
        this.context = context
    }
}
