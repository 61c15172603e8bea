package push.util

import android.content.Context
import app.callback.ResponseCallback
import app.router.ComponentRouter
import com.google.gson.JsonObject

/**
 * Push token requests to the ccim plugin, through its router provider "ccim.provider.serverOperation".
 * Without that plugin the router answers with its "not found" failure.
 */
object PushRequests {
    private const val path = "ccim.provider.serverOperation"

    /**
     * Asks the ccim server for the push token; the callback gets the "token" field of the answer.
     */
    fun fetchToken(context: Context, callback: ResponseCallback<String>) {
        val data = HashMap<String, String?>()
        data["method"] = "getPushToken"
        ComponentRouter.getInstance().routePathWithData(context, path, data, object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                val token = response?.get("token")
                callback.onResponse(if (token == null || token.isJsonNull) null else token.asString)
            }

            override fun onFailure(code: Int, message: String?, response: JsonObject?) {
                callback.onFailure(code, message, response)
            }
        })
    }

    /**
     * Hands the token to the ccim server; a null token is sent as "".
     */
    fun uploadToken(context: Context, token: String?) {
        val data = HashMap<String, String?>()
        data["method"] = "uploadPushToken"
        data["token"] = token ?: ""
        ComponentRouter.getInstance().routePathWithData(context, path, data, null)
    }
}
