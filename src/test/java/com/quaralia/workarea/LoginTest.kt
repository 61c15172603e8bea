/*
 * Robolectric tests that log into the app through its screens, starting from a fresh launch at a
 * fixed position. The helper act passes each item string to Host.act in turn, and the activity
 * shown after one item becomes the start of the next. Items of the form "label=value" fill fields,
 * and other items name the thing to tap. loginScreen, company, personLoggedInAgain and logOut
 * build on one another to reach deeper states. Results are read from ICommonInfoProvider,
 * ConfigStore, toasts and Host.server, which also hands out SMS and device codes. Host.release
 * clears everything after each test.
 */
package com.quaralia.workarea

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import app.service.ServiceLocator
import app.startup.ConfigStore
import com.quaralia.app.v820.main.set_password.SetPasswordActivity
import com.quaralia.app.view.ChangeEnvironmentActivity
import com.quaralia.app.view.LoginPasswordActivity
import com.quaralia.app.view.LoginWaysTipActivity
import com.quaralia.core.util.EpointAppManager
import com.quaralia.ejs.view.EJSWebLoader
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_CreateGestureActivity
import com.quaralia.workarea.project.view.QH_FingerLoginActivity
import com.quaralia.workarea.project.view.QH_GestureLoginActivity
import com.quaralia.workarea.project.view.QH_LoginAccountActivity
import com.quaralia.workarea.project.view.QH_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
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

    /**
     * This is a getter, so every read asks ServiceLocator again and sees the provider it holds at
     * that moment.
     */
    private val provider get() = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * Assert.fail is typed as returning Unit, and the cast to Nothing lets the elvis yield an
     * Activity. fail throws before that cast runs, with every window's text in its message.
     */
    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    /**
     * The texts of every window are taken, so a dialog's text counts the same as the activity
     * under it.
     */
    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    /**
     * Returns the first view with this id name that is actually shown in any window, or null when
     * none is shown.
     */
    private fun shownView(name: String): View? {
        val app = RuntimeEnvironment.getApplication()
        // getIdentifier returns 0 for an unknown name, and then no view is found.
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return Host.windows().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) }
    }

    /** Fresh start in Chengdong (Xining): agree, allow the location, switch to the area, accept the login prompt. */
    private fun loginScreen(): Activity {
        // Sets the position that the main screen reads on start, together with the area code, city
        // and district it should switch to.
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        // The prompts must come in this order; if one is missing, act fails and lists what is on
        // screen.
        return act(Host.start(seconds = 2), "Agree", "Allow", "Yes", "确定")
    }

    @Test
    fun personLogsInWithIdAndPasswordConfirmsBySmsAndSeesTheirTabs() {
        val login = loginScreen()
        assertTrue(login is QH_LoginAccountActivity)

        val shown = act(login, "Enter your ID card number=630102199001011235", "Enter your password=Passw0rd!",
            "Log in", "短信验证", "请输入验证码=@sms", "确定")

        // The person's login is counted under server key "2"; the legal person's login is counted
        // under "3".
        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        assertTrue("the user's tabs: ${texts()}", texts().containsAll(listOf("Home", "My Affairs")))
        assertEquals("Zhang Wei", ConfigStore.getString("ejs_WSSB_UserName"))
        // A person is stored with power "20", while the legal person below gets "10".
        assertEquals("20", ConfigStore.getString("ejs_WSSB_UserPower"))
        assertEquals(1, Host.server!!.loginCount("2"))
    }

    @Test
    fun legalPersonLogsInWithoutTheDeviceCheck() {
        val shown = act(loginScreen(), "Legal person", "请输入统一社会信用代码=91630100MA7EXAMPL1",
            "Enter your password=Company1!", "Log in")

        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        assertEquals("10", ConfigStore.getString("ejs_WSSB_UserPower"))
        assertEquals("Li Na", ConfigStore.getString("ejs_wssb_legal_idname"))
        assertEquals(1, Host.server!!.loginCount("3"))
    }

    @Test
    fun wrongPasswordOrEmptyFieldKeepsTheUserOut() {
        val login = act(loginScreen(), "Enter your ID card number=630102199001011235", "Log in")
        // Only the ID number was typed, so Log in stops at the error tip and the server is not
        // asked.
        assertTrue("an empty password shows the tip", shownView("tv_error_tip") != null)

        act(login, "Enter your password=wrong")
        // Runs until the server's message is on screen, rather than for a fixed time.
        Host.act(login, "Log in") { texts().contains("Wrong account or password") }
        assertTrue("the server's message: ${texts()}", texts().contains("Wrong account or password"))
        assertFalse(provider.isLogin)
        // The refused login leaves the server's count at zero.
        assertEquals(0, Host.server!!.loginCount("2"))
    }

    @Test
    fun wrongSmsCodeLeavesTheLoginUnconfirmed() {
        val dialog = act(loginScreen(), "Enter your ID card number=630102199001011235", "Enter your password=Passw0rd!",
            "Log in", "短信验证")
        // The last SMS code plus one, wrapped to six digits, is always a different code. For
        // example, "000123" becomes "000124" and "999999" becomes "000000".
        val wrong = ((Host.server!!.lastSms()!!.toInt() + 1) % 1_000_000).toString().padStart(6, '0')

        act(dialog, "请输入验证码=$wrong", "确定")

        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast())
        assertFalse(provider.isLogin)
    }

    @Test
    fun phoneNumberAndSmsCodeLogIn() {
        // This path has no separate confirm: filling the code view ends in the main screen.
        val shown = act(loginScreen(), "Phone", "Enter your mobile number=13800000001", "Get the code",
            "verify_code_view=@sms")

        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        // The phone login still yields the user whose loginid is the ID number.
        assertEquals("630102199001011235", provider.userInfo.optString("loginid"))
        assertTrue("the user's tabs: ${texts()}", texts().contains("My Affairs"))
    }

    @Test
    fun newDeviceIsCheckedBySmsCodeInsteadOfThePassword() {
        // A different account goes through "SMS verification code", and there the code view
        // replaces the password confirmation.
        val shown = act(loginScreen(), "Enter your ID card number=630103199202021217", "Enter your password=Secret12!",
            "Log in", "SMS verification code", "verify_code_view=@sms")

        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        assertEquals("Wang Fang", ConfigStore.getString("ejs_WSSB_UserName"))
        assertTrue("the user's tabs: ${texts()}", texts().contains("My Affairs"))
    }

    private fun company(): Activity = act(loginScreen(), "Legal person", "请输入统一社会信用代码=91630100MA7EXAMPL1",
        "Enter your password=Company1!", "Log in")

    /** The person logs in, and once more after logging out from the settings (the app then knows the account). */
    private fun personLoggedInAgain(): Activity {
        val main = act(loginScreen(), "Enter your ID card number=630102199001011235", "Enter your password=Passw0rd!",
            "Log in", "短信验证", "请输入验证码=@sms", "确定")
        // The second login has no SMS steps.
        return act(logOut(main), "Enter your ID card number=630102199001011235", "Enter your password=Passw0rd!", "Log in")
    }

    /** Logs out from the settings; returns the login screen as the logged-out main screen offers it. */
    private fun logOut(from: Activity): Activity {
        // The route is built without an activity, so Host.run on the given screen is needed to
        // bring the settings into view.
        PageRouter.getsInstance().build("/activity/systemsetting").withBoolean("show_logout", true).navigation()
        val main = act(Host.run(from, seconds = 1), "退出登录", "OK")
        // Once logged out, the account login is routed to explicitly and run for two seconds so
        // that it is the activity returned.
        PageRouter.getsInstance().build("/activity/loginaccount").navigation()
        return Host.run(main, seconds = 2)
    }

    /**
     * The route is started from the given activity, and the result is whatever is shown after two
     * seconds.
     */
    private fun open(from: Activity, path: String): Activity {
        PageRouter.getsInstance().build(path).navigation(from)
        return Host.run(from, seconds = 2)
    }

    /**
     * Unlike shownView, this only resolves the id. The toggles below are looked up with it whether
     * or not they show.
     */
    private fun shownViewId(name: String): Int =
        RuntimeEnvironment.getApplication().let { it.resources.getIdentifier(name, "id", it.packageName) }

    @Test
    fun aUserWhoseSessionEndedLogsInAgainWithThePasswordAlone() {
        val main = company()
        assertTrue(provider.isLogin)

        // After reLogin the token's access_token is empty and the account stays filled in, so only
        // the password is typed.
        EpointAppManager.getInstance().reLogin()
        val again = Host.run(main, seconds = 2)
        assertTrue("shown: $again", again is LoginPasswordActivity)
        assertEquals("", provider.token.optString("access_token"))
        assertTrue("the account is shown: ${texts()}", texts().contains("91630100MA7EXAMPL1"))

        val shown = act(again, "Password=Company1!", "Log in")
        assertTrue(shown is QH_MainActivity)
        assertTrue(provider.token.optString("access_token").isNotEmpty())
    }

    @Test
    fun aNewDeviceIsTrustedWithTheCodeThatTheUsersLoggedInPhoneShows() {
        val login = loginScreen()
        // The code is fetched from the server before the login starts, as the user's other phone
        // would show it.
        val code = Host.server!!.deviceCode("630103199202021217")!!
        val codePage = act(login, "Enter your ID card number=630103199202021217", "Enter your password=Secret12!",
            "Log in", "Code from a trusted device")
        assertTrue(texts().contains("Enter the device code"))

        // Same wrap as the SMS case: the code plus one modulo 1,000,000, padded to six digits, so
        // it never equals the real code.
        act(codePage, "verifycode=" + ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        assertFalse(provider.isLogin)
        val shown = act(codePage, "verifycode=$code")
        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
        assertEquals("630103199202021217", provider.userInfo.optString("loginid"))
        assertTrue("the user's tabs: ${texts()}", texts().contains("My Affairs"))
    }

    @Test
    @Config(qualifiers = "mcc001")
    fun onATestNetworkTheLoginScreenSwitchesThePlatform() {
        val login = loginScreen()
        val switch = act(login, "Change environment")
        assertTrue(switch is ChangeEnvironmentActivity)
        val address = Host.server!!.platformUrl().replace("127.0.0.1", "localhost")

        act(switch, "et_platform_name=Test platform", "et_platform_url=$address", "et_platform_key=no-such-app", "Save")
        assertTrue("the server's refusal: ${texts()}", texts().contains("unknown app key"))
        // After the refusal the platform URL is still the original.
        assertEquals(Host.server!!.platformUrl(), provider.platformRestUrl)

        act(switch, "Try again", "et_platform_key=${Host.server!!.appKey()}", "Save")
        // With the real app key, the typed address is saved.
        assertEquals(address, provider.platformRestUrl)
        assertEquals("Test platform", ConfigStore.getString("current-env-app-name"))
    }

    @Test
    fun aUserSetsANewPasswordAndLogsInWithIt() {
        // the platform's password login keeps the platform's profile, with its password rule
        val main = company()
        EpointAppManager.getInstance().reLogin()
        val shown = act(Host.run(main, seconds = 2), "Password=Company1!", "Log in")
        // the platform's SM2 public key, as the app's settings hold it (the page encrypts the new password first)
        val key = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("sm2p256v1").g.multiply(java.math.BigInteger.valueOf(20241216))
        ConfigStore.putString("sm2-public-key", org.bouncycastle.util.encoders.Hex.toHexString(key.normalize().getEncoded(false)))
        PageRouter.getsInstance().build("/activity/setPasswordActivity").withBoolean("isAllowGoBack", false).navigation(shown)
        val set = Host.run(shown, seconds = 2)
        assertTrue(set is SetPasswordActivity)

        // The two fields differ, so the page stays open.
        act(set, "Enter the new password=Company2!", "Enter the new password again=Company3!", "确定")
        assertFalse("two different passwords are refused", set.isFinishing)
        act(set, "Enter the new password again=Company2!")
        // Runs until the page finishes after the matching pair is submitted.
        Host.act(set, "确定") { set.isFinishing }
        assertEquals("The password was changed", ShadowToast.getTextOfLatestToast())

        // The new password must now work on a fresh legal-person login.
        val again = act(logOut(set), "Legal person", "请输入统一社会信用代码=91630100MA7EXAMPL1",
            "Enter your password=Company2!", "Log in")
        assertTrue(again is QH_MainActivity)
    }

    @Test
    fun withBothNewPasswordFieldsEmptyTheSubmitButtonTakesNoTap() {
        val main = company()
        EpointAppManager.getInstance().reLogin()
        val shown = act(Host.run(main, seconds = 2), "Password=Company1!", "Log in")
        PageRouter.getsInstance().build("/activity/setPasswordActivity").withBoolean("isAllowGoBack", false).navigation(shown)
        val set = Host.run(shown, seconds = 2)
        assertTrue(set is SetPasswordActivity)
        val submit = shownView("btn_submit")!!
        val toasts = ShadowToast.shownToastCount()

        // a finger's tap on "确定" with nothing typed
        Host.touch(submit)
        Host.run(set, seconds = 1)
        assertFalse("the button takes no tap", submit.isClickable)
        // An unchanged toast count shows that no check ran and nothing was sent.
        assertEquals("nothing is checked or sent: ${ShadowToast.getTextOfLatestToast()}", toasts, ShadowToast.shownToastCount())
        assertFalse(set.isFinishing)
    }

    @Test
    fun aGestureDrawnTwiceInTheSettingsLogsTheUserInLater() {
        val security = open(personLoggedInAgain(), "/activity/securitysetting")
        // The toggle is clicked directly, without checking whether it shows.
        Host.windows().firstNotNullOf { it.findViewById<View>(shownViewId("tb_lockpattern_btn")) }.performClick()
        val create = Host.run(security, seconds = 2)
        assertTrue(create is QH_CreateGestureActivity)
        // The same four-point path is drawn twice, and the create screen then finishes.
        act(create, "draw=0-0,0-1,0-2,1-2", "draw=0-0,0-1,0-2,1-2")
        assertTrue(create.isFinishing)

        val login = logOut(security)
        val gesture = act(login, "Gesture")
        assertTrue(gesture is QH_GestureLoginActivity)
        assertTrue("whose gesture: ${texts()}", texts().contains("Zhang Wei"))
        // The shorter three-point path does not match the saved gesture, so the screen stays open.
        act(gesture, "draw=0-0,1-0,2-0")
        assertFalse("a wrong gesture", gesture.isFinishing)
        act(gesture, "draw=0-0,0-1,0-2,1-2")
        // The test waits up to four seconds for the login, then runs two more seconds so that the
        // main screen appears.
        val shown = Host.run(login, seconds = 4) { provider.isLogin }.let { Host.run(it, seconds = 2) }
        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
    }

    @Test
    fun anEnrolledFingerprintTurnedOnInTheSettingsLogsTheUserInLater() {
        val app = RuntimeEnvironment.getApplication()
        // The shadows report fingerprint hardware with one enrolled print, which the settings and
        // login screens need before they offer the fingerprint.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val sensor = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager)
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)

        val security = open(personLoggedInAgain(), "/activity/securitysetting")
        Host.windows().firstNotNullOf { it.findViewById<View>(shownViewId("tb_lockfinger_btn")) }.performClick()
        val finger = Host.run(security, seconds = 2)
        assertTrue(finger is QH_FingerLoginActivity)
        // The first success turns the fingerprint on; the second, at the login, logs the user in.
        sensor.authenticationSucceeds()
        Host.run(security, seconds = 2)

        val login = logOut(security)
        val check = act(login, "Fingerprint")
        assertTrue(check is QH_FingerLoginActivity)
        sensor.authenticationSucceeds()
        val shown = Host.run(login, seconds = 4) { provider.isLogin }.let { Host.run(it, seconds = 2) }
        assertTrue(provider.isLogin)
        assertTrue(shown is QH_MainActivity)
    }

    @Test
    fun forgotPasswordOpensTheFindPasswordPageAndTheAccountLookupOffersTheAdministrator() {
        val login = loginScreen()
        val page = act(login, "Forgot password")
        assertTrue("shown: $page", page is EJSWebLoader)
        Host.run(page, seconds = 2)
        // The web loader needs time to load, so the page text is read only after the run.
        assertTrue("the page the stand-in serves: ${texts()}", texts().contains("Find password"))

        // the platform's own find-password pages, by the route its account screen asks for
        val input = open(login, "/activity/forgetpwdinput")
        val tip = act(input, "et_login_id=630102199001011235", "btn_next")
        // The tip page shows the phone bound to the typed ID number.
        assertTrue("the bound phone: ${texts()}", texts().contains("+86-13800000001"))
        val ways = act(tip, "Use another way to log in")
        assertTrue("shown: $ways", ways is LoginWaysTipActivity)
        assertTrue("the administrator: ${texts()}", texts().containsAll(listOf("To find your password you can",
            "Ask the administrator to reset the password", "Service desk +86 0971-0000000")))
        act(ways, "btn_out")
        // Leaving the ways page also closes the tip page it came from.
        assertTrue("the account page closes with it", tip.isFinishing)
    }
}
