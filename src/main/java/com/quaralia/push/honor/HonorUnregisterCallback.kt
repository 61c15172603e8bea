package com.quaralia.push.honor

import g.h.a.a.a_2
import push.util.PushDebugLog

/**
 * The unregister outcome is only logged, and the caller gets no result.
 */
class HonorUnregisterCallback : a_2<Void> {

    override fun a(errorCode: Int, errorString: String) {
        PushDebugLog.log("honor unregister error , errorCode:$errorCode,errorString:$errorString")
    }

    override fun onSuccess(result: Void?) {
        PushDebugLog.log("honor unregister success")
    }
}
