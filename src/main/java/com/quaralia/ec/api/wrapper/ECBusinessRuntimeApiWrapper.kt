/*
 * Routes calls named by a string to one ECBusinessRuntimeApi instance, under the api name
 * "runtime" at level 2, and answers the JsBridge list queries with a fixed set of tag strings per
 * method. provideMethodNames lists the 23 names that invoke handles, and the black, white and
 * check list methods each map a name to its set of tags. A lifecycle owner must be injected before
 * invoke runs any branch that forwards it. The lazily built api object is shared by provideApi and
 * invoke. A few branches first check one required parameter and report an error through the
 * callback instead of forwarding.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessRuntimeApi
import com.google.gson.JsonObject
import g.f.j.l.bridge.JsBridge
import app.jsbridge.message.JsResponseFactory

@Keep
class ECBusinessRuntimeApiWrapper : JsBridge<LifecycleOwner> {

    /**
     * Returns the constant "runtime"; the storage wrapper answers "storage", so each wrapper gives
     * its own name.
     */
    override fun provideApiName(): String {
        return "runtime"
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    /**
     * These names must match the when branches in invoke; a name listed here without a branch
     * there would be advertised but silently ignored.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "getAppKey",
            "getAppVersion",
            "getPlatformUrl",
            "getPluginVersion",
            "securityType",
            "platform",
            "pluginIsEnable",
            "checkUpdate",
            "log",
            "logPanel",
            "getEjsVersion",
            "launchApp",
            "clearCache",
            "clipboard",
            "openUrl",
            "isApplicationExist",
            "openSetting",
            "canIUse",
            "getGeolocation",
            "startLocationUpdate",
            "stopLocationUpdate",
            "updateGPSSignals",
            "closeGPSSignals",
        )
    }

    /**
     * Returns "isv" only for getAppKey, getPlatformUrl, securityType and platform. Empty branches
     * fall through to the final empty set, as do null and unknown names, so "log" and null both
     * give an empty set.
     */
    override fun provideBlackListByMethodName(method: String?): HashSet<String> {
        when (method) {
            "getAppKey" -> {
                return hashSetOf("isv")
            }
            "getAppVersion" -> {
            }
            "getPlatformUrl" -> {
                return hashSetOf("isv")
            }
            "getPluginVersion" -> {
            }
            "securityType" -> {
                return hashSetOf("isv")
            }
            "platform" -> {
                return hashSetOf("isv")
            }
            "pluginIsEnable" -> {
            }
            "checkUpdate" -> {
            }
            "log" -> {
            }
            "logPanel" -> {
            }
            "getEjsVersion" -> {
            }
            "launchApp" -> {
            }
            "clearCache" -> {
            }
            "clipboard" -> {
            }
            "openUrl" -> {
            }
            "isApplicationExist" -> {
            }
            "openSetting" -> {
            }
            "canIUse" -> {
            }
            "getGeolocation" -> {
            }
            "startLocationUpdate" -> {
            }
            "stopLocationUpdate" -> {
            }
            "updateGPSSignals" -> {
            }
            "closeGPSSignals" -> {
            }

        }
        // A new set is built on every call, so a caller can change the result without affecting
        // later calls.
        return hashSetOf()
    }

    /**
     * Four groups: "mp" and "weex" for getAppKey, getPlatformUrl, securityType, platform,
     * isApplicationExist and openSetting; "h5" for getGeolocation and startLocationUpdate; "mp"
     * alone for updateGPSSignals and closeGPSSignals; an empty set for every other name, null
     * included.
     */
    override fun provideWhiteListByMethodName(method: String?): HashSet<String> {
        when (method) {
            "getAppKey" -> {
                return hashSetOf("mp", "weex")
            }
            "getAppVersion" -> {
            }
            "getPlatformUrl" -> {
                return hashSetOf("mp", "weex")
            }
            "getPluginVersion" -> {
            }
            "securityType" -> {
                return hashSetOf("mp", "weex")
            }
            "platform" -> {
                return hashSetOf("mp", "weex")
            }
            "pluginIsEnable" -> {
            }
            "checkUpdate" -> {
            }
            "log" -> {
            }
            "logPanel" -> {
            }
            "getEjsVersion" -> {
            }
            "launchApp" -> {
            }
            "clearCache" -> {
            }
            "clipboard" -> {
            }
            "openUrl" -> {
            }
            "isApplicationExist" -> {
                return hashSetOf("mp", "weex")
            }
            "openSetting" -> {
                return hashSetOf("mp", "weex")
            }
            "canIUse" -> {
            }
            "getGeolocation" -> {
                return hashSetOf("h5")
            }
            "startLocationUpdate" -> {
                return hashSetOf("h5")
            }
            "stopLocationUpdate" -> {
            }
            "updateGPSSignals" -> {
                return hashSetOf("mp")
            }
            "closeGPSSignals" -> {
                return hashSetOf("mp")
            }

        }
        return hashSetOf()
    }

    /**
     * Names whitelisted for "mp" and "weex" get "h5" here, and the two location starters
     * whitelisted for "h5" get "mp" and "weex". updateGPSSignals and closeGPSSignals get an empty
     * set here although they are whitelisted for "mp".
     */
    override fun provideCheckListByMethodName(method: String?): HashSet<String> {
        when (method) {
            "getAppKey" -> {
                return hashSetOf("h5")
            }
            "getAppVersion" -> {
            }
            "getPlatformUrl" -> {
                return hashSetOf("h5")
            }
            "getPluginVersion" -> {
            }
            "securityType" -> {
                return hashSetOf("h5")
            }
            "platform" -> {
                return hashSetOf("h5")
            }
            "pluginIsEnable" -> {
            }
            "checkUpdate" -> {
            }
            "log" -> {
            }
            "logPanel" -> {
            }
            "getEjsVersion" -> {
            }
            "launchApp" -> {
            }
            "clearCache" -> {
            }
            "clipboard" -> {
            }
            "openUrl" -> {
            }
            "isApplicationExist" -> {
                return hashSetOf("h5")
            }
            "openSetting" -> {
                return hashSetOf("h5")
            }
            "canIUse" -> {
            }
            "getGeolocation" -> {
                return hashSetOf("mp", "weex")
            }
            "startLocationUpdate" -> {
                return hashSetOf("mp", "weex")
            }
            "stopLocationUpdate" -> {
            }
            "updateGPSSignals" -> {
            }
            "closeGPSSignals" -> {
            }

        }
        return hashSetOf()
    }

    /**
     * Built on first access from either provideApi or invoke, using Kotlin's default synchronized
     * lazy, so both paths see the same instance.
     */
    val api: ECBusinessRuntimeApi by lazy { ECBusinessRuntimeApi() }

    override fun provideApi(): ECBusinessRuntimeApi {
        return api
    }

    /**
     * Set only by injectLifecycleOwner, and reading it earlier throws
     * UninitializedPropertyAccessException. getEjsVersion, launchApp, clipboard, openUrl,
     * isApplicationExist and openSetting never read it, so only those run without injection.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(owner: LifecycleOwner) {
        // A later call replaces the owner for every invoke call that follows.
        this.lifecycleOwner = owner
    }

    /**
     * Each branch forwards params and callback unchanged and returns at once. A name with no
     * branch, such as a misspelled one, falls through without calling the callback, so the caller
     * gets no answer.
     */
    override fun invoke(
        apiName: String?,
        method: String?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
        extra: HashMap<String?, ((JsonObject?) -> Unit)>?,
    ) {
        // A null or empty name ends the call without reaching the callback.
        if (method.isNullOrEmpty()) return
        when (method) {
            "getAppKey" -> {
                api.getAppKey(lifecycleOwner, params, callback)
                return
            }
            "getAppVersion" -> {
                api.getAppVersion(lifecycleOwner, params, callback)
                return
            }
            "getPlatformUrl" -> {
                api.getPlatformUrl(lifecycleOwner, params, callback)
                return
            }
            "getPluginVersion" -> {
                api.getPluginVersion(lifecycleOwner, params, callback)
                return
            }
            "securityType" -> {
                api.securityType(lifecycleOwner, params, callback)
                return
            }
            "platform" -> {
                api.platform(lifecycleOwner, params, callback)
                return
            }
            "pluginIsEnable" -> {
                api.pluginIsEnable(lifecycleOwner, params, callback)
                return
            }
            "checkUpdate" -> {
                api.checkUpdate(lifecycleOwner, params, callback)
                return
            }
            "log" -> {
                api.log(lifecycleOwner, params, callback)
                return
            }
            "logPanel" -> {
                api.logPanel(lifecycleOwner, params, callback)
                return
            }
            "getEjsVersion" -> {
                // Only the callback is passed, so params are dropped for this method.
                api.getEjsVersion(callback)
                return
            }
            "launchApp" -> {
                api.launchApp(params, callback)
                return
            }
            "clearCache" -> {
                api.clearCache(lifecycleOwner, params, callback)
                return
            }
            "clipboard" -> {
                // The text is checked only so the call can be rejected early; the whole params
                // object, not the extracted text, goes on to api.clipboard.
                try {
                    // A missing key gives null from get and a JSON null is filtered out, so both
                    // end in the required-param error. A number such as 5 is read as "5" and
                    // passes, while an object makes asString throw into the catch below.
                    val text = params?.get("text")?.takeIf { !it.isJsonNull }?.asString
                    // An empty string is rejected like a missing one, so {"text": ""} gets the
                    // error and api.clipboard is skipped.
                    if (text.isNullOrEmpty()) {
                        callback?.invoke(JsResponseFactory.instance.createError("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    // The message is the exception's toString, which includes its class name.
                    callback?.invoke(JsResponseFactory.instance.createError(e.toString()))
                    return
                }
                api.clipboard(params, callback)
                return
            }
            "openUrl" -> {
                try {
                    // The same check as clipboard, applied to url: a missing, JSON null or empty
                    // value gives the required-param error and api.openUrl is skipped.
                    val url = params?.get("url")?.takeIf { !it.isJsonNull }?.asString
                    if (url.isNullOrEmpty()) {
                        callback?.invoke(JsResponseFactory.instance.createError("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.instance.createError(e.toString()))
                    return
                }
                api.openUrl(params, callback)
                return
            }
            "isApplicationExist" -> {
                try {
                    // The same pattern for packageName; only presence and non-emptiness are
                    // checked, not the format of the name.
                    val packageName = params?.get("packageName")?.takeIf { !it.isJsonNull }?.asString
                    if (packageName.isNullOrEmpty()) {
                        callback?.invoke(JsResponseFactory.instance.createError("required string param: packageName"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.instance.createError(e.toString()))
                    return
                }
                api.isApplicationExist(params, callback)
                return
            }
            "openSetting" -> {
                api.openSetting(params, callback)
                return
            }
            "canIUse" -> {
                api.canIUse(lifecycleOwner, params, callback)
                return
            }
            "getGeolocation" -> {
                api.getGeolocation(lifecycleOwner, params, callback)
                return
            }
            "startLocationUpdate" -> {
                api.startLocationUpdate(lifecycleOwner, params, callback)
                return
            }
            "stopLocationUpdate" -> {
                api.stopLocationUpdate(lifecycleOwner, params, callback)
                return
            }
            "updateGPSSignals" -> {
                try {
                    // Unlike the string checks, JSON null is not filtered here, so asInt throws on
                    // it and the catch reports the exception instead of the required-param
                    // message. A missing key gives the required-param error. 0 and negative values
                    // pass, and a numeric string such as "3" is parsed to 3 and accepted.
                    val strength = params?.get("strength")?.asInt
                    if (strength == null) {
                        callback?.invoke(JsResponseFactory.instance.createError("required int param: strength"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(JsResponseFactory.instance.createError(e.toString()))
                    return
                }
                api.updateGPSSignals(lifecycleOwner, params, callback)
                return
            }
            "closeGPSSignals" -> {
                api.closeGPSSignals(lifecycleOwner, params, callback)
                return
            }

        }
    }

}
