/*
 * Exposes a local plugin named "dailyrecords" that forwards each invocation to a
 * LocalOperationAction and turns its ResponseCallback results into the success and error lambdas.
 */
package com.quaralia.dailyrecords.plugin.fast

import android.content.Context
import app.error.ApiException2
import app.callback.ResponseCallback
import com.quaralia.dailyrecords.plugin.LocalOperationAction
import com.google.gson.JsonObject

open class RecordLocalPluginOperation : LocalPluginOperation<Context?> {
    /**
     * Created on the first defaultInvoke and reused by every later call on this instance.
     */
    private val action by lazy { LocalOperationAction() }

    override fun providePluginName(): String {
        return "dailyrecords"
    }

    override fun defaultInvoke(
        context: Context?,
        decryptedMap: Map<String, String?>?,
        extraKey: Any?,
        successCallback: (data: JsonObject) -> Unit,
        errorCallback: (exception: Exception) -> Unit
    ) {
        action.invoke(context, decryptedMap, object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject) {
                successCallback(data)
            }

            override fun onFailure(errtype: Int, errmsg: String?, data: JsonObject) {
                // A null errmsg becomes an empty string, so ApiException2 always gets a message;
                // errtype and data pass through unchanged.
                errorCallback((ApiException2(errtype, errmsg ?: "", data)))
            }
        })
    }
}
