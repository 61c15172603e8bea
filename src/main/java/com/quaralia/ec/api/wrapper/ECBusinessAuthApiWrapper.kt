/*
 * Exposes token, user-info, auth-code and logout actions to a JavaScript bridge under the name
 * "auth". invoke forwards each of eight action names directly to the matching ECBusinessAuthApi
 * call, passing the injected lifecycle owner, the unvalidated JSON arguments and the result
 * callback. Because lifecycleOwner is lateinit, injectLifecycleOwner has to be called before the
 * first dispatch. The provide* methods describe the same eight names, each with fixed white, black
 * and check sets that differ between methods only in the black set.
 */
package com.quaralia.ec.api.wrapper

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import g.f.j.l.bridge.JsBridge
import com.quaralia.ec.business.businessapi.ECBusinessAuthApi
import com.google.gson.JsonObject

/**
 *
 * ECBusinessAuthApi方法包装类
 */
@Keep
class ECBusinessAuthApiWrapper : JsBridge<LifecycleOwner> {

    override fun invoke(
        acGroup: String?,
        actionName: String?,
        args: JsonObject?,
        onResult: ((JsonObject?) -> Unit)?,
        callbacks: HashMap<String?, ((JsonObject?) -> Unit)>?
    ) {
        // A null or empty action name returns without calling onResult; an unmatched name also
        // falls through the when below, and no reply is sent for it.
        if (actionName == null || actionName.isEmpty()) {
            return
        }
        // Nothing is validated here. args, which may be null, and onResult are handed to the API
        // unchanged, so any parameter checks and error replies happen inside ECBusinessAuthApi.
        when (actionName) {
            "getToken" -> {
                api.getToken(lifecycleOwner, args, onResult)
            }
            "refreshToken" -> {
                api.refreshToken(lifecycleOwner, args, onResult)
            }
            "getUserInfo" -> {
                api.getUserInfo(lifecycleOwner, args, onResult)
            }
            "refreshUserInfo" -> {
                api.refreshUserInfo(lifecycleOwner, args, onResult)
            }
            "getAuthCode" -> {
                api.getAuthCode(lifecycleOwner, args, onResult)
            }
            "getUserAuthCode" -> {
                api.getUserAuthCode(lifecycleOwner, args, onResult)
            }
            "logoutUserWithAlert" -> {
                api.logoutUserWithAlert(lifecycleOwner, args, onResult)
            }
            "logout" -> {
                api.logout(lifecycleOwner, args, onResult)
            }
        }
    }

    override fun provideApiName(): String {
        return "auth"
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    /**
     * Must run before invoke dispatches any action, because each branch reads lifecycleOwner.
     */
    override fun injectLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun provideApi(): ECBusinessAuthApi {
        return api
    }

    /**
     * Holds the eight names that invoke handles. It is a fresh list on each call, so changing it
     * has no effect on later calls.
     */
    override fun provideMethodNames(): ArrayList<String> {
        val methodNameList = ArrayList<String>()
        methodNameList.add("getToken")
        methodNameList.add("refreshUserInfo")
        methodNameList.add("refreshToken")
        methodNameList.add("getUserInfo")
        methodNameList.add("getAuthCode")
        methodNameList.add("getUserAuthCode")
        methodNameList.add("logoutUserWithAlert")
        methodNameList.add("logout")
        return methodNameList
    }

    /**
     * All eight methods list "mp" and "weex"; an unknown or null name gets an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getToken" -> hashSetOf("mp", "weex")
            "refreshToken" -> hashSetOf("mp", "weex")
            "getUserInfo" -> hashSetOf("mp", "weex")
            "refreshUserInfo" -> hashSetOf("mp", "weex")
            "getAuthCode" -> hashSetOf("mp", "weex")
            "getUserAuthCode" -> hashSetOf("mp", "weex")
            "logoutUserWithAlert" -> hashSetOf("mp", "weex")
            "logout" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    /**
     * "isv" appears for six methods, while getAuthCode and getUserAuthCode map to empty sets. For
     * example, "logout" yields {"isv"}, "getAuthCode" yields {}, and an unknown name falls to else
     * and also yields {}.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getToken" -> hashSetOf("isv")
            "refreshToken" -> hashSetOf("isv")
            "getUserInfo" -> hashSetOf("isv")
            "refreshUserInfo" -> hashSetOf("isv")
            "getAuthCode" -> hashSetOf()
            "getUserAuthCode" -> hashSetOf()
            "logoutUserWithAlert" -> hashSetOf("isv")
            "logout" -> hashSetOf("isv")
            else -> hashSetOf()
        }
    }

    /**
     * Set only through injectLifecycleOwner. Reading it earlier, as any dispatch in invoke does,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Created lazily on first use by invoke or provideApi, and then reused so that both return or
     * call the same instance.
     */
    val api: ECBusinessAuthApi by lazy { ECBusinessAuthApi() }

    /**
     * Each of the eight methods maps to {"h5"}, and anything else to an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getToken" -> hashSetOf("h5")
            "refreshToken" -> hashSetOf("h5")
            "getUserInfo" -> hashSetOf("h5")
            "refreshUserInfo" -> hashSetOf("h5")
            "getAuthCode" -> hashSetOf("h5")
            "getUserAuthCode" -> hashSetOf("h5")
            "logoutUserWithAlert" -> hashSetOf("h5")
            "logout" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }
}
