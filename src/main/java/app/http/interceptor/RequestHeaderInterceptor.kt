/*
 * Rebuilds each outgoing request with a fixed User-Agent header, replacing any value already set,
 * then passes it down the chain.
 */
package app.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 为每个请求加上客户端平台的 User-Agent 请求头
 */
class RequestHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", "Mobile/Platform_ANDROID")
            .build()
        return chain.proceed(request)
    }
}
