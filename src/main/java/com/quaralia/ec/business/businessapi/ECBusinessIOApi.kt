/*
 * Bridges file download, file picking and request logging for an applet host. Foreground downloads
 * and report logs are handed off by name to other components through ComponentRouter. File picking
 * opens a chooser page with request code 4115 and parks the caller's callback in the inherited
 * callbackPool under the key "4115". The matching onActivityResult later takes that callback,
 * turns the returned path or path list into a "resultData" JSON value, and completes it, so
 * selectFile must reach onArrival before a result can be delivered.
 */
package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.applet.AppHelper
import app.applet.EnginesFacade
import app.callback.ResponseCallback
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.router.ComponentRouter
import app.startup.AppContext
import app.file.FileIntents
import com.quaralia.ec.api.ECAppletIOApi
import com.quaralia.ec.business.R
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.pagerouter.core.Postcard
import com.quaralia.pagerouter.core.callback.NavigationCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.HashMap
import androidx.lifecycle.LifecycleOwner

/**
 * @des:业务IO方法
 */
open class ECBusinessIOApi : ECAppletIOApi() {

    override fun downloadFile(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
    ) {
        // Only the exact string "1" takes the inherited background path; a missing or any other
        // value opens the download page instead.
        val isBackground = params?.get("isBackground")?.asString
        if ("1" != isBackground) {//不是后台下载
            // Renames the applet's keys to the ones the openNewPage provider reads, for example
            // "fileName" becomes "filename", and drops any key that is absent.
            val data = HashMap<String, String>()
            data["method"] = "goDownloadFile"
            params?.get("url")?.asString?.let { data["url"] = it }
            params?.get("fileName")?.asString?.let { data["filename"] = it }
            // Flags are normalised to "1" or "0", so a value such as "true" is sent as "0".
            params?.get("reDownloaded")?.asString?.let { data["redownload"] = if (it == "1") "1" else "0" }
            params?.get("openAfterComplete")?.asString?.let { data["autoopen"] = if (it == "1") "1" else "0" }
            params?.get("defaultStart")?.asString?.let { data["autostart"] = if (it == "1") "1" else "0" }
            params?.get("previewUrl")?.asString?.let { data["previewurl"] = it }
            // A FragmentActivity also matches the Activity branch; a fragment that is detached
            // from its activity, or any other owner, falls back to the application context.
            val context = when (lifecycleOwner) {
                is Activity -> lifecycleOwner
                is Fragment -> lifecycleOwner.activity ?: AppContext.application
                else -> AppContext.application
            }
            ComponentRouter.getInstance().routePathWithData(
                context,
                "workplatform.provider.openNewPage",
                data,
                object : ResponseCallback<JsonObject> {
                    override fun onResponse(result: JsonObject) {
                        callback?.let { it.sendSuccess(result) }
                    }

                    override fun onFailure(
                        code: Int,
                        message: String?,
                        result: JsonObject?,
                    ) {
                        // Only the message reaches the applet; the code and the partial result are
                        // discarded.
                        callback?.let { it.sendError(message) }
                    }
                }
            )
        } else {
            super.downloadFile(lifecycleOwner, params, callback)
        }
    }

