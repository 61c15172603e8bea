package com.quaralia.workarea

import android.app.Activity
import android.view.View
import android.widget.HorizontalScrollView
import androidx.fragment.app.Fragment
import app.notice.ui.RefactorMsgNoticeFragment
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tabbed message page (SeparateMessageFragment, /fragment/separateMessage) of a logged-in person, opened by its
 * route: its notices tab lists the stand-in's message types (Notices 2 unread, Affairs 1, System 1).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class MessagePageTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    /** The message page by its route on the main screen after Zhang Wei logs in. */
    private fun messagePage(): Pair<Activity, Fragment> {
        val main = Host.logIn() as QH_MainActivity
        val page = PageRouter.getsInstance().build("/fragment/separateMessage").navigation() as Fragment
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return Host.run(main, seconds = 4) { texts().contains("Affairs") } to page
    }

    private fun names(page: Fragment) = notices(page).adapter!!.dataList.map { it["typename"] }

    private fun notices(page: Fragment) = page.childFragmentManager.fragments.filterIsInstance<RefactorMsgNoticeFragment>().single()

    /** The row of the notices tab with its swipe menu. */
    private fun swipeRow(page: Fragment, row: String): View {
        val item = Host.find(notices(page).binding.rvMessage, row) ?: fail("no row $row: ${texts()}") as Nothing
        return generateSequence(item) { it.parent as? View }.first { it is HorizontalScrollView }
    }

    /** Taps the button of the row's swipe menu, as sliding the row and tapping it does. */
    private fun swipeMenu(main: Activity, page: Fragment, row: String, button: String) {
        (Host.find(swipeRow(page, row), button) ?: fail("no $button in $row") as Nothing).performClick()
        Host.run(main, seconds = 4)
    }

    @Test
    fun theNoticesTabListsTheTypes() {
        val (_, page) = messagePage()
        assertTrue("${texts()}", texts().containsAll(listOf("Office hours change on Friday", "Affairs", "System")))
        assertEquals(listOf("Notices", "Affairs", "System"), names(page))
    }

    @Test
    fun aRowsSwipeMenuPinsItFirstMutesItAndDeletesIt() {
        val (main, page) = messagePage()
        swipeMenu(main, page, "System", "Pin to top")
        assertEquals(listOf("System", "Notices", "Affairs"), names(page))

        swipeMenu(main, page, "System", "Unpin")
        swipeMenu(main, page, "Notices", "Notifications on")
        assertNotNull(Host.find(swipeRow(page, "Notices"), "Notifications off"))
        swipeMenu(main, page, "Affairs", "Delete")
        assertEquals(listOf("Notices", "System"), names(page))
    }
}
