/*
 * Drives the app the way a page does and checks that a report reaches the day files. The test
 * starts the app through Host, opens the "demo" applet and takes the web view from the applet's
 * first ECWebFragment. It posts an io report through the page's "nativeBridge" JavaScript
 * interface and waits until a new script runs in the view. It then flushes Records and searches
 * the files under filesDir/dailyrecords. The flush comes only after the reply, so the report has
 * been handled by the time the files are read.
 */
package com.quaralia.workarea

import app.startup.AppContext
import com.quaralia.dailyrecords.Records
import com.quaralia.ec.view.Bridge
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.workarea.StartProgram.Host
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Daily records as the program reaches them: an applet's io "report" routed to "dailyrecords.provider.localOperation",
 * which the dailyrecords plugin answers; the line lands in the day file when the app flushes its records.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class DailyRecordsTest {

    /**
     * Runs after each test, so the app and server that Host keeps for the whole process do not
     * carry into the next test.
     */
    @After
    fun releaseProcessWideState() = Host.release()

    @Test
    fun anAppletsReportIsWrittenToTheDayFileWhenTheAppFlushesItsRecords() {
        val shown = Host.openApplet(Host.start(seconds = 2), "demo")
        // The cast fails the test if the applet opened some other activity; the web view sits in
        // the first ECWebFragment of that activity.
        val page = (shown as ECWebActivity).supportFragmentManager.fragments.filterIsInstance<ECWebFragment>().first()
        val web = shadowOf(page.wvContainer)
        // This is kept so that the wait below can tell when a new script, the reply, has been
        // evaluated.
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("nativeBridge") as Bridge).postMessage(
            "EpointJSBridge://io:2/report?{\"url\":\"/rest/bus/timetable\",\"responsetime\":\"230\",\"successorfail\":\"1\"}", "")
        Host.run(shown, seconds = 2) { web.lastEvaluatedJavascript != before }
        // The evaluated script is the failure message, so a failed check shows the reply that did
        // arrive.
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.contains("\"code\":1"))

        Records.flush()
        // If the directory does not exist, listFiles gives null; orEmpty turns that into an empty
        // array, so the check below fails instead of throwing.
        val days = File(AppContext.application.filesDir, "dailyrecords").listFiles().orEmpty()
        // The posted JSON has three keys, but the expected line keeps only url and responsetime,
        // after a tab-separated 3.
        assertTrue(days.any { it.readText().contains("\t3\t{\"url\":\"/rest/bus/timetable\",\"responsetime\":\"230\"}") })
    }
}
