/*
 * Supplies a fixed set of extra API configs, holding only "auth", whatever key or lifecycle owner
 * is passed.
 */
package com.quaralia.ec.business.service.impl

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.serviceprovider.IECApiServiceProvider

open class ECBusinessApiServiceImpl : IECApiServiceProvider {
    override fun provideExtraApiConfigs(key: String, lifecycleOwner: LifecycleOwner): HashSet<String> {
        return hashSetOf("auth")
    }
}
