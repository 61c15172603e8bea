package com.quaralia.workarea

import android.app.Activity
import android.view.View
import app.callback.ResponseCallback
import app.service.ServiceLocator
import app.startup.ConfigStore
import com.google.gson.JsonObject
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_LoginAccountActivity
import com.quaralia.workarea.project.view.QH_MainActivity
import core.frame.app.model.FrmModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The login jobs, as a person reaches them from a fresh start at a place in the province: the main screen locates
 * the phone, switches to its area and asks the logged-out user to log in; the stand-in server plays the platform and
 * area servers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class LoginTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private val provider get() = ServiceLocator.getService(ICommonInfoProvider::class.java)

    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    private fun shownView(name: String): View? {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return Host.windows().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) }
    }

    /** Fresh start in Chengdong (Xining): agree, allow the location, switch to the area, accept the login prompt. */
    private fun loginScreen(): Activity {
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        return act(Host.start(seconds = 2), "Agree", "Allow", "Yes", "确定")
    }

    @Test
    fun personLogsInWithIdAndPasswordConfirmsBySmsAndSeesTheirTabs() {
        val login = loginScreen()
        assertTrue(login is QH_LoginAccountActivity)

        val shown = act(login, "Enter your ID card number=630102199001011235", "Enter your password=Passw0rd!",
            "Log in", "短信验证", "请输入验证码=@sms", "确定")

        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        assertTrue("the user's tabs: ${texts()}", texts().containsAll(listOf("Home", "My Affairs")))
        assertEquals("Zhang Wei", ConfigStore.getString("ejs_WSSB_UserName"))
        assertEquals("20", ConfigStore.getString("ejs_WSSB_UserPower"))
        assertEquals(1, Host.server!!.loginCount("2"))
    }

    @Test
    fun legalPersonLogsInWithoutTheDeviceCheckThenLogsOutFromTheSettings() {
        val shown = act(loginScreen(), "Legal person", "请输入统一社会信用代码=91630100MA7EXAMPL1",
            "Enter your password=Company1!", "Log in")

        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        assertEquals("10", ConfigStore.getString("ejs_WSSB_UserPower"))
        assertEquals("Li Na", ConfigStore.getString("ejs_wssb_legal_idname"))
        assertEquals(1, Host.server!!.loginCount("3"))

        // the settings screen as the mine tab opens it
        PageRouter.getsInstance().build("/activity/systemsetting").withBoolean("show_logout", true).navigation()
        val after = act(Host.run(shown, seconds = 1), "退出登录", "OK")
        assertFalse(provider.isLogin)
        assertEquals("", ConfigStore.getString("ejs_WSSB_UserName"))
        assertTrue(after is QH_MainActivity)
    }

    @Test
    fun wrongPasswordOrEmptyFieldKeepsTheUserOut() {
        val login = act(loginScreen(), "Enter your ID card number=630102199001011235", "Log in")
        assertTrue("an empty password shows the tip", shownView("tv_error_tip") != null)

        act(login, "Enter your password=wrong")
        Host.act(login, "Log in") { texts().contains("Wrong account or password") }
        assertTrue("the server's message: ${texts()}", texts().contains("Wrong account or password"))
        assertFalse(provider.isLogin)
        assertEquals(0, Host.server!!.loginCount("2"))
    }

    @Test
    fun wrongSmsCodeLeavesTheLoginUnconfirmed() {
        val dialog = act(loginScreen(), "Enter your ID card number=630102199001011235", "Enter your password=Passw0rd!",
            "Log in", "短信验证")
        val wrong = ((Host.server!!.lastSms()!!.toInt() + 1) % 1_000_000).toString().padStart(6, '0')

        act(dialog, "请输入验证码=$wrong", "确定")

        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast())
        assertFalse(provider.isLogin)
    }

    @Test
    fun phoneNumberAndSmsCodeLogIn() {
        val shown = act(loginScreen(), "Phone", "Enter your mobile number=13800000001", "Get the code",
            "verify_code_view=@sms")

        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        assertEquals("630102199001011235", provider.userInfo.optString("loginid"))
        assertTrue("the user's tabs: ${texts()}", texts().contains("My Affairs"))
    }

    @Test
    fun newDeviceIsCheckedBySmsCodeInsteadOfThePassword() {
        val shown = act(loginScreen(), "Enter your ID card number=630103199202021217", "Enter your password=Secret12!",
            "Log in", "SMS verification code", "verify_code_view=@sms")

        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        assertEquals("Wang Fang", ConfigStore.getString("ejs_WSSB_UserName"))
    }

    @Test
    fun platformRefusesATokenItDidNotIssue() {
        var shown = Host.start(seconds = 1)
        provider.setToken(JSONObject("""{"access_token":"made-up"}"""))
        var failure: Int? = null
        FrmModel().requestTabList(object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject) = fail("a made-up token was taken") as Unit
            override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                failure = errorCode
            }
        })
        repeat(20) { if (failure == null) shown = Host.run(shown, seconds = 1).also { Thread.sleep(50) } }
        assertEquals(401, failure)
    }
}
