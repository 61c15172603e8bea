/*
 * Collects device identity fields once, keeps them as a JSON object saved in ConfigStore under
 * "deviceinfo", and serves them through getters that cache their results. The init block runs on
 * first access to the object. If nothing is stored, it reads the ID and Build fields and saves
 * them; on later launches it parses the stored JSON instead, so those values stay fixed across
 * launches. Each getter fills its own nullable cache field on the first call and returns that
 * value afterwards. getBrand and the Android release string read Build directly, and the operator
 * type is worked out separately from TelephonyManager and cached in operatorType.
 */
package app.device

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.startup.AppContext
import app.startup.ConfigStore
import com.quaralia.core.util.R
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * 设备信息工具类
 */
object DeviceInfo {

    private var systemVersion: String? = null
    /**
     * Built once by getSystemInfo and returned as the same object on every later call.
     */
    private var systemInfoCache: JsonObject? = null
    /**
     * Set exactly once in init, either freshly built or parsed from ConfigStore; every getter
     * below reads from it.
     */
    private lateinit var deviceInfo: JsonObject
    private var deviceIdCache: String? = null
    private var deviceModelCache: String? = null
    private var manufacturerCache: String? = null
    private var deviceSummaryCache: String? = null
    private var brandCache: String? = null

    // 运营商类型缓存，-1 表示尚未获取
    private var operatorType: Int = -1

    init {
        // ConfigStore.getString returns an empty string for a missing key, so the first launch
        // takes the blank branch.
        val deviceInfoString = ConfigStore.getString("deviceinfo")
        if (deviceInfoString.isBlank()) {
            deviceInfo = JsonObject()
            deviceInfo.addProperty(
                "deviceid",
                Settings.System.getString(
                    AppContext.application.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            )
            deviceInfo.addProperty("devicemodel", Build.MODEL)
            deviceInfo.addProperty("devicename", Build.DEVICE)
            deviceInfo.addProperty("manufacturer", Build.MANUFACTURER)
            deviceInfo.addProperty(
                "systemname",
                if (RomUtils.isHarmonyOs()) "HarmonyOS" else "Android"
            )
            // Build.TIME is a Long, so it is stored as a JSON number, not a string.
            deviceInfo.addProperty("devicetime", Build.TIME)
            // Persisting the object means later launches reuse these values instead of reading
            // Build again.
            ConfigStore.putString("deviceinfo", deviceInfo.toString())
        } else {
            deviceInfo = Gson().fromJson(deviceInfoString, JsonObject::class.java)
        }
    }

    /**
     * 返回运营商类型
     */
    fun getOperatorType(context: Context): Int {
        // Only -1 triggers a lookup; if neither the SIM prefix nor the operator name matches, the
        // field stays -1 and the next call queries again.
        if (operatorType == -1) {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val operator = tm.simOperator
            if (operator != null) {
                // Each group of SIM operator prefixes maps to 0, 1 or 2; any other prefix leaves
                // the value unchanged.
                when {
                    operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith(
                        "46004"
                    ) || operator.startsWith("46007") -> operatorType = 0

                    operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith(
                        "46009"
                    ) -> operatorType = 1

                    operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith(
                        "46011"
                    ) -> operatorType = 2
                }
            }

            // Checked after the prefix, so a match on the network operator name overrides the
            // prefix result.
            val operatorName = tm.networkOperatorName
            if (!TextUtils.isEmpty(operatorName)) {

                // 中国移动
                if (operatorName.contains(AppContext.application.getString(R.string.date_mobile))) {
                    operatorType = 0
                }
                // 中国联通
                else if (operatorName.contains(AppContext.application.getString(R.string.date_unicom))) {
                    operatorType = 1
                }
                // 中国电信
                else if (operatorName.contains(AppContext.application.getString(R.string.date_telecom))) {
                    operatorType = 2
                }
            }
        }
        return operatorType
    }

    /**
     * 返回设备品牌
     */
    fun getBrand(): String {
        // Read live from Build rather than from the stored device info.
        val brand = brandCache ?: Build.BRAND
        brandCache = brand
        return brand ?: ""
    }

    /**
     * 返回设备的唯一标识
     */
    fun getDeviceId(): String {
        val customDeviceId = deviceIdCache ?: deviceInfo["deviceid"].asString
        deviceIdCache = customDeviceId
        return customDeviceId ?: ""
    }

    /**
     * 获取系统信息
     */
    fun getSystemInfo(): JsonObject {
        var systemInfo = systemInfoCache
        if (systemInfo == null) {
            systemInfo = JsonObject()
            // For example, SDK level 33 is stored as the string "33".
            systemVersion = systemVersion ?: Build.VERSION.SDK_INT.toString()
            systemInfo.addProperty("systemversion", systemVersion)
            systemInfo.add("deviceid", deviceInfo["deviceid"])
            systemInfo.add("devicemodel", deviceInfo["devicemodel"])
            systemInfo.add("devicename", deviceInfo["devicename"])
            systemInfo.add("manufacturer", deviceInfo["manufacturer"])
            systemInfo.add("systemname", deviceInfo["systemname"])
        }
        systemInfoCache = systemInfo
        return systemInfo
    }

    /**
     * 获取手机设备信息 {
     * deviceid,devicemodel,devicename,manufacturer,systemname,devicetime
     * }
     */
    fun getDeviceInfo(): JsonObject {
        // Returns the shared object itself, so a caller that changes it also changes what every
        // getter reads.
        return deviceInfo
    }

    /**
     * 返回设备厂商
     */
    fun getDeviceName(): String {
        val manufacturer = manufacturerCache ?: deviceInfo["manufacturer"].asString
        manufacturerCache = manufacturer
        return manufacturer ?: ""
    }

    /**
     * 返回设备型号
     */
    fun getDeviceModel(): String {
        val deviceModel = deviceModelCache ?: deviceInfo["devicemodel"].asString
        deviceModelCache = deviceModel
        return deviceModel ?: ""
    }

    /**
     * 返回设备描述
     */
    fun getDeviceDescription(): String {
        // Combines the stored manufacturer, model and build time with the live release string,
        // e.g. "maker/model/android 13/1650000000000"; the build time prints as a bare number.
        val deviceDescription = deviceSummaryCache
            ?: ("""${deviceInfo["manufacturer"].asString}/${deviceInfo["devicemodel"].asString}/android ${Build.VERSION.RELEASE}/${deviceInfo["devicetime"]}""")
        deviceSummaryCache = deviceDescription
        return deviceDescription
    }
}
