package push.util

import app.push.PushHelper
import app.service.ServiceLocator
import app.startup.ConfigStore
import com.quaralia.platform.service.providers.ICommonInfoProvider

object PushTokenStore {
    /**
     * Skips the write and upload when the cached value equals the token, alone or followed by
     * ";huawei".
     */
    fun storeToken(token: String) {
        val cachedToken = ConfigStore.getString(PushHelper.PUSH_HUAWEI_TOKEN)
        if (token != cachedToken && token + ";huawei" != cachedToken) {
            ConfigStore.putString(PushHelper.PUSH_HUAWEI_TOKEN, token)
            // The device number is uploaded only when the "message" feature is enabled.
            if (ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("message")) {
                PushHelper.uploadDeviceNumber(token, null)
            }
        }
    }
}
