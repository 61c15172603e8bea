package com.quaralia.ec.view

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson

/**
 * Message channel between a page and the app. The page posts text through the JavaScript object "nativeBridge"
 * (`nativeBridge.postMessage(message, callbackName)`); the app answers by calling the page's function callbackName
 * with the reply. [callMethod] calls a page function with JSON data; calls made before the page has loaded wait for
 * [onPageLoaded].
 */
class Bridge private constructor(
    private val onMessage: (String, (String) -> Unit) -> Unit,
    private val onError: (Throwable) -> Unit
) {
    companion object {
        fun get(onMessage: (message: String, callback: (String) -> Unit) -> Unit, onError: (Throwable) -> Unit): Bridge =
            Bridge(onMessage, onError)
    }

    /** A call of a page function: its name and the data passed to it as JSON. */
    class Call {
        var callbackName: String = ""
        var data: Map<String, Any?> = emptyMap()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var webView: WebView? = null
    private var pageLoaded = false
    private val pending = mutableListOf<String>()

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun attach(webView: WebView) {
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(this, "nativeBridge")
    }

    fun onPageLoaded() {
        pageLoaded = true
        pending.forEach { evaluate(it) }
        pending.clear()
    }

    @JavascriptInterface
    fun postMessage(message: String, callbackName: String?) {
        mainHandler.post {
            try {
                onMessage(message) { reply ->
                    if (!callbackName.isNullOrEmpty()) evaluate(script(callbackName, reply))
                }
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    fun callMethod(block: Call.() -> Unit) {
        val call = Call().apply(block)
        val js = script(call.callbackName, Gson().toJson(call.data))
        if (pageLoaded) evaluate(js) else pending.add(js)
    }

    private fun script(function: String, argument: String): String {
        val target = "window" + function.split('.').joinToString("") { "[${Gson().toJson(it)}]" }
        return "$target && $target(${Gson().toJson(argument)})"
    }

    private fun evaluate(js: String) {
        mainHandler.post { webView?.evaluateJavascript(js, null) }
    }
}
