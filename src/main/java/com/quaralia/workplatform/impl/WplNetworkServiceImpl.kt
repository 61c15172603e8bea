/*
 * Builds the OkHttp interceptor list for network requests, with a language interceptor placed
 * ahead of all interceptors the parent class creates. That interceptor copies each request, adds a
 * languagetype header holding LanguageUtil's current language type, and passes the copy down the
 * chain.
 */
package com.quaralia.workplatform.impl

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.business.NetworkServiceImpl

import shared.frame.wpl.util.LanguageUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class WplNetworkServiceImpl : NetworkServiceImpl() {
    override fun createInterceptors(
        quietModel: SecurityParam?,
        isPreVersion: Boolean
    ): List<Interceptor> {
        val interceptors: MutableList<Interceptor> = ArrayList()
        // 请求头中加入语言类型
        interceptors.add(Interceptor { chain: Interceptor.Chain ->
            addLanguageHeader(
                chain
            )
        })
        // These come after the language interceptor, so each of them receives the request that
        // already carries the header.
        interceptors.addAll(super.createInterceptors(quietModel, isPreVersion))
        return interceptors
    }

    companion object {
        @Throws(IOException::class)
        private fun addLanguageHeader(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
            builder.addHeader("languagetype", LanguageUtil.getLanguageType())
            return chain.proceed(builder.build())
        }
    }
}
