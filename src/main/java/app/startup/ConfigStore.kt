/*
 * Wraps a multi-process MMKV store with ID "config"; missing keys read back as empty strings, and
 * null values are written as empty strings.
 */
package app.startup

import com.tencent.mmkv.MMKV

/**
 * MMKV配置类工具类
 */
object ConfigStore {

    private val store = MMKV.mmkvWithID("config", MMKV.MULTI_PROCESS_MODE, "config")!!

    fun getString(key: String?): String {
        return store.decodeString(key, "") ?: ""
    }

    fun remove(key: String?) {
        if (!key.isNullOrEmpty()) {
            store.remove(key)
        }
    }

    fun putString(key: String, value: String?): Boolean {
        return store.encode(key, value ?: "")
    }
}
