package com.quaralia.dailyrecords.plugin.fast

import android.content.Context
import app.callback.ResponseCallback
import app.error.ApiException2
import app.route.RouteAction
import com.google.gson.JsonObject

/**
 * A plugin's local operation. asRouteAction joins it to the router's action form: the request's map goes to
 * defaultInvoke, and what it reports, success or error, to the router's callback.
 */
interface LocalPluginOperation<T> {

    fun providePluginName(): String

    fun defaultInvoke(
        context: T,
        decryptedMap: Map<String, String?>?,
        extraKey: Any?,
        successCallback: (data: JsonObject) -> Unit,
        errorCallback: (exception: Exception) -> Unit
    )

    @Suppress("UNCHECKED_CAST")
    fun asRouteAction(): RouteAction = object : RouteAction() {
        override fun invoke(context: Context?, data: Map<String, String>?, callback: ResponseCallback<JsonObject>?) {
            defaultInvoke(context as T, data, null, { callback?.onResponse(it) }, { e ->
                callback?.onFailure((e as? ApiException2)?.code ?: -1, e.message, (e as? ApiException2)?.data as? JsonObject)
            })
        }
    }
}
