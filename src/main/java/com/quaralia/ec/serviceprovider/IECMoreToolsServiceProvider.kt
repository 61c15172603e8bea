/*
 * Hooks for the more-tools menu of an ECWebFragment, as two parallel sets of three calls, one for
 * applets and one for H5 pages. Each set has an init call, an intercept call that gets a refresh
 * callback and returns a Boolean, and an item-event call that receives the mutable list of
 * DialogItem entries.
 */
package com.quaralia.ec.serviceprovider

import app.web.client.model.DialogItem
import com.quaralia.ec.view.ECWebFragment
import sdk.core.ec.service.provider.IServiceProvider

interface IECMoreToolsServiceProvider : IServiceProvider {

    /**
     * 初始化小程序菜单列表方法
     */
    fun onAppletInitMoreTools(ecWebFragment: ECWebFragment)

    /**
     * 拦截初始化小程序菜单列表方法
     * @param refresh callback
     */
    fun interceptAppletShowMoreTools(
        ecWebFragment: ECWebFragment,
        refresh: () -> Unit
    ): Boolean

    /**
     * 小程序item点击事件处理
     */
    fun onAppletItemEventCall(
        moreDialogItems: MutableList<DialogItem>,
        ecWebFragment: ECWebFragment
    )

    /**
     * 初始化Web页面更多菜单
     */
    fun onH5InitMoreTools(ecWebFragment: ECWebFragment)

    /**
     * Web页面拦截自定义打开菜单集合
     * @param refresh callback
     */
    fun interceptH5ShowMoreTools(ecWebFragment: ECWebFragment, refresh: () -> Unit): Boolean


    /**
     * Web页面item点击事件
     */
    fun onH5ItemEventCall(moreDialogItems: MutableList<DialogItem>, ecWebFragment: ECWebFragment)
}
