package com.quaralia.workarea

import android.app.Activity
import app.startup.ConfigStore
import com.quaralia.ejs.view.EJSWebLoader
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_LoginAccountActivity
import com.quaralia.workarea.project.view.QH_MainActivity
import com.quaralia.workarea.project.view.QSBEjsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The main screen's tabs, as a person reaches them from a fresh start in Chengdong (Xining), against the stand-in
 * server: the home tab's portal cards, the tab bar's login-gated tabs and a web tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class MainTabsTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    private fun waitFor(shown: Activity, vararg wanted: String): Activity =
        Host.run(shown, seconds = 6) { texts().containsAll(wanted.toList()) }

    /** The main screen, logged out, once the area switch is answered (its "log in now?" prompt stays open). */
    private fun loggedOut(): Activity {
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        return act(Host.start(seconds = 2), "Agree", "Allow", "Yes")
    }

    /** The main screen after Zhang Wei logs in with his ID number, password and an SMS check. */
    private fun loggedIn(): Activity = act(loggedOut(), "确定", "Enter your ID card number=630102199001011235",
        "Enter your password=Passw0rd!", "Log in", "短信验证", "请输入验证码=@sms", "确定")

    @Test
    fun homeTabShowsThePortalsCardsWithTheUsersOwn() {
        val main = waitFor(loggedIn(), "Popular services", "Social security", "My applications")
        assertTrue(main is QH_MainActivity)
        assertTrue("the home tab's cards: ${texts()}",
            texts().containsAll(listOf("Popular services", "Social security", "Housing fund", "My applications")))
    }

    @Test
    fun loggedOutHomeShowsOnlyPublicCardsAndALoginGatedTabAsksForLogin() {
        val main = waitFor(loggedOut(), "Popular services")
        assertFalse("a card for logged-in users only: ${texts()}", texts().contains("My applications"))

        // the second tab needs a login, as the app's settings say
        ConfigStore.putString("main_tabs_login", "0;1")
        assertTrue(act(main, "Guide") is QH_LoginAccountActivity)
    }

    @Test
    fun anEmptyQuickStartSlotTakesATapAndOpensNothing() {
        // the server gives one quick-start entry ("Scan"): the second slot shows with nothing in it
        val main = waitFor(loggedOut(), "Scan")
        assertTrue(Host.run(act(main, "ll_fasttab_two"), seconds = 1) is QH_MainActivity)
    }

    @Test
    fun theHomeSearchBoxOpensTheSearchPage() {
        val page = Host.act(waitFor(loggedOut(), "搜索服务事项"), "搜索服务事项") { texts().contains("Search services") }

        assertTrue("the page: $page", page is EJSWebLoader)
        assertTrue("the served page's title: ${texts()}", texts().contains("Search services"))
    }

    @Test
    fun webTabShowsItsPageWhenTapped() {
        val main = waitFor(loggedIn(), "My Affairs") as QH_MainActivity

        act(main, "My Affairs")

        assertEquals(2, main.binding.viewPager.currentItem)
        val page = main.pagerAdapter.getItem(2)
        assertTrue("the tab's page: $page", page is QSBEjsFragment && page.isResumed)
    }
}
