/*
 * Hooks for custom authority handling. The intercept call takes an owner and an active bean and
 * returns a Boolean. provideAuthorityBeans supplies a mutable set of strategy beans, or null.
 */
package com.quaralia.ec.serviceprovider

import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import sdk.core.ec.service.provider.IServiceProvider
import androidx.lifecycle.LifecycleOwner

interface IECAuthorityServiceProvider : IServiceProvider {

    /**
     * 拦截自定义Auth权限类型选择
     *
     * @param bean  自定义权限实体
     */
     fun interceptCustomAuthorityActive(
        owner: LifecycleOwner,
        bean: ECAuthorityActiveBean
    ): Boolean


    /**
     * 提供自定义的权限验证数据。
     */
     fun provideAuthorityBeans(): MutableSet<ECAuthorityStrategyBean>?

}
