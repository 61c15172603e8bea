/*
 * Exposes the page navigation operations of QHECAppletPageApi to JavaScript through the JsBridge
 * contract, under the name "page" at level 99. The host injects a lifecycle owner and may read the
 * method names and the string sets for each method. It then calls invoke, which checks a required
 * field for showError, open and replace before forwarding jsonParams and the callback to the
 * matching api method. The api object is built on first use and shared across calls.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.workarea.project.impl.QHECAppletPageApi
import com.google.gson.JsonObject
import app.jsbridge.message.JsResponseFactory
import g.f.j.l.bridge.JsBridge
import java.util.ArrayList

@Keep
class QHECAppletPageApiWrapper : JsBridge<LifecycleOwner> {

    /**
     * Built on the first access by invoke or provideApi, then reused by every call.
     */
    val api by lazy {
        QHECAppletPageApi()
    }

    /**
     * Must be set through injectLifecycleOwner before invoke handles open, close, replace or
     * openLocal, which read it; otherwise UninitializedPropertyAccessException is thrown.
     * showError and reload do not read it.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        return "page"
    }

    override fun provideApiLevel(): Int {
        return 99
    }

    override fun provideApi(): QHECAppletPageApi {
        return api
    }

    /**
     * Six names, each matched by a branch in invoke and in the three list methods; a new list is
     * returned on each call.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("openLocal")
            add("open")
            add("close")
            add("reload")
            add("showError")
            add("replace")
        }
    }

    /**
     * Every method, and any other name, maps to an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "showError" -> {
                hashSetOf()
            }
            "reload" -> {
                hashSetOf()
            }
            "open" -> {
                hashSetOf()
            }
            "close" -> {
                hashSetOf()
            }
            "replace" -> {
                hashSetOf()
            }
            "openLocal" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * replace is the only method with an entry here, "weex"; every other name, including unknown
     * ones, gets an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "showError" -> {
                hashSetOf()
            }
            "reload" -> {
                hashSetOf()
            }
            "open" -> {
                hashSetOf()
            }
            "close" -> {
                hashSetOf()
            }
            "replace" -> {
                hashSetOf("weex")
            }
            "openLocal" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * All branches return an empty set, the same as the white list.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "showError" -> {
                hashSetOf()
            }
            "reload" -> {
                hashSetOf()
            }
            "open" -> {
                hashSetOf()
            }
            "close" -> {
                hashSetOf()
            }
            "replace" -> {
                hashSetOf()
            }
            "openLocal" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    override fun invoke(
        invokeContext: String?,
        invokeMethod: String?,
        jsonParams: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
        paramsCheckCallbackMap: HashMap<String?, ((JsonObject?) -> Unit)>?
    ) {
        // Null, empty or unlisted method names end the call without invoking the callback.
        if (invokeMethod.isNullOrEmpty()) return
        when (invokeMethod) {
            "showError" -> {
                // Unlike the string checks below, this has no JSON-null filter, so {"type": null}
                // makes asInt throw, and the exception text is sent instead of the required-param
                // message. Gson's asInt also accepts a numeric string such as "3" and truncates
                // 2.7 to 2, while "abc" throws and is reported the same way.
                val jsonType: Int? = try {
                    jsonParams?.get("type")?.asInt
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.error(e.toString()))
                    return
                }
                // Reached only when jsonParams is null or has no type key.
                if (jsonType == null) {
                    callback?.invoke(JsResponseFactory.error("required int param: type"))
                    return
                }
                api.showError(
                    jsonParams,
                    callback
                )
            }

            "reload" -> {
                api.reload(
                    jsonParams,
                    callback
                )
            }

            "open" -> {
                // A missing, null or empty pageUrl stops here with an error; otherwise the full
                // jsonParams goes to api.open.
                val jsonPageUrl = try {
                    jsonParams?.get("pageUrl")?.takeUnless { it.isJsonNull }?.asString
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.error(e.toString()))
                    return
                }
                if (jsonPageUrl.isNullOrEmpty()) {
                    callback?.invoke(JsResponseFactory.error("required string param: pageUrl"))
                    return
                }
                api.open(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "close" -> {
                api.close(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "replace" -> {
                // Same rule as for pageUrl, applied to url; for example, {"url": ""} gets
                // "required string param: url".
                val jsonUrl = try {
                    jsonParams?.get("url")?.takeUnless { it.isJsonNull }?.asString
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.error(e.toString()))
                    return
                }
                if (jsonUrl.isNullOrEmpty()) {
                    callback?.invoke(JsResponseFactory.error("required string param: url"))
                    return
                }
                api.replace(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "openLocal" -> {
                // openLocal has no field check in this wrapper and goes straight to api with the
                // lifecycle owner.
                api.openLocal(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            else -> {
                // do nothing
            }
        }
    }
}
