package com.quaralia.workarea

import android.app.Activity
import app.startup.ConfigStore
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QHMainModuleFragment2
import com.quaralia.workarea.project.view.QH_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Native pages (enx), as the program opens them: the home tab becomes the native page that the app config's
 * "enx_json" names; the engine fetches its manifest and files from the stand-in server and lays its description out
 * as native views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class NativePageTest {

    @After
    fun releaseProcessWideState() = Host.release()

    /** The main screen, logged out in Chengdong, with the home tab's native page that the config names; its text. */
    private fun home(page: String): List<String> {
        Host.pointAtServers()
        ConfigStore.putString("enx_json", """{"url":"${Host.server!!.url()}neui/$page/manifest.json"}""")
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        var shown = Host.start(seconds = 2)
        for (item in listOf("Agree", "Allow", "Yes")) shown = Host.act(shown, item) ?: shown
        val view = ((shown as QH_MainActivity).pagerAdapter.getItem(0) as QHMainModuleFragment2).nePageView
        Host.run(shown, seconds = 8) { Host.texts(view).size > 1 || Host.texts(view).any { it.startsWith("加载失败") } }
        return Host.texts(view)
    }

    @Test
    fun theHomeTabShowsTheNativePageThatTheStandInServesAsNativeViews() {
        assertEquals(listOf("Services near you", "Chengdong, Xining", "Show more"), home("home"))
    }

    @Test
    fun aPageThatTheServerDoesNotHaveShowsTheEnginesMessage() {
        val shown = home("nothing")
        assertTrue(shown.toString(), shown.contains("加载失败，缺少必要的 manifest 文件信息！"))
    }
}
