/*
 * Builds JSON strings from the user, device and app details for requests. buildRequestParams sends
 * only reqTime and deviceId when no login id is present; otherwise it encrypts the id with the
 * SecurityKeys pair and adds it as userSign. buildAppInfoJson reports the version resource, the OS
 * name and the SDK level.
 */
package app.startup

import android.os.Build
import android.text.TextUtils
import app.device.DeviceUtils
import app.device.RomUtils
import app.security.SecurityKeys
import app.service.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.business.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.google.gson.JsonObject

object RequestParams {

    fun buildRequestParams(): String {
        // An empty loginid becomes null, which takes the early return without userSign.
        val userId = ServiceLocator.getService(ICommonInfoProvider::class.java)
            .getUserInfo()
            .optString("loginid")
            .orNullIfEmpty()
        ?: return JsonObject().apply {
            // The current time in milliseconds, sent as a string.
            addProperty("reqTime", System.currentTimeMillis().toString())
            addProperty("deviceId", DeviceUtils.getDeviceId(AppContext.application))
        }.toString()

        val securityParam = SecurityParam(1, arrayOf(SecurityKeys.first(), SecurityKeys.second()))
        val encryptedUserId = ServiceLocator.getService(ISecurityProvider::class.java)
            .encryptText(userId, securityParam)

        return JsonObject().apply {
            addProperty("userSign", encryptedUserId)
            addProperty("reqTime", System.currentTimeMillis().toString())
            addProperty("deviceId", DeviceUtils.getDeviceId(AppContext.application))
        }.toString()
    }

    fun buildAppInfoJson(): String {
        return JsonObject().apply {
            addProperty(
                "Version",
                AppContext.application.resources.getString(R.string.base_version)
            )
            // Uses the same HarmonyOS-or-Android rule as DeviceInfo.
            addProperty(
                "os",
                if (RomUtils.isHarmonyOs()) "HarmonyOS" else "Android"
            )
            addProperty(
                "osVersion",
                Build.VERSION.SDK_INT.toString()
            )
        }.toString()
    }

    /**
     * TextUtils.isEmpty treats both null and empty as absent.
     */
    private fun String.orNullIfEmpty(): String? {
        return if (TextUtils.isEmpty(this)) null else this
    }
}
