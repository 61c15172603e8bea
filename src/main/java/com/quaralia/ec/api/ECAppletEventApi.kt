/*
 * Bridges named events between a page's script and native code through three stores. The first,
 * eventPool, is held per instance and maps an event name to a port and callback. callEvent looks
 * up that callback to push native events to the page. When callEvent fires one of four lifecycle
 * names before the page registers, pendingEventPool records it and registerEvent replays it later.
 * The shared ecGlobalEventPool and ecOnceGlobalEventPool are keyed by event and then applet id,
 * and they carry page-to-page messages through on, once, emit and off. config registers wrapper
 * classes with the current engine, and dispatchEventToNative turns page signals into eventLiveData
 * codes.
 */
package com.quaralia.ec.api

import androidx.lifecycle.LifecycleOwner
import app.applet.AppletCallback
import app.applet.EnginesFacade
import g.f.j.l.bridge.JsApi
import briledex.delegator.DelegatorRegistry
import app.platform.applet.event.ecGlobalEventPool
import app.platform.applet.event.ecOnceGlobalEventPool
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.bundle.AppStats
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonObject

open class ECAppletEventApi : JsApi {

    /**
     * <event名，<port(处理的type)，callback>>>
     */
    val eventPool = HashMap<String, Pair<String, ((JsonObject) -> Unit)?>>()
    /**
     * Receives the code that dispatchEventToNative sets for a recognised page signal: 1, 2 or 3.
     */
    val eventLiveData = SingleLiveData<Int>()

    /**
     * 回调尚未注册时触发的生命周期事件，注册时补发
     */
    private val pendingEventPool = HashSet<String>()
    /**
     * Returns false only for an empty name or for an unregistered event outside the four buffered
     * lifecycle names; otherwise it returns true, even when delivery is deferred.
     */
    open fun callEvent(eventName: String?, data: JsonObject? = null): Boolean {
        if (eventName.isNullOrEmpty()) {
            return false
        }
        // With no callback yet, a lifecycle event such as "OnPageInit" is remembered once. Repeats
        // collapse in the set, and registerEvent replays the event without data.
        if (eventPool[eventName] == null) {
            when (eventName) {
                "OnPageStart", "OnMiniPageResume", "OnPageCreated", "OnPageInit" -> {
                    pendingEventPool.add(eventName)
                }
                else -> {
                    return false
                }
            }
            return true
        }
        (data ?: JsonObject()).apply {
            // When data is supplied, it is changed in place by adding the port.
            addProperty(
                "ecLongTermPort", eventPool[eventName]?.first
            )
        }.also {
            // The callback receives the payload with "ecLongTermPort" set to the port stored at
            // registration, e.g. the port "p1" yields {"ecLongTermPort":"p1", ...}.
            eventPool[eventName]?.second?.sendSuccess(it)
        }
        return true
    }

