/*
 * Exposes one web bridge method, getLanguageType, to pages in EJSWebView. provideMethodNames
 * advertises it, and callMethod answers it by passing a map with the current languagetype to the
 * callback's success path.
 */
package com.quaralia.workplatform.jsapi

import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.jsbridge.IBridgeImpl
import com.quaralia.ejs.view.webview.EJSWebView

import vendor.platform.web.page.PageHost
import shared.frame.wpl.util.LanguageUtil

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class LanguageEjsApi : IBridgeImpl {
    override fun callMethod(
        methodName: String?,
        pageHost: PageHost?,
        webView: EJSWebView?,
        args: JSONObject?,
        callback: Callback?
    ) {
        // For any other method name the callback is not invoked, so such a call gets no reply.
        if ("getLanguageType" == methodName) {
            val hashMap: MutableMap<String, Any> =
                HashMap()
            hashMap["languagetype"] = LanguageUtil.getLanguageType()
            callback?.applySuccess(hashMap)
        }
    }

    override fun provideMethodNames(): ArrayList<String> {
        val methodList = ArrayList<String>()

        methodList.add("getLanguageType")
        return methodList
    }

    companion object {
        const val REGISTER_NAME = "language"
    }
}
