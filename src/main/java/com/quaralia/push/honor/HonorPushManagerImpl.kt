package com.quaralia.push.honor

import android.content.Context
import com.quaralia.push.bean.PushResultBean
import com.quaralia.push.service.provider.IPushManagerProvider
import g.h.a.a.b
import push.util.PushDebugLog

/**
 * Honor provider; the register result reaches the caller only through HonorRegisterCallback, which
 * wraps the given lambda.
 */
class HonorPushManagerImpl : IPushManagerProvider {

    override fun setLogEnabled(enabled: Boolean) {
        PushDebugLog.setDebugEnabled(enabled)
    }

    override fun register(result: (PushResultBean) -> Unit) {
        b.b().c(HonorRegisterCallback(result))
    }

    override fun unregister(flag: Boolean?) {
        b.b().a(HonorUnregisterCallback())
    }

    override fun setAlias(token: String, imei: String) {
    }

    override fun init(context: Context) {
        b.b().d(context, false)
    }

}
