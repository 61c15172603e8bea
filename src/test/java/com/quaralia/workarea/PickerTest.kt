package com.quaralia.workarea

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.EditText
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity
import com.quaralia.app.widget.sendto.SendToActivity
import com.quaralia.ejs.bean.EJSBean
import com.quaralia.ejs.view.EJSWebLoader
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The person picker and the share target of a logged-in person (Zhang Wei), against the stand-in's org tree, people
 * and groups.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class PickerTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    private fun loggedIn(): Activity = Host.logIn()

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Types the keyword into the picker's search field and presses the keyboard's search key. */
    private fun search(picker: Activity, keyword: String): Activity {
        val field = find(picker.window.decorView, EditText::class.java)!!
        field.setText(keyword)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return Host.run(picker, seconds = 4)
    }

    /** The picker as a page opens it with page.openLocal (extras as strings), already shown. */
    private fun picker(main: Activity, vararg extras: Pair<String, String>): ChoosePersonActivity =
        Host.launch(Intent(main, ChoosePersonActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })
            .let { Host.run(it, seconds = 3) } as ChoosePersonActivity

    @Test
    fun webPagePicksPeopleAcrossAUnitAndAGroupAndAChatGroupAndGetsThemInTheirOrder() {
        val main = loggedIn()
        main.startActivity(Intent(main, EJSWebLoader::class.java).putExtra("bean", EJSBean("http://127.0.0.1/select.html")))
        val page = Host.run(main, seconds = 3)
        assertTrue("$page", page is EJSWebLoader)
        val webView = find(page.window.decorView, WebView::class.java)!!
        // the page's script: page.openLocal of the person picker, answered on port 4242
        val call = "EpointJSBridge://page:4242/openLocal?" + """{"className":"${ChoosePersonActivity::class.java.name}","data":{"maxcount":"5","chatgroup":"1"}}"""
        val receiver = Class.forName("android.webkit.JsResult\$ResultReceiver")
        val prompt = JsPromptResult::class.java.getConstructor(receiver)
            .newInstance(java.lang.reflect.Proxy.newProxyInstance(receiver.classLoader, arrayOf(receiver)) { _, _, _ -> null })
        shadowOf(webView).webChromeClient.onJsPrompt(webView, "http://127.0.0.1/select.html", call, "", prompt)
        val picker = Host.run(page, seconds = 3)
        assertTrue("$picker", picker is ChoosePersonActivity)

        // a person of a unit: Organisation > the centre > General Office > Li Hua
        act(picker, "Organisation", "Qinghai Government Service Center", "General Office", "Li Hua")
        assertTrue("${texts()}", texts().containsAll(listOf("Wang Fang", "OK (1/5)")))
        // the trail shows each unit opened, in order
        assertEquals(listOf("Organisation > ", "Qinghai Government Service Center > ", "General Office > "),
            texts().filter { it.endsWith(" > ") })
        repeat(3) { picker.onBackPressed() } // up to the centre, the root, then the picker's first page
        Host.run(picker, seconds = 1)
        // a member of one of the user's groups
        act(picker, "My groups", "Project team (1)", "Zhao Lei")
        assertTrue("${texts()}", texts().contains("OK (2/5)"))
        repeat(2) { picker.onBackPressed() } // out of the group, then to the first page
        // and a chat group the user manages
        act(Host.run(picker, seconds = 1), "My chat groups", "Groups I manage", "IT department chat", "OK (3/5)")

        assertTrue(picker.isFinishing)
        // the phone hands the picker's result to the page that asked for it
        Host.run(page, seconds = 2)
        val answer = shadowOf(webView).lastLoadedUrl
        assertTrue(answer, answer.startsWith("javascript:JSBridge._handleMessageFromNative(") && answer.contains("4242"))
        val order = Regex("\"userguid\":\"([^\"]+)\"").findAll(answer.replace("\\\"", "\"")).map { it.groupValues[1] }.toList()
        assertEquals(listOf("u-lihua", "u-zhaolei"), order)
        assertTrue(answer, answer.contains("cg-it"))
    }

    @Test
    fun shareTargetSendsToAPersonFoundByNameAndToTheUsersComputer() {
        val main = loggedIn()
        app.config.AppConfig.getInstance().pcLogin = true // the IM reports the desktop client logged in
        PageRouter.getsInstance().build("/activity/sendto").navigation(main)
        var shown = Host.run(main, seconds = 3)
        assertTrue("$shown", shown is SendToActivity)
        shown = search(shown, "Wang")
        act(shown, "Wang Fang")
        shown.onBackPressed()
        act(Host.run(shown, seconds = 1), "我的电脑")

        assertTrue(shown.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(shown).resultCode)
        val users = shadowOf(shown).resultIntent.getStringExtra("userlist")!!
        assertTrue(users, users.indexOf("u-wangfang") in 0 until users.indexOf("send_to_my_computer"))
    }

    @Test
    fun pickerRefusesNothingChosenTooManyAndDisabledPeopleAndTheChosenListTakesOneOut() {
        val picker = picker(loggedIn(), "maxcount" to "1", "disableduserguids" to "u-zhangwei")
        act(picker, "OK (0/1)")
        assertEquals("Choose someone first", ShadowToast.getTextOfLatestToast())

        search(picker, "a") // everyone's name holds an a
        act(picker, "Zhang Wei")
        assertTrue("a disabled person is not chosen: ${texts()}", texts().contains("OK (0/1)"))
        act(picker, "Li Hua", "Wang Fang", "OK (2/1)")
        assertEquals("Choose at most 1", ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)

        // the chosen list takes Wang Fang out again
        val chosen = act(picker, "Chosen")
        assertTrue("${texts()}", texts().containsAll(listOf("2 chosen; tap one to take it out", "Li Hua", "Wang Fang")))
        act(chosen, "Wang Fang")
        chosen.onBackPressed()
        act(Host.run(picker, seconds = 1), "OK (1/1)")
        assertTrue(picker.isFinishing)
        assertTrue(shadowOf(picker).resultIntent.getStringExtra("userlist")!!.contains("u-lihua"))
    }

    @Test
    fun searchWantsAKeywordAndShowsWhenNoOneMatches() {
        val picker = picker(loggedIn())
        search(picker, "  ")
        assertEquals("Enter a name to search", ShadowToast.getTextOfLatestToast())

        search(picker, "Nobody")
        assertTrue("${texts()}", texts().containsAll(listOf("Search: Nobody > ", "No one here")))
    }

    @Test
    fun pickOneEndsTheChoiceOnTheFirstTap() {
        val picker = picker(loggedIn(), "pickone" to "1")
        search(picker, "Li")
        act(picker, "Li Hua")
        assertTrue(picker.isFinishing)
        assertTrue(shadowOf(picker).resultIntent.getStringExtra("userlist")!!.contains("Li Hua"))
    }
}
