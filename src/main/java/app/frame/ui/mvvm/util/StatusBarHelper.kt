/*
 * Sets status bar appearance through the decor view's system UI visibility flags. setTranslucent
 * clears the bar colour and lets content draw under it, while the light and dark calls switch the
 * status bar icons between dark and light. Each call keeps the flags already set.
 */
package app.frame.ui.mvvm.util

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * 状态栏工具：透明状态栏，浅色（深色图标）与深色（浅色图标）模式。
 */
object StatusBarHelper {

    @JvmStatic
    fun setTranslucent(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        // Combining with OR keeps flags set elsewhere, such as the light-bar flag, and only adds
        // the layout flags.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    @JvmStatic
    fun setDarkStatusBar(activity: Activity) {
        val decorView = activity.window.decorView
        // Clearing only the light-bar bit returns the icons to light and leaves the layout flags
        // from setTranslucent untouched.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
