package push.util

import app.config.AppConfig
import app.push.PushHelper
import app.util.PrefStore

object PushTokenStore {
    /**
     * Skips the write and upload when the cached value equals the token followed by ";huawei".
     */
    fun storeToken(token: String) {
        val cachedToken = PrefStore.getString(PushHelper.getHuaweiTokenKey())
        if (token + ";huawei" != cachedToken) {
            PrefStore.putString(PushHelper.getHuaweiTokenKey(), token)
            // The device number is uploaded only when the "message" feature is enabled.
            if (AppConfig.getInstance().isEnabled("message")) {
                PushHelper.uploadDeviceNumber(token, null)
            }
        }
    }
}
