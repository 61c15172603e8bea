/*
 * Routes storage calls named by a string to one lazily created ECBusinessStorageApi, under the api
 * name "storage" at level 2. The three list methods give a fixed set of tags per method name.
 * invoke forwards params and callback to the matching api method without checking any parameter
 * itself. injectLifecycleOwner must run before invoke for every method except getBusinessRestUrl,
 * because the other branches read the lateinit owner.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessStorageApi
import com.google.gson.JsonObject
import g.f.j.l.bridge.JsBridge

@Keep
class ECBusinessStorageApiWrapper : JsBridge<LifecycleOwner> {

    override fun provideApiName(): String {
        return "storage"
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    /**
     * Twelve names, each with a matching branch in invoke; a name added here without a branch
     * there would go unanswered.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "setItem",
            "getItem",
            "removeItem",
            "setShareItem",
            "getShareItem",
            "removeShareItem",
            "getPlatformPrivateParam",
            "getPlatformShareParam",
            "getPlatformParam",
            "getBusinessRestUrl",
            "clear",
            "setLongCache",
        )
    }

    /**
     * Every listed name, every unknown name and null all reach the final empty set, so this
     * wrapper never returns a tag here.
     */
    override fun provideBlackListByMethodName(method: String?): HashSet<String> {
        when (method) {
            "setItem" -> {
            }
            "getItem" -> {
            }
            "removeItem" -> {
            }
            "setShareItem" -> {
            }
            "getShareItem" -> {
            }
            "removeShareItem" -> {
            }
            "getPlatformPrivateParam" -> {
            }
            "getPlatformShareParam" -> {
            }
            "getPlatformParam" -> {
            }
            "getBusinessRestUrl" -> {
            }
            "clear" -> {
            }
            "setLongCache" -> {
            }

        }
        return hashSetOf()
    }

    /**
     * Returns "mp" and "weex" for each of the 12 listed names, and an empty set for null or any
     * other name.
     */
    override fun provideWhiteListByMethodName(method: String?): HashSet<String> {
        when (method) {
            "setItem" -> {
                return hashSetOf("mp", "weex")
            }
            "getItem" -> {
                return hashSetOf("mp", "weex")
            }
            "removeItem" -> {
                return hashSetOf("mp", "weex")
            }
            "setShareItem" -> {
                return hashSetOf("mp", "weex")
            }
            "getShareItem" -> {
                return hashSetOf("mp", "weex")
            }
            "removeShareItem" -> {
                return hashSetOf("mp", "weex")
            }
            "getPlatformPrivateParam" -> {
                return hashSetOf("mp", "weex")
            }
            "getPlatformShareParam" -> {
                return hashSetOf("mp", "weex")
            }
            "getPlatformParam" -> {
                return hashSetOf("mp", "weex")
            }
            "getBusinessRestUrl" -> {
                return hashSetOf("mp", "weex")
            }
            "clear" -> {
                return hashSetOf("mp", "weex")
            }
            "setLongCache" -> {
                return hashSetOf("mp", "weex")
            }

        }
        return hashSetOf()
    }

    /**
     * Returns "h5" for nine names. getPlatformPrivateParam, getPlatformShareParam,
     * getPlatformParam, null and unknown names get an empty set, so "getItem" gives {"h5"} and
     * "getPlatformParam" gives {}.
     */
    override fun provideCheckListByMethodName(method: String?): HashSet<String> {
        when (method) {
            "setItem" -> {
                return hashSetOf("h5")
            }
            "getItem" -> {
                return hashSetOf("h5")
            }
            "removeItem" -> {
                return hashSetOf("h5")
            }
            "setShareItem" -> {
                return hashSetOf("h5")
            }
            "getShareItem" -> {
                return hashSetOf("h5")
            }
            "removeShareItem" -> {
                return hashSetOf("h5")
            }
            "getPlatformPrivateParam" -> {
            }
            "getPlatformShareParam" -> {
            }
            "getPlatformParam" -> {
            }
            "getBusinessRestUrl" -> {
                return hashSetOf("h5")
            }
            "clear" -> {
                return hashSetOf("h5")
            }
            "setLongCache" -> {
                return hashSetOf("h5")
            }

        }
        return hashSetOf()
    }

    /**
     * Created once, on first use by provideApi or invoke, and shared by both.
     */
    val api: ECBusinessStorageApi by lazy { ECBusinessStorageApi() }

    override fun provideApi(): ECBusinessStorageApi {
        return api
    }

    /**
     * Reading this before injectLifecycleOwner throws UninitializedPropertyAccessException; a
     * later injection replaces the owner for the calls that follow.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(owner: LifecycleOwner) {
        this.lifecycleOwner = owner
    }

    override fun invoke(
        apiName: String?,
        method: String?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
        extra: HashMap<String?, ((JsonObject?) -> Unit)>?,
    ) {
        // A null or empty name returns without calling back, and so does any name that has no
        // branch below.
        if (method.isNullOrEmpty()) return
        when (method) {
            "setItem" -> {
                api.setItem(lifecycleOwner, params, callback)
                return
            }
            "getItem" -> {
                api.getItem(lifecycleOwner, params, callback)
                return
            }
            "removeItem" -> {
                api.removeItem(lifecycleOwner, params, callback)
                return
            }
            "setShareItem" -> {
                api.setShareItem(lifecycleOwner, params, callback)
                return
            }
            "getShareItem" -> {
                api.getShareItem(lifecycleOwner, params, callback)
                return
            }
            "removeShareItem" -> {
                api.removeShareItem(lifecycleOwner, params, callback)
                return
            }
            "getPlatformPrivateParam" -> {
                api.getPlatformPrivateParam(lifecycleOwner, params, callback)
                return
            }
            "getPlatformShareParam" -> {
                api.getPlatformShareParam(lifecycleOwner, params, callback)
                return
            }
            "getPlatformParam" -> {
                api.getPlatformParam(lifecycleOwner, params, callback)
                return
            }
            "getBusinessRestUrl" -> {
                // The only branch that skips lifecycleOwner, so it works before injection.
                api.getBusinessRestUrl(params, callback)
                return
            }
            "clear" -> {
                api.clear(lifecycleOwner, params, callback)
                return
            }
            "setLongCache" -> {
                api.setLongCache(lifecycleOwner, params, callback)
                return
            }

        }
    }

}
