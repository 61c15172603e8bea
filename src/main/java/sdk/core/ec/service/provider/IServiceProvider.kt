package sdk.core.ec.service.provider

import app.mobile.ec.service.provider.ECService

/**
 * The engine's service-provider interfaces are looked up through ServiceLocator, which loads ECService types.
 */
typealias IServiceProvider = ECService
