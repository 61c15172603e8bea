/*
 * Logs the outcome of a Huawei token deletion run by BackgroundTask; no result reaches the caller.
 */
package com.quaralia.push.huawei

import app.framework.core.task.callback.TaskCallback
import push.util.PushDebugLog

class HuaweiUnregisterCallback : TaskCallback<String?> {

    override fun onSuccess(result: String?) {
        PushDebugLog.log("huawei unregister success")
    }

    override fun onFailed(throwable: Throwable) {
        PushDebugLog.log("huawei unregister error:${throwable.message}")
    }
}
