package com.quaralia.ec.core.bridge.domain

import com.google.gson.JsonObject

/**
 * Answer sent to the page: the callback id it gave, the response data, and whether the page
 * asked for a post-message callback.
 */
data class ECJsResponse(
    val responseId: String?,
    val responseData: JsonObject,
    val hasCallback: String?
)
