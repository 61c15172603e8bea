/*
 * Stores a preference string under its key in ConfigStore, nothing more.
 */
package app.util.preference

import app.startup.ConfigStore

/**
 * 保存用户偏好（写入应用配置存储）
 */
object PreferenceUtil {

    @JvmStatic
    fun save(key: String, value: String?) {
        ConfigStore.putString(key, value)
    }
}
