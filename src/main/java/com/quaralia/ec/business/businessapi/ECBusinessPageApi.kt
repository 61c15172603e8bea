/*
 * Extends the applet page bridge so JS can open pages by router path, by plugin URI or by activity
 * class name, and get activity results back. openLocal chooses the route from the className prefix
 * and stores the callback in callbackPool under a request code. onActivityResult later looks that
 * code up and sends the result extras to JS; only the two fixed codes for recording and person
 * choosing are handled here, and other results go to the parent. open rewrites pageUrl before
 * delegating, and openPluginUri turns a plugin URI plus bundle into a component route answered
 * through PluginUriCallback.
 */
package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import app.applet.AppletCallback
import app.applet.AppHelper
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.bridge3.JsonBundleConverter
import app.startup.AppContext
import app.router.ComponentRouter
import com.quaralia.ec.api.ECAppletPageApi
import com.quaralia.ec.business.R
import com.quaralia.pagerouter.core.PageRouter
import com.google.gson.JsonObject

open class ECBusinessPageApi : ECAppletPageApi() {

    /**
     * Request codes for the shooting and person-choosing pages; their string forms are the
     * callbackPool keys that onActivityResult checks.
     */
    @JvmField
    val FLAG_RECORD_VIDEO = 10080
    @JvmField
    val FLAG_CHOOSE_PERSON = 10081

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handled here only when a callback is stored for the code, the code is one of the two
        // flags and the result is RESULT_OK; a cancelled recording, for example, goes to
        // super.onActivityResult.
        if (callbackPool.containsKey(requestCode.toString()) && requestCode == FLAG_RECORD_VIDEO && resultCode == Activity.RESULT_OK
            || callbackPool.containsKey(requestCode.toString()) && requestCode == FLAG_CHOOSE_PERSON && resultCode == Activity.RESULT_OK
        ) {
            val jsonObject = JsonObject()
            //转成json给js
            for (key in data?.extras?.keySet().orEmpty()) {
                // Each extra is read as a String, so extras of any other type become JSON null.
                jsonObject.addProperty(key, data?.extras?.getString(key))
            }
            // The callback is not removed from callbackPool here.
            callbackPool[requestCode.toString()]?.sendSuccess(jsonObject)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun open(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        var pageUrl: String? = params?.get("pageUrl")?.asString
        val appletName = (lifecycleOwner as? AppletCallback)?.appletName
        // For example, appletName "demo" with pageUrl "demo.workflow/index" becomes "demo/index";
        // a URL without "demo.workflow" keeps its value.
        if (!pageUrl.isNullOrEmpty() && !appletName.isNullOrEmpty() && pageUrl.contains(appletName)) {
            pageUrl = pageUrl.replace("$appletName.workflow", appletName)
            params?.addProperty("pageUrl",pageUrl)
        }
        super.open(lifecycleOwner, params, callback)
    }
    override fun openLocal(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        try {
            var className = params?.get("className")?.asString
            val activity = lifecycleOwner.run {
                AppHelper.getActivity(lifecycleOwner)
            }
            //如果是/开头类型跳转：
            if (!className.isNullOrEmpty() && className.startsWith("/")) {
                // The same number is used for navigation and, as a string, as the callbackPool
                // key.
                var requestCode: Int = generateRandomKey()
                val data = params?.get("data")
                // 调用方指定的请求码优先
                if (params != null && params.has("_reqeustcode")) {
                    requestCode = params.get("_reqeustcode").asInt
                }
                // data becomes a Bundle only when it is a JSON object; a missing or non-object
                // data opens the page with no extras.
                if (data != null && data.isJsonObject) {
                    PageRouter.getsInstance().build(className)
                        .withTarget(activity)
                        .withBundle(JsonBundleConverter.toBundle(data.asJsonObject))
                        .navigation(activity, requestCode)
                } else {
                    PageRouter.getsInstance().build(className)
                        .withTarget(activity)
                        .navigation(activity, requestCode)
                }
                // onActivityResult handles this key itself only if the code equals one of the two
                // flags; any other code falls to the parent.
                callbackPool[requestCode.toString()] = callback

            } else if (!className.isNullOrEmpty() && (className.startsWith("plugin://"))) {
                val data = params?.get("data")
                // A data value that is not an object makes asJsonObject throw; the outer catch
                // reports it to JS.
                val bundle = JsonBundleConverter.toBundle(data?.asJsonObject)
                openPluginUri(activity, className, bundle, callback)
            } else {
                //旧的选人页面类名统一替换成当前可用的选人页面
                var chooseActivity: String?
                try {
                    // Probes for the newer chooser class; if it cannot be loaded, the older class
                    // name becomes the target.
                    Class.forName("com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity")
                    chooseActivity = "com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity"
                } catch (e: Exception) {
                    chooseActivity = "com.quaralia.app.widget.chooseperson.ChoosePersonActivity"
                }
                if (TextUtils.equals(className, "com.quaralia.baseapp.component.chooseperson.PersonChooseActivity")
                    || TextUtils.equals(className, "com.quaralia.app.widget.chooseperson.ChoosePersonActivity")) {
                    className = chooseActivity
                }
                if (TextUtils.equals(className, "com.quaralia.baseapp.component.search.CommonSearchActivity")) {
                    // 没有实现
                    callback?.sendError(AppContext.getContext().getString(R.string.ec_open_search_tip))
                    return
                } else if (TextUtils.equals(className, "com.quaralia.baseapp.component.media.ShootActivity")) {
                    className = "com.quaralia.ui.component.media.ShootActivity"
                }
                // 适配原平台拍照的方式
                params?.addProperty("className", className)
                // Any class name containing ShootActivity is opened through its static
                // go(Activity, int, int) by reflection, with the callback waiting under
                // FLAG_RECORD_VIDEO. maxDuration defaults to 20 and is passed multiplied by 100,
                // so 15 becomes 1500.
                if (className != null && className.contains("ShootActivity")) {
                    val maxDuration = params?.get("maxDuration")?.asInt ?: 20
                    // 通过反射调用拍摄页面的静态 go 方法
                    val clazz = Class.forName(className)
                    val method = clazz.getMethod("go", Activity::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    if (method != null) {
                        callbackPool[FLAG_RECORD_VIDEO.toString()] = callback
                        method.invoke(clazz, activity, FLAG_RECORD_VIDEO, maxDuration*100)
                    }
                } else if (TextUtils.equals(className, chooseActivity)) { // 选人
                    callbackPool[FLAG_CHOOSE_PERSON.toString()] = callback
                    // The fixed code goes into params as _reqeustcode before the parent openLocal
                    // is called, so the earlier override of the random code applies on that path.
                    params?.addProperty("_reqeustcode", FLAG_CHOOSE_PERSON)
                    super.openLocal(lifecycleOwner, params, callback)
                } else {
                    super.openLocal(lifecycleOwner, params, callback)
                }
            }
        } catch (e: Exception) {
            // Any failure here, including reflection errors and a bad data value, is sent to JS as
            // the exception message.
            e.printStackTrace()
            callback?.sendError(e.message)
        }
    }


    open fun openPluginUri(context: Context?, uriStr: String?, bundle: Bundle?, callback: ((JsonObject) -> Unit)?): Boolean {
        val uri = Uri.parse(uriStr)
        if (uri.isHierarchical && ("plugin".equals(uri.getScheme(), ignoreCase = true))) {
            val componentPath: String? = uri.getHost()
            val paramKeys: Set<String> = uri.queryParameterNames
            val map: MutableMap<String, String> = HashMap(paramKeys.size)
            paramKeys.forEach {uri.getQueryParameter(it)?.apply {
                map[it]=this }
            }
            bundle?.keySet()?.forEach {
                bundle[it]?.apply {
                    map[it]=this.toString()
                }
            }
            if (!TextUtils.isEmpty(componentPath)) {
                componentPath?.apply {
                    ComponentRouter.getInstance().routePathWithData(context, this, map, PluginUriCallback( callback))
                }
                return true
            }
        }
        return false
    }
}
