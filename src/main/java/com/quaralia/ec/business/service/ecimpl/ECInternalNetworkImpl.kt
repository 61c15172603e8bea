/*
 * Bridges the internal network interface to the platform INetworkProvider, which supplies OkHttp
 * interceptors, TLS trust and hostname checks, and exception mapping. Each method forwards to that
 * provider, and a missing provider yields null everywhere except in handleException.
 */
package com.quaralia.ec.business.service.ecimpl

import app.error.ApiException2
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import com.quaralia.platform.service.providers.INetworkProvider
import app.service.ServiceLocator
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor

class ECInternalNetworkImpl : IECInternalNetworkServiceProvider {

    @JvmField
    val networkServiceProvider: INetworkProvider? = ServiceLocator.getService(INetworkProvider::class.java)

    override fun provideExtraInterceptors(
        securityParam: Pair<Int, Array<String>>,
        debuggable: Boolean,
    ): List<Interceptor>? {
        // The (type, params) pair is repacked into a SecurityParam before the provider builds the
        // interceptors.
        return networkServiceProvider?.createInterceptors(
            SecurityParam(
                securityParam.first,
                securityParam.second
            ), debuggable
        )
    }

    override fun provideTrustManager(): X509TrustManager? {
        return networkServiceProvider?.provideTrustManager()
    }

    override fun provideHostnameVerifier(): HostnameVerifier? {
        return networkServiceProvider?.provideHostnameVerifier()
    }

    override fun handleException(e: Throwable?): Exception {
        // A null input or a null mapping from the provider both end in ApiException2(-1), so an
        // Exception is always returned.
        return e?.let { networkServiceProvider?.handleException(it) } ?: ApiException2(-1)
    }
}
