/*
 * Lets a project customise the shared HTTP stack: exception mapping, an extra trust manager, a
 * hostname verifier and additional OkHttp interceptors.
 */
package com.quaralia.ec.ecservice

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager
import lib.base.ec.service.core.BaseService
import okhttp3.Interceptor

interface IECInternalNetworkServiceProvider : BaseService {

    /**
     * 提供异常处理
     */
    fun handleException(throwable: Throwable?): Exception?

    /**
     * 提供额外的证书
     */
    fun provideTrustManager(): X509TrustManager?

    /**
     * 提供hostnameVerifier
     */
    fun provideHostnameVerifier(): HostnameVerifier?

    /**
     * 提供新的拦截器
     */
    fun provideExtraInterceptors(
        param: Pair<Int, Array<String>>,
        notifyLog: Boolean
    ): List<Interceptor>? {
        // The default is an empty list, so implementers that add no interceptors need not override
        // this.
        return mutableListOf()
    }
}
