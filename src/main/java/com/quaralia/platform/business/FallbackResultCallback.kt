/*
 * Response callback that stores the value JsonUtil.parseJsonObject extracts for "result" into slot
 * 0 of a caller-owned array, or writes the fallback string there when the request fails.
 */
package com.quaralia.platform.business

import com.google.gson.JsonObject
import app.callback.ResponseCallback
import framework.core.base.util.json.JsonUtil

class FallbackResultCallback(private val holder: Array<String>, private val fallback: String) :
    ResponseCallback<JsonObject> {

    override fun onResponse(response: JsonObject) {
        val resultStr = JsonUtil.parseJsonObject(response, "result")
        holder[0] = resultStr
    }

    override fun onFailure(errorCode: Int, errorMsg: String?, response: JsonObject?) {
        holder[0] = fallback // 失败时回退到原始文本
    }
}
