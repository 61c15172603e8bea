package com.quaralia.ec.serviceprovider

import sdk.core.ec.service.provider.IServiceProvider

/**
 * Marker interface; it adds no members to IServiceProvider.
 */
interface IECLaunchDispatchServiceProvider : IServiceProvider
