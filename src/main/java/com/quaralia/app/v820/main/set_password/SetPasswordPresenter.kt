/*
 * Does the network work behind SetPasswordActivity and reports back by calling its methods or
 * showing toasts. Bind status is fetched for the current login id, cached in ConfigStore as
 * "true"/"false" strings, and handed to the view as flags meaning "not yet bound". A password
 * change first routes the new password to an encryption operation and only on its success calls
 * resetPassword, then finishes the page. Avatar upload wraps its calls in showLoading and
 * hideLoading and, after refreshing user info, posts event 28673 for the activity to redraw.
 */
package com.quaralia.app.v820.main.set_password

import android.text.TextUtils
import app.config.AppConfig
import app.contact.account.AccountApi
import app.event.EventMessage
import app.callback.ResponseCallback
import app.router.ComponentRouter
import app.service.ServiceLocator
import app.startup.ConfigStore
import app.core.ui.page.control.PageControl
import app.ui.toast.ToastUtils2
import com.quaralia.app.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

/**
 * Holds the activity directly and calls its open methods from network callbacks.
 */
open class SetPasswordPresenter (val control: PageControl, val view: SetPasswordActivity) {

    // 账号相关接口
    val accountService = AccountApi()
    private val infoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    // 检查账号的绑定情况
    open fun checkBindStatus() {
        // The login id from cached user info is both the request key and the prefix of the
        // ConfigStore keys below.
        val loginId = infoProvider.getUserInfo().optString("loginid")
        accountService.loadUserInfo(loginId, object : ResponseCallback<JsonObject> {

            override fun onResponse(result: JsonObject?) {
                // A null response leaves the view untouched, so the bind views keep their initial
                // layout state.
                if (result == null) return
                var isPhoneBinding = false
                var isFaceBinding = false
                if (result.has("cellphonebinding")) {
                    try {
                        // Only an integer 1 counts as bound; a missing key, another number or a
                        // non-numeric value leaves false.
                        isPhoneBinding = result["cellphonebinding"].asInt == 1
                    } catch (ignored: Exception) {
                    }
                }
                if (result.has("facebinding")) {
                    try {
                        isFaceBinding = result["facebinding"].asInt == 1
                    } catch (ignored: Exception) {
                    }
                }
                // Stored as strings, e.g. login id u1 with no face binding gives key u1_isFace =
                // "false".
                ConfigStore.putString("${loginId}_isFace", isFaceBinding.toString())
                ConfigStore.putString("${loginId}_isPhone", isPhoneBinding.toString())

                // Negated so the view receives "open to bind"; when AppConfig turns phone binding
                // off, the phone flag is forced to false.
                if (AppConfig.isPhoneBindEnabled()) {
                    view.updateBindState(!isFaceBinding, !isPhoneBinding)
                } else {
                    view.updateBindState(!isFaceBinding, false)
                }
            }

            override fun onFailure(code: Int, message: String?, result: JsonObject?) {
                // Failure sends (false, false), which hides every bind view.
                view.updateBindState(false, false)
            }
        })
    }


    // 修改密码主流程（先调用 SM2 加密接口，成功后再提交新密码）
    open fun changePassword(newPwd: String) {
        // Request for the routed encryption operation; pubk is added only when a non-empty key is
        // configured.
        val payload = HashMap<String, String?>()
        payload["method"] = "encryptSM2"
        payload["plaintext"] = newPwd
        val sm2Key = ConfigStore.getString("sm2-public-key")
        if (!sm2Key.isNullOrEmpty()) {
            payload["pubk"] = sm2Key
        }

        ComponentRouter.getInstance().routePathWithData(
            control.getContext(),
            "sm.provider.operation",
            payload,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(encrypted: JsonObject?) {
                    // Runs only after the routed operation reports success.
                    accountService.resetPassword(newPwd, object : ResponseCallback<JsonObject> {
                        override fun onResponse(result: JsonObject?) {
                            ToastUtils2.show(control.getContext().getString(R.string.pwd_change_success))
                            // Finishing leaves the page even when allowGoBack is false, then
                            // refresh is requested on the control.
                            control.getActivity().finish()
                            control.refresh()
                        }

                        override fun onFailure(code: Int, message: String?, result: JsonObject?) {
                            // Shows the server message, or an empty string when it is null.
                            ToastUtils2.show(message ?: "")
                        }
                    })
                }

                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                    ToastUtils2.show(message ?: "")
                }
            })
    }


    // 注册人脸
    open fun registerFace() {
        accountService.registerFace(object : ResponseCallback<JsonObject> {

            override fun onResponse(result: JsonObject?) {
                // The cache is written only for a non-null result, under the same loginid_isFace
                // key that checkBindStatus writes.
                result?.let {
                    // 缓存人脸绑定状态
                    ConfigStore.putString(infoProvider.getUserInfo().optString("loginid") + "_isFace", "true")
                    ToastUtils2.show(control.getContext().getString(R.string.face_has_bind))
                }
            }

            override fun onFailure(code: Int, message: String?, result: JsonObject?) {
                // Failure shows a fixed message regardless of code or server message.
                ToastUtils2.show("注册人脸失败")
            }
        })
    }


    // 头像上传主流程
    open fun uploadFace(path: String) {
        // Every callback path below ends with hideLoading, so the indicator is cleared on success
        // and on both failures.
        control.showLoading()

        accountService.uploadPhoto(path, object : ResponseCallback<JsonObject> {

            override fun onResponse(result: JsonObject?) {
                // After a successful upload, user info is fetched again so the cached copy in
                // infoProvider reflects the upload.
                val params = mapOf(
                    "method" to "getuserinfo_v8",
                    "photourl_optimize" to "1"
                )

                ComponentRouter.getInstance().routePathWithData(
                    control.getContext(),
                    "contact.provider.serverOperation",
                    params,
                    object : ResponseCallback<JsonObject> {
                        override fun onResponse(data: JsonObject?) {
                            control.hideLoading()

                            val userJson = data?.toString()
                            infoProvider.setUserInfo(userJson)
                            // Event 28673 makes the activity's onReceiveMsg redraw the avatar from
                            // the updated user info.
                            EventBus.getDefault().post(EventMessage(28673))
                        }

                        override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                            control.hideLoading()
                        }
                    }
                )
            }

            override fun onFailure(code: Int, message: String?, result: JsonObject?) {
                control.hideLoading()

                // Falls back to user_change_fail when the message is null or empty.
                control.showMessage(
                    if (TextUtils.isEmpty(message))
                        control.getContext().getString(R.string.user_change_fail)
                    else
                        message!!
                )
            }
        })
    }
}
