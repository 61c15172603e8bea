/*
 * Hooks for custom WebView resource loading, in two overload pairs matching WebViewClient's
 * request-based and URL-based shouldInterceptRequest forms. Each pair is a Boolean check plus an
 * interceptRequest that returns a WebResourceResponse or null.
 */
package com.quaralia.ec.serviceprovider

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import sdk.core.ec.service.provider.IServiceProvider

interface IECWebCacheStrategyProvider : IServiceProvider {

    /**
     * 判断返回的request是否拦截自定义url
     */
    fun shouldInterceptCustomRequest(view: WebView, request: WebResourceRequest): Boolean

    /**
     * 根据拦截返回response
     */
    fun interceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse?


    /**
     * 判断返回的url是否拦截自定义url
     */
    fun shouldInterceptCustomRequest(view: WebView, url: String): Boolean

    /**
     * 根据拦截返回response
     */
    fun interceptRequest(view: WebView, url: String): WebResourceResponse?


}