    /**
     * Entries ending in "Wrapper" are used as full class names. Others keep only the text after
     * the last dot and map to two wrappers: "a.b.Foo" under key "scan" gives "scan" ->
     * "com.quaralia.ec.api.wrapper.FooWrapper" and "scan_rename" ->
     * "com.quaralia.ec.api.wrapper.rename.FooWrapper".
     */
    open fun config(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // The applet name is used only to label entries in the failure text.
        val appName = if (lifecycleOwner is AppletCallback) lifecycleOwner.appletName else null
        val jsApiList = params?.get("jsApiList")?.asJsonArray
        val failStr = StringBuilder()
        val wrappers = HashMap<String, String>()
        // A missing or empty list succeeds without registering anything with the engine.
        if (jsApiList == null || jsApiList.size() == 0) {
            callback?.sendSuccess()
            return
        }
        jsApiList.forEach { jsonElement ->
            if (jsonElement !is JsonObject) {
                failStr.append(
                    "${jsonElement.toString()} invalid for applet $appName\r"
                )
            } else {
                // Each key of an entry object is an api name and its value is the class name. An
                // empty value is skipped silently, and a value that is not a primitive makes
                // asString throw.
                jsonElement.keySet().forEach { apiName ->
                    jsonElement.get(apiName).asString?.let { clazzName ->
                        if (clazzName.isNotEmpty()) {
                            if (clazzName.endsWith("Wrapper")) {
                                wrappers[apiName] = clazzName
                            } else {
                                clazzName.substringAfterLast(".").run {
                                    wrappers[apiName] = "com.quaralia.ec.api.wrapper.${this}Wrapper"
                                    wrappers[apiName + "_rename"] = "com.quaralia.ec.api.wrapper.rename.${this}Wrapper" // 注册重命名门面
                                }
                            }
                        }
                    }
                }
            }
        }
        // 为当前engine注册
        when (lifecycleOwner) {
            is ECWebFragment -> {
                // A web fragment registers with its own handler; if that handler is null, nothing
                // is registered.
                lifecycleOwner.apiHandler?.registerWrappers(wrappers)
            }
            else -> {
                // Other owners use the wrapper that EnginesFacade finds for them; if none is
                // found, the map is dropped.
                EnginesFacade.getApiWrapper(lifecycleOwner)
                    ?.registerWrappers(wrappers)
            }
        }
        // Invalid entries do not stop the valid ones from being registered above. The callback
        // fails with every collected message joined by "\r".
        with(failStr.toString()) {
            if (isEmpty()) {
                callback?.sendSuccess()
            } else {
                callback?.sendError(failStr.toString())
            }
        }
    }

    open fun dispatchEventToNative(
        lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?
    ) {
        // A missing or unknown key changes nothing, but the callback below still reports success.
        when (params?.get("key")?.asString) {
            "DOMContentLoaded" -> {
                if (lifecycleOwner is AppletCallback){
                    lifecycleOwner.appletName?.let {
                        if (it.isNotEmpty()) {
                            // A named applet also stops its pause timing at the current time
                            // before observers are told.
                            AppStats.getShared().endPause(it, System.currentTimeMillis())
                        }
                    }
                }
                eventLiveData.setValue(Companion.DOM_CONTENT_LOADED)
            }
            "DOMContentUnLoaded" -> {
                eventLiveData.setValue(Companion.DOM_CONTENT_UNLOADED)
            }
            "EC_LONGEVENT_OnTabBarViewDidLoaded_KEY" -> {
                eventLiveData.setValue(TABBAR_VIEW_LOADED)
            }
            else -> {

            }
        }
        callback?.sendSuccess()
    }

    open fun emit(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // A missing "key" throws here instead of answering the callback.
        val event = params!!["key"].asString
        // Data that is absent or not a JSON object is delivered as null.
        val data = params["data"]?.takeIf { it.isJsonObject } as JsonObject?
        // 普通发布 && once事件
        ecGlobalEventPool[event]?.let {
            it.forEach { entry ->
                entry.value.second?.sendSuccess(data)
            }
        }
        ecOnceGlobalEventPool[event]?.let {
            it.forEach { entry ->
                entry.value.second?.sendSuccess(data)
            }
        }
        // Once-listeners for this event are dropped after a single delivery, while on-listeners
        // stay for later emits.
        ecOnceGlobalEventPool.remove(event)// once事件只触发一次
        callback?.sendSuccess()
    }

    open fun isRegisterEvent(params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val event = params!!["key"].asString
        val retData = if (eventPool[event] != null) {
            JsonObject().apply {
                addProperty("isRegister", 1)
            }
        } else {
            JsonObject().apply {
                addProperty("isRegister", 0)
            }
        }
        callback?.sendSuccess(retData)
    }

    open fun off(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val event = params!!["key"].asString
        val appletId = if (lifecycleOwner is AppletCallback) {
            lifecycleOwner.appletName ?: "h5"
        } else {
            "h5"
        }
        // An applet whose name is an empty string skips removal, since only a null name falls back
        // to "h5".
        if (!appletId.isNullOrEmpty()) {
            ecGlobalEventPool[event]
                ?.remove(appletId)
            ecOnceGlobalEventPool[event]
                ?.remove(appletId)
        }
        callback?.sendSuccess()
    }

