/*
 * Reports the visit type for a web fragment: "isv" when its view model's current applet detail has
 * isisv equal to "1", otherwise whatever the default visit service decides.
 */
package com.quaralia.ec.business.service.impl

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.impl.ECDefaultVisitServiceImpl
import com.quaralia.ec.view.ECWebFragment

open class ECBusinessVisitServiceImpl : ECDefaultVisitServiceImpl() {
    override fun provideCurrentVisitType(lifecycleOwner: LifecycleOwner): String? {
        val applet = if (lifecycleOwner !is ECWebFragment) {
            null
        } else {
            lifecycleOwner.viewModel.appletDetail.value as ECAppletDetailEntity?
        }
        // Owners that are not web fragments, and fragments with no applet detail yet, fall through
        // to the default.
        applet ?: return super.provideCurrentVisitType(lifecycleOwner)

        if (applet.isisv == "1") {
            return "isv"
        }

        return super.provideCurrentVisitType(lifecycleOwner)
    }
}
