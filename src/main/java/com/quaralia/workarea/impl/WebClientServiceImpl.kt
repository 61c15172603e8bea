/*
 * Diverts WebView navigation for four schemes (amapuri, dxyaspirin, tel, alipays) to external apps
 * instead of loading it in the page. The String and WebResourceRequest overloads of
 * shouldOverrideUrlLoading apply the same checks, one by string prefix and one by Uri scheme.
 * needInterceptUrlLoading tells the caller which URLs the String overload claims. SSL callbacks
 * are left empty or answered with false.
 */
package com.quaralia.workarea.impl

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.quaralia.ejs.IWebClientService
import com.quaralia.workarea.project.utils.CusConstants
import app.startup.AppContext
import app.startup.ConfigStore
import java.net.URLDecoder

class WebClientServiceImpl : IWebClientService {

    /**
     * Returns true for a matched scheme even when no app resolves it, so the WebView never tries
     * to load it. Returns false for every other URL, which lets normal loading go on.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String,
    ): Boolean {
        // 对高德地图的跳转进行拦截
        if (url.startsWith("amapuri://")) {
            // Decoding lets the filter match percent-encoded text, for example "%2F" becomes "/".
            // URLDecoder also turns "+" into a space.
            val decodeUrl = URLDecoder.decode(url, "UTF-8")
            val filter: String = ConfigStore.getString(CusConstants.FILTER_MAP_URL)
            // An empty configured filter turns off blocking. A match swallows the navigation
            // without launching anything.
            if (!TextUtils.isEmpty(filter) && decodeUrl.contains(filter)) {
                return true
            }
            val intentMap = Intent()
            intentMap.data = Uri.parse(url)
            intentMap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The resolve check avoids the ActivityNotFoundException that startActivity throws
            // when no app handles the intent.
            if (intentMap.resolveActivity(view.context.packageManager) != null) {
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK set above
                // is required.
                AppContext.application.startActivity(intentMap)
            }
            return true
        }
        if (url.startsWith("dxyaspirin://")) {
            val intentDxy = Intent()
            intentDxy.action = "android.intent.action.VIEW"
            intentDxy.data = Uri.parse(url)
            if (intentDxy.resolveActivity(view.context.packageManager) != null) {
                // The chooser lets the user pick a handler. It gets NEW_TASK itself because the
                // chooser, not the inner intent, is the intent that is started.
                val chooser = Intent.createChooser(intentDxy, "")
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.application.startActivity(chooser)
            }
            return true
        }
        if (url.startsWith("tel:")) {
            val dialIntent = Intent()
            dialIntent.data = Uri.parse(url)
            dialIntent.action = Intent.ACTION_DIAL
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (dialIntent.resolveActivity(view.context.packageManager) != null) {
                AppContext.application.startActivity(dialIntent)
            }
            return true
        }
        if (url.startsWith("alipays://")) {
            val intentDxy = Intent()
            intentDxy.action = "android.intent.action.VIEW"
            intentDxy.data = Uri.parse(url)
            if (intentDxy.resolveActivity(view.context.packageManager) != null) {
                val chooser = Intent.createChooser(intentDxy, "")
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.application.startActivity(chooser)
            }
            return true
        }
        return false
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        // 不做处理
    }

    /**
     * Mirrors the String overload, but compares the parsed scheme, so matching does not depend on
     * the exact "://" form.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // 对高德地图的跳转进行拦截
        if (request.url.scheme == "amapuri") {
            val decodeUrl = URLDecoder.decode(request.url.toString(), "UTF-8")
            val filter: String = ConfigStore.getString(CusConstants.FILTER_MAP_URL)
            if (!TextUtils.isEmpty(filter) && decodeUrl.contains(filter)) {
                return true
            }
            val intentMap = Intent()
            intentMap.data = request.url
            intentMap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intentMap.resolveActivity(view.context.packageManager) != null) {
                AppContext.application.startActivity(intentMap)
            }
            return true
        }

        if (request.url.scheme == "dxyaspirin") {
            val intentDxy = Intent()
            intentDxy.action = "android.intent.action.VIEW"
            intentDxy.data = Uri.parse(request.url.toString())
            if (intentDxy.resolveActivity(view.context.packageManager) != null) {
                val chooser = Intent.createChooser(intentDxy, "")
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.application.startActivity(chooser)
            }
            return true
        }
        // String.valueOf turns a null scheme into "null", so relative URLs do not throw. The
        // prefix test accepts any scheme that begins with "tel".
        if (java.lang.String.valueOf(request.url.scheme).startsWith("tel")) {
            val dialIntent = Intent()
            dialIntent.data = request.url
            dialIntent.action = Intent.ACTION_DIAL
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (dialIntent.resolveActivity(view.context.packageManager) != null) {
                AppContext.application.startActivity(dialIntent)
            }
            return true
        }
        if (request.url.scheme == "alipays") {
            val intentDxy = Intent()
            intentDxy.action = "android.intent.action.VIEW"
            intentDxy.data = Uri.parse(request.url.toString())
            if (intentDxy.resolveActivity(view.context.packageManager) != null) {
                val chooser = Intent.createChooser(intentDxy, "")
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.application.startActivity(chooser)
            }
            return true
        }
        return false
    }

    /**
     * Null gives false. The same four prefixes as the String overload are used, without the map
     * filter check.
     */
    override fun needInterceptUrlLoading(url: String?): Boolean {
        if (null == url) {
            return false
        }
        return url.startsWith("amapuri://") ||
                url.startsWith("alipays://") ||
                url.startsWith("dxyaspirin://") ||
                url.startsWith("tel:")
    }

    override fun needInterceptSSLError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
    ): Boolean {
        return false
    }
}