    override fun selectFile(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
    ) {
        // The inherited selectFile runs first, and the chooser below is opened after it returns.
        super.selectFile(lifecycleOwner, params, callback)
        // A missing "multi" value means 0.
        val multi = params?.get("multi")?.asInt ?: 0
        when (lifecycleOwner) {
            is Fragment -> {
                // Fragment owners are checked before FragmentActivity owners, but both branches
                // build the same route with fromEjs set to true.
                PageRouter.getsInstance().build("/activity/fileChoose2Activity").withInt("multi", multi)
                    .withBoolean("fromEjs", true).navigation(lifecycleOwner, 4115,
                        object : NavigationCallback {
                            override fun onFound(postcard: Postcard?) {

                            }

                            override fun onLost(postcard: Postcard?) {
                                callback?.let {
                                    it.sendError("route path not found: /activity/fileChoose2Activity")
                                }
                            }

                            override fun onArrival(postcard: Postcard?) {
                                // The callback is stored only once navigation has arrived, so a
                                // lost route reports an error and leaves the pool untouched. A
                                // later selection overwrites this single "4115" entry.
                                callbackPool["4115"] = callback
                            }
                        }
                    )
            }
            is FragmentActivity -> {
                PageRouter.getsInstance().build("/activity/fileChoose2Activity").withInt("multi", multi)
                    .withBoolean("fromEjs", true).navigation(lifecycleOwner, 4115,
                        object : NavigationCallback {
                            override fun onFound(postcard: Postcard?) {

                            }

                            override fun onLost(postcard: Postcard?) {
                                callback?.let {
                                    it.sendError("route path not found: /activity/fileChoose2Activity")
                                }
                            }

                            override fun onArrival(postcard: Postcard?) {
                                callbackPool["4115"] = callback
                            }
                        }
                    )
            }
            else -> {
                //第三方ActivityContract内V
                if (EnginesFacade.isThirdEnginesView(lifecycleOwner)) {
                    // Views hosted by a third-party engine use the same route and request code but
                    // pass fromEjs as false.
                    PageRouter.getsInstance().build("/activity/fileChoose2Activity").withInt("multi", multi)
                        .withBoolean("fromEjs", false).navigation(lifecycleOwner, 4115,
                            object : NavigationCallback {
                                override fun onFound(postcard: Postcard?) {

                                }

                                override fun onLost(postcard: Postcard?) {
                                    callback?.let {
                                        it.sendError("route path not found: /activity/fileChoose2Activity")
                                    }
                                }

                                override fun onArrival(postcard: Postcard?) {
                                    callbackPool["4115"] = callback
                                }
                            }
                        )
                } else {
                    // Any other owner cannot start an activity for a result, so the call fails at
                    // once with a localised message.
                    callback?.let {
                        it.sendError(
                            AppContext.application
                                .getString(com.quaralia.ec.R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                        )
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only an OK result for request 4115 that has a parked callback; every other case,
        // including a null context below, falls through to the inherited handler.
        if (callbackPool.containsKey(requestCode.toString()) && resultCode == Activity.RESULT_OK && requestCode == 4115) {
            val context = AppHelper.getContext(lifecycleOwnerRef?.get())
            if (context != null) {
                // With no Intent the path is the empty string, which ends up as a plain
                // "resultData" property.
                val jsonObject =
                    (if (data == null) "" else FileIntents.getPathFromIntent(context, data)).let { filePath ->
                        if (filePath.startsWith("[") && filePath.endsWith("]")) {
                            JsonObject().apply {
                                var array = ""
                                // Each comma-separated piece that holds a path key keeps the text
                                // after its colon minus the last character. For example,
                                // [{"path":"/a"},{"path":"/b"}] gives "/a","/b".
                                filePath.substring(1, filePath.length - 1).split(",").toTypedArray().forEach {
                                    if (it.contains("path\":")) {
                                        array += it.split(":")[1].let { path ->
                                            path.substring(0, path.length - 1)
                                        } + ","
                                    } else {
                                        // Pieces without a path key are copied unchanged.
                                        array += "$it,"
                                    }
                                }

                                // Drops the trailing comma. An empty list "[]" yields the single
                                // piece "", so array is "," and becomes "", which parses as [].
                                array =
                                    array.substring(0, array.length - 1)
                                add("resultData", JsonParser.parseString("[$array]"))
                            }
                        } else {
                            JsonObject().apply {
                                addProperty("resultData", filePath)
                            }
                        }
                    }
                // The callback is read from the pool but not removed here.
                callbackPool["4115"]?.let { it.sendSuccess(jsonObject) }
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun report(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // url, responsetime and successorfail are required; an empty value for any of them sends
        // the parameter error and logs nothing.
        val url = params!!["url"].asString
        val responseTime = params["responsetime"].asString
        val successorfail = params["successorfail"].asString
        if (url.isNullOrEmpty() || responseTime.isNullOrEmpty() || successorfail.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application
                        .getString(R.string.ec_error_params_not_correct)
                )
            }
            return
        }
        val jsonObject = JsonObject()
        // Only a failure report ("0") carries the request and response bodies, each defaulting to
        // "" when absent.
        if ("0" == successorfail) {//失败
            val request = params["request"]?.asString ?: ""
            jsonObject.addProperty("request", request)
            val response = params["response"]?.asString ?: ""
            jsonObject.addProperty("response", response)
        }
        jsonObject.addProperty("url", url)
        jsonObject.addProperty("responsetime", responseTime)
        // Writes the entry as a type "3" log through the dailyrecords provider, serialised with
        // Gson.
        val data = HashMap<String, String>()
        data["method"] = "write"
        data["log"] = Gson().toJson(jsonObject)
        data["type"] = "3"
        ComponentRouter.getInstance()
            .routePathWithData(
                AppContext.application,
                "dailyrecords.provider.localOperation",
                data, null
            )
        // Success is reported as soon as the routing call returns, because no callback is passed
        // to routePathWithData.
        callback?.let { it.sendSuccess() }
    }
}
