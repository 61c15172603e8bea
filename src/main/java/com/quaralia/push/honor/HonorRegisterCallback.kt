/*
 * Turns the Honor SDK's token result into a PushResultBean for the caller's lambda. The status is
 * 1 on success and 0 on failure, and the lambda is always called before the outcome is logged.
 */
package com.quaralia.push.honor

import com.quaralia.push.bean.PushResultBean
import com.hihonor.push.sdk.HonorPushCallback
import push.util.PushDebugLog

class HonorRegisterCallback(private val callback: (PushResultBean) -> Unit) : HonorPushCallback<String> {

    override fun onFailure(errorCode: Int, errorString: String) {
        // On failure only the message field is filled, combining the numeric code and the SDK's
        // error text into one string.
        callback(PushResultBean(0, null, null, "错误码:$errorCode;错误信息:$errorString"))
        PushDebugLog.log("honor register error , errorCode:$errorCode,errorString:$errorString")
    }

    override fun onSuccess(pushToken: String?) {
        // For token "abc" the second field becomes "abc;honor"; a null token gives "null;honor",
        // because a Kotlin string template writes null as text.
        callback(PushResultBean(1, "$pushToken;honor", pushToken, null))
        PushDebugLog.log("honor register success , pushToken:$pushToken")
    }
}
