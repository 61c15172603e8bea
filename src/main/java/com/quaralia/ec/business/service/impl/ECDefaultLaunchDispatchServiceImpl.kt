/*
 * Implements the launch dispatch interface, overriding nothing, so its defaults apply.
 */
package com.quaralia.ec.business.service.impl

import com.quaralia.ec.serviceprovider.IECLaunchDispatchServiceProvider

class ECDefaultLaunchDispatchServiceImpl : IECLaunchDispatchServiceProvider {
}
