package com.quaralia.workarea

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.applet.AppletOpener
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader
import com.quaralia.workarea.StartProgram.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Applets, as the program opens them (its AppletOpener, from the screen showing) against the stand-in server: the
 * package fetched, unpacked and opened on its start page, the cache, a newer version, a broken package; a page's
 * call through its bridge answered by the applet APIs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class AppletTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun open(from: Activity, appId: String): Activity {
        AppletOpener(from as FragmentActivity).setAppId(appId).open()
        val shown = Host.follow(from)
        Host.run(shown, seconds = 4) { page(shown)?.let { loaded(it) != null || it.viewModel.error.value != null } == true }
        Host.run(shown, seconds = 1)
        println("applet $appId: ${page(shown)?.let { loaded(it) }} ${page(shown)?.viewModel?.error?.value} ${Host.windows().flatMap { Host.texts(it) }}")
        return shown
    }

    private fun page(shown: Activity): ECWebFragment? =
        (shown as? ECWebActivity)?.supportFragmentManager?.fragments?.filterIsInstance<ECWebFragment>()?.firstOrNull()

    private fun loaded(page: ECWebFragment): String? = shadowOf(page.wvContainer).lastLoadedUrl?.takeIf { it.startsWith("file://") }

    /** The page that the applet opened by the home tab's card with this name loads. */
    private fun cardPage(main: Activity, card: String): String {
        Host.act(Host.run(main, seconds = 6) { Host.windows().flatMap { Host.texts(it) }.contains(card) }, card)
        Host.run(main, seconds = 4) { page(Host.opened.last())?.let { loaded(it) } != null }
        return loaded(page(Host.opened.last())!!)!!
    }

    @Test
    fun anAppletIsFetchedUnpackedAndOpenedOnItsStartPageThenComesFromTheCacheUntilANewerVersion() {
        val home = Host.start(seconds = 2)
        val server = Host.server!!

        val shown = open(home, "demo")
        val start = loaded(page(shown)!!)!!
        assertTrue(start, start.endsWith("/apps/demo/index.html") && File(start.removePrefix("file://")).isFile)
        assertEquals(1, server.downloads("demo"))

        shown.finish()
        assertTrue(loaded(page(open(home, "demo"))!!)!!.endsWith("/apps/demo/index.html"))
        assertEquals("the second open uses the unpacked package", 1, server.downloads("demo"))

        server.publishApplet("demo", "1.1.0")
        assertTrue(loaded(page(open(home, "demo"))!!) != null)
        assertEquals("a newer version is fetched", 2, server.downloads("demo"))
    }

    @Test
    fun aHomeCardWithAnAppletAddressOpensTheAppletAndAContainerWithNothingToShowEnds() {
        assertTrue("the applet's start page: ${Host.opened}", cardPage(Host.logIn(), "Demo applet").endsWith("/apps/demo/index.html"))

        val container = Robolectric.buildActivity(Epth5AppletsWebLoader::class.java).create().get()
        assertTrue(container.isFinishing && container.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun aHomeCardWithAnEngineAddressOpensItsAppletOnThePageItNames() {
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        val main = listOf("Agree", "Allow", "Yes").fold(Host.start(seconds = 2)) { shown, item -> Host.act(shown, item)!! }
        assertTrue("the page of h5://demo/page2.html: ${Host.opened}", cardPage(main, "Demo second page").endsWith("/apps/demo/page2.html"))
    }

    @Test
    fun aPageCallThroughItsBridgeIsAnsweredByTheAppletApis() {
        val shown = open(Host.start(seconds = 2), "demo")
        val web = shadowOf(page(shown)!!.wvContainer)
        val bridge = web.getJavascriptInterface("nativeBridge") as com.quaralia.ec.view.Bridge
        fun call(message: String): String {
            val id = message.substringAfter("://").substringAfter(":").substringBefore("/")
            bridge.postMessage(message, "")
            // the API's answer may come from another thread (the database): the phone runs until this call's answer
            // reaches the page (the page's own earlier calls may be answered in between)
            Host.run(shown, seconds = 5) { web.lastEvaluatedJavascript.orEmpty().contains("\"responseId\":\"$id\"") }
            return web.lastEvaluatedJavascript.orEmpty()
        }

        call("""EpointJSBridge://storage:7/setItem?{"city":"Xining"}""")
        val answer = call("""EpointJSBridge://storage:8/getItem?{"key":["city"]}""")
        assertTrue(answer, answer.startsWith("javascript:JSBridge._handleMessageFromNative(") && answer.contains("Xining"))

        assertTrue(call("""EpointJSBridge://ui:9/toast?{"message":"Hello"}""").contains("\"code\":1"))
        // the workarea's API comes in as the page's config names it; opening an app that the phone lacks is refused
        call("""EpointJSBridge://event:10/config?{"jsApiList":[{"qhapp":"com.quaralia.ec.api.wrapper.QHEcApiWrapper"}]}""")
        assertTrue(call("""EpointJSBridge://qhapp:11/openApp?{"packageName":"com.eg.android.AlipayGphone"}""").contains("请先安装支付宝"))
        // the face check cannot start here (the identity SDK refuses the service certificate): the page hears so
        val face = call("""EpointJSBridge://qhapp:15/livenessDetection?{"realName":"Zhang Wei","idNumber":"630102199001011235"}""")
        assertTrue(face, face.contains("\"responseId\":\"15\"") && face.contains("\"code\":0"))

        // a missing parameter, a method the API does not have and an API that is not bound get the engine's errors
        assertTrue(call("""EpointJSBridge://storage:12/getItem?{}""").contains("参数不正确"))
        assertTrue(call("""EpointJSBridge://storage:13/fly?{}""").contains("fly"))
        assertTrue(call("""EpointJSBridge://nothing:14/fly?{}""").contains("\"responseId\":\"14\""))
    }

    @Test
    fun aBrokenPackageOrAnUnknownAppletShowsTheErrorInsteadOfAPage() {
        val home = Host.start(seconds = 2)

        for (appId in listOf("broken", "nothing")) {
            val page = page(open(home, appId))!!
            val message = page.viewModel.error.value?.message
            assertTrue("$appId: ${Host.windows().flatMap { Host.texts(it) }}", Host.windows().flatMap { Host.texts(it) }.contains(message))
            assertEquals(null, loaded(page))
        }
    }
}
