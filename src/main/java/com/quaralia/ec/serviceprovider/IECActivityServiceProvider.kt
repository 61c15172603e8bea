/*
 * Lets a provider return the Context an activity attaches in place of the given one.
 */
package com.quaralia.ec.serviceprovider

import android.content.Context
import sdk.core.ec.service.provider.IServiceProvider

interface IECActivityServiceProvider : IServiceProvider {

    /**
     * ECActivity 初始化自定义
     */
    fun attachBaseContext(context: Context): Context

}
