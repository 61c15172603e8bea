/*
 * Exposes the utility operations of ECBusinessUtilApi to JavaScript through the JsBridge contract,
 * under the name "util" at level 2. The host injects a lifecycle owner first. It can then read the
 * method names and the string sets for each method, and finally calls invoke, which routes by
 * method name to the matching api method. The stored lifecycle owner is passed wherever the target
 * takes one. For methods that need path, videoUrl or text, invoke first checks that one field and
 * answers through the callback with an error, without calling api, when the field is missing,
 * null, empty or unreadable. One api instance is created on first use and shared by all calls.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessUtilApi
import com.google.gson.JsonObject
import app.jsbridge.message.JsResponseFactory
import g.f.j.l.bridge.JsBridge
import java.util.ArrayList

@Keep
class ECBusinessUtilApiWrapper : JsBridge<LifecycleOwner> {

    /**
     * Created on the first access by invoke or provideApi and reused afterwards; Kotlin's default
     * lazy synchronizes that first creation across threads.
     */
    val api by lazy {
        ECBusinessUtilApi()
    }

    /**
     * Set only by injectLifecycleOwner. Any invoke branch that passes it, such as scan or
     * selectImage, throws UninitializedPropertyAccessException if invoke runs before injection.
     * getPreviewUrl, createQRCode, encrypt and decrypt never read it.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        return "util"
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    override fun provideApi(): ECBusinessUtilApi {
        return api
    }

    /**
     * Builds a new list on each call with the thirteen names that invoke dispatches. Each name
     * also has its own branch in the white, black and check list methods, so adding a method means
     * touching all five places.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("getPreviewUrl")
            add("invokePluginApi")
            add("goSearch")
            add("scan")
            add("createQRCode")
            add("recognizeQRCode")
            add("playVideo")
            add("selectImage")
            add("selectVideo")
            add("prevImage")
            add("cameraImage")
            add("encrypt")
            add("decrypt")
        }
    }

    /**
     * Gives "mp" and "weex" to eight methods: getPreviewUrl, invokePluginApi, goSearch,
     * selectImage, selectVideo, cameraImage, encrypt and decrypt. scan, createQRCode,
     * recognizeQRCode, playVideo, prevImage and any unknown or null name get an empty set. A fresh
     * set is built per call, so changing the result affects no later call.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getPreviewUrl" -> {
                hashSetOf("mp", "weex")
            }
            "invokePluginApi" -> {
                hashSetOf("mp", "weex")
            }
            "goSearch" -> {
                hashSetOf("mp", "weex")
            }
            "scan" -> {
                hashSetOf()
            }
            "createQRCode" -> {
                hashSetOf()
            }
            "recognizeQRCode" -> {
                hashSetOf()
            }
            "playVideo" -> {
                hashSetOf()
            }
            "selectImage" -> {
                hashSetOf("mp", "weex")
            }
            "selectVideo" -> {
                hashSetOf("mp", "weex")
            }
            "prevImage" -> {
                hashSetOf()
            }
            "cameraImage" -> {
                hashSetOf("mp", "weex")
            }
            "encrypt" -> {
                hashSetOf("mp", "weex")
            }
            "decrypt" -> {
                hashSetOf("mp", "weex")
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * Every branch, including unknown or null names, returns an empty set, so no method of this
     * wrapper has black list entries.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getPreviewUrl" -> {
                hashSetOf()
            }
            "invokePluginApi" -> {
                hashSetOf()
            }
            "goSearch" -> {
                hashSetOf()
            }
            "scan" -> {
                hashSetOf()
            }
            "createQRCode" -> {
                hashSetOf()
            }
            "recognizeQRCode" -> {
                hashSetOf()
            }
            "playVideo" -> {
                hashSetOf()
            }
            "selectImage" -> {
                hashSetOf()
            }
            "selectVideo" -> {
                hashSetOf()
            }
            "prevImage" -> {
                hashSetOf()
            }
            "cameraImage" -> {
                hashSetOf()
            }
            "encrypt" -> {
                hashSetOf()
            }
            "decrypt" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * Follows the white list: the eight methods that get "mp" and "weex" there get "h5" here, and
     * the other five plus unknown names get an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getPreviewUrl" -> {
                hashSetOf("h5")
            }
            "invokePluginApi" -> {
                hashSetOf("h5")
            }
            "goSearch" -> {
                hashSetOf("h5")
            }
            "scan" -> {
                hashSetOf()
            }
            "createQRCode" -> {
                hashSetOf()
            }
            "recognizeQRCode" -> {
                hashSetOf()
            }
            "playVideo" -> {
                hashSetOf()
            }
            "selectImage" -> {
                hashSetOf("h5")
            }
            "selectVideo" -> {
                hashSetOf("h5")
            }
            "prevImage" -> {
                hashSetOf()
            }
            "cameraImage" -> {
                hashSetOf("h5")
            }
            "encrypt" -> {
                hashSetOf("h5")
            }
            "decrypt" -> {
                hashSetOf("h5")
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
        // A null or empty method name returns at once without calling the callback. An unlisted
        // name reaches the else branch and likewise gets no response, so the JavaScript side never
        // hears back in either case.
        if (invokeMethod.isNullOrEmpty()) return
        when (invokeMethod) {
            "getPreviewUrl" -> {
                api.getPreviewUrl(
                    jsonParams,
                    callback
                )
            }

            "invokePluginApi" -> {
                // Gson's get returns null for a missing key, and takeUnless turns a JSON null into
                // null, so both cases reach the required-param error below. asString throws for
                // values it cannot read as a string, such as an object, and that exception's text
                // becomes the error. A number such as 5 reads as "5" and passes.
                val jsonPath = try {
                    jsonParams?.get("path")?.takeUnless { it.isJsonNull }?.asString
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.error(e.toString()))
                    return
                }
                // An empty string fails as well: {"path": ""} gets "required string param: path",
                // and api.invokePluginApi is never called.
                if (jsonPath.isNullOrEmpty()) {
                    callback?.invoke(JsResponseFactory.error("required string param: path"))
                    return
                }
                // Only the presence of path is checked here. The whole jsonParams is forwarded,
                // not the extracted string, together with invokeContext.
                api.invokePluginApi(
                    lifecycleOwner,
                    invokeContext,
                    jsonParams,
                    callback
                )
            }

            "goSearch" -> {
                // Passes invokeContext like invokePluginApi, but checks no fields first.
                api.goSearch(
                    lifecycleOwner,
                    invokeContext,
                    jsonParams,
                    callback
                )
            }

            "scan" -> {
                api.scan(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "createQRCode" -> {
                // Takes no lifecycle owner, so this branch works even before injectLifecycleOwner
                // has run.
                api.createQRCode(
                    jsonParams,
                    callback
                )
            }

            "recognizeQRCode" -> {
                api.recognizeQRCode(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "playVideo" -> {
                // Same check as for path, applied to videoUrl; for example, {"videoUrl": null}
                // ends with "required string param: videoUrl".
                val jsonVideoUrl = try {
                    jsonParams?.get("videoUrl")?.takeUnless { it.isJsonNull }?.asString
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.error(e.toString()))
                    return
                }
                if (jsonVideoUrl.isNullOrEmpty()) {
                    callback?.invoke(JsResponseFactory.error("required string param: videoUrl"))
                    return
                }
                api.playVideo(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "selectImage" -> {
                api.selectImage(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "selectVideo" -> {
                api.selectVideo(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "prevImage" -> {
                api.prevImage(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "cameraImage" -> {
                api.cameraImage(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "encrypt" -> {
                // encrypt and decrypt both require a non-empty text field. The extracted value is
                // only checked, and api receives the original jsonParams.
                val jsonText = try {
                    jsonParams?.get("text")?.takeUnless { it.isJsonNull }?.asString
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.error(e.toString()))
                    return
                }
                if (jsonText.isNullOrEmpty()) {
                    callback?.invoke(JsResponseFactory.error("required string param: text"))
                    return
                }
                api.encrypt(
                    jsonParams,
                    callback
                )
            }

            "decrypt" -> {
                val jsonText = try {
                    jsonParams?.get("text")?.takeUnless { it.isJsonNull }?.asString
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.error(e.toString()))
                    return
                }
                if (jsonText.isNullOrEmpty()) {
                    callback?.invoke(JsResponseFactory.error("required string param: text"))
                    return
                }
                api.decrypt(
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
