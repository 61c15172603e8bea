/*
 * Bridges page navigation calls from a web or engine page to Android activities and fragments,
 * replying through each call's JSON callback. open and openLocal launch a screen with a random
 * request code and park the caller's callback in callbackPool under that code. onActivityResult
 * later removes that callback and answers it with the returned resultData, parsed as JSON where
 * possible. close, replace, reload and showError act on the current host right away, and reload
 * and showError only post an event code with the raw param on eventLiveData for whoever observes
 * it.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.applet.AppHelper
import app.applet.AppletCallback
import app.applet.EnginesFacade
import g.f.j.l.bridge.JsApi
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.applet.ui.ActivityResultListener
import com.quaralia.ec.IECApplet
import app.bridge3.JsonBundleConverter
import app.startup.AppContext
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

open class ECAppletPageApi : JsApi, ActivityResultListener {

    companion object {
        /**
         * Inclusive bounds for request codes handed out by generateRandomKey, giving 154 possible
         * codes.
         */
        const val REQUEST_CODE_MIN = 256
        const val REQUEST_CODE_MAX = 409
        /**
         * Event codes paired with the call's param in eventLiveData; reload posts 1 and showError
         * posts 3.
         */
        const val EVENT_PAGE_RELOAD = 1
        const val EVENT_PAGE_REPLACE = 2
        const val EVENT_PAGE_SHOW_ERROR = 3
    }

    /**
     * Holds the latest (event code, param) pair posted by reload or showError.
     */
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject?>>()
    /**
     * Maps a request code, as a string, to the JS callback waiting for that launch. A null
     * callback still takes up its key until onActivityResult removes it.
     */
    val callbackPool = HashMap<String, ((JsonObject) -> Unit)?>()

    open fun open(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        var url = param?.get("pageUrl")?.asString
        //获取page跳转信息
        val page = param?.get("data")?.asJsonObject
        //打开方式，"1"时以自底向上的动画拉起页面
        val openStyle = param?.get("openStyle")?.asString
        if (page != null) {
            val pageInfo = StringBuilder()
            page.keySet().forEach {
                val value = page.get(it).asString
                pageInfo.append(it + "=" + (Uri.encode(value)) + "&")
            }
            // Drops the trailing "&", so "k=v%20w&" becomes "k=v%20w".
            val pageInfoStr = if (pageInfo.endsWith("&")) {
                StringBuilder(pageInfo.substring(0, pageInfo.length - 1))
            } else {
                pageInfo
            }
            // Splitting on every "?" and joining the parts after the first again keeps extra "?"
            // inside the query. "a?b?c" splits into host "a" and query "b?c".
            if (url != null && url.contains("?")) {
                val urlList = url.split("?")
                val httpUrl = urlList.first()
                var query = StringBuilder()
                for (index in 1 until urlList.size) {
                    query.append(urlList[index] + "?")
                }

                if (query.endsWith("?"))
                    query = StringBuilder(query.substring(0, query.length - 1))

                url = if (pageInfoStr.isNotEmpty()) {
                    "$httpUrl?$query&$pageInfoStr"
                } else {
                    "$httpUrl?$query"
                }
            } else {
                url += "?$pageInfoStr"
            }
        }

        // Only the param copy of pageUrl is wrapped in the h5 scheme with the applet name. The
        // local url stays unwrapped for the isH5Url and leading "/" checks below.
        if (lifecycleOwner is IECApplet && !url.isNullOrEmpty()) {
            //仅处理不包含ecdebug:inner的url
            if (!url.contains("ecdebug:inner")) {
                param?.addProperty("pageUrl", "h5://${lifecycleOwner.appletName}.ecdebug:inner?$url")
            }
        }

        //解析参数， 生成intent可用的bundle
        val bundle = JsonBundleConverter.toBundle(param)
        // Marks the bundle so the opened page can tell it was started by this API.
        bundle.putBoolean("fromPageApi", true)

        val appActivity: Activity?
        val requestCode = generateRandomKey()

        val fragmentActivity: Activity? = when {
            lifecycleOwner is Fragment -> {
                lifecycleOwner.activity
            }
            lifecycleOwner is Activity -> {
                lifecycleOwner
            }
            // For an engine-hosted view, a url starting with "/" becomes the entry route. pageUrl
            // is then replaced by the engine's bundle URL and appId is set. The cast requires the
            // owner to implement AppletCallback and throws otherwise.
            EnginesFacade.isThirdEnginesView(lifecycleOwner) -> {
                //以"/"开头的路径作为入口路由处理
                if (!url.isNullOrEmpty() && url.startsWith("/")) {
                    bundle.putString("entryRouterPath", url)
                    bundle.putString("pageUrl", EnginesFacade.getBundleUrl(lifecycleOwner))
                    val appletCallback = lifecycleOwner as AppletCallback
                    bundle.putString("appId", appletCallback.appletName)
                }

                val outerLifecycleOwner = EnginesFacade.getOuterLifecycleOwner(lifecycleOwner)
                val activity = if (outerLifecycleOwner is Fragment) {
                    outerLifecycleOwner.activity
                } else {
                    null
                }

                // Uses the outer owner's activity when the outer owner is a Fragment, otherwise
                // the outer owner itself if it is a FragmentActivity.
                activity ?: EnginesFacade.getOuterLifecycleOwner(lifecycleOwner) as? FragmentActivity
            }
            else -> null

        }
        appActivity = fragmentActivity

        if (appActivity != null) {
            // Inside an ECWebActivity, H5 URLs still start a new ECWebActivity. Other pages are
            // pushed onto the current one, sliding up from the bottom when openStyle is "1".
            if (appActivity is ECWebActivity) {
                if (AppHelper.isH5Url(url)) {
                    val intent = Intent(appActivity, ECWebActivity::class.java)
                    intent.putExtras(bundle)
                    appActivity.startActivityForResult(intent, requestCode)
                } else {
                    if (openStyle == "1") {
                        appActivity.pushWithCustomAnim(
                            R.anim.base_slide_in_from_bottom,
                            R.anim.base_slide_out_to_top, bundle, requestCode
                        )
                    } else {
                        appActivity.push(bundle, requestCode)
                    }
                }
            } else {
                val intent = Intent(appActivity, ECWebActivity::class.java)
                intent.putExtras(bundle)
                appActivity.startActivityForResult(intent, requestCode)
            }
            // Registered only after the launch call returns, so a launch that throws leaves
            // nothing in the pool.
            callbackPool[requestCode.toString()] = callback
        } else {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * Closes the current page and hands resultData back to the page that opened it.
     */
    open fun close(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val element = param?.get("resultData")
        // An object resultData is sent as its JSON text, and any other value as its string form.
        val resultDataStr = if (element != null && element.isJsonObject) {
            element.toString()
        } else {
            element?.asString
        }
        var popPageNumber = 1
        val pageNumber = param?.get("popPageNumber")?.asString
        if (!pageNumber.isNullOrEmpty()) {
            // Non-numeric counts fall back to 1, so "3" pops three pages and "abc" pops one.
            popPageNumber = pageNumber.toIntOrNull() ?: 1
        }
        val resultIntent = if (resultDataStr.isNullOrEmpty()) {
            null
        } else {
            Intent().apply {
                putExtra("resultData", resultDataStr)
            }
        }
        val appActivity = when {
            lifecycleOwner is Fragment -> {
                lifecycleOwner.activity
            }
            lifecycleOwner is Activity -> {
                lifecycleOwner
            }
            EnginesFacade.isThirdEnginesView(lifecycleOwner) -> {
                val outerLifecycleOwner = EnginesFacade.getOuterLifecycleOwner(lifecycleOwner)
                // When the outer owner has a context, only that context is used, so a non-Activity
                // outer context gives null without trying the inner owner.
                if (EnginesFacade.getContext(outerLifecycleOwner) != null) {
                    EnginesFacade.getContext(outerLifecycleOwner) as? Activity
                } else if (EnginesFacade.getContext(lifecycleOwner) is Activity) {
                    EnginesFacade.getContext(lifecycleOwner) as Activity
                } else {
                    null
                }
            }
            else -> null
        }
        if (appActivity != null) {
            val pageClose = JsonObject()
            if (!resultDataStr.isNullOrEmpty()) {
                pageClose.addProperty("resultData", resultDataStr)
            }
            when (appActivity) {
                is ECWebActivity -> {
                    appActivity.pop(popPageNumber, pageClose, true)
                }
                else -> {
                    // Without resultData no result is set, so Android reports RESULT_CANCELED to
                    // the opener. Its onActivityResult then drops the waiting callback without
                    // replying.
                    resultIntent?.let { appActivity.setResult(Activity.RESULT_OK, it) }
                    appActivity.finish()
                }
            }
            callback?.sendSuccess()
        } else {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    open fun replace(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Needs a non-null param with a "url" entry, or this line throws before any reply is sent.
        val url = param!!["url"].asString
        // Clears the WebView history and the registered JS event handlers, and fires the resume
        // events before navigating. The replaced page therefore starts without the old back stack
        // or handlers.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.wvContainer.clearHistory()
            lifecycleOwner.webViewClient.setResetHistory(true)
            //清空事件回调
            lifecycleOwner.jsBridge?.eventApi?.eventPool?.clear()

            if (!lifecycleOwner.miniPageTag.isNullOrEmpty()) {
                lifecycleOwner.jsBridge?.eventApi?.callEvent("OnMiniPageResume")
            }
            lifecycleOwner.jsBridge?.eventApi?.callEvent("OnPageResume")

            // JsonPrimitive prints as a quoted, escaped JSON string, so a url like a"b is embedded
            // as "a\"b" and stays one JS string literal.
            val script = "window.location.replace(${JsonPrimitive(url)})"
            lifecycleOwner.wvContainer.evaluateJavascript(script, null)
            callback?.sendSuccess()
        } else {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    open fun reload(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Posts the event and reports success at once, whether or not anything observes
        // eventLiveData.
        eventLiveData.value = EVENT_PAGE_RELOAD to param
        callback?.sendSuccess()
    }

    open fun showError(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        eventLiveData.value = EVENT_PAGE_SHOW_ERROR to param
        callback?.sendSuccess()
    }

    /**
     * 根据JS传进来的参数使用JS指定的启动路径，启动本地activity
     */
    open fun openLocal(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val className = param?.get("className")?.asString
        if (!className.isNullOrEmpty()) {
            try {
                //生成一个随机的目标值
                var requestCode = generateRandomKey()
                // A caller-supplied "_reqeustcode" integer overrides the random code, and it is
                // not checked against codes already in callbackPool.
                if (param?.has("_reqeustcode") == true) {
                    requestCode = param["_reqeustcode"]!!.asInt
                }
                //反射生成本地类后进行启动处理
                val cls = Class.forName(className)
                // Picks the nearest Activity so the result can come back through
                // startActivityForResult, falling back to the application context.
                val appContext = when {
                    lifecycleOwner is Fragment -> {
                        lifecycleOwner.activity ?: AppContext.application
                    }
                    lifecycleOwner is Activity -> {
                        lifecycleOwner
                    }
                    EnginesFacade.isThirdEnginesView(lifecycleOwner) -> {
                        val outerLifecycleOwner = EnginesFacade.getOuterLifecycleOwner(lifecycleOwner)
                        when {
                            outerLifecycleOwner is Fragment -> {
                                (EnginesFacade.getOuterLifecycleOwner(lifecycleOwner) as Fragment).activity
                                    ?: AppContext.application
                            }
                            outerLifecycleOwner is Activity -> {
                                EnginesFacade.getOuterLifecycleOwner(lifecycleOwner) as Activity
                            }
                            else -> AppContext.application
                        }
                    }
                    else -> {
                        AppContext.application
                    }
                }
                val launchIntent = Intent(appContext, cls)
                val data = param?.get("data")
                if (data != null && data.isJsonObject) {
                    launchIntent.putExtras(JsonBundleConverter.toBundle(data.asJsonObject))
                }
                val isOpenExist = param?.get("isOpenExist")?.asString
                // isOpenExist "1" (any case) sets FLAG_ACTIVITY_CLEAR_TOP in place of other flags.
                if (isOpenExist.equals("1", ignoreCase = true)) {
                    launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                launchIntent.putExtra("from", "ejs")
                if (appContext is Activity) {
                    appContext.startActivityForResult(launchIntent, requestCode)
                } else {
                    appContext.startActivity(launchIntent)
                }
                callbackPool[requestCode.toString()] = callback
            } catch (th: Throwable) {
                callback?.sendError(th.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The entry is removed for every result code, so cancelled launches free their code but
        // get no reply.
        val callback = callbackPool.remove(requestCode.toString())
        if (callback != null && resultCode == Activity.RESULT_OK) {
            //提取参数，然后回调给JS
            val result = data?.extras?.getString("resultData") ?: ""
            val jsonElement: JsonElement? = try {
                JsonParser.parseString(result)
            } catch (e: Exception) {
                null
            }

            //拿到的是JSONObject
            if (jsonElement != null && jsonElement.isJsonObject) {
                //json转OBject
                if (jsonElement.asJsonObject.has("resultData")) {
                    // A nested JSON string is parsed in place. {"resultData":"{\"a\":1}"} becomes
                    // {"resultData":{"a":1}}, and text that fails to parse stays a string.
                    val dataStr = jsonElement.asJsonObject["resultData"].asString
                    try {
                        //如果数据能解析为JSON，则替换为解析后的结果
                        jsonElement.asJsonObject.add("resultData", JsonParser.parseString(dataStr))
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
                callback?.sendSuccess(jsonElement.asJsonObject)
            } else {
                //如果不能转JSONObject 则用JsonObject包装后回调回去
                val resultObject = JsonObject()
                // Results that parse to something other than an object, such as "42", are wrapped
                // as {"resultData":"42"}.
                resultObject.addProperty("resultData", result)
                callback?.sendSuccess(resultObject)
            }
        }
    }

    open fun generateRandomKey(): Int {
        // Draws from 256..409 and draws again recursively until the code is not already a key in
        // callbackPool.
        val randomKey = (REQUEST_CODE_MIN..REQUEST_CODE_MAX).random()
        return if (callbackPool.containsKey(randomKey.toString())) {
            generateRandomKey()
        } else {
            randomKey
        }
    }

}
