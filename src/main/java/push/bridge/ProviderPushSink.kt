/*
 * Forwards push registration and token-change events to PushRequests according to
 * PushChannelConfig mode flags. In fetch or register mode it first fetches a token through
 * PushRequests, then uploads it and sets an alias on a provider loaded from ServiceLocator.
 * Notifications are ignored.
 */
package push.bridge

import android.content.Context
import app.callback.ResponseCallback
import app.service.ServiceLocator
import com.quaralia.push.service.provider.IPushManagerProvider
import com.google.gson.JsonObject
import push.util.PushChannelConfig
import push.util.PushRequests

open class ProviderPushSink : PushSink {
    /**
     * Resolved on first use; a null provider only skips alias setting, while uploads still run.
     */
    val provider by lazy { ServiceLocator.loadService(IPushManagerProvider::class.java) }

    override fun onRegister(context: Context, token: String) {
        // Checks run in order, so fetch mode wins over register mode; if no mode matches, nothing
        // is sent.
        when {
            PushChannelConfig.isFetchMode() -> fetchToken(context)
            PushChannelConfig.isRegisterMode() -> registerToken(context, token)
            PushChannelConfig.isUploadMode1() || PushChannelConfig.isUploadMode2() || PushChannelConfig.isUploadMode3() || PushChannelConfig.isUploadMode4() ->
                PushRequests.uploadToken(context, token)
        }
    }

    override fun onTokenChanged(context: Context, token: String) {
        if (PushChannelConfig.isUploadMode1() || PushChannelConfig.isUploadMode2() || PushChannelConfig.isUploadMode3() || PushChannelConfig.isUploadMode4()) {
            PushRequests.uploadToken(context, token)
        }
    }

    override fun onNotification(context: Context, notificationType: String, messageContent: String) {
    }

    fun registerToken(context: Context, token: String) {
        PushRequests.fetchToken(context, object : ResponseCallback<String> {
            override fun onResponse(data: String?) {
                // The fetched value is uploaded even when null, but the alias is set only for a
                // non-null value, keyed by the token passed to onRegister.
                PushRequests.uploadToken(context, data)
                data?.let { provider?.setAlias(token, it) }
            }

            // Fetch failures are dropped, so neither the upload nor the alias happens.
            override fun onFailure(code: Int, message: String?, response: JsonObject?) {
            }
        })
    }

    fun fetchToken(context: Context) {
        PushRequests.fetchToken(context, object : ResponseCallback<String> {
            override fun onResponse(data: String?) {
                PushRequests.uploadToken(context, data)
                data?.let { provider?.setAlias("", it) }
            }

            override fun onFailure(code: Int, message: String?, response: JsonObject?) {
            }
        })
    }
}
