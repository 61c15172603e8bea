/*
 * Adapts a component route's response to a JS bridge callback: success wraps the data under
 * resultData, using an empty object when it is null, and failure sends the error text, or
 * funcName's string form when there is none.
 */
package com.quaralia.ec.business.businessapi

import app.jsbridge.message.sendError
import app.callback.ResponseCallback
import com.google.gson.JsonObject

class PluginUriCallback(private val callback: ((JsonObject) -> Unit)?) : ResponseCallback<JsonObject> {
    override fun onResponse(data: JsonObject?) {
        var data = data
        var result = JsonObject()
        if (data == null) {
            data = JsonObject()
        }
        result.add("resultData",data)
        callback?.invoke(result)
    }

    override fun onFailure(code: Int, data: String?, funcName: JsonObject?) {
        callback?.sendError(data ?: (funcName?.toString() ?: null))
    }
}
