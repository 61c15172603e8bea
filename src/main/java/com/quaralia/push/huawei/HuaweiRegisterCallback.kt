/*
 * Turns a BackgroundTask outcome into a PushResultBean: status 1 with the token on success, and
 * status 0 with the throwable's message on failure.
 */
package com.quaralia.push.huawei

import com.quaralia.push.bean.PushResultBean
import app.framework.core.task.callback.TaskCallback
import push.util.PushDebugLog

class HuaweiRegisterCallback(private val callback: (PushResultBean) -> Unit) : TaskCallback<String?> {

    override fun onSuccess(result: String?) {
        PushDebugLog.log("huawei register success, push token:$result")
        // For token "abc" the second field is "abc;huawei"; a null result, as returned after a
        // caught ApiException, gives "null;huawei".
        callback(PushResultBean(1, "$result;huawei", result, null))
    }

    override fun onFailed(throwable: Throwable) {
        PushDebugLog.log("huawei register error:${throwable.message}")
        callback(PushResultBean(0, null, null, throwable.message))
    }
}
