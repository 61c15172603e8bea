/*
 * Handles the Honor SDK's answer to a token deletion and only logs it; the caller gets no result
 * either way.
 */
package com.quaralia.push.honor

import com.hihonor.push.sdk.HonorPushCallback
import push.util.PushDebugLog

class HonorUnregisterCallback : HonorPushCallback<Void> {

    override fun onFailure(errorCode: Int, errorString: String) {
        PushDebugLog.log("honor unregister error , errorCode:$errorCode,errorString:$errorString")
    }

    override fun onSuccess(result: Void?) {
        PushDebugLog.log("honor unregister success")
    }
}
