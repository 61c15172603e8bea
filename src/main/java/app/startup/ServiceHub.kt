/*
 * Looks up the delegator service once, when the object first loads; businessApi reads its
 * funDelegator lazily on first use.
 */
package app.startup

import app.phone.PhoneActions
import app.service.ServiceLocator
import com.quaralia.core.serviceprovider.IFrmFunDelegatorServiceProvider

internal object ServiceHub {
    val frmFunDelegator = ServiceLocator.getService(IFrmFunDelegatorServiceProvider::class.java)
    val businessApi: PhoneActions by lazy { frmFunDelegator.funDelegator }
}
