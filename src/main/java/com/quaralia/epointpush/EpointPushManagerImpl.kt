/*
 * Chooses one push delegate for the device when init runs and forwards every later call to it. The
 * vendor checks run in a fixed order and the first match wins. Other devices fall back to MQTT
 * only when a string resource enables it. With no delegate all calls do nothing, so init must come
 * before setLogEnabled, register, unregister or setAlias.
 */
package com.quaralia.epointpush

import com.quaralia.push.R
import android.content.Context
import push.util.PushDebugLog
import app.common.push.util.PushVendorChecker
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.honor.HonorPushManagerImpl
import com.quaralia.push.huawei.HWPushManagerImpl
import com.quaralia.push.meizu.MZPushManagerImpl
import com.quaralia.push.oppo.OppoPushManagerImpl
import com.quaralia.push.service.provider.IPushManagerProvider
import com.quaralia.push.vivo.VivoPushManagerImpl
import com.quaralia.push.xiaomi.XMPushManagerImpl

open class EpointPushManagerImpl : IPushManagerProvider {

    private var provider: IPushManagerProvider? = null

    override fun setLogEnabled(enabled: Boolean) {
        provider?.setLogEnabled(enabled)
    }

    override fun init(context: Context) {
        provider = try {
            // Huawei is tested before Honor and so on down the list, so a device passing several
            // checks gets the earliest delegate.
            when {
                PushVendorChecker.isHuawei() -> {
                    PushDebugLog.instance.log("pushtype:huawei")
                    HWPushManagerImpl()
                }
                PushVendorChecker.isHonor() -> {
                    PushDebugLog.instance.log("pushtype:honor")
                    HonorPushManagerImpl()
                }
                PushVendorChecker.isXiaomi() -> {
                    PushDebugLog.instance.log("pushtype:xiaomi")
                    XMPushManagerImpl()
                }
                PushVendorChecker.isMeizu() -> {
                    PushDebugLog.instance.log("pushtype:meizu")
                    MZPushManagerImpl()
                }
                PushVendorChecker.isVivo() -> {
                    PushDebugLog.instance.log("pushtype:vivo")
                    VivoPushManagerImpl()
                }
                PushVendorChecker.isOppo() -> {
                    PushDebugLog.instance.log("pushtype:oppo")
                    OppoPushManagerImpl()
                }
                else -> {
                    // The resource must be exactly "1"; any other value leaves provider null.
                    if (context.getString(R.string.epoint_push_mqtt_enable) == "1") {
                        PushDebugLog.instance.log("pushtype:mqtt")
                        MqttPushManagerImpl()
                    } else {
                        null
                    }
                }
            }
        } catch (e: ClassNotFoundException) {
            // A ClassNotFoundException while choosing or building the delegate leaves provider
            // null instead of failing init.
            null
        }
        provider?.init(context)
    }

    override fun register(result: (PushResultBean) -> Unit) {
        provider?.register { result(it) }
    }

    override fun unregister(flag: Boolean?) {
        // Only an explicit false reaches the delegate: unregister(null) and unregister(true)
        // return here, while unregister(false) calls the delegate's unregister(false).
        if (flag != false) return
        provider?.unregister(flag)
    }

    override fun setAlias(token: String, imei: String) {
        provider?.setAlias(token, imei)
    }
}
