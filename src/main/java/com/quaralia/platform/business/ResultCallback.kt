/*
 * Response callback that stores the extracted "result" value into holder[0] on success; on failure
 * it writes nothing, so the holder keeps whatever value the caller put there first.
 */
package com.quaralia.platform.business

import com.google.gson.JsonObject
import app.callback.ResponseCallback
import framework.core.base.util.json.JsonUtil

class ResultCallback(private val holder: Array<String>) : ResponseCallback<JsonObject> {
    override fun onResponse(response: JsonObject) {
        val resultStr = JsonUtil.parseJsonObject(response, "result")
        holder[0] = resultStr
    }

    override fun onFailure(errorCode: Int, errorMsg: String?, response: JsonObject?) {}
}
