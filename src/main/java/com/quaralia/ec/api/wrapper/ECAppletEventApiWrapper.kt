/*
 * Exposes ECAppletEventApi to the JavaScript bridge under the name "event" at level 1. The bridge
 * first hands over the page's lifecycle owner through injectLifecycleOwner and then calls invoke
 * with a method name. invoke forwards the params and callback to the api method of that name. The
 * api property is open and lazy, so ECBusinessEventApiWrapper puts its own ECBusinessEventApi
 * behind the same dispatch.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletEventApi
import com.google.gson.JsonObject
import g.f.j.l.bridge.JsBridge
import java.util.ArrayList

/**
 * The "event" API of an applet page (ECAppletEventApi: config registers the wrappers a page names, events both ways), as ApiRegistry.loadServiceWrappers finds it by name. No black,
 * white or check lists: every visit type may call every method.
 */
@Keep
open class ECAppletEventApiWrapper : JsBridge<LifecycleOwner> {

    open val api: ECAppletEventApi by lazy {
        ECAppletEventApi()
    }

    /**
     * Every branch of invoke except isRegisterEvent reads this, so if one of them runs before
     * injectLifecycleOwner it throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        return "event"
    }

    /**
     * ECBusinessEventApiWrapper reports 2 for the same "event" name.
     */
    override fun provideApiLevel(): Int {
        return 1
    }

    override fun provideApi(): ECAppletEventApi {
        return api
    }

    /**
     * Each of these nine names has a branch in invoke. A name with no branch there calls no api
     * method, and this code leaves the callback unanswered.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "config", "dispatchEventToNative", "emit", "on", "once", "off", "registerEvent", "unRegisterEvent",
            "isRegisterEvent"
        )
    }

    override fun provideBlackListByMethodName(name: String?): HashSet<String> {
        return hashSetOf()
    }

    override fun provideWhiteListByMethodName(name: String?): HashSet<String> {
        return hashSetOf()
    }

    override fun provideCheckListByMethodName(name: String?): HashSet<String> {
        return hashSetOf()
    }

    override fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
        callbacks: HashMap<String?, ((JsonObject?) -> Unit)>?
    ) {
        // Only registerEvent also receives apiName, passed on exactly as the bridge gave it.
        when (methodName) {
            "config" -> api.config(lifecycleOwner, params, callback)
            "dispatchEventToNative" -> api.dispatchEventToNative(lifecycleOwner, params, callback)
            "emit" -> api.emit(lifecycleOwner, params, callback)
            "on" -> api.on(lifecycleOwner, params, callback)
            "once" -> api.once(lifecycleOwner, params, callback)
            "off" -> api.off(lifecycleOwner, params, callback)
            "registerEvent" -> api.registerEvent(lifecycleOwner, apiName, params, callback)
            "unRegisterEvent" -> api.unRegisterEvent(lifecycleOwner, params, callback)
            "isRegisterEvent" -> api.isRegisterEvent(params, callback)
        }
    }
}
