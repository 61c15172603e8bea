/*
 * Implementers answer both flags; no default is given.
 */
package app.common.base.mvvm.config

/**
 * 页面布局配置：标题栏、状态栏是否启用
 */
interface PageSettingsBean {
    fun isTitleBarEnabled(): Boolean
    fun isStatusBarEnabled(): Boolean
}
