package com.quaralia.workarea

import android.Manifest
import android.app.Activity
import app.service.ServiceLocator
import briledex.delegator.DelegatorRegistry
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quaralia.ec.view.Bridge
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.StartProgram.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The applet page's native bridges (app/bridge2), as the program's delegator registry hands them to an applet page:
 * location on the phone's position, speech (no recognition engine here), audio recording; and an OAuth page whose
 * server sends it to the OAuth login, which the page's web client turns into a token refresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class AppletBridgeTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    /** The demo applet, opened as the program's opener opens it; its page (fragment) once it has loaded. */
    private fun appletPage(from: Activity = Host.start(seconds = 2)): Pair<Activity, ECWebFragment> {
        val shown = Host.openApplet(from, "demo")
        val page = (shown as? ECWebActivity)?.supportFragmentManager?.fragments?.filterIsInstance<ECWebFragment>()?.firstOrNull()
            ?: fail("no applet page; on screen: ${texts()}") as Nothing
        return shown to page
    }

    /** Runs the phone until the bridge answers the call; the answer ({code, msg, result}). */
    private fun answer(shown: Activity, call: ((JsonObject) -> Unit) -> Unit): JsonObject {
        var answer: JsonObject? = null
        call { answer = it }
        Host.run(shown, seconds = 4) { answer != null }
        return answer ?: fail("no answer") as Nothing
    }

    private fun params(json: String) = JsonParser.parseString(json).asJsonObject

    @Test
    fun anAppletGetsThePhonesPositionThroughItsLocationBridge() {
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        val (shown, page) = appletPage()
        // the person allowed the location before (the bridge asks through a headless platform fragment)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = DelegatorRegistry.getLocationDelegator()!!

        val result = answer(shown) { location.startTracking(page, params("""{"coordinate":0}"""), it) }.getAsJsonObject("result")
        assertEquals("wgs84", result.get("coordinate").asString)
        assertEquals(36.6171, result.get("latitude").asDouble, 1e-6)
        assertEquals(101.7782, result.get("longitude").asDouble, 1e-6)
        // the default asks for gcj02, the coordinates of Chinese maps: shifted from the phone's wgs84 position
        val gcj = answer(shown) { location.startTracking(page, null, it) }.getAsJsonObject("result")
        assertEquals("gcj02", gcj.get("coordinate").asString)
        assertTrue(gcj.toString(), Math.abs(gcj.get("longitude").asDouble - 101.7782) in 1e-4..1e-2)
    }

    @Test
    fun speechFailsWithTheRoutersMessageForThereIsNoRecognitionEngine() {
        val (shown, page) = appletPage()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

        var recognized: JsonObject? = null
        DelegatorRegistry.getSpeechDelegator()!!.startSpeech(page.requireContext(), null) { recognized = it }
        Host.run(shown, seconds = 1)
        assertEquals("组件API[speech.provider.recognize]未找到", ShadowToast.getTextOfLatestToast())
        assertEquals(null, recognized)
    }

    @Test
    fun anAppletRecordsAudioIntoTheFileItNames() {
        val (shown, page) = appletPage()
        val audio = DelegatorRegistry.getAudioDelegator()!!
        val folder = File(RuntimeEnvironment.getApplication().filesDir, "memos").path

        assertEquals(1, answer(shown) { audio.startRecording(page, params("""{"folderPath":"$folder","fileName":"memo"}"""), it) }.get("code").asInt)
        Thread.sleep(1100)
        val result = answer(shown) { audio.stopRecording(page, null, it) }.getAsJsonObject("result")
        assertEquals("$folder/memo.amr", result.get("path").asString)
        assertTrue(result.toString(), result.get("duration").asInt >= 1)
        assertTrue("the folder is made for the recording", File(folder).isDirectory)
    }

    @Test
    fun recordingRulesRefuseAStopWithoutRecordingAndALimitBelowTheMinimum() {
        val (shown, page) = appletPage()
        val audio = DelegatorRegistry.getAudioDelegator()!!

        assertEquals("当前没有正在进行的录音", answer(shown) { audio.stopRecording(page, null, it) }.get("msg").asString)
        assertEquals("最长录音时长需大于最短录音时长",
            answer(shown) { audio.startRecording(page, params("""{"minDuration":5,"maxDuration":5}"""), it) }.get("msg").asString)
        assertEquals("最短录音时长需在1到120秒之间",
            answer(shown) { audio.startRecording(page, params("""{"minDuration":121}"""), it) }.get("msg").asString)
    }

    @Test
    fun anAppletCopiesAFileThroughItsIoBridge() {
        val (shown, page) = appletPage()
        val files = RuntimeEnvironment.getApplication().filesDir
        File(files, "a.txt").writeText("x")

        // the page's script posts the call to its bridge; the answer comes back to the page
        val web = shadowOf(page.wvContainer)
        (web.getJavascriptInterface("nativeBridge") as Bridge)
            .postMessage("""EpointJSBridge://io:21/copyFile?{"path":"$files/a.txt","newPath":"$files/b.txt"}""", "")
        Host.run(shown, seconds = 4) { web.lastEvaluatedJavascript.orEmpty().contains("\"responseId\":\"21\"") }
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.orEmpty().contains("\"responseId\":\"21\",\"responseData\":{\"code\":1"))
        assertEquals("x", File(files, "b.txt").takeIf { it.exists() }?.readText())
    }

    @Test
    fun anOAuthPageSentToTheLoginGetsTheTokenRefreshedAndLoadsAgain() {
        val main = Host.logIn()
        val (shown, page) = appletPage(Host.run(main, seconds = 4))
        val provider = ServiceLocator.getService(ICommonInfoProvider::class.java)
        val before = provider.token.optString("access_token")

        // the page goes to a page of the OAuth server's web session, which the app has no session for yet
        val records = Host.server!!.url() + "web/session/records"
        page.wvContainer.loadUrl(records)
        Host.run(shown, seconds = 6) { Host.server!!.sessionViewer("records") != null }

        assertTrue("the token is refreshed", before.isNotEmpty() && provider.token.optString("access_token") != before)
        assertEquals("630102199001011235", Host.server!!.sessionViewer("records"))
        assertEquals(records, shadowOf(page.wvContainer).lastLoadedUrl)
    }
}
