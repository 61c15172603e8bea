/*
 * Exposes the app-level operations of QHEcApi to JavaScript through the JsBridge contract, under
 * the name "qhapp" at level 1. invoke forwards each of the six named methods to the same-named api
 * method, with the stored lifecycle owner, the raw jsonParams and the callback. It checks no
 * fields first. The api instance is created once on first use, and the lifecycle owner has to be
 * injected before any call reaches invoke.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.workarea.project.impl.QHEcApi
import com.google.gson.JsonObject
import g.f.j.l.bridge.JsBridge
import java.util.ArrayList

@Keep
class QHEcApiWrapper : JsBridge<LifecycleOwner> {

    /**
     * Created on the first access by invoke or provideApi and reused afterwards.
     */
    val api by lazy {
        QHEcApi()
    }

    /**
     * Every invoke branch reads it, so calling any known method before injectLifecycleOwner throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        return "qhapp"
    }

    override fun provideApiLevel(): Int {
        return 1
    }

    override fun provideApi(): QHEcApi {
        return api
    }

    /**
     * Six names, each with a matching invoke branch; a new list is built on each call.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("showAreaDialog")
            add("navigateToTab")
            add("launchWXMiniProgram")
            add("openApp")
            add("livenessDetection")
            add("qhScan")
        }
    }

    /**
     * The white, black and check lists in this wrapper return an empty set for every method and
     * for any unknown name.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openApp" -> {
                hashSetOf()
            }
            "qhScan" -> {
                hashSetOf()
            }
            "launchWXMiniProgram" -> {
                hashSetOf()
            }
            "navigateToTab" -> {
                hashSetOf()
            }
            "livenessDetection" -> {
                hashSetOf()
            }
            "showAreaDialog" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    /**
     * Each call builds a fresh empty set, so a caller that adds to it changes no later result.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openApp" -> {
                hashSetOf()
            }
            "qhScan" -> {
                hashSetOf()
            }
            "launchWXMiniProgram" -> {
                hashSetOf()
            }
            "navigateToTab" -> {
                hashSetOf()
            }
            "livenessDetection" -> {
                hashSetOf()
            }
            "showAreaDialog" -> {
                hashSetOf()
            }
            else -> {
                hashSetOf()
            }
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openApp" -> {
                hashSetOf()
            }
            "qhScan" -> {
                hashSetOf()
            }
            "launchWXMiniProgram" -> {
                hashSetOf()
            }
            "navigateToTab" -> {
                hashSetOf()
            }
            "livenessDetection" -> {
                hashSetOf()
            }
            "showAreaDialog" -> {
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
        // Null or empty names return with no callback. Unknown names fall to the else branch and
        // also get no response.
        if (invokeMethod.isNullOrEmpty()) return
        when (invokeMethod) {
            "openApp" -> {
                // No parameter is checked in this wrapper, so missing or malformed fields in
                // jsonParams reach api.openApp unchanged; the other five branches behave the same
                // way.
                api.openApp(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "qhScan" -> {
                api.qhScan(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "launchWXMiniProgram" -> {
                api.launchWXMiniProgram(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "navigateToTab" -> {
                api.navigateToTab(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "livenessDetection" -> {
                api.livenessDetection(
                    lifecycleOwner,
                    jsonParams,
                    callback
                )
            }

            "showAreaDialog" -> {
                api.showAreaDialog(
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
