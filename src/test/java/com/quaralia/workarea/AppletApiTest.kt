/*
 * Drives an applet page through its JavaScript bridge under Robolectric. Each test starts the
 * program through Host, opens the demo applet and posts messages of the form module:id/method?json
 * to the page's nativeBridge interface. call waits for the web view's last evaluated script to
 * change and returns it. An answer identical to the previous script therefore reads as no answer.
 * The After hook releases Host's process-wide state.
 */
package com.quaralia.workarea

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Base64
import app.util.StorageUtil
import com.quaralia.ec.view.Bridge
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The business APIs of an applet (runtime, util, event, io, navigator, auth), as a page reaches them: an applet from
 * the stand-in opened by the program's opener, each call posted to the page's `nativeBridge`, the answer read from
 * the script sent back to the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class AppletApiTest {

    @After
    fun releaseProcessWideState() = Host.release()

    /**
     * Set by openDemo, and read by page and call, so each test opens the applet before its first
     * call.
     */
    private lateinit var shown: Activity

    private fun page(): ECWebFragment =
        (shown as ECWebActivity).supportFragmentManager.fragments.filterIsInstance<ECWebFragment>().first()

    /** Opens the stand-in's demo applet from the screen showing, as AppletTest does. */
    private fun openDemo(from: Activity) {
        shown = Host.openApplet(from, "demo")
    }

    /** Posts the page's message to its bridge; the script sent back to the page (or "" when none came). */
    private fun call(message: String): String {
        val web = shadowOf(page().wvContainer)
        // Kept so the wait can tell a new script from the old one. A message that draws no script
        // yields "" after 5 seconds.
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("nativeBridge") as Bridge).postMessage("EpointJSBridge://$message", "")
        Host.run(shown, seconds = 5) { web.lastEvaluatedJavascript != before }
        return (if (web.lastEvaluatedJavascript != before) web.lastEvaluatedJavascript.orEmpty() else "")
    }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    @Test
    fun runtimeTellsThePlatformAddressNavigatorTitlesThePageAndASignedOutPageGetsNoToken() {
        openDemo(Host.start(seconds = 2))
        val platform = call("runtime:1/getPlatformUrl?{}")
        assertTrue(platform, platform.contains("\"code\":1") && platform.contains(Host.server!!.url()))

        assertTrue(call("navigator:2/setTitle?{\"title\":\"Bus timetable\"}").contains("\"code\":1"))
        assertTrue("${texts()}", texts().contains("Bus timetable"))
        // No one is signed in after a plain start, so getToken must return the signed-out message
        // instead of a token.
        assertTrue(call("auth:11/getToken?{}").contains("未登录"))
    }

    @Test
    fun utilEncryptsAndDecryptsMakesACodeImageAndEventKnowsWhatThePageRegistered() {
        openDemo(Host.start(seconds = 2))
        val keys = "\"type\":1,\"keys\":[\"0123456789abcdef\",\"fedcba9876543210\"]"
        // The encrypted text is captured from the answer and fed back to decrypt with the same
        // type and keys.
        val secret = Regex("\"text\":\"([^\"]+)\"").find(call("util:3/encrypt?{\"text\":\"Xining\",$keys}"))!!.groupValues[1]
        assertTrue(secret != "Xining")
        assertTrue(call("util:4/decrypt?{\"text\":\"$secret\",$keys}").contains("\"text\":\"Xining\""))
        // a call without the parameter its wrapper requires is refused before the API runs
        assertTrue(call("util:5/encrypt?{}").contains("required string param: text"))
        // a code image of the size asked for, which must be 200 to 2000 px
        val image = call("util:16/createQRCode?{\"qrCodeStr\":\"https://zwfw.example/item?id=42\",\"size\":300}")
        // The data URL's base64 part is decoded as a bitmap, whose width must equal the 300 asked
        // for.
        val bytes = Base64.decode(Regex("base64,([A-Za-z0-9+/=]+)").find(image)!!.groupValues[1], Base64.DEFAULT)
        assertEquals(300, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        // 2001 is one past the limit, so the call must fail with code 0.
        assertTrue(call("util:17/createQRCode?{\"qrCodeStr\":\"x\",\"size\":2001}").contains("\"code\":0"))

        // isRegisterEvent answers 0 before registerEvent and 1 after it, on the same page.
        assertTrue(call("event:6/isRegisterEvent?{\"key\":\"OnPageResume\"}").contains("\"isRegister\":0"))
        call("event:7/registerEvent?{\"key\":\"OnPageResume\"}")
        assertTrue(call("event:8/isRegisterEvent?{\"key\":\"OnPageResume\"}").contains("\"isRegister\":1"))
    }

    @Test
    fun ioDownloadsAFileFromTheServerAndTellsItsSize() {
        openDemo(Host.start(seconds = 2))
        val answer = call("io:9/downloadFile?{\"url\":\"${Host.server!!.url()}web/files/guide.txt\",\"fileName\":\"guide.txt\",\"isBackground\":\"1\"}")
        val path = Regex("\"filePath\":\"([^\"]+)\"").find(answer)?.groupValues?.get(1) ?: error(answer)
        assertTrue(File(path).readText().startsWith("Service guide"))
        assertTrue(call("io:10/getFileSize?{\"path\":\"$path\"}").contains("\"size\":${File(path).length()}"))
    }

    @Test
    fun ioDeletesAFolderOfTheAppsStorageAndNoneOutsideIt() {
        openDemo(Host.start(seconds = 2))
        // This folder sits beside filesDir, outside StorageUtil's path. deleteFile must refuse it
        // with code 0, but remove a folder under that path with code 1.
        val outside = File(RuntimeEnvironment.getApplication().filesDir.parentFile, "notes").apply { mkdirs() }
        assertTrue(call("io:18/deleteFile?{\"path\":\"$outside\"}").contains("\"code\":0"))
        assertTrue("the folder outside the app's storage stays", outside.isDirectory)
        val own = File(StorageUtil.getStoragePath(), "notes").apply { mkdirs() }
        assertTrue(call("io:19/deleteFile?{\"path\":\"$own\"}").contains("\"code\":1"))
        assertTrue(!own.exists())
    }

    @Test
    fun uiMultiSelectAllChoosesEveryItemAlsoWhenTwoItemsReadTheSame() {
        openDemo(Host.start(seconds = 2))
        // the dialog stays until the person confirms: no answer yet
        call("ui:15/select?{\"isMultiSelect\":\"1\",\"isShowSelectAll\":\"1\",\"items\":[\"Bus\",\"Bus\"]}")
        Host.act(shown, "全选") ?: error("no select-all row: ${texts()}")
        Host.act(shown, "确定") ?: error("no confirm: ${texts()}")
        // The answer comes only after confirm, so it is read from the web view rather than from
        // call. Both same-text items must come back chosen.
        val answer = shadowOf(page().wvContainer).lastEvaluatedJavascript.orEmpty()
        assertTrue(answer, answer.contains("\"choiceState\":[\"1\",\"1\"]"))
    }

    @Test
    fun authGivesTheSignedInUsersTokenAndAuthCodesOnlyForKnownClients() {
        // After Host.logIn a token is given. An auth code is given for a known appkey, and any
        // other appkey gets an unknown-client answer.
        val main = Host.logIn()
        openDemo(main)
        assertTrue(call("auth:12/getToken?{}").contains("access_token"))
        assertTrue(call("auth:13/getAuthCode?{\"appkey\":\"social-insurance\"}").contains("authcode"))
        assertTrue(call("auth:14/getAuthCode?{\"appkey\":\"nobody\"}").contains("unknown client"))
    }
}
