package lib.base.ec.service.core

import app.mobile.ec.service.provider.ECService

/**
 * The engine's internal providers are looked up through ServiceLocator, which loads ECService types.
 */
typealias BaseService = ECService
