package com.quaralia.ejs.service

import app.service.api.ProjectService
import com.quaralia.ejs.view.webview.EJSWebView

/**
 * 自动回调的事件命名服务
 *
 */
interface IAutoCallbackEventProvider : ProjectService {

    /**
     * 获取自动回调
     *
     * @param eventName 事件名称
     * @param params    参数
     * @return 是否已处理
     */
    fun handleAutoCallback(eventName: String, webView: EJSWebView, params: Map<String?, Any?>?): Boolean
}
