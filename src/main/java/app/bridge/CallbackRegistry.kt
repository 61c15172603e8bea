/*
 * Holds one process-wide map from string keys to nullable callbacks.
 */
package app.bridge

import com.google.gson.JsonObject

object CallbackRegistry {
    val callbacks = HashMap<String, ((JsonObject) -> Unit)?>()
}
