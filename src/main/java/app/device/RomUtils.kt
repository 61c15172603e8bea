package app.device

/**
 * Which system the phone runs. HarmonyOS reports its brand through the system class
 * com.huawei.system.BuildEx; on other systems that class is absent.
 */
object RomUtils {

    @JvmStatic
    fun isHarmonyOs(): Boolean {
        return try {
            val buildEx = Class.forName("com.huawei.system.BuildEx")
            "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx)?.toString(), ignoreCase = true)
        } catch (e: Throwable) {
            false
        }
    }
}
