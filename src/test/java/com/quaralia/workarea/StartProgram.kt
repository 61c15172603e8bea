package com.quaralia.workarea

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import app.service.ServiceLocator
import app.startup.ConfigStore
import com.liulishuo.okdownload.OkDownload
import com.tencent.mmkv.MMKV
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.component.lockpattern.widget.LockPatternView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWebView
import standin.StandInServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Locale

/**
 * The start command (README): the host's part of starting the program as a phone would. Robolectric creates the
 * manifest's Application; this starts the launcher activity of the manifest, runs the main looper and the start's
 * timers, starts each activity that the program asks for, prints which activity shows and the texts on screen,
 * and saves a screenshot of the screen under target/. The platform and area servers are the stand-in server
 * (stubs/server), started on a free port of this machine, unless -Dstart.platform / -Dstart.site name others.
 * Run: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.taps=Agree,...]
 *      [-Dstart.location=lat,lng,areacode,city,district] [-Dstart.js=EpointJSBridge://module:port/method?{json};...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [StartProgram.PhoneGeocoder::class, PhoneMediaStore::class, PhoneCamera::class])
class StartProgram {

    @Test
    fun start() {
        // A person's input, if the command names it: -Dstart.taps=Agree,Account=630...,... in turn, once it shows
        // (Host.act: a tap, typed text, a long press, a drawn gesture, or a call of the showing page's script).
        val taps = Host.items(System.getProperty("start.taps").orEmpty()).toMutableList()
        System.getProperty("start.location")?.split(',')?.map { it.trim() }?.let {
            Host.position(it[0].toDouble(), it[1].toDouble(), it.getOrElse(2) { "" }, it.getOrElse(3) { "" }, it.getOrElse(4) { "" })
        }
        // -Dstart.album=picture.png,qr:TEXT,...: the pictures in the phone's album (qr:TEXT a photo of a code of TEXT),
        // picked in turn when the program asks for one
        System.getProperty("start.album")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            Host.album.add(if (it.startsWith("qr:")) Host.picture(it.removePrefix("qr:")) else File(it))
        }
        // -Dstart.ide=command;command...: the applet IDE's debug server runs on this machine and shows its
        // debug address as a code, which the phone's album holds as a photo (after the -Dstart.album pictures): the
        // person scans it from the home tab (the taps) and confirms the debug prompt
        val ide = System.getProperty("start.ide")?.split(';')?.filter { it.isNotBlank() }?.also { Host.album.add(Host.picture(Host.ide().address())) }
        // -Dstart.enx=page: the app's home configuration (enx_json) names the stand-in server's native page
        System.getProperty("start.enx")?.let { page -> Host.pointAtServers(); Host.server?.let { ConfigStore.putString("enx_json", """{"url":"${it.url()}neui/$page/manifest.json"}""") } }
        // -Dstart.tapped=url: the app does not run and the person taps a push that the phone's push service shows; its
        // intent starts the app's push landing with the page's url ("@server/": the stand-in server's address)
        val tapped = System.getProperty("start.tapped")?.let { url ->
            Host.pointAtServers()
            Intent().setClassName(RuntimeEnvironment.getApplication().packageName, "com.quaralia.app.view.PushTranslaterActivity")
                .putExtra("url", Host.server?.let { url.replace("@server/", it.url()) } ?: url)
        }
        var shown = Host.start(seconds = 4, tapped)
        while (taps.isNotEmpty()) {
            Host.printScreen(shown)
            shown = Host.act(shown, taps.first()) ?: break
            taps.removeAt(0)
        }
        if (taps.isNotEmpty()) println("not shown, so not done: $taps")
        shown = Host.run(shown, seconds = 8)
        // -Dstart.push=title|url: the platform publishes a message to the user's topic; the person taps its notification
        System.getProperty("start.push")?.let { shown = Host.pushAndTap(shown, it.substringBefore('|'), it.substringAfter('|', "")) }
        // -Dstart.ecjs=api.method{params};...: each call that the shown applet page's script makes through its bridge;
        // the person opens the applet from its home card (the taps)
        System.getProperty("start.ecjs").orEmpty().split(';').filter { it.isNotBlank() }.forEach { shown = Host.pageCall(shown, it.trim()) }
        // once the app is connected, the IDE's commands sent in turn
        ide?.let { shown = Host.debug(shown, it) }
        // -Dstart.js=call;call...: the showing page's script makes these bridge calls, in turn
        System.getProperty("start.js")?.split(Regex(";(?=EpointJSBridge://)"))?.forEach { shown = Host.js(shown, it) }
        // -Dstart.file=accept: the showing page's file input (its accept types, e.g. image/*) asks for a file; the album
        // plays the pick
        System.getProperty("start.file")?.let { shown = Host.choose(shown, it) }
        Host.printScreen(shown)
        Host.screenshot(shown, File("target/start-screen.png"))
    }

    /** The phone's geocoder: the place of the position the host gives, with its area code in the extras. */
    @Implements(Geocoder::class)
    class PhoneGeocoder {
        companion object {
            var place: Address? = null
        }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(place)
    }

    /** The host's part, shared with the tests of the start. */
    object Host {
        /** The stand-in platform and area server, while one runs. */
        var server: StandInServer? = null
        private var location: Location? = null
        private val answeredPermissions = mutableSetOf<Any>()
        /** Permissions the person allows at the system's prompt besides the location (-Dstart.allow=...). */
        val allowed = System.getProperty("start.allow").orEmpty().split(',').filter { it.isNotBlank() }.toMutableSet()
        /** The services the program asked for, running: the system creates each once and hands it each start. */
        private val services = mutableMapOf<String, Service>()
        /** The MQTT broker of this machine that the app's message setting points at, once started. */
        private var broker: io.moquette.broker.Server? = null
        /** The broker's port, chosen free when it starts (asking the broker races with its own acceptor threads). */
        private var brokerPort = 0
        /** The topics that clients of the broker subscribed to. */
        val subscribed: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
        /** Pictures in the phone's album: the person picks the next one when the program asks for a picture. */
        val album = mutableListOf<File>()
        /** The activities opened, in turn: the last one that is not finishing is in front. */
        val opened = mutableListOf<Activity>()
        /** The system's hold on each activity it started, until the activity is destroyed. */
        private val controllers = mutableMapOf<Activity, org.robolectric.android.controller.ActivityController<out Activity>>()
        /** The activity that started each one for a result. */
        private val starters = mutableMapOf<Activity, Pair<Activity, Intent>>()
        /** The toasts and top banners that were printed as they showed. */
        private val printed = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Any, Boolean>())
        /** What each web view on screen was last asked to load, as far as the phone has loaded it. */
        private val loaded = java.util.WeakHashMap<WebView, String>()
        /** The scripts that native code ran in pages ("javascript:" loads: the bridge's answers), in turn. */
        val answers = mutableListOf<String>()
        /** The surface listeners that the display has told of their surface. */
        private val surfaces = mutableSetOf<android.view.SurfaceHolder.Callback>()

        /**
         * The Application locks RxJava's plugins and sets the download singleton at start, as once per process; in
         * tests each Application starts anew in this JVM. The settings store is process-wide too: a fresh install
         * starts with none of its settings (no agreement, logged out).
         */
        fun release() {
            RxJavaPlugins::class.java.getDeclaredMethod("unlock").apply { isAccessible = true }.invoke(null)
            OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
            app.network.ApiClient::class.java.getDeclaredField("apiService").apply { isAccessible = true }.set(app.network.ApiClient, null)
            (ConfigStore::class.java.getDeclaredField("store").apply { isAccessible = true }.get(ConfigStore) as MMKV).clear()
            server?.stop()
            server = null
            location = null
            PhoneGeocoder.place = null
            answeredPermissions.clear()
            opened.clear()
            controllers.clear()
            starters.clear()
            services.values.forEach { it.onDestroy() }
            services.clear()
            allowed.clear()
            album.clear()
            subscribed.clear()
            loaded.clear()
            answers.clear()
            chosen.clear()
            toSystem.clear()
            surfaces.clear()
            // the process ends: its MQTT connections with it (the broker goes; the message client is made anew)
            broker?.stopServer()
            broker = null
            message.config.MessageClient.instance = null
            // and the event bus with the screens that subscribed to it (a screen left from before heard the next login)
            org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            ide?.let { app.socket.SocketManager.disconnect(); it.stop() }
            ide = null
            // a native page's debug panel goes with the process
            com.quaralia.enx.core.NEManager.showDebugTool = false
            com.quaralia.enx.core.NEManager.singleToken().logOverlayView = null
        }

        /** The applet IDE's debug server on this machine, once started. */
        var ide: standin.IdeDebugServer? = null

        /**
         * The applet IDE's debug server (the stand-in), started on this machine the first time it is asked for; the
         * phone trusts its certificate, as the developer's phone trusts the computer that its IDE runs on.
         */
        fun ide(): standin.IdeDebugServer = ide ?: standin.IdeDebugServer.start("ide-1").also {
            System.setProperty("javax.net.ssl.trustStore", it.trustStore().path)
            System.setProperty("javax.net.ssl.trustStorePassword", it.trustStorePassword())
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            ide = it
        }

        /**
         * Remote debug, once the person has scanned the IDE's code and confirmed the debug prompt: the phone runs
         * until the app has connected to the IDE, which then sends each command in turn (its answers are printed);
         * the phone runs after each.
         */
        fun debug(current: Activity, commands: List<String>): Activity {
            val ide = ide()
            var shown = run(current, seconds = 8) { ide.connected() }
            if (!ide.connected()) return shown.also { println("the app did not connect to the IDE") }
            for (command in commands) {
                ide.command(command, 3000)
                shown = run(shown, seconds = 3)
                printScreen(shown)
            }
            return shown
        }

        /** The phone's position, and the place its geocoder gives for it. */
        fun position(latitude: Double, longitude: Double, areaCode: String, city: String, district: String) {
            location = Location(LocationManager.NETWORK_PROVIDER).apply {
                this.latitude = latitude
                this.longitude = longitude
                time = System.currentTimeMillis()
            }
            PhoneGeocoder.place = Address(Locale.CHINA).apply {
                this.latitude = latitude
                this.longitude = longitude
                locality = city
                subLocality = district
                setAddressLine(0, "$city $district")
                extras = Bundle().apply { putString("adcode", areaCode) }
            }
        }

        /**
         * Points the app at its servers: the platform URL and app key as the switch-environment screen keeps them,
         * the area list server (site-rest-url) and the workarea's own pages (h5-rest-url). Unless -Dstart.platform / -Dstart.site name others, the stand-in
         * server answers both.
         */
        fun pointAtServers() {
            val platform = System.getProperty("start.platform")
            val site = System.getProperty("start.site")
            val stand = if (platform == null || site == null) {
                server ?: StandInServer.start(File("stubs/server/data.json")).also { server = it }
            } else null
            val platformUrl = platform ?: stand!!.platformUrl()
            val appKey = System.getProperty("start.appkey") ?: stand?.appKey() ?: ""
            val provider = ServiceLocator.getService(ICommonInfoProvider::class.java)
            provider.setPlatformRestUrl(platformUrl)
            provider.setAppKey(appKey)
            ConfigStore.putString("key_PlatformURL", platformUrl)
            ConfigStore.putString("key_AppKey", appKey)
            ConfigStore.putString("oauth-client-id", appKey)
            ConfigStore.putString("site-rest-url", site ?: stand!!.siteUrl())
            stand?.let { ConfigStore.putString("h5-rest-url", it.url() + "web/") }
            // the OAuth server that gives pages their auth codes
            stand?.let { ConfigStore.putString("oauth-rest-url", it.platformUrl()) }
            // the other apps' server that gives the social-security card's sign
            stand?.let { ConfigStore.putString("otherapp-login-url", it.url() + "otherapp/") }
            ConfigStore.putString("message-mqtt-uri", System.getProperty("start.mqtt") ?: "tcp://127.0.0.1:${broker().let { brokerPort }}")
            // the identity vendor's service, as its SDK keeps the address (SERVICEURL)
            stand?.let { cn.org.bjca.identifycore.impl.BJCAIdentifyAPI.setAuthUrl(RuntimeEnvironment.getApplication(), it.ctidUrl()) }
        }

        /** The MQTT broker, started on a free port of this machine the first time it is asked for. */
        fun broker(): io.moquette.broker.Server = broker ?: io.moquette.broker.Server().also {
            brokerPort = java.net.ServerSocket(0).use { socket -> socket.localPort }
            it.startServer(io.moquette.broker.config.MemoryConfig(java.util.Properties().apply {
                putAll(mapOf("host" to "127.0.0.1", "port" to "$brokerPort", "websocket_port" to "disabled",
                    "allow_anonymous" to "true", "persistence_enabled" to "false"))
            }), listOf(object : io.moquette.interception.AbstractInterceptHandler() {
                override fun getID() = "host"
                override fun onSubscribe(message: io.moquette.interception.messages.InterceptSubscribeMessage) {
                    subscribed.add(message.topicFilter)
                    println("mqtt: ${message.clientID} subscribed to ${message.topicFilter}")
                }
                override fun onSessionLoopError(error: Throwable) = error.printStackTrace()
            }))
            broker = it
        }

        /** Publishes a message to the broker's topic, as the platform's message service does. */
        fun publish(topic: String, payload: String) {
            broker().internalPublish(io.netty.handler.codec.mqtt.MqttMessageBuilders.publish().topicName(topic)
                .qos(io.netty.handler.codec.mqtt.MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(io.netty.buffer.Unpooled.copiedBuffer(payload.toByteArray())).build(), "platform")
        }

        /**
         * The platform publishes a message (title, and the page a tap opens) to each user topic the app subscribed to;
         * the phone shows the notification that the app posts, and the person taps it.
         */
        fun pushAndTap(current: Activity, title: String, url: String): Activity {
            val app = RuntimeEnvironment.getApplication()
            val notices = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            val topics = { subscribed.filter { it.startsWith("topic-common-message-") } }
            var shown = run(current, seconds = 4) { topics().isNotEmpty() }
            val tap = Intent().setClassName(app.packageName, "com.quaralia.app.view.PushTranslaterActivity").putExtra("url", url)
            val message = org.json.JSONObject().put("title", title).put("typename", "Notices").put("intent", tap.toUri(Intent.URI_INTENT_SCHEME))
            topics().forEach { publish(it, message.toString()) }
            shown = run(shown, seconds = 6) { notices.allNotifications.isNotEmpty() }
            val shownNotice = notices.allNotifications.lastOrNull() ?: return shown.also { println("no notification shown") }
            println("notification: ${shownNotice.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${shownNotice.extras.getCharSequence(Notification.EXTRA_TEXT)}")
            shownNotice.contentIntent.send()
            println("tap: the notification")
            return run(shown, seconds = 4)
        }

        /**
         * The applet opened from the screen showing by the program's opener (AppletOpener) called directly: the tests'
         * shortcut to an open applet (a person opens one from its home card, as the start does), once the app has
         * answered the page's own script telling it that the page has loaded (its call 1).
         */
        fun openApplet(current: Activity, appId: String): Activity {
            app.applet.AppletOpener(current as androidx.lifecycle.LifecycleOwner).setAppId(appId).open()
            println("open applet: $appId")
            return run(follow(current), seconds = 6) {
                windows().flatMap { shownViews(it, WebView::class.java, hidden = true) }
                    .any { shadowOf(it).lastEvaluatedJavascript?.contains("\"responseId\":\"1\"") == true }
            }
        }

        /**
         * A call that the shown page's script makes (api.method{params}): the page posts it to its bridge, the
         * JavaScript interface "nativeBridge" of its web view; prints the script that the app sends back to the page.
         */
        fun pageCall(current: Activity, call: String): Activity {
            val web = windows().flatMap { webViews(it) }.lastOrNull { shadowOf(it).getJavascriptInterface("nativeBridge") != null }
                ?: return current.also { println("no page with a bridge shown: $call") }
            val bridge = shadowOf(web).getJavascriptInterface("nativeBridge")
            val message = "EpointJSBridge://${call.substringBefore('.')}:${++calls}/${call.substringAfter('.').substringBefore('{')}?{${call.substringAfter('{', "}")}"
            val before = shadowOf(web).lastEvaluatedJavascript
            bridge.javaClass.getMethod("postMessage", String::class.java, String::class.java).invoke(bridge, message, "")
            println("page call: $message")
            val shown = run(current, seconds = 3) { shadowOf(web).lastEvaluatedJavascript != before }
            println("  answer: ${shadowOf(web).lastEvaluatedJavascript?.takeIf { it != before } ?: "(none)"}")
            printScreen(shown)
            return shown
        }

        private var calls = 0

        /**
         * Starts the launcher activity (or the activity of the intent given, as a tapped notification starts it) and
         * follows the activities the program starts; returns the one showing.
         */
        fun start(seconds: Int, intent: Intent? = null): Activity {
            val app = RuntimeEnvironment.getApplication()
            pointAtServers()
            // the phone's storage, where the app's files are (Robolectric's StatFs gives a folder no free space unless told)
            val disk = File(app.filesDir.path)
            val blocks = { bytes: Long -> (bytes / ShadowStatFs.BLOCK_SIZE).coerceAtMost(Int.MAX_VALUE.toLong()).toInt() }
            ShadowStatFs.registerStats("/", blocks(disk.totalSpace), blocks(disk.freeSpace), blocks(disk.usableSpace))
            if (location != null) {
                shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            }
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("the manifest names no launcher activity")
            return run(launch(intent ?: launch), seconds)
        }

        /** Zhang Wei logs in from a fresh start at the README's position, as its first start command does; the main screen. */
        fun logIn(): Activity {
            position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
            val main = listOf("Agree", "Allow", "Yes", "确定", "Enter your ID card number=630102199001011235",
                "Enter your password=Passw0rd!", "Log in", "短信验证", "请输入验证码=@sms", "确定").fold(start(seconds = 2)) { shown, item ->
                act(shown, item) ?: throw AssertionError("not shown: $item; on screen: ${windows().flatMap { texts(it) }}")
            }
            if (main !is com.quaralia.workarea.project.view.QH_MainActivity) throw AssertionError("shown: $main")
            return main
        }

        /**
         * The items of a person's input (-Dstart.taps), split at the commas that are neither inside a script call's
         * braces nor between the cells of a drawing.
         */
        fun items(taps: String): List<String> {
            var depth = 0
            return taps.split(Regex(",(?!\\d-\\d)")).fold(mutableListOf<String>()) { items, part ->
                if (depth > 0) items[items.lastIndex] += ",$part" else items.add(part)
                depth += part.count { it == '{' } - part.count { it == '}' }
                items
            }.filter { it.isNotBlank() }
        }

        /**
         * A person's input on the screen: "Label=text" types the text into the shown field whose hint or label is
         * Label ("@sms": the last SMS code the phone received; "@device": the device code that the stand-in last printed
         * as shown on a logged-in device); "long:text" presses the shown view with that text long;
         * "draw=0-0,1-0,2-0" draws a gesture through the cells (row-column) of the shown pattern view; "js:call" is a
         * bridge call of the showing page's script (as -Dstart.js); anything else taps the shown view with that text.
         * What is not shown yet may come after a while (a reply, a timer that runs in real time). Then the phone
         * runs for a while, or until the given condition holds. Returns the activity showing after it, or null when
         * nothing of that kind showed.
         */
        fun act(current: Activity, item: String, until: (() -> Boolean)? = null): Activity? {
            var shown = current
            var typed = false
            var view: View? = null
            val long = item.removePrefix("long:").takeIf { it != item }
            val cells = item.removePrefix("draw=").takeIf { it != item }?.split(',')?.map { it.substringBefore('-').toInt() to it.substringAfter('-').toInt() }
            val script = item.removePrefix("js:").takeIf { it != item }
            for (wait in 0..4) {
                if (wait > 0) {
                    Thread.sleep(500)
                    shown = run(shown, seconds = 2)
                }
                typed = long == null && cells == null && script == null && item.contains('=') && type(item.substringBefore('='), item.substringAfter('='))
                view = when {
                    typed -> null
                    script != null -> windows().flatMap { webViews(it) }.firstOrNull()
                    cells != null -> windows().firstNotNullOfOrNull { shownViews(it, LockPatternView::class.java).firstOrNull() }
                    else -> windows().reversed().firstNotNullOfOrNull { find(it, long ?: item) }
                        ?: windows().reversed().firstNotNullOfOrNull { byId(it, long ?: item) }
                }
                if (typed || view != null) break
            }
            if (script != null) return view?.let { js(shown, script) }
            when {
                typed -> {}
                view == null -> return null
                cells != null -> draw(view as LockPatternView, cells)
                long != null -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isLongClickable }?.performLongClick()
                view is com.quaralia.enx.i.INEComponent -> touch(view)
                // a row of a list (a list dialog's item): the list hears the tap on its item
                !view.isClickable && view.parent is android.widget.AdapterView<*> -> (view.parent as android.widget.AdapterView<*>).let { list ->
                    list.getPositionForView(view).let { list.performItemClick(view, it, list.getItemIdAtPosition(it)) }
                }
                else -> view.performClick()
            }
            view?.takeIf { it.id != View.NO_ID }?.let { println("  (${it.resources.getResourceEntryName(it.id)})") }
            println((if (typed) "type: " else if (long != null) "long press: " else if (cells != null) "draw: " else "tap: ") + (long ?: item.removePrefix("draw=")))
            return run(shown, seconds = 4, until)
        }

        /** A finger drawn through the cells (row to column) of the pattern view, one after the other, then lifted. */
        private fun draw(view: LockPatternView, cells: List<Pair<Int, Int>>) {
            val start = android.os.SystemClock.uptimeMillis()
            cells.forEachIndexed { i, (row, column) ->
                val action = if (i == 0) android.view.MotionEvent.ACTION_DOWN else android.view.MotionEvent.ACTION_MOVE
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 50L, action, view.centerX(column), view.centerY(row), 0))
            }
            val (row, column) = cells.last()
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + cells.size * 50L, android.view.MotionEvent.ACTION_UP, view.centerX(column), view.centerY(row), 0))
        }

        /** A finger's short tap at the middle of the view: a native page's views (enx) read gestures, not clicks. */
        fun touch(view: View) {
            val at = IntArray(2).also(view::getLocationOnScreen)
            val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
            val down = android.os.SystemClock.uptimeMillis()
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            Thread.sleep(60)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 60, android.view.MotionEvent.ACTION_UP, x, y, 0))
        }

        /**
         * Types the text into the shown field whose hint, or the label beside it, is the given label; a field with
         * neither (a code box) is named by its view's id.
         */
        fun type(label: String, text: String): Boolean {
            val field = windows().firstNotNullOfOrNull { field(it, label) } ?: windows().firstNotNullOfOrNull { window ->
                val id = window.resources.getIdentifier(label, "id", window.context.packageName)
                window.takeIf { id != 0 }?.findViewById<View>(id)?.let { it as? EditText ?: editTextIn(it) }
            } ?: return false
            field.setText(when (text) {
                "@sms" -> server?.lastSms() ?: ""
                "@device" -> server?.lastDeviceCode() ?: ""
                else -> text
            })
            return true
        }

        private fun editTextIn(view: View): EditText? = when (view) {
            is EditText -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editTextIn(view.getChildAt(it)) }
            else -> null
        }

        private fun field(view: View, label: String): EditText? {
            if (!view.isShown) return null
            if (view is EditText && view.hint?.toString() == label) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    if (child is TextView && child !is EditText && child.text?.toString() == label) {
                        (i + 1 until view.childCount).map { view.getChildAt(it) }.firstOrNull { it is EditText && it.isShown }
                            ?.let { return it as EditText }
                    }
                    field(child, label)?.let { return it }
                }
            }
            return null
        }

        /**
         * Runs the main looper and the timers for the given time, starting each activity asked for, or until the given
         * condition holds. Work on other threads (a server's reply, a socket, the broker) takes real time: while a
         * condition does not hold yet, the phone goes on in real time until it does, or the given seconds have passed
         * on the clock.
         */
        fun run(current: Activity, seconds: Int, until: (() -> Boolean)? = null): Activity {
            var showing = current
            val end = System.nanoTime() + seconds * 1_000_000_000L
            var tick = 0
            while (until?.invoke() != true) {
                val step = if (tick++ < seconds * 4) 250L else if (until != null && System.nanoTime() < end) 50L else break
                // the phone's position reaches whoever listens for it
                location?.let {
                    shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                        .simulateLocation(it)
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
                Thread.sleep(if (step == 250L) 20 else step)
                shadowOf(Looper.getMainLooper()).idle()
                loadPages()
                showing = follow(showing)
                printToasts()
            }
            return showing
        }

        /** Prints each toast, and each banner laid over the top of a page (past its content), as it shows. */
        private fun printToasts() {
            for (toast in shadowOf(RuntimeEnvironment.getApplication()).shownToasts.filter { printed.add(it) }) {
                val text = org.robolectric.shadows.ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
                    .get(org.robolectric.shadow.api.Shadow.extract(toast)) ?: toast.view?.let { texts(it, laid = true) }
                println("toast: $text")
            }
            for (window in windows()) {
                val content = window.findViewById<ViewGroup>(android.R.id.content) ?: continue
                (1 until content.childCount).map { content.getChildAt(it) }.filter { it is TextView && it.isShown && printed.add(it) }
                    .forEach { println("banner: ${(it as TextView).text}") }
            }
        }

        /**
         * The WebView's part of a page: an address a web view on screen (shown or not yet) was asked to load is fetched
         * (a file: address read), and the page's clients hear it start, its title and its end, with the page's own
         * scripts run in between, or the failure as the WebView reports a refused connection; a "javascript:" load is
         * native code running a script in the page (a bridge's answer), which is printed.
         */
        private fun loadPages() {
            for (web in windows().flatMap { shownViews(it, WebView::class.java, hidden = true) }) {
                val url = shadowOf(web).lastLoadedUrl ?: continue
                if (loaded.put(web, url) == url) continue
                if (url.startsWith("javascript:")) {
                    answers.add(url.removePrefix("javascript:"))
                    println("  page <- ${answers.last()}")
                    continue
                }
                if (!url.startsWith("http") && !url.startsWith("file:")) continue
                val client = shadowOf(web).webViewClient ?: WebViewClient()
                var redirect: String? = null
                val page = runCatching {
                    // the WebView reads file:///android_asset/ from the app's assets
                    if (url.startsWith("file:///android_asset/")) return@runCatching web.context.assets.open(url.removePrefix("file:///android_asset/")).use { it.readBytes().decodeToString() }
                    if (url.startsWith("file:")) return@runCatching File(java.net.URI(url).path).readText()
                    val connection = java.net.URL(java.net.URI(url.replace(" ", "%20")).toASCIIString()).openConnection() as java.net.HttpURLConnection
                    // the WebView sends the cookies kept for the address, and asks its client about a server's redirect
                    connection.instanceFollowRedirects = false
                    android.webkit.CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
                    redirect = connection.getHeaderField("Location")?.takeIf { connection.responseCode in 300..399 }
                    (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).use { it.readBytes().decodeToString() }
                }
                redirect?.let { target ->
                    println("page: $url redirects to $target")
                    val request = object : android.webkit.WebResourceRequest {
                        override fun getUrl() = android.net.Uri.parse(target)
                        override fun isForMainFrame() = true
                        override fun isRedirect() = true
                        override fun hasGesture() = false
                        override fun getMethod() = "GET"
                        override fun getRequestHeaders() = emptyMap<String, String>()
                    }
                    if (client.shouldOverrideUrlLoading(web, request)) {
                        // the client took the redirect: nothing is loaded until it loads an address again
                        ShadowWebView::class.java.getDeclaredField("lastUrl").apply { isAccessible = true }.set(shadowOf(web), null)
                        loaded.remove(web)
                    } else {
                        web.loadUrl(target)
                    }
                    continue
                }
                if (page.isFailure) {
                    println("page: $url failed: net::ERR_CONNECTION_REFUSED")
                    @Suppress("DEPRECATION")
                    client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url)
                    continue
                }
                val title = Regex("<title>(.*?)</title>").find(page.getOrThrow())?.groupValues?.get(1) ?: url
                println("page: $url ($title)")
                client.onPageStarted(web, url, null)
                client.doUpdateVisitedHistory(web, url, false)
                runScripts(web, page.getOrThrow())
                shadowOf(web).webChromeClient?.run {
                    onReceivedTitle(web, title)
                    onProgressChanged(web, 100)
                }
                client.onPageFinished(web, url)
            }
        }

        /**
         * The WebView runs the page's own inline scripts, with the JavaScript interfaces that native code added to the
         * web view (Robolectric's WebView runs none: Rhino runs them here). A page has no document here: a script
         * that reaches for one stops there, and its error is printed.
         */
        private fun runScripts(web: WebView, html: String) {
            @Suppress("UNCHECKED_CAST")
            val interfaces = ShadowWebView::class.java.getDeclaredField("javascriptInterfaces").apply { isAccessible = true }.get(shadowOf(web)) as Map<String, Any>
            val rhino = org.mozilla.javascript.Context.enter()
            try {
                rhino.optimizationLevel = -1
                rhino.languageVersion = org.mozilla.javascript.Context.VERSION_ES6
                val scope = rhino.initStandardObjects()
                interfaces.forEach { (name, value) -> scope.put(name, scope, org.mozilla.javascript.Context.javaToJS(value, scope)) }
                for (script in Regex("<script(?![^>]*\\bsrc=)[^>]*>(.*?)</script>", RegexOption.DOT_MATCHES_ALL).findAll(html)) {
                    runCatching { rhino.evaluateString(scope, script.groupValues[1], web.url, 1, null) }.onFailure { println("  page script: ${it.message}") }
                }
            } finally {
                org.mozilla.javascript.Context.exit()
            }
        }

        private fun webViews(view: View): List<WebView> = shownViews(view, WebView::class.java)

        /** The shown views of the given kind in the view's tree (or all of them, hidden ones too). */
        private fun <T : View> shownViews(view: View, kind: Class<T>, hidden: Boolean = false): List<T> = when {
            !hidden && !view.isShown -> emptyList()
            kind.isInstance(view) -> listOf(kind.cast(view))
            view is ViewGroup -> (0 until view.childCount).flatMap { shownViews(view.getChildAt(it), kind, hidden) }
            else -> emptyList()
        }

        /**
         * A page script's bridge call, as the page's prompt() makes it: the chrome client of the showing page's web
         * view gets it through onJsPrompt, the entry the WebView uses; prints the prompt's answer, then runs the phone
         * until the bridge sends its answer back to the page (printed as it comes).
         */
        fun js(current: Activity, script: String): Activity {
            // "@server/" in a call is the stand-in server's address
            val call = server?.let { script.replace("@server/", it.url()) } ?: script
            val web = windows().flatMap { webViews(it) }.firstOrNull() ?: return current.also { println("no page shows, so not done: $call") }
            val result = JsPromptResult { }
            println("js: $call")
            val taken = shadowOf(web).webChromeClient?.onJsPrompt(web, web.url, call, "", result) ?: false
            println("  prompt answered: ${if (taken) "\"${result.stringResult}\"" else "(not taken)"}")
            val count = answers.size
            return run(current, seconds = 6) { answers.size > count }
        }

        /**
         * A page's file input (its accept types, comma-separated) asks for a file: the WebView hands its chrome client
         * the input, as it does when the person taps it, and prints the addresses the program gives back to the page
         * (kept in [chosen]; an empty list when it was cancelled).
         */
        fun choose(current: Activity, accept: String): Activity {
            val web = windows().flatMap { webViews(it) }.firstOrNull() ?: return current.also { println("no page shows, so no file input: $accept") }
            val params = object : WebChromeClient.FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = accept.split(',').toTypedArray()
                override fun isCaptureEnabled() = false
                override fun getTitle(): CharSequence? = null
                override fun getFilenameHint(): String? = null
                override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType(accept)
            }
            println("file input: $accept")
            shadowOf(web).webChromeClient?.onShowFileChooser(web, ValueCallback<Array<android.net.Uri>?> { uris ->
                chosen.add(uris.orEmpty().map { it.toString() })
                println("  page <- files: ${chosen.last()}")
            }, params)
            return run(current, seconds = 2)
        }

        /** The files that pages' file inputs got back, in turn (an empty list: cancelled). */
        val chosen = mutableListOf<List<String>>()

        /** The intents the program handed to the system or another app (a browser, a share sheet), in turn. */
        val toSystem = mutableListOf<Intent>()

        /** Starts each activity that was asked for since the last call; returns the one showing. */
        fun follow(current: Activity): Activity {
            destroyFinished()
            // a finishing activity gives way to the one below it
            var showing = if (current.isFinishing) opened.lastOrNull { !it.isFinishing } ?: current else current
            startServices()
            while (true) {
                answerPermissions(showing)
                makeSurfaces()
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return showing
                if (next.component == null && next.action in listOf(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT) && album.isNotEmpty()) {
                    pick(showing, next, album.removeAt(0))
                    continue
                }
                if (next.component == null) {
                    // for the system or another app (the permission prompt, a browser, a share sheet)
                    println("system: ${next.action} ${next.dataString.orEmpty()}")
                    toSystem.add(next)
                    continue
                }
                println("start: ${showing.javaClass.name} -> ${next.component?.className}")
                showing = launch(next, showing)
            }
        }

        /** The display makes the surface of each surface view shown and tells its listeners the surface's size. */
        private fun makeSurfaces() {
            for (view in windows().flatMap { shownViews(it, android.view.SurfaceView::class.java) }) {
                val holder = shadowOf(view).fakeSurfaceHolder
                holder.callbacks.filter { surfaces.add(it) }.forEach {
                    it.surfaceCreated(holder)
                    it.surfaceChanged(holder, android.graphics.PixelFormat.RGBX_8888, view.width, view.height)
                }
            }
        }

        /** A picture for the album: a photo of a QR code of the text, or a plain one without a code (null). */
        fun picture(text: String?): File {
            val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            text?.let {
                val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(it, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300)
                for (x in 0 until 300) for (y in 0 until 300) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
            }
            return File.createTempFile("album", ".png").also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }

        /** The phone's album answers a request for a picture with the person's pick, as a content address of its media store. */
        private fun pick(activity: Activity, request: Intent, picture: File) {
            val uri = android.net.Uri.parse("content://media/external/images/media/${picture.nameWithoutExtension.filter(Char::isDigit)}")
            shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { picture.inputStream() }
            println("album: ${picture.name} picked")
            // the request as the activity asked for it (its request code), answered with the picked picture's address
            val asked = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.filterEquals(request) } ?: return
            shadowOf(activity).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, Intent().setData(uri))
        }

        /** The system runs the services that the program starts, and ends those it stops. */
        @Suppress("UNCHECKED_CAST")
        private fun startServices() {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            while (true) {
                val intent = app.nextStartedService ?: break
                val name = intent.component?.className ?: continue
                services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create().get() }
                    .onStartCommand(intent, 0, 0)
            }
            while (true) {
                val intent = app.nextStoppedService ?: break
                services.remove(intent.component?.className)?.onDestroy()
            }
        }

        /**
         * The system's permission prompt: the person allows the location when the phone has a position to give,
         * and what -Dstart.allow names, and denies the rest.
         */
        private fun answerPermissions(activity: Activity) {
            val request = shadowOf(activity).lastRequestedPermission ?: return
            if (!answeredPermissions.add(request)) return
            val location = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val granted = request.requestedPermissions.filter { this.location != null && it in location || it in allowed }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*granted.toTypedArray())
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                request.requestedPermissions.map {
                    if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                }.toIntArray())
        }

        @Suppress("UNCHECKED_CAST")
        fun launch(intent: Intent, starter: Activity? = null): Activity {
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            // the request code the system keeps for the intent: one of 0 or more asks for a result
            val asked = org.robolectric.shadows.ShadowInstrumentation::class.java.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent::class.java)
                .apply { isAccessible = true }.let { get -> runCatching { get.invoke(org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()), intent) }.getOrNull() }
            val forResult = asked?.let { it.javaClass.getDeclaredField("requestCode").apply { isAccessible = true }.getInt(it) >= 0 } ?: false
            val controller = Robolectric.buildActivity(cls, intent)
            return controller.setup().get().also {
                opened.add(it)
                controllers[it] = controller
                if (forResult && starter != null) starters[it] = starter to intent
            }
        }

        /** The phone turns: the system keeps the activity's state, destroys it and makes it anew from that state. */
        fun turn(current: Activity): Activity {
            val controller = controllers.remove(current)!!.recreate()
            return controller.get().also { opened[opened.indexOf(current)] = it; controllers[it] = controller }
        }

        /**
         * The system ends each finished activity: it pauses, hands its result to the activity that started it for one
         * (before that one resumes), then stops and is destroyed.
         */
        private fun destroyFinished() {
            while (true) {
                val done = opened.lastOrNull { it.isFinishing && it in controllers } ?: return
                val controller = controllers.remove(done)!!.pause()
                starters.remove(done)?.takeIf { !it.first.isFinishing }?.let { (starter, intent) ->
                    val below = controllers[starter]?.pause()
                    shadowOf(starter).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
                    below?.resume()
                }
                controller.stop().destroy()
            }
        }

        /**
         * The root views of the windows on screen: those of the front activity (the last one opened that is not
         * finishing), its window first, then its dialogs and pop-ups, and the app's own pop-ups.
         */
        fun windows(): List<View> {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val field = global.getDeclaredField("mViews").apply { isAccessible = true }
            val views = (field.get(instance) as List<*>).filterIsInstance<View>().filter { it.isShown }
            val front = opened.lastOrNull { !it.isFinishing && !it.isDestroyed } ?: views.mapNotNull { activityOf(it) }.lastOrNull()
            return views.filter { activityOf(it).let { owner -> owner == null || owner === front } }
        }

        private fun activityOf(view: View): Activity? =
            generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?
                ?: (view as? ViewGroup)?.takeIf { it.childCount > 0 }?.getChildAt(0)?.let { child ->
                    generateSequence(child.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?
                }

        /** The texts in a view's tree that are shown (laid: that are not hidden, shown or not yet, as a toast's). */
        fun texts(view: View, out: MutableList<String> = mutableListOf(), laid: Boolean = false): List<String> {
            if (if (laid) view.visibility != View.VISIBLE else !view.isShown) return out
            if (view is TextView && !view.text.isNullOrBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out, laid)
            return out
        }

        /** The shown view whose text is the given text: one that takes a tap (or sits in one) first. */
        fun find(view: View, text: String): View? =
            find(view, text, -1) ?: find(view, text, 0) ?: find(view, text, 1) ?: find(view, text, 2)

        /** The shown view that takes taps whose id is the given name (an icon button without text). */
        private fun byId(view: View, name: String): View? {
            if (!view.isShown) return null
            if (view.id > 0 && view.isClickable && runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() == name) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) byId(view.getChildAt(i), name)?.let { return it }
            return null
        }

        /** reach -1: a button; 0: the view itself takes taps; 1: a view around it does (or it is in a list's row); 2: any */
        private fun find(view: View, text: String, reach: Int): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text?.toString() == text) {
                if (reach == 2 || reach == 0 && view.isClickable || reach == -1 && view is android.widget.Button) return view
                if (reach == 1) generateSequence(view as View) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is android.widget.AdapterView<*> }?.let { return it }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text, reach)?.let { return it }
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
