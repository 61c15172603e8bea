package com.quaralia.workarea

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quaralia.ejs.view.EJSWebLoader
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_MainActivity
import com.quaralia.workarea.project.view.collect.CollectEJSWebLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * Web pages as Zhang Wei opens them from the home tab, against the stand-in server: the page container, the page's
 * bridge calls (played through the chrome client's onJsPrompt, as the page's prompt() makes them), the error page,
 * the collect button, and the bridge's answers to calls it cannot run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class WebPageTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    /** The page the "Social security" card of the home tab opens, once Zhang Wei has logged in. */
    private fun socialPage(): Activity {
        val main = Host.logIn()
        return act(Host.run(main, seconds = 6) { texts().contains("Social security") }, "Social security")
    }

    /** The page's bridge call, and the answer the bridge sent back to the page ({code, msg, result}). */
    private fun call(shown: Activity, call: String): Pair<Activity, JsonObject> {
        val count = Host.answers.size
        val next = Host.js(shown, call)
        val answer = Host.answers.drop(count).firstOrNull() ?: fail("no answer to $call") as Nothing
        val message = JsonParser.parseString(answer.substringAfter('(').substringBeforeLast(')')).asJsonObject
        return next to message.getAsJsonObject("responseData")
    }

    @Test
    fun aHomeCardOpensItsPageWithTheTitleAndNavigationBarItsUrlAsks() {
        val page = socialPage()

        assertTrue("the page: $page", page is EJSWebLoader)
        assertTrue("the title the URL asks for: ${texts()}", texts().contains("Social insurance"))
        val navBar = (page as EJSWebLoader).fragment.pageControl.navBar.root.background as ColorDrawable
        assertEquals("the navigation bar's colour the URL asks for", 0xff1f6fb2.toInt(), navBar.color)
        assertTrue("one navigation bar shows: the page's", page.fragment.pageControl.navBar.root.isShown && !page.pageControl.navBar.root.isShown)
    }

    @Test
    fun thePagesBridgeCallsGetTheirAnswers() {
        var shown = socialPage()
        val server = Host.server!!

        // ui: the workarea's toast shows as a bar at the top of the page
        val (afterToast, toast) = call(shown, "EpointJSBridge://ui:11/toast?{\"message\":\"Form saved\"}")
        assertEquals(1, toast.get("code").asInt)
        assertTrue("the toast: ${texts()}", texts().contains("Form saved"))
        // device: the phone's description; the workarea's call opens the dialer with the number
        val info = call(afterToast, "EpointJSBridge://device:12/getDeviceInfo?{}").second
        assertEquals("android", info.getAsJsonObject("result").get("osType").asString)
        val (afterDial, dial) = call(afterToast, "EpointJSBridge://device:13/callPhone?{\"phoneNum\":\"12345\"}")
        assertEquals(1, dial.get("code").asInt)
        // runtime: the platform's address the app uses
        val platform = call(afterDial, "EpointJSBridge://runtime:14/getPlatformUrl?{}").second
        assertEquals(server.platformUrl(), platform.getAsJsonObject("result").get("platformUrl").asString)
        // io: a file downloaded from the server, in the background
        val (afterDownload, download) = call(afterDial,
            "EpointJSBridge://io:15/downloadFile?{\"url\":\"${server.url()}web/files/guide.txt\",\"fileName\":\"guide.txt\",\"isBackground\":\"1\"}")
        val file = File(download.getAsJsonObject("result").get("filePath").asString)
        assertTrue(file.readText().startsWith("Service guide"))
        // page: a page that asks for the collect button opens in the collecting container (its answer waits for the
        // page's result), and closes again
        shown = Host.js(afterDownload, "EpointJSBridge://page:16/open?{\"pageUrl\":\"@server/web/licence.html?isneedcollect=1\"}")
        assertTrue("the opened page: $shown", shown is CollectEJSWebLoader)
        assertTrue("after closing: $shown", Host.js(shown, "EpointJSBridge://page:17/close?{}") is EJSWebLoader)
    }

    @Test
    fun aPageAddressGetsTheUsersNameForItsNamePlaceholder() {
        val page = socialPage() as EJSWebLoader
        val url = page.fragment.control.resolveUrl("${Host.server!!.url()}web/licence.html?name={username}")
        assertTrue(url, url.contains("name=Zhang Wei"))
    }

    @Test
    fun aPageOpensALinkInThePhonesBrowserAndGetsItsAnswer() {
        val (page, answer) = call(socialPage(), "EpointJSBridge://runtime:91/openUrl?{\"url\":\"https://www.example.org/guide.html\"}")
        assertEquals(1, answer.get("code").asInt)

        Host.run(page, seconds = 1)
        assertEquals("https://www.example.org/guide.html", Host.toSystem.last().dataString)
    }

    @Test
    fun thePagesCustomBridgeTellsThePageWhenNoBrowserCanOpenItsLink() {
        // the phone here has no browser installed
        val answer = call(socialPage(), "EpointJSBridge://custom:72/openBrowser?{\"url\":\"https://www.example.org/guide.html\"}").second
        assertEquals(0, answer.get("code").asInt)
        assertEquals("请下载浏览器", answer.get("msg").asString)
    }

    @Test
    fun aPageGetsAnAuthCodeOfItsClientForTheUser() {
        val answer = call(socialPage(), "EpointJSBridge://auth:51/getUserAuthCode?{\"appkey\":\"social-insurance\"}").second
        val code = answer.getAsJsonObject("result").get("authcode").asString

        assertEquals(listOf("social-insurance", "630102199001011235"), Host.server!!.authCode(code)!!.toList())
    }

    @Test
    fun aPagesFileInputGetsThePictureThePersonPicksFromTheAlbum() {
        val picture = Host.picture(null).also { Host.album.add(it) }
        // an input that takes any file: the workarea's chooser offers the camera, the album and the phone's files
        val page = Host.choose(socialPage(), "*/*")
        assertTrue("the chooser: ${texts()}", texts().containsAll(listOf("拍照", "相册", "文件")))

        Host.run(act(page, "相册"), seconds = 4) { Host.chosen.isNotEmpty() }
        val uri = android.net.Uri.parse(Host.chosen.single().single())
        assertEquals(picture.readBytes().size, page.contentResolver.openInputStream(uri)!!.use { it.readBytes().size })
    }

    @Test
    fun aPageGetsThePhonesPosition() {
        val answer = call(socialPage(), "EpointJSBridge://runtime:61/getGeolocation?{\"coordinate\":0}").second
        val result = answer.getAsJsonObject("result")

        assertEquals("wgs84", result.get("coordinate").asString)
        assertEquals(36.6171, result.get("latitude").asDouble, 1e-6)
        assertEquals(101.7782, result.get("longitude").asDouble, 1e-6)
    }

    @Test
    fun thePagesCustomBridgeSwitchesTheHomeTab() {
        val (page, answer) = call(socialPage(), "EpointJSBridge://custom:71/changeHomeTab?{\"position\":\"2\"}")
        assertEquals(1, answer.get("code").asInt)

        val main = Host.js(page, "EpointJSBridge://page:72/close?{}") as QH_MainActivity
        assertEquals(2, main.binding.viewPager.currentItem)
    }

    @Test
    fun theElectronicSocialSecurityCardOpensTheCardServiceWithTheUsersSign() {
        Host.js(socialPage(), "EpointJSBridge://custom:81/openDzsbkPage?{\"Username\":\"Zhang Wei\",\"Idnumber\":\"630102199001011235\"}")

        // the card SDK opens its service (the address the app's start gave it) in the browser, with the sign
        val card = Host.toSystem.last().data!!
        assertEquals("https://ssc.mohrss.gov.cn", "${card.scheme}://${card.host}")
        assertTrue("the sign: $card", card.query!!.startsWith("signNo="))
    }

    @Test
    fun aPageThatCannotBeReachedShowsTheErrorPage() {
        val shown = call(socialPage(), "EpointJSBridge://page:21/open?{\"pageUrl\":\"http://127.0.0.1:9/closed.html\"}").first
        val error = RuntimeEnvironment.getApplication().getString(R.string.frm_status_load_error)

        assertTrue(Host.run(shown, seconds = 2) { texts().contains(error) } is EJSWebLoader)
        assertTrue("the page's texts: ${texts()}", texts().contains(error))
    }

    @Test
    fun theCollectButtonKeepsThePageAtTheServer() {
        val url = "@server/web/licence.html?isneedcollect=1&title=Licence&collecttype=2&collectname=Business%20licence&collectidentifier=licence"
        val page = Host.js(socialPage(), "EpointJSBridge://page:31/open?{\"pageUrl\":\"$url\"}") as CollectEJSWebLoader
        val server = Host.server!!
        val button = page.fragment.pageControl.navBar.viewHolder.rightImageViews[0]

        button.performClick()
        // the second tap comes after the page has taken the server's answer (the button's state)
        Host.run(page, seconds = 4) { server.isCollected("630102199001011235", "2", "licence") && page.fragment.isCollect }
        assertTrue(server.isCollected("630102199001011235", "2", "licence"))

        button.performClick()
        Host.run(page, seconds = 4) { !server.isCollected("630102199001011235", "2", "licence") }
        assertTrue(!server.isCollected("630102199001011235", "2", "licence"))
    }

    @Test
    fun callsTheBridgeCannotRunGetItsErrorAnswers() {
        val page = socialPage()

        val unknownApi = call(page, "EpointJSBridge://nosuch:41/run?{}").second
        assertEquals(0, unknownApi.get("code").asInt)
        assertEquals("API not found: nosuch.run", unknownApi.get("msg").asString)
        // a required parameter left out: the download's address
        assertEquals("地址不能为空", call(page, "EpointJSBridge://io:43/downloadFile?{\"isBackground\":\"1\"}").second.get("msg").asString)
        // a file the server does not have
        val missing = call(page, "EpointJSBridge://io:44/downloadFile?{\"url\":\"${Host.server!!.url()}web/files/none.txt\",\"fileName\":\"none.txt\",\"isBackground\":\"1\"}").second
        assertEquals(0, missing.get("code").asInt)
    }
}
