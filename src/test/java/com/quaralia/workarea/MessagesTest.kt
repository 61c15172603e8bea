/*
 * Tests of the messages tab of the main screen after a login, driven through Host. act passes each
 * item to Host.act on whatever screen the previous item left shown, and messagesTab taps "Inbox",
 * picks out the tab's fragment and waits for the server's list to load. The tests then compare the
 * adapters' type names and the presenter's unread count (tips) with what the server holds.
 * Starting counts are Notices 2, Affairs 1 and System 1, so tips is 4. Host.release runs after
 * each test, so state kept across the process does not carry into the next one.
 */
package com.quaralia.workarea

import android.app.Activity
import app.callback.ResponseCallback
import app.contact.MainMessageFragment
import com.quaralia.app.view.MessageHistoryActivity
import app.router.ComponentRouter
import com.google.gson.JsonObject
import app.event.EventMessage
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_MainActivity
import org.greenrobot.eventbus.EventBus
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
 * The messages tab (MainMessageFragment on the message plugin's server operations) of a logged-in person, against the
 * stand-in's messages: Notices (2 unread), Affairs (1), System (1).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class MessagesTest {

    @After
    fun releaseProcessWideState() = Host.release()

    /**
     * A tap that opens a new screen makes the next item act on that screen. A null from Host.act
     * ends the test through fail, and the cast to Nothing lets the lambda still return an
     * Activity.
     */
    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    /**
     * Texts from every window Host lists, so dialogs and popups count along with the activity.
     */
    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    /** The messages tab ("Inbox") of the main screen after Zhang Wei logs in. */
    private fun messagesTab(): Pair<Activity, MainMessageFragment> {
        val main = Host.logIn() as QH_MainActivity
        // The tab bar label may not exist right after login, so the test waits up to 4 s for it
        // before tapping.
        act(Host.run(main, seconds = 4) { texts().contains("Inbox") }, "Inbox")
        // single() throws if there is no messages fragment, or more than one.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MainMessageFragment>().single()
        // "Affairs" appears only once the server's type list has arrived. The pair carries the
        // main activity, where the later waits run.
        return Host.run(main, seconds = 4) { texts().contains("Affairs") } to tab
    }

    /**
     * Type names in display order for the main list only; a pinned type moves to topAdapter and
     * drops out of this list.
     */
    private fun names(tab: MainMessageFragment) = tab.adapter.dataList.map { it["typename"] }

    @Test
    fun theListShowsEachTypesNewestMessageAndOpeningOneReadsIt() {
        val (main, tab) = messagesTab()
        assertTrue("${texts()}", texts().containsAll(listOf("Notices", "Office hours change on Friday", "Affairs", "System")))
        assertEquals(listOf("Notices", "Affairs", "System"), names(tab))
        assertEquals(4, tab.presenter.tips)

        // the type's messages open, and are read
        val history = act(main, "Notices")
        assertTrue("shown: $history", history is MessageHistoryActivity)
        // "All" shows read messages too; the wait holds until the second notice has loaded.
        Host.act(history, "All") { texts().contains("Your licence is ready") }
        assertTrue("${texts()}", texts().containsAll(listOf("Office hours change on Friday", "Your licence is ready")))
        assertTrue(Host.server!!.isRead("630102199001011235", "msg-1"))
        assertTrue(Host.server!!.isRead("630102199001011235", "msg-2"))
        assertEquals(2, tab.presenter.tips)
    }

    @Test
    fun aPinnedTypeGoesOverTheListTheUnreadFilterAndDeleting() {
        val (main, tab) = messagesTab()
        act(main, "long:System", "Pin to top")
        // Pinning moves System from the main adapter into topAdapter, so the test waits for
        // topAdapter to fill.
        Host.run(main, seconds = 4) { tab.topAdapter.dataList.isNotEmpty() }
        assertEquals(listOf("System"), tab.topAdapter.dataList.map { it["typename"] })
        assertEquals(listOf("Notices", "Affairs"), names(tab))

        // Affairs read (its messages open), back to the list: only Notices has unread ones
        act(main, "Affairs").onBackPressed()
        // After going back, the test waits 1 s for the list before filtering. Affairs is now read
        // and System is pinned, so only Notices is left under Unread.
        act(Host.run(main, seconds = 1), "Messages", "Unread")
        assertEquals(listOf("Notices"), names(tab))

        // The filter goes back to All so that the Affairs row is present to delete.
        act(main, "Unread", "All")
        act(main, "long:Affairs", "Delete")
        Host.run(main, seconds = 4) { !names(tab).contains("Affairs") }
        assertEquals(listOf("Notices"), names(tab))
        assertFalse("${texts()}", texts().contains("Your application was accepted"))
    }

    @Test
    fun aPushedMessageReloadsTheUnreadCounts() {
        val (main, tab) = messagesTab()
        // read on another device: the tab still counts them until a message comes in
        act(main, "System")
        var done = false
        // Sets status 1 for type t-notice straight through the message plugin's server operation,
        // not through the tab.
        ComponentRouter.getInstance().routePathWithData(main, "message.provider.serverOperation",
            mapOf("method" to "setStatusByTypeid", "typeid" to "t-notice", "status" to "1"),
            object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject?) { done = true }
                override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) = fail(errorMsg) as Nothing
            })
        Host.run(main, seconds = 4) { done }
        assertEquals(3, tab.presenter.tips)

        // Posting this event with the common message topic makes the tab reload its counts. Only
        // Affairs' one unread message remains, so tips becomes 1.
        EventBus.getDefault().post(EventMessage(4099, hashMapOf<String, Any>("topic" to "topic-common-message-u", "message" to "{}")))
        Host.run(main, seconds = 4) { tab.presenter.tips == 1 }
        assertEquals(1, tab.presenter.tips)
    }
}
