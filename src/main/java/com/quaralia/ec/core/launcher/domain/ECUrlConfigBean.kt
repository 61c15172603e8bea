package com.quaralia.ec.core.launcher.domain

import androidx.annotation.Keep

/**
 * 配置模型
 */
@Keep
class ECUrlConfigBean(

    /**
     * 页面方向
     */
    var orientation: String? = null,

    /**
     * 页面风格
     */
    var pageStyle: String? = null,

    /**
     * 导航背景
     */
    var navBgColor: String? = null,

    /**
     * 标题
     */
    var title: String? = null,

    /**
     * 沉浸式
     */
    var notImmersive: String? = null,

    /**
     * 原生框架背景颜色
     */
    var webBgColor: String? = null,

    /**
     * 原生filter_toolbar 1 启用 非1不启用
     */
    var enableToolbarDivider: String? = null
)
