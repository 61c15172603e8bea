/*
 * Drives the app's start under Robolectric through StartProgram.Host. Each test starts the
 * launcher, taps views found by their resource names, lets the host run for some seconds, and then
 * checks the activity it ends on, the stored privacy answer, the login state and the PageRouter
 * log. Process-wide state is released after each test, so a test starts as a fresh install unless
 * it seeds ConfigStore and PreferenceUtils before it starts the launcher.
 */
package com.quaralia.workarea

import android.app.Activity
import android.view.View
import app.service.ServiceLocator
import app.core.frame.util.cache.PreferenceUtils
import app.startup.ConfigStore
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.project.view.QH_LoginAccountActivity
import com.quaralia.workarea.project.view.QH_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The program's start, as the phone starts it: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Without this release, a stored agreement or login from one test would carry into the next
     * test and skip its agreement screen.
     */
    @After
    fun releaseProcessWideState() = StartProgram.Host.release()

    private fun button(name: String): View? {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        // Searches every window the host reports and returns the first matching view that is
        // shown, so a view that exists but is hidden counts as absent. An unknown name gives id 0,
        // which matches no view and returns null.
        return StartProgram.Host.windows().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) }
    }

    /**
     * Each message logged under the PageRouter tag is taken as a route that was asked for and
     * found in no table, so an empty list means every route resolved.
     */
    private fun routesAskedFor() = ShadowLog.getLogsForTag("PageRouter").map { it.msg }

    private fun launcher(): Activity = StartProgram.Host.start(seconds = 2)

    @Test
    fun freshInstallWaitsForThePrivacyAgreementThenOpensTheMainScreenLoggedOut() {
        val launcher = launcher()
        val agree = button("btn_privacy_agree")
        assertNotNull("a fresh install shows the privacy agreement", agree)
        // follow returning the launcher itself means no other activity was started from it.
        assertTrue("nothing is opened before the user agrees", launcher === StartProgram.Host.follow(launcher))

        agree!!.performClick()
        val shown = StartProgram.Host.run(launcher, seconds = 8)

        // "1" is the stored answer for an agreed privacy policy.
        assertEquals("1", ConfigStore.getString("PrivacyisAgree"))
        assertTrue(launcher.isFinishing)
        assertTrue("the main route opens the workarea main screen", shown is QH_MainActivity)
        assertTrue("every route asked for is in a table", routesAskedFor().isEmpty())
        assertFalse(ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin)
    }

    @Test
    fun theMainScreensLoginPromptOpensTheAccountLoginScreen() {
        // Agrees on the fresh launcher before running, so the run ends on the main screen.
        val main = StartProgram.Host.run(launcher().also { button("btn_privacy_agree")!!.performClick() }, seconds = 8)

        // what the main screen's "log in now?" prompt does on confirm
        PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false).navigation()
        val shown = StartProgram.Host.run(main, seconds = 2)

        assertTrue(shown is QH_LoginAccountActivity)
        assertNotNull("the account login form shows", button("btn_login"))
        assertNotNull(button("et_account"))
    }

    @Test
    fun declinedAgreementClosesTheLauncherAndOpensNothing() {
        val launcher = launcher()
        button("btn_privacy_disagree")!!.performClick()
        val shown = StartProgram.Host.run(launcher, seconds = 4)

        assertTrue(launcher.isFinishing)
        assertTrue(shown === launcher)
        // When the user declines, the key is never written, so the stored value stays empty.
        assertEquals("", ConfigStore.getString("PrivacyisAgree"))
    }

    @Test
    fun theAgreementAsksOnceAgainWhenThePhoneTurnsAndItsAnswerCounts() {
        // Turns the phone while the agreement is showing, then runs for a second so the recreated
        // launcher settles.
        val turned = StartProgram.Host.run(StartProgram.Host.turn(launcher()), seconds = 1)
        val app = RuntimeEnvironment.getApplication()
        val agree = app.resources.getIdentifier("btn_privacy_agree", "id", app.packageName)
        // Exactly one shown agree button across all windows means the turn did not stack a second
        // agreement dialog.
        assertEquals(1, StartProgram.Host.windows().count { it.findViewById<View>(agree)?.isShown == true })

        button("btn_privacy_agree")!!.performClick()
        assertTrue(StartProgram.Host.run(turned, seconds = 8) is QH_MainActivity)
        assertEquals("1", ConfigStore.getString("PrivacyisAgree"))
    }

    @Test
    fun loggedInUserWhoAgreedBeforeGoesStraightToTheMainScreenWithTheirTabs() {
        // Seeding the agreement and the login before start is what makes the launcher skip the
        // agreement.
        ConfigStore.putString("PrivacyisAgree", "1")
        val user = ServiceLocator.getService(ICommonInfoProvider::class.java)
        user.setLogin(true)
        // the tab list the platform sent at the user's login, as the login caches it
        PreferenceUtils.put("tab_list_" + user.userInfo.optString("loginid"),
            """{"tablist":[{"name":"Home","android":"/fragment/mainmodule","ismaindefault":1},{"name":"Services","h5":"about:blank"}]}""",
            false, true)

        val shown = StartProgram.Host.start(seconds = 8)

        // Null here relies on button() ignoring hidden views.
        assertNull("no agreement is asked again", button("btn_privacy_agree"))
        assertTrue(shown is QH_MainActivity)
        assertTrue(routesAskedFor().isEmpty())
        val texts = StartProgram.Host.windows().flatMap { StartProgram.Host.texts(it) }
        // The names "Home" and "Services" come from the cached tab list, so they show only if that
        // cache was read.
        assertTrue("the tab bar shows the user's tabs: $texts", texts.containsAll(listOf("Home", "Services")))
    }
}
