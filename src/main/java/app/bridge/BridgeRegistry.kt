/*
 * Holds two process-wide, unsynchronized two-level maps from string keys to flag-and-handler
 * pairs.
 */
package app.bridge

import com.google.gson.JsonObject

object BridgeRegistry {
    val primaryHandlers = HashMap<String, HashMap<String, Pair<Boolean, (JsonObject) -> Unit>>>()
    val secondaryHandlers = HashMap<String, HashMap<String, Pair<Boolean, (JsonObject) -> Unit>>>()
}
