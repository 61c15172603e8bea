/*
 * Opens an in-app page described by a JSON request. First it resolves a Context from the lifecycle
 * owner, falling back to the application. It then reads pageUrl, strips a leading byte-order mark
 * and, for applet owners, drops the ".workflow" suffix after the applet name. Finally it passes
 * the URL to QuickEnterHandler. An empty URL is reported as an error through the callback when one
 * is given.
 */
package com.quaralia.workarea.project.impl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.business.businessapi.ECBusinessPageApi
import com.quaralia.workarea.R
import com.google.gson.JsonObject

import com.base.app.helper.QuickEnterHandler
import app.startup.AppContext
import app.applet.AppletCallback
import app.jsbridge.message.sendError

open class QHECAppletPageApi  : ECBusinessPageApi() {

    override fun open(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Resolution order is the Activity itself, then the Fragment's activity, then the
        // application context if neither is available.
        var activity: Context? = null
        if (lifecycleOwner is Activity) {
            activity = lifecycleOwner
        } else if (lifecycleOwner is Fragment) {
            activity = lifecycleOwner.activity
            if (activity == null) {
                activity = AppContext.application
            }
        } else {
            activity = AppContext.application
        }
        if (jsonObject != null) {
            var pageUrl = if (jsonObject["pageUrl"]==null) "" else jsonObject["pageUrl"].asString
            val direction = if (jsonObject["pageStyle"]==null) 1 else jsonObject["pageStyle"].asInt
            val orientation = if (jsonObject["orientation"]==null) 0 else jsonObject["orientation"].asInt
            val openStyle = if (jsonObject["openStyle"]==null) 0 else jsonObject["openStyle"].asInt
            //applicationguid 应用标识

            val applicationguid = if (jsonObject["applicationguid"]==null) "" else jsonObject["applicationguid"].asString
            if (pageUrl.startsWith("\uFEFF")){
                pageUrl = pageUrl.substring(1)
            }
            // Both Activity and Application extend ContextWrapper, so the cast holds for every
            // context chosen above; without a callback, an empty URL still reaches openPage.
            if (TextUtils.isEmpty(pageUrl) && callback != null) {
                sendError(callback, (activity as ContextWrapper).getString(R.string.status_request_error))
                return
            }
            val appletName: String? = if (lifecycleOwner is AppletCallback) {
                lifecycleOwner.appletName
            }else null
            if (appletName != null) {
                // Example: with appletName "demo", "pages/demo.workflow/index" becomes
                // "pages/demo/index".
                pageUrl = pageUrl.replace("${appletName}.workflow", appletName)
            }
            QuickEnterHandler.getInstance().openPage(activity, pageUrl)
        }
    }
}
