package com.quaralia.ec.core.bridge.domain

import com.google.gson.JsonObject

/**
 * A call from a page: module (apiName), method, the callback port, the JSON params, the port of
 * the iframe that called (if any), and the params that are callbacks themselves (name to port).
 */
data class ECJsRequest(
    val apiName: String?,
    val methodName: String?,
    val port: String?,
    val params: JsonObject?,
    val iframePort: String?,
    val extraCallbackPorts: HashMap<String, String>?
)
