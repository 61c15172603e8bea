/*
 * Hooks through which an outside engine supplies what a container needs: context, parent
 * FrameLayout, fragment, outer lifecycle owner, API registry, bundle URL, and live data for config
 * and card details. Most calls take a nullable LifecycleOwner, while getFragment takes a Bundle
 * and the config live data is looked up by Fragment.
 */
package com.quaralia.ec.serviceprovider

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import api.registry.ApiRegistry
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.google.gson.JsonArray
import sdk.core.ec.service.provider.IServiceProvider
import androidx.lifecycle.LifecycleOwner

interface IECEnginesServiceProvider : IServiceProvider {

    /**
     * Receives the Application; it returns nothing.
     */
    fun init(application: Application)

    /**
     * 返回主App的上下文环境
     */
    fun getContext(owner: LifecycleOwner?): Context

    /**
     * 返回容器父布局
     */
    fun getParentView(owner: LifecycleOwner?): FrameLayout

    /**
     * 返回当前应用上下文容器
     */
    fun getFragment(bundle: Bundle): Fragment

    /**
     * 返回当前Fragment的生命周期
     */
    fun getOuterLifecycleOwner(owner: LifecycleOwner?): LifecycleOwner

    /**
     * 获取智能ap引擎包
     */
    fun getApiWrapperPackage(owner: LifecycleOwner?): ApiRegistry

    /**
     * 获取包的URL
     */
    fun getBundleUrl(owner: LifecycleOwner?): String?

    /**
     * 获取配置信息
     */
    fun getAppletConfigLiveData(fragment: Fragment): SingleLiveData<ECConfigBean>

    /**
     * 获取卡片详情信息
     */
    fun getAppletCardDetailLiveData(owner: LifecycleOwner): SingleLiveData<ECAppletCardDetailEntity>

    //设置水印
    fun setWaterMark(owner: LifecycleOwner?, drawable: Drawable?): Boolean

    /**
     * Takes a type string and returns nothing.
     */
    fun devTool(type: String)

    /**
     * This and the next check return a Boolean for a nullable owner.
     */
    fun isThirdEnginesView(owner: LifecycleOwner?): Boolean

    fun isThirdEnginesFragment(owner: LifecycleOwner?): Boolean

    /**
     * Turns a Gson JsonArray into a list of strings, or null.
     */
    fun parseStringJson(value: JsonArray): List<String>?
}
