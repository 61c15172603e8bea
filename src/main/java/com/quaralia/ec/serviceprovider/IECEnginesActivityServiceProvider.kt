/*
 * Hooks that let another engine take over an activity's fragments. loadDebugFragment uses the
 * given FragmentManager and returns true only when it started the debug fragment. The init and
 * push calls may return a replacement Fragment or null. ecActivityFinish is told the current
 * fragment when the activity closes.
 */
package com.quaralia.ec.serviceprovider

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import sdk.core.ec.service.provider.IServiceProvider

interface IECEnginesActivityServiceProvider : IServiceProvider {

    /**
     * 接管启动逻辑,加载debugFragment
     *
     * @return true 表示成功启动DebugFragment 其它情况返回 false
     */
    fun loadDebugFragment(
        supportFragmentManager: FragmentManager, intent: Intent, appId: String, debugType: String
    ): Boolean

    /**
     * 接管插件 初始fragment的重写
     *
     * @param fragmentName 需要接管的fragmentName
     * @return 返回 第三方的Fragment
     */
    fun getInitFragment(fragmentName: String?, appId: String?, intent: Intent): Fragment?

    /**
     * push页面
     */
    fun getPushFragment(fragmentName: String?, bundle: Bundle?, fragment: Fragment?): Fragment?

    /**
     *ECActivity 关闭时接管
     */
    fun ecActivityFinish(fragment: Fragment?)
}
