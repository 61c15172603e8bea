/*
 * Hooks that restyle an ECWebFragment from configuration. Each of the four calls takes the
 * fragment plus one nullable input: a URL config bean, a WindowBean from ECConfigBean, a page
 * style string, or a search-bar color string. None returns a value.
 */
package com.quaralia.ec.serviceprovider

import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECUrlConfigBean
import com.quaralia.ec.view.ECWebFragment
import sdk.core.ec.service.provider.IServiceProvider

interface IECPageStyleServiceProvider : IServiceProvider {

    /**
     * 更新url配置的颜色
     */
    fun updatePageByUrlConfigBean(ecWebFragment: ECWebFragment, bean: ECUrlConfigBean?)


    /**
     * 更新配置的颜色
     */
    fun updateByConfigSettings(ecWebFragment: ECWebFragment, bean: ECConfigBean.WindowBean?)


    /**
     * 更新首页样式
     */
    fun updatePageStyle(ecWebFragment: ECWebFragment, style: String?)


    /**
     * 根据配置更新searchBar的颜色
     */
    fun updateSearchBarByPageStyle(ecWebFragment: ECWebFragment, color: String?)


}
