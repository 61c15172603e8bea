/*
 * Takes a login id, sends it to ForgetPwdInputPresenter to query the account binding, and routes
 * to one of two tip pages with request code 1001. The next button is enabled only while the field
 * has text. Each click sets loginid before the query runs, and navigateAfterCheck later passes
 * that value on. The routed page's result code decides whether this page closes and whether its
 * result is passed back.
 */
package com.quaralia.app.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.quaralia.app.databinding.ActivityForgetPwdInputBinding
import app.factory.AdapterFactory
import com.quaralia.app.presenter.ForgetPwdInputPresenter
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.ui.R
import com.quaralia.ui.baseactivity.FrmBaseActivity

@Route(path = "/activity/forgetpwdinput")
open class FrogetPwdInputActivity : FrmBaseActivity() {

    lateinit var presenter: ForgetPwdInputPresenter
    lateinit var loginid: String
    /**
     * Created without synchronization on first access, which happens in onCreate through
     * setLayout.
     */
    val binding: ActivityForgetPwdInputBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityForgetPwdInputBinding.inflate(layoutInflater)
    }

    // Enables the next button only while the login id is not empty.
    class SubmitEnableWatcher(private val binding: ActivityForgetPwdInputBinding) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            binding.btnNext.isEnabled = !TextUtils.isEmpty(s)
        }
    }

    open fun showError(error: String?) {
        hideLoading()
        toast(error)
    }

    /**
     * A bound phone opens the SMS tip page with loginid, phone and isphonelogin set to false;
     * otherwise the login-ways page opens with ways 4. Both use request code 1001, which
     * onActivityResult checks. loginid must already be set by a click on next.
     */
    open fun navigateAfterCheck(isBindPhone: Boolean, phone: String) {
        hideLoading()
        if (isBindPhone) {
            PageRouter.getsInstance().build("/activity/loginsmstip").withString("loginid", loginid).withString("phone", phone).withBoolean("isphonelogin", false).navigation(context, 1001)
        } else {
            PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways", 4).navigation(context, 1001)
        }
    }

    /**
     * Runs after initView. The lateinit presenter is read only inside the click listener, which
     * cannot fire until this has run.
     */
    open fun initPresenter() {
        presenter = AdapterFactory.presenter.newInstance<ForgetPwdInputPresenter>("ForgetPwdInputPresenter", pageControl, this)
    }

    open fun initView() {
        pageControl.navBar().hideLine()
        pageControl.navBar().setNavIcon(R.mipmap.img_exit_nav_btn)
        binding.etLoginId.addTextChangedListener(SubmitEnableWatcher(binding))
        binding.btnNext.setOnClickListener {
            loginid = binding.etLoginId.text.toString()
            showLoading()
            presenter.queryAccountBinding(loginid)
        }
    }

    /**
     * For request 1001, result 101 only closes this page, and 100 also hands the same code and
     * data to the caller. Any other code leaves the page open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            when (resultCode) {
                101 -> finish()
                100 -> {
                    setResult(resultCode, data)
                    finish()
                }
            }
        }
    }

    /**
     * setLayout triggers the lazy inflation, so the binding exists before initView attaches the
     * watcher and the click listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout(binding.root)
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
        initView()
        initPresenter()
    }

}
