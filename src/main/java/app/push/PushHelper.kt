/*
 * Wraps a push provider found through ServiceLocator so the app can register for push tokens,
 * store them in ConfigStore and report the main token to the message component's server operation
 * through ComponentRouter. fetchToken asks the provider for tokens and saves both. It then either
 * uploads the main token or hands it straight back to the caller. syncToken re-uploads the stored
 * token when the stored status says an earlier upload succeeded, and otherwise falls back to
 * fetchToken. The value under statusKey is the shared state: uploadDeviceNumber sets it to "1"
 * after a non-empty token upload gets a response, and updatePushStatus and clearing uploads reset
 * it to "0".
 */
package app.push

import android.content.Context
import android.text.TextUtils
import app.startup.AppContext
import app.callback.ResponseCallback
import app.startup.ConfigStore
import app.router.ComponentRouter
import app.service.ServiceLocator
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.push.service.provider.IPushManagerProvider
import com.google.gson.JsonObject
import push.util.PushSinkFactory
import java.util.HashMap

/**
 * Desc:消息推送帮助类
 */
object PushHelper {

    /**
     * Holds "1" once a non-empty token upload got a response and "0" after any reset; syncToken
     * reads it to choose between re-uploading and fetching anew.
     */
    val statusKey = "pushStatus"
    val PUSH_HUAWEI_TOKEN = "pushTokenHw"
    val PUSH_OTHER_TOKEN = "pushTokenOther"

    /**
     * Looked up once, when the object is first used; if no implementation is found it stays null,
     * so every provider call below does nothing and fetchToken never answers its callback.
     */
    private val pushProvider = ServiceLocator.loadService(IPushManagerProvider::class.java)

    fun setPushEnabled(isEnabled: Boolean){
        pushProvider?.setLogEnabled(isEnabled)
    }

    fun initPush(context: Context){
        pushProvider?.init(context)
    }

    fun fetchToken(context: Context, callback: ResponseCallback<JsonObject>?){
        pushProvider?.register {
            // Only result 1 counts as success; any other value reports -1 with the provider's
            // error text, or an empty message when there is none.
            if (it.result == 1) {
                // Inside run, this is the main token, while it still refers to the registration
                // result.
                it.token.run {
                    ConfigStore.putString(PUSH_HUAWEI_TOKEN, this)
                    ConfigStore.putString(PUSH_OTHER_TOKEN, it.otherToken)

                    // getService throws IllegalStateException when no ICommonInfoProvider is
                    // found, unlike the null-tolerant pushProvider lookup.
                    if (ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("message")) {
                        uploadDeviceNumber(
                            this,
                            callback
                        )
                    } else {
                        // Without the message component the token is returned directly and
                        // statusKey is left unchanged.
                        val bean = JsonObject()
                        bean.addProperty("token", this)
                        callback?.onResponse(bean)
                    }
                }
                // The sink gets the secondary token, or an empty string when there is none, right
                // after the upload is started or the token is returned.
                PushSinkFactory.getSink()?.run {
                    onRegister(context, it.otherToken ?: "")
                }
            } else {
                callback?.onFailure(-1, it.error ?: "", null)
            }
        }
    }

    fun refreshToken(context: Context, callback: ResponseCallback<JsonObject>?){
        fetchToken(context, callback)
    }

    fun syncToken(context: Context, callback: ResponseCallback<JsonObject>?) {
        if(TextUtils.equals("1", ConfigStore.getString(statusKey))){
            //已上传pushStatus的Token
            val token = ConfigStore.getString(PUSH_HUAWEI_TOKEN)
            // Nothing is re-uploaded when the plugin is off or no token was stored; the caller
            // then gets a null response.
            if (ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("message") && !TextUtils.isEmpty(token)) {
                uploadDeviceNumber(token, callback)
            } else {
                callback?.onResponse(null)
            }
            ConfigStore.getString(PUSH_OTHER_TOKEN).also {
                if(!TextUtils.isEmpty(it)){
                    PushSinkFactory.getSink()?.onTokenChanged(context, it)
                }
            }
        }else{
            //未上传pushStatus的Token
            fetchToken(context, callback)
        }
    }

    fun updatePushStatus(callback: ResponseCallback<JsonObject>?, isEnabled: Boolean?) {
        // Reset first, so a later syncToken fetches a fresh token instead of relying on the old
        // upload.
        ConfigStore.putString(statusKey, "0")
        // Only an explicit false clears the server-side device number; null or true just
        // unregisters.
        if (isEnabled == false) {
            if (ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("message")) {
                uploadDeviceNumber("", callback)
            }
        }
        pushProvider?.unregister(isEnabled)
    }

    fun uploadDeviceNumber(token: String?, callback: ResponseCallback<JsonObject>?) {
        val data = HashMap<String, String>()
        data["method"] = "updateDeviceNum"
        // A null or empty token is sent as "clean", and both reply paths below then treat the call
        // as a clear.
        data["devicenumber"] = if (TextUtils.isEmpty(token)) "clean" else token!!
        ComponentRouter.getInstance().routePathWithData(
            AppContext.getContext(),
            "message.provider.serverOperation",
            data,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    if (TextUtils.isEmpty(token)) {
                        ConfigStore.putString(statusKey, "0")
                        callback?.onResponse(null)
                    } else {
                        ConfigStore.putString(statusKey, "1")
                        val bean = JsonObject()
                        bean.addProperty("token", token)
                        callback?.onResponse(bean)
                    }
                }

                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    // A failed clear is still reported as a success with a null body, and the
                    // status stays "0"; only failures of real token uploads reach the caller's
                    // onFailure.
                    if (TextUtils.isEmpty(token)) {
                        ConfigStore.putString(statusKey, "0")
                        callback?.onResponse(null)
                    } else {
                        callback?.onFailure(code, message, data)
                    }
                }
            })
    }
}
