package app.common.push.util

import android.os.Build

/**
 * The phone's maker, as the push managers are chosen by it (Build.MANUFACTURER, case ignored).
 */
object PushVendorChecker {

    private fun makerIs(name: String) = Build.MANUFACTURER.equals(name, ignoreCase = true)

    fun isHuawei() = makerIs("HUAWEI")

    fun isHonor() = makerIs("HONOR")

    fun isXiaomi() = makerIs("Xiaomi")

    fun isMeizu() = makerIs("Meizu")

    fun isVivo() = makerIs("vivo")

    fun isOppo() = makerIs("OPPO")
}
