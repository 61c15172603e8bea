/*
 * Holds an applet's configuration as mutable, all-nullable fields, so a JSON parser can fill
 * whichever keys are present and leave the rest null. @Keep stops code shrinking from removing or
 * renaming these classes and members, so the field names stay equal to the JSON keys.
 */
package com.quaralia.ec.core.launcher.domain

import androidx.annotation.Keep

/**
 * 小程序配置模型（由小程序包内的配置 json 解析而来）
 */
@Keep
class ECConfigBean(

    /**
     * 配置版本
     */
    var _version: String? = null,

    /**
     * 页面保活策略，"dead" 表示不保活
     */
    var keepInMemory: String? = null,

    /**
     * 更新方式，"nexttime" 表示下次打开时更新
     */
    var updateType: String? = null,

    /**
     * 首页 tab 配置
     */
    var tab: TabBean? = null,

    /**
     * 全局窗口配置
     */
    var window: WindowBean? = null,

    /**
     * 各页面配置
     */
    var pages: List<PagesBean>? = null
) {

    @Keep
    class TabBean(
        var index: String? = null,
        var title: String? = null,
        var key: String? = null,
        var js: String? = null
    )

    /**
     * Shared by the global window field and each PagesBean; every value, colours included, stays
     * the string that was read.
     */
    @Keep
    class WindowBean(
        var navigationBarGPSStyle: String? = null,
        var navigationBarTextStyle: String? = null,
        var navigationBarBackgroundColor: String? = null,
        var navigationBarTitleText: String? = null,
        var navigationBarToolBarStyle: String? = null,
        var navigationBarBackStyle: String? = null,
        var navigationBarLayoutFromStatusBar: String? = null,
        var navigationStyle: String? = null,
        var statusBarBackgroundColor: String? = null
    )

    @Keep
    class PagesBean(
        var path: String? = null,
        var window: WindowBean? = null
    )
}
