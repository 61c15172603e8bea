package com.quaralia.workarea

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.service.ServiceLocator
import app.startup.ConfigStore
import com.liulishuo.okdownload.OkDownload
import com.quaralia.platform.service.providers.ICommonInfoProvider
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): the host's part of starting the program as a phone would. Robolectric creates the
 * manifest's Application; this starts the launcher activity of the manifest, runs the main looper and the start's
 * timers, starts each activity that the program asks for, prints which activity shows and the texts on screen,
 * and saves a screenshot of the screen under target/.
 * Run: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.taps=Agree]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartProgram {

    @Test
    fun start() {
        // A person's taps, if the command names them: -Dstart.taps=Agree,... taps each visible view with that text,
        // in turn, once it shows.
        val taps = System.getProperty("start.taps").orEmpty().split(',').filter { it.isNotBlank() }.toMutableList()
        var shown = Host.start(seconds = 4)
        while (taps.isNotEmpty()) {
            Host.printScreen(shown)
            val view = Host.windows().firstNotNullOfOrNull { Host.find(it, taps.first()) } ?: break
            println("tap: ${taps.removeAt(0)}")
            view.performClick()
            shown = Host.run(shown, seconds = 4)
        }
        shown = Host.run(shown, seconds = 8)
        Host.printScreen(shown)
        Host.screenshot(shown, File("target/start-screen.png"))
    }

    /** The host's part, shared with the tests of the start. */
    object Host {
        /**
         * The Application locks RxJava's plugins and sets the download singleton at start, as once per process; in
         * tests each Application starts anew in this JVM. The settings store is process-wide too: a fresh install
         * starts without the agreement and logged out.
         */
        fun release() {
            RxJavaPlugins::class.java.getDeclaredMethod("unlock").apply { isAccessible = true }.invoke(null)
            OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
            ConfigStore.remove("PrivacyisAgree")
            ServiceLocator.getService(ICommonInfoProvider::class.java).setLogin(false)
        }

        /** Starts the launcher activity and follows the activities the program starts; returns the one showing. */
        fun start(seconds: Int): Activity {
            val app = RuntimeEnvironment.getApplication()
            // The area (site) server's address is a setting that nothing in the tree gives; it points at this
            // machine (-Dstart.site=URL), where no such server runs unless one is named, so its requests fail.
            if (ConfigStore.getString("site-rest-url").isEmpty()) {
                ConfigStore.putString("site-rest-url", System.getProperty("start.site") ?: "http://localhost:9/")
            }
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("the manifest names no launcher activity")
            return run(launch(launch), seconds)
        }

        /** Runs the main looper and the timers for the given time, starting each activity asked for. */
        fun run(current: Activity, seconds: Int): Activity {
            var showing = current
            repeat(seconds * 4) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                showing = follow(showing)
            }
            return showing
        }

        /** Starts each activity that was asked for since the last call; returns the one showing. */
        fun follow(current: Activity): Activity {
            var showing = current
            while (true) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return showing
                println("start: ${showing.javaClass.name} -> ${next.component?.className}")
                showing = launch(next)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun launch(intent: Intent): Activity {
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            return Robolectric.buildActivity(cls, intent).setup().get()
        }

        /** The root views of every window on screen: the activity's, then dialogs and pop-ups. */
        fun windows(): List<View> {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val field = global.getDeclaredField("mViews").apply { isAccessible = true }
            return (field.get(instance) as List<*>).filterIsInstance<View>().filter { it.isShown }
        }

        fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
            if (!view.isShown) return out
            if (view is TextView && !view.text.isNullOrBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
            return out
        }

        /** The shown view whose text is the given text. */
        fun find(view: View, text: String): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text?.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
            return null
        }

        fun printScreen(activity: Activity) {
            for (log in ShadowLog.getLogsForTag("PageRouter")) println("router: ${log.msg}")
            ShadowLog.clear()
            println("showing: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
            for (window in windows()) println("  window ${window.javaClass.simpleName}: ${texts(window)}")
        }

        fun screenshot(activity: Activity, file: File) {
            val decor = activity.window.decorView
            val width = decor.width.coerceAtLeast(1)
            val height = decor.height.coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            // the activity's window first, then the dialogs and pop-ups over it
            for (window in windows().sortedBy { it !== decor }) {
                canvas.save()
                if (window !== decor) {
                    canvas.drawColor(0x66000000)
                    canvas.translate((width - window.width) / 2f, (height - window.height) / 2f)
                }
                window.draw(canvas)
                canvas.restore()
            }
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        }
    }
}
