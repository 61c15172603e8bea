/*
 * Extension helpers that let a bridge callback send the standard error, success and message-only
 * reply objects from JsResponseFactory in one call.
 */
package app.jsbridge.message

import com.google.gson.JsonElement
import com.google.gson.JsonObject

typealias BridgeCallback = (JsonObject) -> Unit

/**
 * A null message is sent as an empty string under code 0.
 */
fun BridgeCallback.sendError(msg: String?) {
    this(JsResponseFactory.createError(msg ?: ""))
}

fun BridgeCallback.sendSuccess(result: JsonElement? = null) {
    this(JsResponseFactory.createSuccess(result))
}

fun BridgeCallback.sendSuccessWithMessage(result: JsonElement?, msg: String?) {
    this(JsResponseFactory.createSuccessWithMessage(result, msg))
}

fun BridgeCallback.sendEmptySuccess() = sendSuccess()

fun BridgeCallback.sendMessage(msg: String = "") {
    this(JsResponseFactory.createMessageOnly(msg))
}

/**
 * The same responses in the call form the JS API classes use: sendError(callback, msg).
 */
@JvmName("sendErrorTo")
fun sendError(callback: BridgeCallback, msg: String?) = callback.sendError(msg)

/**
 * The JvmName keeps this from clashing with the extension sendSuccess above, which compiles to the
 * same static signature.
 */
@JvmName("sendSuccessTo")
fun sendSuccess(callback: BridgeCallback, result: JsonElement? = null) = callback.sendSuccess(result)
