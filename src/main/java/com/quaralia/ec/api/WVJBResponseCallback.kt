package com.quaralia.ec.api

import com.google.gson.JsonObject

/**
 * The answer callback of a bridge call, under the name the UI API uses for it (the same type as
 * app.jsbridge.message.BridgeCallback, so sendSuccess / sendError apply).
 */
typealias WVJBResponseCallback = (JsonObject) -> Unit
