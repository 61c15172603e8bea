/*
 * Exposes ECBusinessUIApi to the JavaScript bridge as "ui" at level 2. The bridge injects the
 * page's lifecycle owner, and invoke then forwards each of the nineteen method names to the api
 * method of the same name, with params and callback. All methods except toast and selectMulti also
 * receive the owner. pullToRefreshEnable is the only one that receives apiName as well.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessUIApi
import com.google.gson.JsonObject
import g.f.j.l.bridge.JsBridge
import java.util.ArrayList

/**
 * The "ui" API of an applet page (ECBusinessUIApi), as ApiRegistry.loadServiceWrappers finds it by name. No black,
 * white or check lists: every visit type may call every method.
 */
@Keep
class ECBusinessUIApiWrapper : JsBridge<LifecycleOwner> {

    /**
     * Created by the first provideApi or invoke call and then shared by every later call through
     * this wrapper.
     */
    val api by lazy {
        ECBusinessUIApi()
    }

    /**
     * lateinit: toast and selectMulti can run before injectLifecycleOwner, but any other branch
     * would then throw UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        return "ui"
    }

    override fun provideApiLevel(): Int {
        // The same level 2 as the io and navigator wrappers.
        return 2
    }

    override fun provideApi(): ECBusinessUIApi {
        return api
    }

    /**
     * Nineteen names, one per branch of invoke. Each name must also appear there, because a name
     * without a branch calls no api method and never answers the callback.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "toast", "toastAndEvent", "showWaiting", "closeWaiting", "confirm", "prompt", "actionSheet", "select",
            "selectMulti", "pickDate", "pickDateTime", "pickMonth", "pickTime", "popWindow", "addWaterMark",
            "removeWaterMark", "pullToRefreshEnable", "pullToRefreshStop", "showDebugDialog"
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
        when (methodName) {
            "toast" -> api.toast(params, callback)
            "toastAndEvent" -> api.toastAndEvent(lifecycleOwner, params, callback)
            "showWaiting" -> api.showWaiting(lifecycleOwner, params, callback)
            "closeWaiting" -> api.closeWaiting(lifecycleOwner, params, callback)
            "confirm" -> api.confirm(lifecycleOwner, params, callback)
            "prompt" -> api.prompt(lifecycleOwner, params, callback)
            "actionSheet" -> api.actionSheet(lifecycleOwner, params, callback)
            "select" -> api.select(lifecycleOwner, params, callback)
            "selectMulti" -> api.selectMulti(params, callback)
            "pickDate" -> api.pickDate(lifecycleOwner, params, callback)
            "pickDateTime" -> api.pickDateTime(lifecycleOwner, params, callback)
            "pickMonth" -> api.pickMonth(lifecycleOwner, params, callback)
            "pickTime" -> api.pickTime(lifecycleOwner, params, callback)
            "popWindow" -> api.popWindow(lifecycleOwner, params, callback)
            "addWaterMark" -> api.addWaterMark(lifecycleOwner, params, callback)
            "removeWaterMark" -> api.removeWaterMark(lifecycleOwner, params, callback)
            "pullToRefreshEnable" -> api.pullToRefreshEnable(lifecycleOwner, apiName, params, callback)
            "pullToRefreshStop" -> api.pullToRefreshStop(lifecycleOwner, params, callback)
            "showDebugDialog" -> api.showDebugDialog(lifecycleOwner, params, callback)
        }
    }
}
