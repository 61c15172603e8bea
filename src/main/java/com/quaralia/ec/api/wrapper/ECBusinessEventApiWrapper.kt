package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import com.quaralia.ec.business.businessapi.ECBusinessEventApi

/**
 * The "event" API of an applet page in its business form (ECBusinessEventApi: config checks the page's signature
 * where authorization is on), as ApiRegistry.loadServiceWrappers finds it by name; its level puts it above
 * ECAppletEventApiWrapper, whose method names and (empty) black, white and check lists it keeps.
 */
@Keep
class ECBusinessEventApiWrapper : ECAppletEventApiWrapper() {

    override val api by lazy {
        ECBusinessEventApi()
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    override fun provideApi(): ECBusinessEventApi {
        return api
    }
}
