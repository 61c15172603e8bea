/*
 * Answers an applet page's auth calls through its callback, reading session state from the
 * ICommonInfoProvider loaded once from the ServiceLocator. Token and user-info calls must pass
 * loggedIn, then send the provider's value parsed by Gson as JSON; the refresh variants and
 * getUserAuthCode repeat their plain counterparts. getAuthCode requests a code on the io scheduler
 * and sends the result map back as a JSON tree. logoutUserWithAlert puts a confirm dialog in front
 * of logout.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import app.applet.AppHelper
import app.core.module.auth.AuthObservables
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.service.ServiceLocator
import app.startup.AppContext
import app.ui.dialog.common.MessageDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quaralia.ec.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.AppApplication
import g.f.j.l.bridge.JsApi
import sdk.frame.core.rx.observer.RequestCallback
import sdk.frame.core.rx.scheduler.Schedulers

/**
 * The "auth" API of an applet: the signed-in user's token and information, auth codes for an app key, and logout.
 */
open class ECBusinessAuthApi : JsApi {

    /**
     * May be null when no provider is loaded; loggedIn then fails every call, so the !! after it
     * in getToken and getUserInfo cannot meet null.
     */
    private val commonInfoProvider = ServiceLocator.loadService(ICommonInfoProvider::class.java)

    /**
     * The SM key pair an applet configured for decrypting its ticket (event.config); none by default.
     */
    var configuredSMKey: Pair<String, String>? = null

    /**
     * Sends the error to the page and returns false unless the provider exists and reports a
     * login; with a null callback the caller still gets false, only without an answer.
     */
    private fun loggedIn(callback: ((JsonObject) -> Unit)?): Boolean {
        if (commonInfoProvider?.isLogin != true) {
            callback?.sendError("未登录")
            return false
        }
        return true
    }

    open fun getToken(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!loggedIn(callback)) return
        // A null token's toString is "null", which parses to JSON null, so the page then gets a
        // success carrying null.
        callback?.sendSuccess(JsonParser.parseString(commonInfoProvider!!.token.toString()))
    }

    open fun refreshToken(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        getToken(lifecycleOwner, params, callback)
    }

    open fun getUserInfo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!loggedIn(callback)) return
        callback?.sendSuccess(JsonParser.parseString(commonInfoProvider!!.userInfo.toString()))
    }

    open fun refreshUserInfo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        getUserInfo(lifecycleOwner, params, callback)
    }

    /**
     * The platform's auth code for the app key the page names (`appkey`).
     */
    open fun getAuthCode(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (!loggedIn(callback)) return
        // A missing appkey is sent as an empty string rather than rejected; if fromAppKey returns
        // null the chain is skipped and the elvis answers with the failure message.
        AuthObservables.fromAppKey(params?.get("appkey")?.asString ?: "")
            ?.compose(Schedulers.io())
            ?.subscribe(object : RequestCallback<Map<String, Any?>>() {
                override fun onSuccess(data: Map<String, Any?>?) {
                    // A null result map is sent as an empty JSON object rather than JSON null.
                    callback?.sendSuccess(Gson().toJsonTree(data ?: emptyMap<String, Any?>()))
                }

                override fun onError(code: Int, msg: String?, data: JsonObject?) {
                    callback?.sendError(msg)
                }
            }) ?: callback?.sendError("获取失败")
    }

    open fun getUserAuthCode(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        getAuthCode(lifecycleOwner, params, callback)
    }

    /**
     * Asks first (`message`, or the default question); logs out on confirm.
     */
    open fun logoutUserWithAlert(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // The positive button only dismisses and the negative one logs out, so confirm lives on
        // the negative slot.
        MessageDialog(context)
            .setMessage(params?.get("message")?.asString ?: AppContext.application.getString(R.string.ec_logout_confirm))
            .setPositiveButton(AppContext.application.getString(R.string.ec_cancel)) { it.dismiss() }
            .setNegativeButton(AppContext.application.getString(R.string.ec_confirm)) {
                it.dismiss()
                // Only confirm answers the callback; cancelling dismisses the dialog and leaves
                // the page without a reply.
                logout(lifecycleOwner, params, callback)
            }
            .show()
    }

    open fun logout(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Runs without the loggedIn check and reports success right after the call returns.
        AppApplication.logout(AppContext.application)
        callback?.sendSuccess()
    }
}
