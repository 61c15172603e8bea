/*
 * Declares a project service that exposes a PhoneActions instance through funDelegator.
 */
package com.quaralia.core.serviceprovider

import app.phone.PhoneActions
import app.service.api.ProjectService

interface IFrmFunDelegatorServiceProvider : ProjectService {
    val funDelegator: PhoneActions
}
