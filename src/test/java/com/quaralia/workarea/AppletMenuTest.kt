/*
 * Drives an applet's side screens under Robolectric. Each test starts the program through Host and
 * opens the demo applet, then reaches a side screen in one of four ways: through the page's view
 * model, raw touch events, the applet opener, or a shortcut intent. It then checks the texts on
 * screen or the state of the view model. Waits go through Host.run with a time limit and, where
 * given, a condition, and every check comes after such a wait. Host.release after each test clears
 * the process-wide state, so no test depends on another.
 */
package com.quaralia.workarea

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.applet.AppletOpener
import app.router.ComponentRouter
import com.quaralia.ec.view.ECRouterPaths
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.shortcut.ECShortcutTargetActivity
import com.quaralia.workarea.StartProgram.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The applet's menus and side pages, as the program opens them against the stand-in server: the more menu's applet
 * detail (about page, its more-information and performance pages), the floating menu, the debug log page, and the
 * home-screen shortcut.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class AppletMenuTest {

    /**
     * Runs after every test, whether it passed or failed, so state a test leaves in Host does not
     * reach the next one.
     */
    @After
    fun releaseProcessWideState() = Host.release()

    /**
     * Takes the first web fragment of the applet screen. The cast throws if the screen shown is
     * not an ECWebActivity, and first() throws if the screen holds no ECWebFragment.
     */
    private fun page(shown: Activity): ECWebFragment =
        (shown as ECWebActivity).supportFragmentManager.fragments.filterIsInstance<ECWebFragment>().first()

    /**
     * Built anew on each call from every window's texts, so a wait condition that calls it sees
     * the screen as it is at that moment.
     */
    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    @Test
    fun theMoreMenusAppletDetailOpensTheAboutPageWithItsInfoAndPerformancePages() {
        // Host.start returns the home screen, and openApplet returns the applet screen it leads
        // to.
        val shown = Host.openApplet(Host.start(seconds = 2), "demo")
        val page = page(shown)
        // the more menu's "application detail" (its action sheet comes from the phone's UI delegator)
        page.viewModel.newPageForResult(ECRouterPaths.routeToECAppletDetailFragment, false, bundleOf("appId" to "demo", "userInterface" to true), 1024)
        // Waits until the detail's team text shows, so the check below does not run against the
        // page before the detail has loaded.
        Host.run(shown, seconds = 4) { texts().contains("Quaralia applet team") }
        assertTrue(texts().toString(), texts().containsAll(listOf("Demo applet", "An applet served by the stand-in", "Quaralia applet team")))

        // Taps the more-information entry, then waits for its tools text before checking the
        // listed fields.
        Host.act(shown, "更多信息") { texts().contains("Tools") }
        assertTrue(texts().toString(), texts().containsAll(listOf("Tools", "QH-ICP-2026-0001", "a1d3c0de-0000-4000-8000-000000000001")))

        (shown as ECWebActivity).pop()
        // The pop above returns to the detail page, so the performance entry tapped here is the
        // detail's, not the more-information page's.
        Host.act(shown, "性能信息") { texts().contains("启动耗时") }
        // the performance plugin (plugin_provider) timed the applet's start: figures in milliseconds
        assertTrue(texts().toString(), texts().containsAll(listOf("包大小", "启动耗时", "白屏耗时", "ms")))
        // The router holds the performance plugin's provider under this action key.
        assertTrue(ComponentRouter.getInstance().actions["performance.provider"] is lib.framework.performance.provider.PerformanceProvider)
    }

    @Test
    fun aSlideFromTheLeftEdgeIntoTheCornerKeepsTheAppletAsAFloatingEntry() {
        val shown = Host.openApplet(Host.start(seconds = 2), "demo")
        val root = shown.window.decorView
        // Sends a touch straight to the activity's dispatch, with the same down time and event
        // time and meta state 0.
        fun touch(action: Int, x: Float, y: Float) =
            shown.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))
        // The slide starts at x = 0, the left edge, halfway down; after a second of running it
        // moves to two pixels in from the bottom-right corner and lifts there.
        touch(MotionEvent.ACTION_DOWN, 0f, root.height / 2f)
        Host.run(shown, seconds = 1)
        touch(MotionEvent.ACTION_MOVE, root.width - 2f, root.height - 2f)
        touch(MotionEvent.ACTION_UP, root.width - 2f, root.height - 2f)
        val model = page(shown).viewModel
        // The floating entry is judged through the view model: its app info names the demo applet
        // and equals the applet detail it holds.
        assertEquals("demo", model.appInfoState.value?.appid)
        assertEquals(model.appletDetail.value, model.appInfoState.value)
    }

    @Test
    fun anAppletsDebugAddressOpensItsPageWithTheEngineLogListedUnderIt() {
        val home = Host.start(seconds = 2)
        // Opens by page URL rather than by app id, and Host.follow then gives the screen the
        // opener started.
        AppletOpener(home as androidx.lifecycle.LifecycleOwner).setPageUrl("h5://demo.ecdebug:inner?index.html").open()
        val shown = Host.run(Host.follow(home), seconds = 4)
        // Walks every window's view tree and takes the first RecyclerView found.
        val log = Host.windows().flatMap { shownLists(it) }.first()
        assertTrue(log.adapter is app.ec.log.LogAdapter)
        val lines = (log.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
        // The adapter's data list is read live on each check, so the wait ends as soon as any log
        // line arrives.
        Host.run(shown, seconds = 2) { lines.isNotEmpty() }
        assertTrue(lines.toString(), lines.isNotEmpty() && lines.all { it.toString().startsWith("EC") })
    }

    /**
     * Returns the view itself when it is a RecyclerView, without searching inside it. Other
     * ViewGroups are searched child by child, in order, and any other view gives an empty list.
     */
    private fun shownLists(view: android.view.View): List<RecyclerView> =
        if (view is RecyclerView) listOf(view)
        else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownLists(group.getChildAt(it)) } }.orEmpty()

    @Test
    fun theHomeScreenShortcutOpensItsAppletOrHandsItToTheMainScreen() {
        val home = Host.start(seconds = 2)
        val app = RuntimeEnvironment.getApplication()
        val tap = Intent(app, ECShortcutTargetActivity::class.java).putExtra("appId", "demo")
        // Host.launch starts the shortcut's target screen with the app id; it must finish at once
        // rather than stay shown.
        val target = Host.launch(tap)
        assertTrue(target.isFinishing)
        // no main screen runs yet (the common-info service says so): the main screen gets the applet's id
        val next = shadowOf(app).nextStartedActivity
        // The intent started next carries the applet id on to QH_MainActivity.
        assertEquals("demo", next.getStringExtra("appId"))
        assertEquals(com.quaralia.workarea.project.view.QH_MainActivity::class.java.name, next.component?.className)
        // Ends the home screen this test started.
        home.finish()
    }
}
