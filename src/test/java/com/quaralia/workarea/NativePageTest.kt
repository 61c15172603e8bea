package com.quaralia.workarea

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.startup.ConfigStore
import com.quaralia.enx.component.NEImage
import com.quaralia.enx.core.NEManager
import com.quaralia.enx.model.NEVirtualNode
import com.quaralia.enx.util.NECSSParser
import com.quaralia.enx.util.NEDelegatorHelper
import com.quaralia.enx.util.NEStringParseUtil
import com.quaralia.enx.util.delegators.INEImageDelegator
import com.quaralia.enx.util.delegators.NEImageDelegator
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QHMainModuleFragment2
import com.quaralia.workarea.project.view.QH_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    private lateinit var shown: Activity

    /** The main screen, logged out in Chengdong, with the home tab's native page that the config names. */
    private fun home(page: String, ready: (List<String>) -> Boolean = { it.size > 1 }): View {
        Host.pointAtServers()
        ConfigStore.putString("enx_json", """{"url":"${Host.server!!.url()}neui/$page/manifest.json"}""")
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        shown = Host.start(seconds = 2)
        for (item in listOf("Agree", "Allow", "Yes")) shown = Host.act(shown, item) ?: shown
        val view = ((shown as QH_MainActivity).pagerAdapter.getItem(0) as QHMainModuleFragment2).nePageView
        Host.run(shown, seconds = 8) { ready(Host.texts(view)) || Host.texts(view).any { it.startsWith("加载失败") } }
        return view
    }

    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theHomeTabShowsTheNativePageThatTheStandInServesAsNativeViews() {
        val page = home("home") { "Showing 2 services" in it }
        // the page's data bound by its script
        assertEquals(listOf("Services near you", "Chengdong, Xining", "Showing 2 services", "Show more"), Host.texts(page))
        // laid out by the flex layout as the page's column: each one below the one before
        val tops = textViews(page).filter { it.isShown && !it.text.isNullOrBlank() }.map { IntArray(2).also(it::getLocationOnScreen)[1] }
        assertTrue(tops.toString(), tops.zipWithNext().all { (above, below) -> below > above })
    }

    @Test
    fun aTapOnThePagesButtonRunsItsScriptAndWhatShowsChanges() {
        val page = home("home") { "Showing 2 services" in it }
        Host.act(shown, "Show more") { "Showing 4 services" in Host.texts(page) }
        assertTrue(Host.texts(page).toString(), "Showing 4 services" in Host.texts(page))
    }

    @Test
    fun thePagesCallToANativeModuleGetsTheModulesAnswer() {
        val page = home("tools") { "Script version not asked" in it }
        // runtime.getEjsVersion, through the engine's bridge to the app's API registry
        Host.act(shown, "Ask the app") { "Script version 4.2.3" in Host.texts(page) }
        assertTrue(Host.texts(page).toString(), "Script version 4.2.3" in Host.texts(page))
    }

    @Test
    fun anErrorInThePagesScriptShowsItsMessageInTheDebugPanel() {
        home("tools") { "Script version not asked" in it }
        val panel = { NEManager.singleToken().logOverlayView?.let { Host.texts(it) }.orEmpty() }
        Host.act(shown, "Read the list")
        Host.act(shown, "隐藏") { panel().any { "The list of services could not be read" in it } } // the panel's log opens
        assertTrue(panel().toString(), panel().any { "The list of services could not be read" in it })
    }

    @Test
    fun aPageThatTheServerDoesNotHaveShowsTheEnginesMessage() {
        val shown = Host.texts(home("nothing"))
        assertTrue(shown.toString(), shown.contains("加载失败，缺少必要的 manifest 文件信息！"))
    }

    @Test
    fun aClassRuleOfOneScopeStaysWithThatScope() {
        // a component's scoped rule for a class beside the page's plain rule for it
        val css = NECSSParser.parse(".title { color: #333333; } .title.data-v-1 { color: #ff0000; }")
        val node = { classes: String, scope: String -> NEVirtualNode().apply { classSelector = classes; scopeId = scope } }
        assertEquals("#ff0000", NECSSParser.find(node("title data-v-1", "data-v-1"), css, null)["color"])
        assertEquals("#333333", NECSSParser.find(node("title", ""), css, null)["color"])
    }

    @Test
    fun anImageWithARadiusAndAPercentHeightGetsRoundCorners() {
        // the engine's image loader, which keeps the settings the image asks it for
        var config: INEImageDelegator.ImageConfig? = null
        val helper = NEDelegatorHelper.singleToken()
        val (loader, density) = helper.imageDelegator to NEStringParseUtil.density
        NEStringParseUtil.density = 1f
        helper.imageDelegator = object : NEImageDelegator() {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?, given: INEImageDelegator.ImageConfig?) { config = given }
        }
        NEImage(RuntimeEnvironment.getApplication()).apply { innserStyle = hashMapOf("border-radius" to "8px", "height" to "50%") }
            .loadImageSrc("http://127.0.0.1/logo.png", null, HashMap(), null, null)
        helper.imageDelegator = loader
        NEStringParseUtil.density = density

        assertTrue("the loader gets corners of 8px: ${config!!.cornerRadii!!.toList()}", config!!.cornerRadii!!.all { it == 8f })
    }
}
