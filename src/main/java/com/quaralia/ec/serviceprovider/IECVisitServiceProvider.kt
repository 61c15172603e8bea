/*
 * Hooks for visit types: the intercept call takes an owner and a visit-check bean and returns a
 * Boolean, and provideCurrentVisitType returns the current type string for an owner, or null.
 */
package com.quaralia.ec.serviceprovider

import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import sdk.core.ec.service.provider.IServiceProvider
import androidx.lifecycle.LifecycleOwner

interface IECVisitServiceProvider : IServiceProvider {

    /**
     * 拦截自定义访问类型选择
     *
     * @param bean  自定义访问类型实体
     */
     fun interceptCustomVisitTypeActive(
        owner: LifecycleOwner,
        bean: ECVisitCheckActiveBean
    ): Boolean



    /**
     * 提供自定义的访问类型
     *
     * @return 访问类型
     */
     fun provideCurrentVisitType(owner: LifecycleOwner): String?

}
