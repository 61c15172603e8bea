package push.util

import app.frame.core.config.session.AppSession

/**
 * How the ccim plugin wants the push token, read from its plugin config "ccim_push_token_mode":
 * "fetch", "register", or one of the upload modes "1" to "4". Any other value (or none) is no mode.
 */
object PushChannelConfig {
    private fun mode(): String = AppSession.getInstance().getPluginConfigValue("ccim_push_token_mode")

    fun isFetchMode(): Boolean = mode() == "fetch"

    fun isRegisterMode(): Boolean = mode() == "register"

    fun isUploadMode1(): Boolean = mode() == "1"

    fun isUploadMode2(): Boolean = mode() == "2"

    fun isUploadMode3(): Boolean = mode() == "3"

    fun isUploadMode4(): Boolean = mode() == "4"
}
