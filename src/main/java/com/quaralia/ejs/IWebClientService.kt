/*
 * Hooks a project service can implement to change WebView client behaviour. Every method has a
 * default that returns false or does nothing, so an implementer overrides only the hooks it needs.
 */
package com.quaralia.ejs

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.service.api.ProjectService

interface IWebClientService : ProjectService {

    /**
     * 是否需要拦截指定url不加载
     */
    fun needInterceptUrlLoading(url: String?): Boolean {
        // Returning false lets every url load unless an implementation blocks it.
        return false
    }

    /**
     * 自定义实现shouldOverrideUrlLoading
     */
    fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return false
    }

    /**
     * 自定义实现shouldOverrideUrlLoading
     * @param view 当前页面
     * @param url 要加载的链接
     */
    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    /**
     * 是否拦截onReceivedSslError
     * @param view 当前页面
     * @param handler 处理挂起的操作
     * @param error 错误信息
     */
    fun needInterceptSSLError(view: WebView, handler: SslErrorHandler, error: SslError): Boolean {
        return false
    }

    /**
     * 处理SSL错误
     */
    fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError){}
}
