package com.quaralia.ejs.service

import app.service.api.ProjectService
import com.quaralia.ejs.view.webview.EJSWebView

/**
 * WebView加载一个url的行为拦截处理
 *
 */
interface IEjsWebViewServiceProvider : ProjectService {

    /**
     * 拦截URL并处理
     *
     * @param view WebView
     * @param url  URL
     * @return 是否已处理
     */
    fun shouldHandleUrl(view: EJSWebView?, url: String?): Boolean
}
