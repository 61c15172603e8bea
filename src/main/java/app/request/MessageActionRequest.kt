package app.request

import android.content.Context
import app.callback.ResponseCallback
import app.router.ComponentRouter
import com.google.gson.JsonObject
import com.quaralia.app.presenter.MainMessagePresenter

/**
 * Reads on the message service what a chat just opened shows: the one message (msgId), or with wholeType all the
 * messages of its type (typeId). A request is sent once; complete() ends it.
 */
class MessageActionRequest(
    private val context: Context,
    private val typeId: String,
    private val msgId: String,
    private val wholeType: Boolean
) {
    private var completed = false

    fun call(callback: ResponseCallback<JsonObject>) {
        if (completed) {
            return
        }
        val params = if (wholeType) {
            mapOf("method" to "setStatusByTypeid", "typeid" to typeId, "status" to "1")
        } else {
            mapOf("method" to "setStatusByMessageguid", "messageguid" to msgId, "status" to "1")
        }
        ComponentRouter.getInstance().routePathWithData(context, MainMessagePresenter.MESSAGE_SERVER, params, callback)
    }

    fun complete() {
        completed = true
    }
}
