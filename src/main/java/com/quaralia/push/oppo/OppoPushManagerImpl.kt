/*
 * Connects the app to the Heytap push service through the shared push-provider interface. init
 * must run first: it stores the context that register reads and builds notification channels from
 * string resources. register hands the service a RegisterCallback, which turns the response code
 * into a PushResultBean for the caller.
 */
package com.quaralia.push.oppo

import com.quaralia.push.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.service.provider.IPushManagerProvider
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import push.util.PushDebugLog

class OppoPushManagerImpl : IPushManagerProvider {
    /**
     * Set only by init; before that, register passes null for context, key and secret, and no
     * channels are created.
     */
    private var appContext: Context? = null

    override fun setLogEnabled(enabled: Boolean) {
        PushDebugLog.debugEnabled = enabled
    }

    override fun register(result: (PushResultBean) -> Unit) {
        // On a device without push support nothing is registered and result is never called.
        if (HeytapPushManager.isSupportPush()) HeytapPushManager.register(appContext,appContext?.getString(R.string.epoint_push_oppo_appkey),appContext?.getString(R.string.epoint_push_oppo_appsecret), RegisterCallback(result))
    }

    // Channel ids and names are ';'-separated lists; a channel without a matching name gets the default one.
    private fun createNotificationChannels() {
        appContext?.also { ctx ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelIds = ctx.getString(R.string.epoint_push_oppo_channel_id)
                if (channelIds.isNotBlank()) {
                    val channelNames = ctx.getString(R.string.epoint_push_oppo_channel_name)
                    val name = channelNames.split(";")
                    // Names pair with ids by position, and a blank id is skipped but still uses up
                    // its index: ids "a;;b" with names "x;y;z" give channel a named x and channel
                    // b named z; ids "a;b" with names "x" give b the fallback name.
                    channelIds.split(";").forEachIndexed { index, s ->
                        if (s.isNotBlank()) {
                            val channelName = if (index >= name.size) "默认分类" else name[index]
                            val notificationManager = ctx.getSystemService(NotificationManager::class.java)
                            val channel = NotificationChannel(s, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                            notificationManager.createNotificationChannel(channel)
                        }
                    }
                }
            }
        }
    }

    override fun unregister(flag: Boolean?) {
        HeytapPushManager.unRegister()
    }

    override fun init(context: Context) {
        appContext = context
        HeytapPushManager.init(context, false)
        // Reads appContext, so it must follow the assignment above.
        createNotificationChannels()
    }

    override fun setAlias(token: String, imei: String) {

    }

    class RegisterCallback(val callback: (PushResultBean) -> Unit) : ICallBackResultService {
        override fun onRegister(responseCode: Int, registerId: String?) {
            // Code 0 is success: registerId "r1" yields status 1, token "r1;oppo" and id "r1"; any
            // other code yields status 0 and "error:<code>".
            if (responseCode == 0) {
                PushDebugLog.d("oppo register success, push token:$registerId")
                callback(PushResultBean(1, "$registerId;oppo", registerId, null))
            } else {
                PushDebugLog.d("oppo register success, error:$responseCode")
                callback(PushResultBean(0, null, null, "error:$responseCode"))
            }
        }

        override fun onUnRegister(responseCode: Int) {

        }

        override fun onGetPushStatus(responseCode: Int, status: Int) {

        }

        override fun onSetPushTime(responseCode: Int, pushTime: String?) {
        }

        override fun onGetNotificationStatus(responseCode: Int, status: Int) {
        }
    }
}
