/*
 * Adapts a request callback to the JS bridge callback: a successful map result goes to
 * applySuccess unchanged, and any error passes only its message to applyFail.
 */
package com.quaralia.app.jsapi

import com.quaralia.ejs.jsbridge.Callback
import com.google.gson.JsonObject
import sdk.frame.core.rx.observer.RequestCallback

class AuthCallback(private val callback: Callback): RequestCallback<Map<String, Any?>>() {
    override fun onSuccess(data: Map<String, Any?>?) {
        callback.applySuccess(data)
    }

    override fun onError(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
        callback.applyFail(errorMsg)
    }
}