    /**
     * The callback is not answered now; it is kept and invoked on every later emit of the key. A
     * second on from the same applet id replaces the first, so each applet holds at most one
     * listener per event.
     */
    open fun on(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val key = params!!["key"].asString
        val appletId = if (lifecycleOwner is AppletCallback) {
            lifecycleOwner.appletName ?: "h5"
        } else {
            "h5"
        }
        if (ecGlobalEventPool[key] == null) {
            ecGlobalEventPool[key] = HashMap()
        }
        ecGlobalEventPool[key]!![appletId] = Pair(false, callback)
    }

    /**
     * Works like on, but stores into the once pool, which emit clears after one delivery.
     */
    open fun once(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val key = params!!["key"].asString
        val appletId = if (lifecycleOwner is AppletCallback) {
            lifecycleOwner.appletName ?: "h5"
        } else {
            "h5"
        }
        if (ecOnceGlobalEventPool[key] == null) {
            ecOnceGlobalEventPool[key] = HashMap()
        }
        ecOnceGlobalEventPool[key]!![appletId] = Pair(
            true, callback
        )
    }

    open fun registerEvent(
        lifecycleOwner: LifecycleOwner, defaultPort: String?, params: JsonObject?, callback: ((JsonObject?) -> Unit)?
    ) {
        // A port in params wins; without one, defaultPort must be non-null or this throws.
        val port = params?.get("port")?.asString ?: defaultPort!!
        val key = params!!.get("key").asString
        // Without a callback, nothing is stored, so a pending lifecycle event for this key stays
        // buffered.
        callback ?: return
        // 事件注册
        eventPool[key] = Pair(port, callback)
        // A buffered lifecycle event is replayed now that a callback exists.
        if (pendingEventPool.contains(key)) {
            when (key) {
                "OnMiniPageResume" -> {// 特殊处理resume事件
                    if (lifecycleOwner is AppletCallback){
                        lifecycleOwner.appletName?.let {
                            // The resume replay happens only for an owner with a non-empty applet
                            // name.
                            if (it.isNotEmpty())callEvent(key)
                        }
                    }
                }

                else -> {
                    callEvent(key)    // app内注册事件调用
                }
            }

            // The buffered entry is cleared even when the resume replay was skipped, so that event
            // is lost.
            pendingEventPool.remove(key)
        }

        // 特殊事件注册处理
        when (key) {
            "onLocationChange" -> {
                // Registering "onLocationChange" from a named applet also asks the location
                // delegator for permission, passing along the page callback.
                if (lifecycleOwner is AppletCallback){
                    lifecycleOwner.appletName?.let {
                        if (it.isNotEmpty())DelegatorRegistry.getLocationDelegator()?.requestPermission(lifecycleOwner,params, callback)    // 特殊处理location
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Removes the long-term callback for the key, and a second removal is harmless. A named applet
     * unregistering "onLocationChange" also stops locating. Success is always reported.
     */
    open fun unRegisterEvent(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val key = params!!.get("key").asString
        // 事件取消
        eventPool.remove(key)
        // 特殊事件取消时处理
        when (key) {
            "onLocationChange" -> {
                if (lifecycleOwner is AppletCallback) {
                    lifecycleOwner.appletName?.let {
                        if (it.isNotEmpty()) DelegatorRegistry.getLocationDelegator()?.stopLocating(lifecycleOwner, params, callback)    // 特殊处理location
                    }
                }
            }
            else -> {

            }
        }
        callback?.sendSuccess()
    }

    /**
     * Codes pushed through eventLiveData, with DOM_CONTENT_UNLOADED evaluating to 2.
     */
    companion object {
        const val DOM_CONTENT_LOADED = 1
        const val DOM_CONTENT_UNLOADED = 1 shl 1
        const val TABBAR_VIEW_LOADED = 3
    }

}
