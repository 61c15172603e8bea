/*
 * Returns extra API config strings for a named API and owner; as a set, duplicate values collapse.
 */
package com.quaralia.ec.serviceprovider

import sdk.core.ec.service.provider.IServiceProvider
import androidx.lifecycle.LifecycleOwner

interface IECApiServiceProvider : IServiceProvider {

    /**
     *供第三方扩展APIconfig配置
     */
    fun provideExtraApiConfigs(apiName: String, owner: LifecycleOwner): HashSet<String>
}
