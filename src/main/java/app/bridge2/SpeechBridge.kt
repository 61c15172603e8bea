/*
 * Implements the speech delegator by checking audio permissions and, when they are all granted,
 * routing to the speech recognition component. Results go to the caller through
 * SpeechResultCallback.
 */
package app.bridge2

import android.content.Context
import app.callback.ResponseCallback
import app.device.PermissionUtils
import app.router.ComponentRouter
import app.ui.toast.ToastUtils2
import com.google.gson.JsonObject
import briledex.delegator.SpeechDelegator
import java.util.HashMap

/**
 * 语音识别能力的具体实现
 */
open class SpeechBridge : SpeechDelegator {

    override fun startSpeech(context: Context?, args: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val audioPermissionsGranted = PermissionUtils.hasAllPermissions(context, PermissionUtils.AUDIO_PERMISSIONS)
        when (audioPermissionsGranted) {
            // Here the call only triggers the permission request; it neither starts recognition
            // nor invokes the callback.
            false -> // 权限未授予，需要请求权限
                PermissionUtils.requestPermissions2(context, PermissionUtils.AUDIO_PERMISSIONS, PermissionUtils.REQUEST_CODE_AUDIO)

            true -> { // 权限已授予，开始语音识别
                ComponentRouter.getInstance().routePathWithData(context, "speech.provider.recognize", HashMap<String, String?>(), SpeechResultCallback(callback))
            }
        }
    }

    /**
     * 语音识别回调
     */
    class SpeechResultCallback(private val callback: ((JsonObject?) -> Unit)?) : ResponseCallback<JsonObject> {
        override fun onResponse(data: JsonObject?) {
            callback?.invoke(data)
        }

        override fun onFailure(code: Int, message: String?, data: JsonObject?) {
            // A failure never reaches the caller's callback; it only shows a toast, and only when
            // the message is non-empty.
            if (!message.isNullOrEmpty()) ToastUtils2.showToast(message)
        }
    }
}
