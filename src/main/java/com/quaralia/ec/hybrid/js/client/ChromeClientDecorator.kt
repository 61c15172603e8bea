/*
 * Sits as the WebView's WebChromeClient and forwards each callback to the replaceable
 * chromeClient, falling back to the platform default while none is set. Prompts are the exception:
 * while jsInterface is set, every prompt with a message is answered by the handler's call and
 * never reaches chromeClient.
 */
package com.quaralia.ec.hybrid.js.client

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quaralia.ec.core.bridge.ECWebView

/**
 * ECWebView 固定使用的 WebChromeClient：页面通过 prompt 发来的 jsApi 调用交给 [jsInterface] 处理，
 * 其余回调转给外部设置的 [chromeClient]
 */
class ChromeClientDecorator : WebChromeClient() {

    /**
     * jsApi 调用的处理者，为空时 prompt 按普通弹框交给 [chromeClient]
     */
    var jsInterface: ECWebView.InnerJavascriptInterface? = null

    /**
     * 外部设置的 WebChromeClient
     */
    var chromeClient: WebChromeClient? = null

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        val handler = jsInterface
        if (handler != null && message != null) {
            // The handler's return value becomes the string the page's prompt() call returns, so
            // the api answer reaches the page synchronously.
            result?.confirm(handler.call(message))
            // Returning true tells the WebView the prompt was handled, so no dialog is shown.
            return true
        }
        // Without a handler or a message the prompt is an ordinary dialog, left to chromeClient or
        // the default.
        return chromeClient?.onJsPrompt(view, url, message, defaultValue, result)
            ?: super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // For Boolean callbacks the outside client's answer is returned as is; super answers only
        // when no client is set.
        return chromeClient?.onJsAlert(view, url, message, result) ?: super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return chromeClient?.onJsConfirm(view, url, message, result) ?: super.onJsConfirm(view, url, message, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // For Unit callbacks the elvis reaches super only when chromeClient is null, because a
        // call on a client yields Unit, never null.
        chromeClient?.onProgressChanged(view, newProgress) ?: super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        chromeClient?.onReceivedTitle(view, title) ?: super.onReceivedTitle(view, title)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        chromeClient?.onReceivedIcon(view, icon) ?: super.onReceivedIcon(view, icon)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        chromeClient?.onShowCustomView(view, callback) ?: super.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        chromeClient?.onHideCustomView() ?: super.onHideCustomView()
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        chromeClient?.onPermissionRequest(request) ?: super.onPermissionRequest(request)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        chromeClient?.onGeolocationPermissionsShowPrompt(origin, callback)
            ?: super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Whatever the client returns decides whether a file chooser is considered shown; super
        // only answers when no client is set.
        return chromeClient?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return chromeClient?.onConsoleMessage(consoleMessage) ?: super.onConsoleMessage(consoleMessage)
    }
}
