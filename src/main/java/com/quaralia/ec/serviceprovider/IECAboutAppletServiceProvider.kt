/*
 * Hooks for the about page: one reorders or replaces an ordered map of string keys to click
 * actions, based on the visit mode; the other reports about-page events.
 */
package com.quaralia.ec.serviceprovider

import com.google.gson.JsonObject
import sdk.core.ec.service.provider.IServiceProvider
import java.util.LinkedHashMap

interface IECAboutAppletServiceProvider : IServiceProvider {

    /**
     * 重置更多菜单列表
     */
    fun resetMoreMenuList(
        visitType: String?,//当前访问模式
        menuMap: LinkedHashMap<String, () -> Unit>
    ): LinkedHashMap<String, () -> Unit>

    /**
     * about 页面事件处理
     * @param eventName 事件名称
     * @param action 点击的事件
     */
    fun onAboutEventCall(eventName: String?, action: String, params: JsonObject? = null)
}
