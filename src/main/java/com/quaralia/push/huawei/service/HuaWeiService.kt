/*
 * Receives HMS pushes and token refreshes and passes them to the sink from PushSinkFactory. Data
 * messages go to onNotification. A new token is logged, sent to onRegister with the application
 * context, and then stored through PushTokenStore.
 */
package com.quaralia.push.huawei.service

import android.text.TextUtils
import app.startup.AppContext
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import push.util.PushDebugLog
import push.util.PushSinkFactory
import push.util.PushTokenStore

/**
 * 华为
 */
class HuaWeiService : HmsMessageService() {
    /**
     * data消息
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // Messages with empty data are dropped, and a null sink also makes the message go nowhere.
        if (!TextUtils.isEmpty(message.data)) {
            val process = PushSinkFactory.getSink()
            process?.onNotification(this, "3", message.data)
        }
    }

    override fun onNewToken(pushToken: String) {
        super.onNewToken(pushToken)
        PushDebugLog.log("Huawei Push onNewToken：$pushToken")
        val process = PushSinkFactory.getSink()
        process?.onRegister(AppContext.application, pushToken)
        // The token is stored even when no sink is available.
        PushTokenStore.storeToken(pushToken)
    }
}
