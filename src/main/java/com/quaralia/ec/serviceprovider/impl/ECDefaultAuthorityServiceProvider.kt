package com.quaralia.ec.serviceprovider.impl

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider

/**
 * The default authority provider: no authority beans of its own, and no custom handling (the bridge then grants the
 * call).
 */
open class ECDefaultAuthorityServiceProvider : IECAuthorityServiceProvider {

    override fun interceptCustomAuthorityActive(owner: LifecycleOwner, bean: ECAuthorityActiveBean): Boolean = false

    override fun provideAuthorityBeans(): MutableSet<ECAuthorityStrategyBean> = mutableSetOf()
}
