package com.quaralia.workarea

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quaralia.app.view.AboutActivity
import com.quaralia.app.view.OtherSettingActivity
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.setting.view.LanguageSettingActivity
import app.service.ServiceLocator
import app.startup.ConfigStore
import shared.frame.wpl.util.LanguageUtil
import com.quaralia.app.view.SecuritySettingActivity
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_CreateGestureActivity
import com.quaralia.workarea.project.view.QH_GestureLoginActivity
import com.quaralia.workarea.project.view.QH_MainActivity
import app.gesture.GestureUtil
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
import standin.StandInServer
import java.io.File

/**
 * The "mine" jobs of a logged-in person, from where the program opens them (the mine tab's and the settings
 * screen's routes), against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class SettingsTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun view(activity: Activity, name: String): View {
        val app = RuntimeEnvironment.getApplication()
        return activity.findViewById(app.resources.getIdentifier(name, "id", app.packageName))
    }

    /** Logs the person in through the login screens, as LoginTest does; returns the main screen. */
    private fun loggedIn(): Activity = Host.logIn()

    /** Opens a page by the route the mine tab opens it with. */
    private fun open(from: Activity, path: String): Activity {
        PageRouter.getsInstance().build(path).navigation(from)
        return Host.run(from, seconds = 2)
    }

    @Test
    fun securitySettingsShowTheAccountTurnTheGestureOnAndReadItBackWhenOpenedAgain() {
        val main = loggedIn()
        val security = open(main, "/activity/securitysetting")
        assertTrue(security is SecuritySettingActivity)
        assertTrue(texts().contains("630102199001011235"))

        // the gesture switch is off; tapping it opens the page that creates a gesture
        view(security, "tb_lockpattern_btn").performClick()
        val left = Host.run(security, seconds = 2)
        assertTrue("create page: $left", left is QH_CreateGestureActivity)
        // back leaves that page with no gesture
        left.onBackPressed()
        assertTrue(left.isFinishing)
        assertFalse(GestureUtil.isGestureSet())
        view(Host.run(security, seconds = 1), "tb_lockpattern_btn").performClick()
        val create = Host.run(security, seconds = 2)
        assertTrue("create page: $create", create is QH_CreateGestureActivity)
        // the person draws the gesture twice; it is set and the page closes
        act(create, "draw=0-0,0-1,0-2,1-2", "draw=0-0,0-1,0-2,1-2")
        assertTrue(GestureUtil.isGestureSet())

        security.finish()
        val again = open(main, "/activity/securitysetting") as SecuritySettingActivity
        assertTrue(again.tbLockpattern.isChecked)
        assertEquals(View.VISIBLE, view(again, "rl_resetlockpattern").visibility)
        // switching it off asks for the gesture first, on the gesture unlock page
        view(again, "tb_lockpattern_btn").performClick()
        assertTrue(Host.run(again, seconds = 2) is QH_GestureLoginActivity)
    }

    /** A page of a screen that opens the create page for a result; the request and result codes it got back. */
    class AskingPage : Fragment() {
        val answers = mutableListOf<Pair<Int, Int>>()

        @Deprecated("as the page API still offers it")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            answers.add(requestCode to resultCode)
        }
    }

    @Test
    fun aPageThatOpensTheCreatePageGetsItsAnswer() {
        val security = open(loggedIn(), "/activity/securitysetting") as FragmentActivity
        val page = AskingPage()
        security.supportFragmentManager.beginTransaction().add(page, "asking").commitNow()
        QH_CreateGestureActivity.go(page, 7)
        val create = Host.run(security, seconds = 2)
        assertTrue("create page: $create", create is QH_CreateGestureActivity)
        create.onBackPressed()
        Host.run(create, seconds = 1)
        assertEquals(listOf(7 to Activity.RESULT_CANCELED), page.answers)
    }

    @Test
    fun aboutShowsTheVersionAndOffersTheNewerOneOfTheServer() {
        val settings = open(loggedIn(), "/activity/systemsetting")
        val about = act(settings, "关于")
        assertTrue(about is AboutActivity)
        assertTrue(texts().contains("V1.4.1"))
        Host.run(about, seconds = 2) { view(about, "tv_tips").isShown }
        assertTrue("the newer version is marked", view(about, "tv_tips").isShown)

        act(about, text(R.string.about_text_update))
        assertTrue("offered: ${texts()}", texts().contains("发现新版本:V1.5.0"))
    }

    @Test
    fun theSameVersionOnTheServerIsTheNewest() {
        val data = File.createTempFile("data", ".json").apply { deleteOnExit() }
        data.writeText(File("stubs/server/data.json").readText().replace(Regex(""",\s*\{"version": "1\.5\.0"[^}]*\}"""), ""))
        Host.server = StandInServer.start(data)
        val settings = open(loggedIn(), "/activity/systemsetting")

        act(settings, text(R.string.about_text_update))
        Host.run(settings, seconds = 2) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(text(R.string.about_noupdate), ShadowToast.getTextOfLatestToast())
        assertFalse(texts().any { it.startsWith("发现新版本") })
    }

    @Test
    fun securitySettingsShowTheCodeThatTrustsAnotherDevice() {
        val security = open(loggedIn(), "/activity/securitysetting")
        view(security, "btn_get_device_code").performClick()
        Host.run(security, seconds = 2) { (view(security, "tv_device_code") as TextView).text.isNotEmpty() }
        assertTrue((view(security, "tv_device_code") as TextView).text.matches(Regex("\\d{6}")))
    }

    @Test
    fun generalSettingsClearTheCacheAndSwitchTheLanguage() {
        val main = loggedIn()
        File(main.cacheDir, "page.cache").writeText("cached page")
        val other = open(main, "/activity/othersetting")
        assertTrue(other is OtherSettingActivity)

        act(other, "清除缓存")
        assertFalse(File(main.cacheDir, "page.cache").exists())

        // the phone shows English; the person chooses Chinese
        assertEquals("Language", text(R.string.set_language))
        val languages = act(other, text(R.string.set_language))
        assertTrue(languages is LanguageSettingActivity)
        // a finger's tap on "Save" before a language is picked saves nothing and the page stays
        val save = (languages as LanguageSettingActivity).pageControl.navBar.viewHolder.nbRightTexts[0]
        Host.touch(save)
        assertFalse("save takes no tap", save.isClickable)
        assertTrue("the page stays", Host.run(languages, seconds = 1) === languages && !languages.isFinishing)
        val shown = act(languages, "简体中文", text(R.string.save))
        assertEquals("zh", LanguageUtil.getLanguageType())
        assertEquals("多语言", text(R.string.set_language))
        assertTrue("the main screen opens again", shown is QH_MainActivity)
    }

    @Test
    fun settingsLogTheUserOut() {
        val settings = open(loggedIn(), "/activity/systemsetting")
        assertEquals("Zhang Wei", ConfigStore.getString("ejs_WSSB_UserName"))
        // the confirm may be declined
        act(settings, "退出登录", "Cancel")
        assertTrue(ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin)
        val main = act(settings, "退出登录", "OK")
        // the user's records and token are gone; the main screen is the logged-out one, with the public tabs
        assertEquals("", ConfigStore.getString("ejs_WSSB_UserName"))
        assertEquals("", ServiceLocator.getService(ICommonInfoProvider::class.java).token.optString("access_token"))
        assertTrue("shown: $main", main is QH_MainActivity)
        Host.run(main, seconds = 2)
        assertTrue("the public tabs: ${texts()}", texts().containsAll(listOf("Home", "Guide")) && !texts().contains("Me"))
    }
}
