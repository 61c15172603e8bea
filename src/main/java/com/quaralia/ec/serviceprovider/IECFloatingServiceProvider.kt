/*
 * Hooks for the floating window: a data key to register, Boolean switches for the window and the
 * text tip, and a nullable initial activity name.
 */
package com.quaralia.ec.serviceprovider

import sdk.core.ec.service.provider.IServiceProvider

interface IECFloatingServiceProvider : IServiceProvider {

    /**
     * 注册获取数据的key
     */
    fun floatDataBindKey(): String

    /**
     * 是否开启ECActivity的悬浮窗功能
     */
    fun enableFloatFeatrue(): Boolean

    /**
     * 是否开启悬浮文字提示
     */
    fun enableRemindTipView(): Boolean

    /**
     * 获取初始化的ActivityName
     */
    fun getInitActivityName(): String?
}
