/*
 * Looks up the bindings of a login id for the forgotten-password flow and moves the activity to
 * its next step. queryAccountBinding asks AccountApi for user info. On a response it stores face
 * and phone binding flags under keys prefixed with the login id, stores the admin contact values,
 * then calls navigateAfterCheck with the phone flag and cellphone. On failure it only shows the
 * error message, and a null response does nothing at all.
 */
package com.quaralia.app.presenter

import android.text.TextUtils
import app.contact.account.AccountApi
import app.service.ServiceLocator
import app.startup.ConfigStore
import com.quaralia.app.view.FrogetPwdInputActivity
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.callback.ResponseCallback
import app.core.ui.page.control.PageControl

open class ForgetPwdInputPresenter(control: PageControl, view: FrogetPwdInputActivity) {

    private val model: AccountApi = AccountApi()
    private val activity: FrogetPwdInputActivity = view

    fun queryAccountBinding(loginId: String) {
        model.loadUserInfo(loginId, object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject?) {
                data?.let {
                    //人脸
                    var isFaceBinding = false
                    if (it.has("facebinding") && data["facebinding"].asInt == 0) {
                        if (ServiceLocator.getService(ICommonInfoProvider::class.java)
                                .pluginEnable("arcface")
                        ) {
                            isFaceBinding =
                                TextUtils.equals(ConfigStore.getString("hasface"), "1")
                        }
                    }
                    //手机号
                    var isPhoneBinding = false
                    // Only a cellphonebinding of exactly 1 counts as bound, so a value of 0, 2 or
                    // a missing key all leave the flag false.
                    if (it.has("cellphonebinding") && data["cellphonebinding"].asInt == 1) {
                        isPhoneBinding = true
                    }
                    // The stored face flag is true only for facebinding 1, so a missing key writes
                    // "false" under loginId_isFace.
                    var oFaceBindStatus = false
                    if (it.has("facebinding")) {
                        oFaceBindStatus = data["facebinding"].asInt == 1
                    }
                    ConfigStore.putString(
                        "${loginId}_isFace",
                        oFaceBindStatus.toString()
                    )
                    ConfigStore.putString("${loginId}_isPhone", isPhoneBinding.toString())
                    // Missing admin fields default to empty strings, so a response without them
                    // overwrites admin contacts stored by an earlier lookup.
                    var tempAdmin = ""
                    var tempAdminPhone = ""
                    if (it.has("admin")) {
                        tempAdmin = data["admin"].asString
                    }
                    if (it.has("adminphone")) {
                        tempAdminPhone = data["adminphone"].asString
                    }
                    ConfigStore.putString("admin", tempAdmin)
                    ConfigStore.putString("adminphone", tempAdminPhone)
                    // Navigation happens in both branches, and a response without cellphone passes
                    // an empty number alongside the flag.
                    if (it.has("cellphone")) {
                        val cellphone = data["cellphone"].asString
                        activity.navigateAfterCheck(isPhoneBinding, cellphone)
                    } else {
                        activity.navigateAfterCheck(isPhoneBinding, "")
                    }
                }
            }

            // No flags are written on failure, so values stored by a previous lookup for this
            // login id stay in ConfigStore.
            override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                activity.showError(errorMsg)
            }
        })
    }

}
