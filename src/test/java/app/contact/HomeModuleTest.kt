package app.contact

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.quaralia.workarea.StartProgram
import com.quaralia.workarea.StartProgram.Host
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app layer's home module (the workplatform fragment table's `/fragment/mainmodule`; the qinghai table's
 * QH_MainModuleFragment takes that path in the running program), as the table builds it for the home tab, on the
 * main screen of a fresh start, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class HomeModuleTest {

    @After
    fun releaseProcessWideState() = Host.release()

    @Test
    fun showsTheCardsOfTheTabsFirstPortalAndSwitchesToAnotherPortal() {
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        val main = listOf("Agree", "Allow", "Yes").fold(Host.start(seconds = 2)) { shown, tap -> Host.act(shown, tap)!! }
        val module = MainModuleFragment().apply { arguments = Bundle().apply { putString("tabguid", "home") } }
        (main as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, module).commitNow()

        fun texts() = module.view?.let { Host.texts(it) }.orEmpty()
        Host.run(main, seconds = 6) { texts().contains("Social security") }

        assertTrue("the module's cards: ${texts()}", texts().containsAll(listOf("Popular services", "More", "Social security", "Housing fund")))
        assertFalse("a card for logged-in users only: ${texts()}", texts().contains("My applications"))

        // the title names the portal on show; a tap on it opens the portal switch, a tap on a portal shows its cards
        fun tap(text: String) = Host.run(main.also { Host.find(module.requireView(), text)!!.performClick() }, seconds = 2)
        tap("For people")
        assertTrue("the portals: ${texts()}", texts().contains("For business"))
        tap("For business")
        Host.run(main, seconds = 4) { texts().contains("Business services") }
        assertTrue("the other portal's cards: ${texts()}", texts().containsAll(listOf("For business", "Business services", "Business licence")))
        assertFalse(texts().contains("Social security"))
    }
}
