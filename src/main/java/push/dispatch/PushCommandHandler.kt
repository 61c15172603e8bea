/*
 * Handles route requests whose method field selects a token sync or refresh, a push status update,
 * or enabling push. String flags count as true only when equal to "1".
 */
package push.dispatch

import android.content.Context
import android.text.TextUtils
import app.callback.ResponseCallback
import app.push.PushHelper
import app.route.RouteAction
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Routes push registration commands.
 */
open class PushCommandHandler : RouteAction() {
    private var gson: Gson? = null
    /**
     * Each action accepts either of two method names with the same effect.
     */
    private val registerXgMethod = "registerXG"
    private val registerPushMethod = "registerPush"
    private val unRegisterXgMethod = "unRegisterXG"
    private val unRegisterPushMethod = "unRegisterPush"
    private val enableDebugMethod = "enableDebug"

    override fun invoke(context: Context, requestData: Map<String, String?>, responseCallback: ResponseCallback<JsonObject>?) {
        if (gson == null) {
            gson = Gson()
        }

        val method = requestData["method"]
        val isOpen = requestData["isopen"]
        val isReregister = requestData["isreregister"]
        val isSqueezed = requestData["issqueezed"]

        // An unknown or missing method does nothing and never calls responseCallback.
        when {
            TextUtils.equals(registerXgMethod, method) || TextUtils.equals(registerPushMethod, method) -> {
                // An isreregister value of "1" forces a token refresh; any other value, including
                // a missing key, only syncs the current token.
                if (TextUtils.equals("1", isReregister)) {
                    PushHelper.refreshToken(context, responseCallback)
                } else {
                    PushHelper.syncToken(context, responseCallback)
                }
            }

            TextUtils.equals(unRegisterXgMethod, method) || TextUtils.equals(unRegisterPushMethod, method) -> {
                // issqueezed becomes a boolean that is true only for "1"; a missing key gives
                // false.
                PushHelper.updatePushStatus(responseCallback, TextUtils.equals(isSqueezed, "1"))
            }

            TextUtils.equals(enableDebugMethod, method) -> {
                // Push is enabled only when isopen is exactly "1"; anything else disables it.
                PushHelper.setPushEnabled(TextUtils.equals(isOpen, "1"))
            }

            else -> {
            }
        }
    }
}
