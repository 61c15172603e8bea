/*
 * Hook for the filing-number click on the about page: it receives the owner and a nullable about
 * entity and returns a Boolean.
 */
package com.quaralia.ec.serviceprovider

import com.quaralia.ec.network.domain.ECAboutAppletEntity
import sdk.core.ec.service.provider.IServiceProvider
import androidx.lifecycle.LifecycleOwner

interface IECOnClickFilingnumberServiceProvider : IServiceProvider {
    /**
     * 重置小程序关于的备案号点击事件
     * @param bean 服务端返回的关于我们的实体
     * ECAboutAppletEntity
     */
    fun setOnClickListener(owner: LifecycleOwner, bean: ECAboutAppletEntity?): Boolean
}
