/*
 * Exposes ECBusinessNavigatorApi to the JavaScript bridge as "navigator" at level 2. Once the
 * bridge has injected the page's lifecycle owner, invoke forwards each of the sixteen method names
 * to the api method of the same name, passing the owner, params and callback. Eleven of them also
 * get apiName: the title, left and right button, search and hook methods. show, hide,
 * showStatusBar, hideStatusBar and hideBackBtn do not get it.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessNavigatorApi
import com.google.gson.JsonObject
import g.f.j.l.bridge.JsBridge
import java.util.ArrayList

/**
 * The "navigator" API of an applet page (ECBusinessNavigatorApi), as ApiRegistry.loadServiceWrappers finds it by
 * name. No black, white or check lists: every visit type may call every method.
 */
@Keep
class ECBusinessNavigatorApiWrapper : JsBridge<LifecycleOwner> {

    /**
     * Built on first use by provideApi or invoke; after that the same object serves every later
     * call through this wrapper.
     */
    val api by lazy {
        ECBusinessNavigatorApi()
    }

    /**
     * Every branch of invoke reads this, so any call before injectLifecycleOwner throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApiName(): String {
        return "navigator"
    }

    /**
     * Level 2, the same as the io and ui wrappers and above ECAppletEventApiWrapper's 1.
     */
    override fun provideApiLevel(): Int {
        return 2
    }

    override fun provideApi(): ECBusinessNavigatorApi {
        return api
    }

    /**
     * These sixteen names match the sixteen branches of invoke one for one. A name added here
     * without a branch there reaches no api method, and the callback stays unanswered.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "setTitle", "setMultiTitle", "setLeftBtn", "setRightBtn", "setSearchBar", "setSearchWord",
            "getSearchWord", "showSearchBar", "hideSearchBar", "show", "hide", "showStatusBar", "hideStatusBar",
            "hideBackBtn", "hookBackBtn", "hookSysBack"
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
        // Each name matches at most one branch, so the order of branches does not change which api
        // method runs.
        when (methodName) {
            "setTitle" -> api.setTitle(lifecycleOwner, apiName, params, callback)
            "setMultiTitle" -> api.setMultiTitle(lifecycleOwner, apiName, params, callback)
            "setLeftBtn" -> api.setLeftBtn(lifecycleOwner, apiName, params, callback)
            "setRightBtn" -> api.setRightBtn(lifecycleOwner, apiName, params, callback)
            "setSearchBar" -> api.setSearchBar(lifecycleOwner, apiName, params, callback)
            "setSearchWord" -> api.setSearchWord(lifecycleOwner, apiName, params, callback)
            "getSearchWord" -> api.getSearchWord(lifecycleOwner, apiName, params, callback)
            "showSearchBar" -> api.showSearchBar(lifecycleOwner, apiName, params, callback)
            "hideSearchBar" -> api.hideSearchBar(lifecycleOwner, apiName, params, callback)
            "show" -> api.show(lifecycleOwner, params, callback)
            "hide" -> api.hide(lifecycleOwner, params, callback)
            "showStatusBar" -> api.showStatusBar(lifecycleOwner, params, callback)
            "hideStatusBar" -> api.hideStatusBar(lifecycleOwner, params, callback)
            "hideBackBtn" -> api.hideBackBtn(lifecycleOwner, params, callback)
            "hookBackBtn" -> api.hookBackBtn(lifecycleOwner, apiName, params, callback)
            "hookSysBack" -> api.hookSysBack(lifecycleOwner, apiName, params, callback)
        }
    }
}
