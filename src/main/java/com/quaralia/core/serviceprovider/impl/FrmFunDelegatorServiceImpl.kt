package com.quaralia.core.serviceprovider.impl

import app.phone.PhoneActions
import app.phone.PhoneActionsImpl
import com.quaralia.core.serviceprovider.IFrmFunDelegatorServiceProvider

/**
 * Provides a new PhoneActions implementation on each access
 */
open class FrmFunDelegatorServiceImpl : IFrmFunDelegatorServiceProvider {
    /**
     * This is a getter, not a stored value, so each access allocates a fresh instance.
     */
    override val funDelegator: PhoneActions
        get() = PhoneActionsImpl()
}
