/*
 * Shows a bridge toast as a top-aligned snackbar with the app icon on the current page, then
 * reports success.
 */
package com.quaralia.workarea.project.impl

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity

import com.quaralia.ejs.api.UIApi
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.workarea.R
import com.quaralia.workarea.project.widget.SnackbarUtil

import app.startup.AppContext
import app.util.ValueUtils
import vendor.platform.web.page.PageHost

import org.json.JSONObject

/**
 * UIApi
 *
 */
class QhUIApi : UIApi() {
    override fun toast(
        webLoader: PageHost,
        wv: EJSWebView,
        param: JSONObject,
        callback: Callback
    ) {
        val msg = param.optString("message")
        // The duration arrives as a string and is parsed with 2000 as the default argument, then
        // passed straight to the snackbar builder.
        var duration = ValueUtils.parseInt(param.optString("duration"), 2000)
        // An empty message shows nothing, but the call below still reports success.
        if (!TextUtils.isEmpty(msg)) {
            // The builder is bound to the page control rather than a view, and the text colour is
            // read from app resources.
            SnackbarUtil.CustomSnackbarbuilder()
                .setContent(msg)
                .setContentColor(
                    AppContext.application.getResources()
                        .getColor(R.color.text_black)
                )
                .setGravity(Gravity.TOP)
                .setDuration(duration)
                .showIcon(true)
                .setIcon(R.mipmap.ic_launcher)
                .showAction(false)
                .showBackgroundColor(Color.parseColor("#FEFEFE"))
                .build(webLoader.getPageControl()).show()
        }
        callback.applySuccess()
    }
}
