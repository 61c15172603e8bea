package com.quaralia.core.page.config

import android.content.pm.ActivityInfo
import app.common.base.mvvm.config.PageSettingsBean

/**
 * 页面配置：屏幕方向、状态栏样式、标题栏与页面切换动画（0 为无动画）。
 */
open class PageConfig(
    val immerseLayout: Boolean = false,
    val orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
    val transStatusBar: Boolean = false,
    val lightStatus: Boolean = true,
    val enterAnim: Int = 0,
    val exitAnim: Int = 0,
    val popEnterAnim: Int = 0,
    val popExitAnim: Int = 0,
    val titleBarEnabled: Boolean = true
) : PageSettingsBean {

    override fun isTitleBarEnabled(): Boolean = titleBarEnabled

    /** A translucent status bar lets the page run under it, so the toolbar keeps a strip there unless the layout is immersive. */
    override fun isStatusBarEnabled(): Boolean = transStatusBar && !immerseLayout

    companion object {
        /** 使用页面自身配置的动画 */
        const val ANIM_TYPE_CONFIG = 5431

        /** 使用默认动画 */
        const val ANIM_TYPE_DEFAULT = 5432

        @JvmStatic
        fun animType(): Int = ANIM_TYPE_CONFIG
    }
}
