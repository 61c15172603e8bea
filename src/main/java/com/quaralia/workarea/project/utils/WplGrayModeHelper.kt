/*
 * Applies a desaturating paint to hardware layers so that whole windows or single views render in
 * grayscale, driven by a ConfigStore flag whose value "1" means gray mode is on. changeGrayMode
 * stores the flag and repaints every activity on the FrmApplication stack, while the two
 * initGrayMode overloads let newly created screens or views pick up the stored state.
 */
package com.quaralia.workarea.project.utils

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.text.TextUtils
import android.view.View

import com.quaralia.core.application.FrmApplication

import app.startup.ConfigStore

object WplGrayModeHelper {

    const val WPL_KEY_GRAYMODE = "wpl_key_graymode"

    /**
     * 设置灰色模式
     *
     * @param isGrayMode 是否是灰色模式 1-是
     */
    fun changeGrayMode(isGrayMode: String) {
        // Returns early when the stored flag already matches, so repeated calls do not rebuild any
        // layers.
        if (ConfigStore.getString(WPL_KEY_GRAYMODE)
            == isGrayMode
        ) {
            return
        }
        ConfigStore.putString(WPL_KEY_GRAYMODE, isGrayMode)
        val paint = Paint()
        val cm = ColorMatrix()
        // Saturation 0 strips all color; any value other than "1" gives saturation 1, the identity
        // matrix, which undoes the gray effect.
        val value = if (isGrayMode == "1") 0f else 1f
        cm.setSaturation(value)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        val list: List<Activity> = FrmApplication.getInstance().stackActivityList
        for (activity in list) {
            activity.runOnUiThread(Runnable {
                activity.window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
                activity.window.decorView.invalidate()
            })
        }
    }

    /**
     * 灰色模式开启时将页面置灰
     *
     * @param activity Activity
     */
    fun initGrayMode(activity: Activity) {
        if (TextUtils.equals(ConfigStore.getString(WPL_KEY_GRAYMODE), "1")) {
            val paint = Paint()
            val cm = ColorMatrix()
            cm.setSaturation(0f)
            paint.colorFilter = ColorMatrixColorFilter(cm)
            activity.window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
    }

    /**
     * 灰色模式开启时将控件置灰
     *
     * @param view View
     */
    fun initGrayMode(view: View) {
        if (TextUtils.equals(ConfigStore.getString(WPL_KEY_GRAYMODE), "1")) {
            val paint = Paint()
            val cm = ColorMatrix()
            cm.setSaturation(0f)
            paint.colorFilter = ColorMatrixColorFilter(cm)
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
    }
}
