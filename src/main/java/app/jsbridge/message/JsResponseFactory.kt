/*
 * Builds the JSON reply objects sent over the bridge: code 0 with a message for errors, and code 1
 * with a message and a result object for success.
 */
package app.jsbridge.message

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object JsResponseFactory {

    /** The factory itself, as callers that take it for a singleton name it. */
    val instance: JsResponseFactory
        get() = this

    /**
     * Alias of createError for callers using the shorter name.
     */
    fun error(msg: String): JsonObject = createError(msg)

    fun createError(msg: String): JsonObject {
        return JsonObject().apply {
            addProperty("code", 0)
            addProperty("msg", msg)
        }
    }

    fun createSuccess(result: JsonElement?): JsonObject {
        return JsonObject().apply {
            addProperty("code", 1)
            addProperty("msg", "")
            // A null result becomes an empty object, so success replies always carry a result
            // field.
            add("result", result ?: JsonObject())
        }
    }

    fun createSuccessWithMessage(result: JsonElement?, msg: String?): JsonObject {
        return JsonObject().apply {
            addProperty("code", 1)
            addProperty("msg", msg ?: "")
            add("result", result ?: JsonObject())
        }
    }

    /**
     * Gives the same reply as createSuccessWithMessage with a null result.
     */
    fun createMessageOnly(msg: String?): JsonObject {
        return JsonObject().apply {
            addProperty("code", 1)
            addProperty("msg", msg ?: "")
            add("result", JsonObject())
        }
    }
}
