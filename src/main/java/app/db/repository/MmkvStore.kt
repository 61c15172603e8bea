/*
 * Wraps a multi-process MMKV instance, named after the app id, as a plain string key/value store.
 * putAll flattens a JSON object into string entries, and replaceAll clears the store before
 * refilling it, so only the new object's keys remain.
 */
package app.db.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV

class MmkvStore private constructor(appid: String) {
    private val kv = MMKV.mmkvWithID("EC_$appid", MMKV.MULTI_PROCESS_MODE, "EC_$appid")

    fun clear() {
        kv.clear()
    }

    fun putAll(json: JsonObject) {
        for (key in json.keySet()) {
            val value = json[key]
            // Objects and arrays are stored as their JSON text; a JSON null passes null to encode,
            // and other primitives store their string form.
            if (value.isJsonObject) {
                kv.encode(key, value.asJsonObject.toString())
            } else if (value is JsonArray) {
                kv.encode(key, value.asJsonArray.toString())
            } else {
                kv.encode(key, if (value.isJsonNull) null else value.asString)
            }
        }
    }

    fun remove(key: String) {
        kv.remove(key)
    }

    fun put(key: String, value: String?) {
        kv.encode(key, value)
    }

    fun replaceAll(json: JsonObject) {
        clear()
        putAll(json)
    }

    fun get(key: String): String {
        // A missing key reads as an empty string rather than null.
        return kv.decodeString(key) ?: ""
    }

    companion object {
        fun create(appid: String): MmkvStore {
            return MmkvStore(appid)
        }
    }
}
