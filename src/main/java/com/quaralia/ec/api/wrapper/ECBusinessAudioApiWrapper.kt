/*
 * Exposes audio recording and playback actions to a JavaScript bridge under the name "audio".
 * invoke first checks the arguments of startPlay, then forwards the action to the matching
 * ECBusinessAudioApi call along with the injected lifecycle owner, the raw JSON arguments and the
 * result callback. injectLifecycleOwner must run before any action is dispatched. The provide*
 * methods report the same five method names, each with a fixed white, black and check set.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import g.f.j.l.bridge.JsBridge
import app.jsbridge.message.JsResponseFactory
import com.quaralia.ec.business.businessapi.ECBusinessAudioApi
import com.google.gson.JsonObject

/**
 *
 * ECBusinessAudioApi方法包装类
 */
@Keep
class ECBusinessAudioApiWrapper : JsBridge<LifecycleOwner> {

    override fun invoke(
        acGroup: String?,
        actionName: String?,
        args: JsonObject?,
        onResult: ((JsonObject?) -> Unit)?,
        callbacks: HashMap<String?, ((JsonObject?) -> Unit)>?
    ) {
        // A null or empty action name returns without calling onResult, so the caller gets no
        // reply; names that match no branch below are ignored in the same way.
        if (actionName == null || actionName.isEmpty()) {
            return
        }
        when (actionName) {
            "startPlay" -> {
                // Validation pass: startPlay needs a non-empty "path". On failure an error
                // response is sent and the method returns before the dispatch below, so the API
                // never sees the call.
                try {
                    val path = args?.get("path")
                    // For example, null args, {"path": null} and {"path": ""} are all rejected
                    // here. If path holds a JSON object, Gson's asString throws, and the catch
                    // turns that into an error response carrying the exception text.
                    if (path == null || path.isJsonNull || path.asString.isNullOrEmpty()) {
                        onResult?.invoke(JsResponseFactory.createError("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    onResult?.invoke(JsResponseFactory.createError(e.toString()))
                    return
                }
            }
        }
        // Dispatch pass: a startPlay call only reaches this point after passing the check above.
        // The other actions pass args through unchecked, even when args is null.
        when (actionName) {
            "startRecord" -> {
                api.startRecord(lifecycleOwner, args, onResult)
            }
            "cancelRecord" -> {
                api.cancelRecord(lifecycleOwner, args, onResult)
            }
            "stopRecord" -> {
                api.stopRecord(lifecycleOwner, args, onResult)
            }
            "startPlay" -> {
                api.startPlay(lifecycleOwner, args, onResult)
            }
            "stopPlay" -> {
                api.stopPlay(lifecycleOwner, args, onResult)
            }
        }
    }

    override fun provideApiName(): String {
        return "audio"
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApi(): ECBusinessAudioApi {
        return api
    }

    override fun provideMethodNames(): ArrayList<String> {
        val methodNameList = ArrayList<String>()
        methodNameList.add("startRecord")
        methodNameList.add("stopRecord")
        methodNameList.add("cancelRecord")
        methodNameList.add("startPlay")
        methodNameList.add("stopPlay")
        return methodNameList
    }

    /**
     * Every known method lists "mp" and "weex"; an unknown or null name gets an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "startRecord" -> hashSetOf("mp", "weex")
            "stopRecord" -> hashSetOf("mp", "weex")
            "cancelRecord" -> hashSetOf("mp", "weex")
            "startPlay" -> hashSetOf("mp", "weex")
            "stopPlay" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    /**
     * Each name gets an empty set, including unknown or null names.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "startRecord" -> hashSetOf()
            "stopRecord" -> hashSetOf()
            "cancelRecord" -> hashSetOf()
            "startPlay" -> hashSetOf()
            "stopPlay" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Set only by injectLifecycleOwner. Every dispatch in invoke reads it, so an action that is
     * dispatched before injection throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first access and reused after that, so invoke and provideApi share one instance.
     */
    val api: ECBusinessAudioApi by lazy { ECBusinessAudioApi() }

    /**
     * Every known method maps to {"h5"}, and any other name to an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "startRecord" -> hashSetOf("h5")
            "stopRecord" -> hashSetOf("h5")
            "cancelRecord" -> hashSetOf("h5")
            "startPlay" -> hashSetOf("h5")
            "stopPlay" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }
}
