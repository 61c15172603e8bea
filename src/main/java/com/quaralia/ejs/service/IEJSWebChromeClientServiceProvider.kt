package com.quaralia.ejs.service

import android.net.Uri
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.service.api.ProjectService
import app.common.web.view.chrome.ChromeClient

/**
 * Each hook returns true when the provider takes the event over. False leaves the default chrome
 * handling in place; for file choosing, that default client is passed in as
 * defaultWebChromeClient.
 */
interface IEJSWebChromeClientServiceProvider : ProjectService {

    /**
     * 拦截window.confirm
     *
     * @param result JsResult
     * @return 是否拦截
     */
    fun interceptJsConfirm(result: JsResult): Boolean

    /**
     * 拦截window.alert
     *
     * @param result JsResult
     * @return 是否拦截
     */
    fun interceptJsAlert(result: JsResult): Boolean

    /**
     * 拦截网络摄像头/录音的权限申请
     *
     * @param request PermissionRequest
     * @return 是否拦截
     */
    fun interceptPermissionRequest(request: PermissionRequest): Boolean

    /**
     * 拦截文件选择的操作
     *
     * @param webView             WebView
     * @param filePathCallback    ValueCallback
     * @param fileChooserParams   FileChooserParams
     * @param defaultWebChromeClient WebChromeClient
     * @return 是否拦截默认行为
     */
    fun interceptShowFileChooser(
            webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?, defaultWebChromeClient: ChromeClient?): Boolean
}
