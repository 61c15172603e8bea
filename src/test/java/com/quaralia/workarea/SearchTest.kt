package com.quaralia.workarea

import android.app.Activity
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity
import com.quaralia.app.view.FileManageActivity
import com.quaralia.app.view.SearchActivity
import app.util.StorageUtil
import java.io.File
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.workarea.StartProgram.Host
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
 * Search, as the messages page's search button opens it ("/func/search" of the func route table), for a logged-in
 * person, against the stand-in server's people and org tree.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class SearchTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    /** The search page, opened through the func route as the messages page does, after Zhang Wei logs in. */
    private fun searchPage(): Activity {
        val main = Host.logIn()
        PageRouter.getsInstance().build("/func/search").withTarget(main).navigation(main)
        return Host.run(main, seconds = 2) { false }.also { assertTrue("shown: $it", it is SearchActivity) }
    }

    @Test
    fun aKeywordFindsPeopleAndUnitsAndAPersonOpens() {
        val found = act(searchPage(), "Search people and departments=i", "Go")
        Host.run(found, seconds = 4) { texts().contains("Zhang Wei") }
        // "i": three of the four people (not Wang Fang) and every unit, each kind under its heading
        assertTrue("${texts()}", texts().containsAll(listOf("Contacts", "Zhang Wei", "Departments", "Information Department")))
        assertFalse("${texts()}", texts().contains("Wang Fang"))

        val person = act(found, "Zhang Wei")
        Host.run(person, seconds = 4) { texts().contains("Engineer") }
        assertTrue(person is ContactPeopleDetailActivity)
    }

    @Test
    fun noMatchAndAnEmptyKeywordGiveTheNoResultMessageAndAKeptKeywordIsOffered() {
        val page = act(searchPage(), "Search people and departments=nobody here", "Go")
        Host.run(page, seconds = 4) { texts().contains("No matching results") }
        assertTrue("${texts()}", texts().contains("No matching results"))

        act(page, "Search people and departments=", "Go")
        assertTrue("${texts()}", texts().contains("No matching results"))
        assertFalse("${texts()}", texts().contains("Contacts"))

        // a person opened from the results is kept and offered the next time the page opens
        act(page, "Search people and departments=Li", "Go")
        Host.run(page, seconds = 4) { texts().contains("Li Hua") }
        act(page, "Li Hua")
        val again = PageRouter.getsInstance().build("/func/search").navigation(page).let { Host.run(page, seconds = 2) }
        assertEquals(SearchActivity::class.java, again.javaClass)
        assertTrue("${texts()}", texts().contains("Li Hua"))
    }

    @Test
    fun downloadedFilesShowByKindAndATypedNameKeepsTheMatchingOnesThenSelectedOnesAreDeleted() {
        val shown = Host.start(seconds = 2)
        val dir = File(StorageUtil.getDownloadDir())
        listOf("report.pdf", "notes.txt", "photo.jpg", "rules.zip").forEach { File(dir, it).writeText("x") }
        // as the mine tab's "my files" entry opens it
        FileManageActivity.go(shown)
        val files = Host.run(shown, seconds = 2) { texts().contains("report.pdf") } as FileManageActivity
        fun documents() = files.pages[0].map { it.name }.toSet()
        assertEquals(setOf("report.pdf", "notes.txt"), documents())
        assertEquals(listOf("photo.jpg"), files.pages[1].map { it.name })

        act(files, "Search files=rep")
        assertEquals(setOf("report.pdf"), documents())
        act(files, "Search files=nothing like it")
        assertTrue("${texts()}", texts().contains("No files"))

        act(files, "Search files=", "Select", "notes.txt", "Delete")
        assertFalse(File(dir, "notes.txt").exists())
        assertEquals(setOf("report.pdf"), documents())
    }
}
