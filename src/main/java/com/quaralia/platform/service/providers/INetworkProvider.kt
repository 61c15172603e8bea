/*
 * Contract for network plumbing: turning any Throwable into ApiException2, supplying TLS
 * verification objects, and building OkHttp interceptors from a SecurityParam and a JSON-post
 * flag.
 */
package com.quaralia.platform.service.providers

import com.quaralia.core.util.security.SecurityParam
import app.error.ApiException2
import app.service.api.ProjectService
import okhttp3.Interceptor

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager

interface INetworkProvider : ProjectService {

    /**
     * 将异常转换为统一的错误对象。
     */
    fun handleException(throwable: Throwable): ApiException2

    /**
     * 提供主机名校验器。
     */
    fun provideHostnameVerifier(): javax.net.ssl.HostnameVerifier?

    /**
     * 提供 X509TrustManager。
     */
    fun provideTrustManager(): X509TrustManager?

    /**
     * 根据安全参数生成列表。
     */
    fun createInterceptors(securityParam: SecurityParam?, isJsonPost: Boolean): List<Interceptor>
}
