/*
 * Tests the contact screens of a logged-in user under Robolectric. Each test logs in through
 * Host.logIn and reaches a screen by its page route, a tab or a tap. It waits through Host.run
 * until an expected text shows, then checks the texts or the screen type. Some checks skip the
 * screens and call the contact plugin's server operation through ComponentRouter, so a change made
 * by a tap can be read back as data. Some tests replace Host.server before logging in, either with
 * one started from an edited copy of the data file or by stopping it to reach the offline path.
 */
package com.quaralia.workarea

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.callback.ResponseCallback
import app.router.ComponentRouter
import app.startup.ConfigStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity
import com.quaralia.app.view.ChatGroupActivity
import com.quaralia.app.view.ContactDetailActivity
import com.quaralia.app.view.OfflineContactFragment
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.utils.CusConstants
import com.quaralia.workarea.project.view.QH_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

/**
 * The contacts jobs of a logged-in person (Zhang Wei, the stand-in's first user), from where the program opens them;
 * the stand-in server holds the org tree, people and the user's groups.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class ContactsTest {

    @After
    fun releaseProcessWideState() = Host.release()

    /**
     * Taps each item in turn on the screen the previous tap left shown. The first item not found
     * fails the test with the texts then on screen; otherwise the screen after the last tap is
     * returned.
     */
    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    /**
     * Rebuilt on each call, so a wait condition always reads the current windows.
     */
    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    /** Logs in as LoginTest does and returns the main screen. */
    private fun loggedIn(): Activity = Host.logIn()

    /** The contact plugin's server call, as a page's caller routes it; the answer or the failure's text. */
    private fun route(shown: Activity, params: Map<String, String>): String {
        // Filled by either callback. A failure is turned into text starting "failed: ", so a
        // caller can assert on it like an answer.
        var answer: String? = null
        ComponentRouter.getInstance().routePathWithData(shown, "contact.provider.serverOperation", params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject) { answer = data.toString() }
                override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) { answer = "failed: $errorMsg" }
            })
        // Waits up to five seconds for either callback; if neither comes, the test fails with "no
        // answer".
        Host.run(shown, seconds = 5) { answer != null }
        return answer ?: fail("no answer") as Nothing
    }

    @Test
    fun contactDetailShowsThePersonWithCallAndMessage() {
        val main = loggedIn()
        // Opens the detail screen for the person with guid u-lihua; the wait below returns the
        // screen showing once the name appears.
        ContactDetailActivity.go(main, "u-lihua")
        val detail = Host.run(main, seconds = 4) { texts().contains("Li Hua") }
        assertTrue(detail is ContactDetailActivity)
        assertTrue("${texts()}", texts().containsAll(listOf("Li Hua", "L", "General Office Director", "13800000011",
            "lihua@example.org", "Call", "Message")))
    }

    @Test
    fun personDetailShowsThePersonAndMarksThemAsCommonContact() {
        val main = loggedIn()
        // Opens the person detail by its page route, with the user guid as its only extra.
        PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").withString("userguid", "u-lihua").navigation(main)
        val detail = Host.run(main, seconds = 4) { texts().contains("Li Hua") }
        assertTrue(detail is ContactPeopleDetailActivity)
        assertTrue("${texts()}", texts().containsAll(listOf("Li Hua", "13800000011", "General Office", "Director")))

        // Marking the person as a common contact should turn this button into its remove form.
        act(detail, "Add to common contacts")
        Host.run(detail, seconds = 4) { texts().contains("Remove from common contacts") }
        assertTrue("${texts()}", texts().contains("Remove from common contacts"))
        // Reads the person back from the server, where the star flag is now "1".
        assertTrue(route(detail, mapOf("method" to "getUserDetail", "userguid" to "u-lihua")).contains("\"isstar\":\"1\""))
    }

    @Test
    fun personIsAddedToAGroupAndTakenOutAgain() {
        val main = loggedIn()
        PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").withString("userguid", "u-wangfang").navigation(main)
        val detail = Host.run(main, seconds = 4) { texts().contains("Wang Fang") }
        // the user's groups load after the person's detail
        Thread.sleep(500)
        // After the pause, a short run lets the group list's answer reach the screen before the
        // add tap.
        Host.run(detail, seconds = 2)

        // Add to group shows the user's groups, and the Lunch group is tapped among them.
        act(detail, "Add to group", "Lunch")
        Host.run(detail, seconds = 4) { texts().contains("Lunch") }
        assertEquals("Added to the group", ShadowToast.getTextOfLatestToast())
        assertTrue("the person's groups: ${texts()}", texts().contains("Lunch"))
        // my groups, as the common contacts page opens them
        PageRouter.getsInstance().build("/activity/contactMyGroupActivity").navigation(detail)
        // The groups page shows each group with its member count in brackets; Lunch now counts
        // one.
        val groups = Host.run(detail, seconds = 4) { texts().contains("Lunch (1)") }
        assertTrue(groups is ContactMyGroupActivity)
        assertTrue("${texts()}", texts().containsAll(listOf("Project team (1)", "Lunch (1)")))

        // the same call again takes the member out
        assertEquals("{\"code\":1}", route(detail, mapOf("method" to "addOrDelUserToGroup", "selectactivegroupguid" to "g-lunch", "userguid" to "u-wangfang")))
        // Lunch back at zero members shows that the repeated call removed the person rather than
        // adding them twice.
        val list = route(detail, mapOf("method" to "getGroupList"))
        assertTrue(list, list.contains("{\"groupguid\":\"g-lunch\",\"groupname\":\"Lunch\",\"membercount\":0}"))
    }

    @Test
    fun contactsTabOpensAUnitOfADimensionThenASubUnitThenAPerson() {
        // Opens the Directory tab, then a dimension and a unit under it.
        val tab = act(loggedIn(), "Directory")
        Host.run(tab, seconds = 4) { texts().contains("Administrative units") }
        val unit = act(tab, "Administrative units", "Information Department")
        Host.run(unit, seconds = 4) { texts().contains("Zhang Wei") }
        assertTrue(unit is NextDepartmentActivity)
        assertTrue("${texts()}", texts().containsAll(listOf("Development Section", "Zhang Wei", "Administrative units > ")))
        val sub = act(unit, "Development Section")
        // The sub-unit's people load before the trail is checked.
        Host.run(sub, seconds = 4) { texts().contains("Zhao Lei") }
        // the trail names each unit once, in order, ending with the opened one
        assertEquals(listOf("Administrative units > ", "Information Department > ", "Development Section > "),
            texts().filter { it.endsWith(" > ") })
        val person = act(sub, "Zhao Lei")
        // This person is one the user has starred already, so the detail offers removal.
        Host.run(person, seconds = 4) { texts().contains("Remove from common contacts") }
        assertTrue(person is ContactPeopleDetailActivity)
    }

    @Test
    fun commonContactsListTheUsersStarredPeople() {
        val tab = act(loggedIn(), "Directory", "Common contacts")
        // Waits for the starred person's name before checking their unit and the call and message
        // actions.
        Host.run(tab, seconds = 4) { texts().contains("Zhao Lei") }
        assertTrue("${texts()}", texts().containsAll(listOf("Zhao Lei", "Development Section", "Call", "Message")))
        val person = act(tab, "Zhao Lei")
        Host.run(person, seconds = 4) { texts().contains("Remove from common contacts") }
        assertTrue(person is ContactPeopleDetailActivity)
    }

    @Test
    fun chatGroupsShowTheGroupsTheUserManagesAndJoined() {
        val main = loggedIn()
        PageRouter.getsInstance().build("/activity/chatgroup").navigation(main)
        // Each group name carries its member count in brackets; groups the user manages and groups
        // they joined both show.
        val groups = Host.run(main, seconds = 4) { texts().contains("Office notices (3)") }
        assertTrue(groups is ChatGroupActivity)
        assertTrue("${texts()}", texts().containsAll(listOf("IT department chat (3)", "Office notices (3)")))
    }

    @Test
    fun offlineContactsShowTheSyncedOrgTreeWhenTheNetworkFails() {
        // the user answered the main screen's fingerprint offer before, so the one offer shown is the sync's
        ConfigStore.putString(CusConstants.getFINGER_LOGIN_STATE("630102199001011235"), "1")
        // the organisation is not on the phone yet: the offer to sync it
        val tab = act(loggedInWithTab("Offline", "/fragment/offlinecontacttab"), "Offline", "OK")
        // Waits for both the synced root unit and the sync's toast, since either may come first.
        Host.run(tab, seconds = 4) { texts().contains("Qinghai Government Service Center") && ShadowToast.showedToast("Organisation synced") }
        assertTrue(ShadowToast.showedToast("Organisation synced"))

        // With the server stopped and unset, opening the root unit can only use the synced copy,
        // as the toast reports.
        Host.server?.stop()
        Host.server = null
        act(tab, "Qinghai Government Service Center")
        Host.run(tab, seconds = 4) { texts().contains("General Office") }
        assertEquals("No network: showing the synced organisation", ShadowToast.getTextOfLatestToast())
        assertTrue("${texts()}", texts().containsAll(listOf("General Office", "Information Department")))
    }

    @Test
    fun offlineContactsLeftWhileTheirSyncRunsLetItFinish() {
        // Stores a known last sync time; a change to it below shows that the sync finished after
        // its screen was gone.
        ConfigStore.putString(CusConstants.getFINGER_LOGIN_STATE("630102199001011235"), "1")
        // A stored time here means the tab opens without offering a first sync.
        ConfigStore.putString("key_lastSynTime", "synced before")
        val main = act(loggedInWithTab("Offline", "/fragment/offlinecontacttab"), "Offline")
        // the person taps the bar's sync button and leaves before the server answers
        (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<OfflineContactFragment>().single()
            .nbViewHolder.rightImageViews[1].performClick()
        // The screen is finished before any run, so the sync's answer can only arrive after the
        // screen is closing.
        main.finish()
        Host.follow(main)
        // Keeps running the phone for the finished screen until the stored sync time changes.
        Host.run(main, seconds = 4) { ConfigStore.getString("key_lastSynTime") != "synced before" }
        assertTrue(ConfigStore.getString("key_lastSynTime") != "synced before")
    }

    /** A logged-in main screen whose tab bar has, besides the stand-in's tabs, a tab of the given name and route. */
    private fun loggedInWithTab(name: String, route: String): Activity {
        // Reads the server's data file and adds the tab to the user's tab list. The original file
        // is not changed.
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        data.getAsJsonObject("tabs").getAsJsonArray("user").add(JsonParser.parseString(
            """{"tabguid": "extra", "name": "$name", "type": "0", "android": "$route"}"""))
        // Starts a new server on a temporary copy deleted when the JVM exits, and replaces
        // Host.server before logging in so the login gets the edited tabs.
        Host.server = StandInServer.start(File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) })
        return loggedIn()
    }

    @Test
    fun recentContactsAreThePeopleOpenedLastNewestFirst() {
        val main = loggedInWithTab("Recents", "/fragment/maincontact")
        // Opens two people in turn, finishing each detail once its name shows, so both are
        // recorded as opened.
        for ((guid, name) in listOf("u-lihua" to "Li Hua", "u-wangfang" to "Wang Fang")) {
            PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").withString("userguid", guid).navigation(main)
            Host.run(main, seconds = 4) { texts().contains(name) }.finish()
        }
        act(main, "Recents")
        Host.run(main, seconds = 4) { texts().contains("Li Hua · Director") }
        val shown = texts()
        // The person opened last comes first: that line's index must be at least zero and below
        // the index of the person opened before.
        assertTrue("$shown", shown.indexOf("Wang Fang · Clerk") in 0 until shown.indexOf("Li Hua · Director"))
    }

    @Test
    fun aChatGroupMadeOnTheGroupsPageIsOneTheUserManages() {
        val tab = act(loggedInWithTab("Chats", "/fragment/group"), "Chats", "New group", "Enter a group name=Choir", "OK")
        // After the new group is made, the managed count reads two and the joined count reads one.
        Host.run(tab, seconds = 4) { texts().contains("Groups I manage (2)") }
        assertTrue("${texts()}", texts().containsAll(listOf("Groups I manage (2)", "Groups I joined (1)")))
        // a name is needed
        act(tab, "New group", "OK")
        assertEquals("Enter a group name", ShadowToast.getTextOfLatestToast())
    }
}
