package push.util

import android.content.Context
import app.router.ComponentRouter

/**
 * Hands push tokens and notifications to the rongy plugin, through its router provider
 * "rongy.provider.operation". Without that plugin nothing is done.
 */
object RongPushHelper {
    private const val path = "rongy.provider.operation"

    fun handleToken(context: Context, token: String) {
        val data = HashMap<String, String?>()
        data["method"] = "setPushToken"
        data["token"] = token
        ComponentRouter.getInstance().routePathWithData(context, path, data, null)
    }

    fun handleNotification(context: Context, type: String, content: String) {
        val data = HashMap<String, String?>()
        data["method"] = "handleNotification"
        data["type"] = type
        data["content"] = content
        ComponentRouter.getInstance().routePathWithData(context, path, data, null)
    }
}
