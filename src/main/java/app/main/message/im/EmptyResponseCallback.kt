/*
 * Ignores both the success and the failure of a JSON response, for calls whose outcome needs no
 * handling.
 */
package app.main.message.im

import com.google.gson.JsonObject

import app.callback.ResponseCallback

class EmptyResponseCallback : ResponseCallback<JsonObject> {
    override fun onResponse(data: JsonObject?) {

    }

    override fun onFailure(code: Int, desc: String?, data: JsonObject?) {

    }
}
