/*
 * Shows a dialog-like page with a password field, no nav bar and two buttons. Cancel finishes the
 * page with no result set, and confirm runs checkPassword. A confirmed password ends the page with
 * RESULT_OK for the caller, while a rejected one leaves it open with a message.
 */
package com.quaralia.app.v820.main.set_password

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.callback.ResponseCallback
import app.service.ServiceLocator
import com.google.gson.JsonObject
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.workarea.databinding.WplCheckPasswordDialogBinding
import core.frame.app.model.FrmModel

/**
 * Asks the logged-in user for the password again before a phone is bound (opened from the set-password page).
 */
@Route(path = "/activity/checkPwdActivity")
open class CheckPwdActivity : FrmBaseActivity() {

    /**
     * Created on first use in onCreate, on the main thread, so it needs no locking.
     */
    val binding: WplCheckPasswordDialogBinding by lazy(LazyThreadSafetyMode.NONE) {
        WplCheckPasswordDialogBinding.inflate(layoutInflater)
    }

    private val model = FrmModel()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setLayout(binding.root)
        pageControl.getNavBar().hide()
        binding.tvTitle.text = getString(R.string.check_pwd_title)
        binding.tvMessage.text = getString(R.string.check_pwd_message)
        binding.btnNegativeCustomDialog.setOnClickListener { finish() }
        binding.btnPositiveCustomDialog.setOnClickListener { checkPassword() }
    }

    // The password is checked by logging in with it again.
    open fun checkPassword() {
        val password = binding.etPassword.text.toString()
        // An empty field gives a toast and sends no request.
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.login_pwd_empty))
            return
        }
        showLoading()
        // The typed password is checked against the loginid of the user now logged in.
        val loginId = ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo().optString("loginid")
        model.requestToken(getContext(), loginId, password, null, object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject?) {
                hideLoading()
                // The returned token is not used; only the success matters to the caller.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                hideLoading()
                // Shows the server's message if there is one, else a generic failure text; the
                // field keeps its text for another try.
                toast(if (TextUtils.isEmpty(errorMsg)) getString(R.string.check_pwd_fail) else errorMsg)
            }
        })
    }
}
