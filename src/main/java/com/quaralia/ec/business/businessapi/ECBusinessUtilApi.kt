/*
 * Provides utility bridge methods: getPreviewUrl copies preview addresses from the provider's user
 * info, goSearch asks the hosting view's page API to open a search activity, and invokePluginApi
 * routes a call to a component path and relays its result. invokePluginApi also stores the
 * callback in the inherited callbackPool under a request code, which travels in the routed data as
 * requestcode.
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.ec.api.ECAppletUtilApi
import com.quaralia.ec.business.R
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import androidx.lifecycle.LifecycleOwner
import app.startup.AppContext
import app.util.ValueUtils
import app.applet.EnginesFacade
import app.applet.AppHelper
import app.router.ComponentRouter
import app.callback.ResponseCallback
import app.service.ServiceLocator
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import java.util.HashMap

/**
 * 其它基础能力
 */
open class ECBusinessUtilApi : ECAppletUtilApi() {

    private val commonInfoProvider = ServiceLocator.loadService(ICommonInfoProvider::class.java)

    /**
     * 获取真机调试的URL
     */
    open fun getPreviewUrl(
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?
    ) {
        // Without a provider there is no user info to read, so the call ends with a localized
        // error.
        if (commonInfoProvider == null) {
            callback?.sendError(AppContext.application
                .getString(R.string.ec_error_actor_not_bound))
            return
        }

        callback?.sendSuccess(JsonObject().apply {
            // previewUrl is written as returned, while the two optional keys below are added only
            // when non-empty.
            addProperty("previewUrl", commonInfoProvider.getUserInfo().optString("previewurl"))
            val previebnwurl = commonInfoProvider.getUserInfo().optString("previebnwurl")
            if (!previebnwurl.isNullOrEmpty()) {
                addProperty("previebnwurl", previebnwurl)
            }
            val repalceurl = commonInfoProvider.getUserInfo().optString("repalceurl")
            if (!repalceurl.isNullOrEmpty()) {
                addProperty("repalceurl", repalceurl)
            }
        })
    }

    /**
     * 搜索
     */
    open fun goSearch(
        lifecycleOwner: LifecycleOwner,
        action: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {

        val jsonObject = JsonObject()
        jsonObject.addProperty("className", "com.quaralia.ui.component.search.CommonSearchActivity")
        // Params go under data next to the fixed activity class name, and the whole object is sent
        // as openLocal to the page API.
        params?.let { jsonObject.add("data", it) }
        // The page API comes from the fragment's handler or from EnginesFacade's wrapper; if any
        // lookup in the ?. chain returns null, the call stops and the callback gets no reply.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.getApiHandlerOrNull()?.findApi("page")?.callApi(action, "openLocal", jsonObject, callback)
        } else if(EnginesFacade.isThirdEnginesView(lifecycleOwner)){
            EnginesFacade.getApiWrapper(lifecycleOwner)?.findApi("page")?.callApi(action, "openLocal", jsonObject, callback)
        }else {
            callback?.sendError(AppContext.application
                .getString(com.quaralia.ec.R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    open fun invokePluginApi(
        lifecycleOwner: LifecycleOwner,
        formerCode: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val activity = AppHelper.getActivity(lifecycleOwner)
        // params must be non-null and contain path; otherwise the !! or the asString call throws
        // before any callback is stored.
        val path = params!!["path"].asString
        val formerSize = ValueUtils.parseInt(formerCode, -1)
        // The caller's code is reused only when it parses to 0..65535 and is not already a pool
        // key; for example "42" gives 42, while "70000", "abc" or a taken code fall back to
        // generateRandomKey().
        val rCode = if ((formerSize >= 0 && formerSize < 65536) && !callbackPool.containsKey(formerSize.toString())) {
            formerSize
        } else {
            val newSize =  generateRandomKey()
            newSize
        }
        callbackPool[rCode.toString()] = callback

        val dataMap = HashMap<String, String>().apply {
            put("agent", "ec")
            put("requestcode", rCode.toString())
            // Entries from dataMap are flattened to strings: objects and arrays become their JSON
            // text, JSON null becomes "", and primitives use asString. They are put after agent
            // and requestcode, so entries with those names replace them.
            if (params.has("dataMap") && params["dataMap"].isJsonObject) {
                val dataJson = params["dataMap"].asJsonObject
                dataJson.keySet().forEach { key ->
                    val value = dataJson[key]
                    put(key, when {
                        value.isJsonObject -> value.asJsonObject.toString()
                        value.isJsonArray -> value.asJsonArray.toString()
                        value.isJsonNull -> ""
                        else -> value.asString
                    })
                }
            }
        }

        ComponentRouter.getInstance().routePathWithData(
            activity,
            path,
            dataMap,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(result: JsonObject) {
                    callback?.sendSuccess(result)
                }

                // A failure without a message falls back to a text that includes the original
                // params.
                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    callback?.sendError(
                        message ?: "api invoke error for js call: $params"
                    )
                }
            }
        )
    }
}
