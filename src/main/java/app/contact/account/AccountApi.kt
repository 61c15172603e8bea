/*
 * Loads the user's info and sends password reset, face registration and photo upload requests.
 * loadUserInfo calls UserApi on the io scheduler and reports through ServerCallback, which turns
 * an empty success into a failure. The other three requests build a string map whose "method" key
 * names the operation and pass it to ComponentRouter under a provider path. The caller's callback
 * goes to ComponentRouter as it is. Face registration takes the login id and display name from the
 * shared commonInfoProvider.
 */
package app.contact.account

import app.api.UserApi
import com.quaralia.app.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.startup.AppContext
import app.callback.ResponseCallback
import sdk.frame.core.rx.observer.RequestCallback
import sdk.frame.core.rx.scheduler.Schedulers
import app.service.ServiceLocator
import app.router.ComponentRouter
import java.io.File

open class AccountApi {

    @JvmField
    val commonInfoProvider: ICommonInfoProvider =
        ServiceLocator.getService(ICommonInfoProvider::class.java)

    // 加载用户信息
    fun loadUserInfo(loginId: String, callback: ResponseCallback<JsonObject>?) {
        // Errors pass to the callback unchanged, and a null result is reported as a failure with
        // code -1. If the callback is null, the result is dropped.
        UserApi.getUserInfo(loginId).compose(Schedulers.io()).subscribe(ServerCallback(callback))
    }

    // 重置密码
    fun resetPassword(newPwd: String, callback: ResponseCallback<JsonObject>?) {
        val param = HashMap<String, String>(2)
        param["method"] = "resetpassword_v8"
        param["newpwd"] = newPwd

        ComponentRouter.getInstance().routePathWithData(
            AppContext.application, "contact.provider.serverOperation", param, callback
        )
    }

    /** 注册人脸识别  */
    fun registerFace(callback: ResponseCallback<JsonObject>?) {
        val param = HashMap<String, String>(3)
        param["method"] = "registerface"
        // The current user's login id is sent as the uuid and their display name as the name.
        param["uuid"] = commonInfoProvider.userInfo.optString("loginid")
        param["name"] = commonInfoProvider.userInfo.optString("displayname")

        ComponentRouter.getInstance().routePathWithData(
            AppContext.application, "arcface.provider.operation", param, callback
        )
    }

    // 上传图片
    fun uploadPhoto(path: String, callback: ResponseCallback<JsonObject>) {
        val file = File(path)
        // If the file is missing, nothing is routed and the callback gets code -1 with the
        // file-not-found message.
        if (file.exists()) {
            // 后缀名
            val ext = file.name.let { if (it.lastIndexOf('.') >= 0) it.substring(it.lastIndexOf('.')) else "" }

            val param = HashMap<String, String>()
            param["method"] = "updatePersonalPhoto"
            param["piccontenttype"] = ext
            param["picpath"] = path
            ComponentRouter.getInstance().routePathWithData(
                AppContext.application, "contact.provider.serverOperation", param, callback
            )
        } else {
            callback.onFailure(
                -1,
                AppContext.application.getString(R.string.file_not_found), null
            )
        }
    }

    /**
     * 服务端接口回调
     */
    private class ServerCallback(private val callback: ResponseCallback<JsonObject>?) :

        RequestCallback<JsonObject>() {
        override fun onError(code: Int, errorMsg: String, result: JsonObject?) {
            callback?.onFailure(code, errorMsg, result)
        }

        override fun onSuccess(result: JsonObject?) {
            if (result == null) {
                val error = AppContext.application.getString(R.string.data_error)
                // Routing through onError gives the callback the same code -1 failure path as a
                // server error, with the data-error text.
                onError(-1, error, null)
                return
            }
            callback?.onResponse(result)
        }

    }

}
