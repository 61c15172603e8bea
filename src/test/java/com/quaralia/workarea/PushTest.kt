package com.quaralia.workarea

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import app.push.PushHelper
import app.router.ComponentRouter
import app.service.ServiceLocator
import app.startup.ConfigStore
import com.quaralia.app.view.PushTranslaterActivity
import com.quaralia.ejs.view.EJSWebLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.push.huawei.service.HuaWeiService
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.InitActivity
import com.quaralia.workarea.project.view.QH_LoginAccountActivity
import lib.core.app.util.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import standin.StandInServer

/**
 * The push jobs from the start of a logged-in user: the push manager chosen for the phone's maker registers and hands
 * its token to the platform (the stand-in server), MQTT messages of the served broker show as notifications, and
 * tapping one opens the push-click landing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class PushTest {

    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val company = "91630100MA7EXAMPL1"
    /**
     * One topic per user guid, so a message to another guid's topic must show nothing.
     */
    private val topic get() = "topic-common-message-${StandInServer.userGuid(company)}"

    /**
     * Releases Host's process-wide state after every test, so each test starts from a fresh
     * program.
     */
    @After
    fun releaseProcessWideState() = Host.release()

    /**
     * Each item acts on whatever the previous item left shown; a null from Host.act fails the test
     * with the item's text.
     */
    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item") as Nothing }

    /** The company user logs in on a phone that allows reading its state; the main screen registers push. */
    private fun loggedIn(): Activity {
        // Granted before the program starts, as the doc comment above requires.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        // Items holding '=' pair a field's label with the text typed into it; the others are
        // tapped.
        val main = act(Host.start(seconds = 2), "Agree", "Allow", "Yes", "确定", "Legal person",
            "请输入统一社会信用代码=$company", "Enter your password=Company1!", "Log in")
        // Login counts as done only once push registration has reached the server, for up to ten
        // seconds.
        return Host.run(main, seconds = 10) { Host.server!!.deviceNumber(company) != null }
    }

    /**
     * Every notification posted so far, from Robolectric's shadow of the notification manager.
     */
    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** A message as the platform's message service publishes it: its type, title and the intent a tap starts. */
    private fun message(guid: String, title: String): String {
        // The messageguid here is what isRead later looks up, as m2 shows.
        val url = "${Host.server!!.url()}page/notice.html?messageguid=$guid&updatemode=server"
        val tap = Intent().setClassName(app.packageName, PushTranslaterActivity::class.java.name).putExtra("url", url)
        // The intent is written with URI_INTENT_SCHEME so it fits in a JSON string; typename
        // becomes the notification title.
        return """{"title":"$title","typename":"Notices","intent":"${tap.toUri(Intent.URI_INTENT_SCHEME)}"}"""
    }

    private fun published(shown: Activity, vararg messages: Pair<String, String>): Activity {
        // Waits until the app listens on the user's topic, so no message is published before then.
        Host.run(shown, seconds = 4) { topic in Host.subscribed }
        messages.forEach { (to, text) -> Host.publish(to, text) }
        // Stops at the first notification, so with two messages a later one for the same topic
        // could still be pending.
        return Host.run(shown, seconds = 8) { notifications().isNotEmpty() }
    }

    @Test
    fun messagePublishedToTheBrokerShowsAsANotification() {
        val shown = loggedIn()
        // On a maker with no vendor push, the device number is the user guid followed by ";mqtt".
        assertEquals("${StandInServer.userGuid(company)};mqtt", Host.server!!.deviceNumber(company))

        published(shown, topic to message("m1", "Your licence is ready"))

        // single() fails on no notification and on more than one.
        val shownNotification = notifications().single()
        assertEquals("Notices", shownNotification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your licence is ready", shownNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun tappingThePushOpensItsPageAndMarksTheMessageRead() {
        var shown = published(loggedIn(), topic to message("m2", "Inspection booked"))

        // Sends the notification's PendingIntent as a tap would.
        notifications().single().contentIntent.send()
        shown = Host.run(shown, seconds = 4) { Host.server!!.isRead(company, "m2") }

        assertTrue(Host.server!!.isRead(company, "m2"))
        assertTrue("the page opens: $shown", shown is EJSWebLoader)
    }

    @Test
    fun xiaomiPhoneRegistersWithItsVendorUntilTheUserUnregisters() {
        // Set before initPush, which picks the vendor for this maker.
        ShadowBuild.setManufacturer("Xiaomi")
        PushHelper.initPush(app) // the push plugin's set-up at the start, on this maker's phone
        val shown = loggedIn()
        assertTrue(Host.server!!.deviceNumber(company)!!.endsWith(";xiaomi"))
        // The token is stored under PUSH_HUAWEI_TOKEN whatever the vendor;
        // theMakerChoosesThePushVendor reads every maker's token from it.
        assertEquals(Host.server!!.deviceNumber(company), ConfigStore.getString(PushHelper.PUSH_HUAWEI_TOKEN))

        // logging out from the settings unregisters push first
        ComponentRouter.getInstance().routePathWithData(app, "epointpush.provider.operation", mapOf("method" to "unRegisterPush"), null)
        // Unregistering removes the company's device number from the server.
        Host.run(shown, seconds = 4) { Host.server!!.deviceNumber(company) == null }
        assertNull(Host.server!!.deviceNumber(company))
    }

    @Test
    fun theMakerChoosesThePushVendor() {
        val shown = Host.start(seconds = 1)
        // samsung maps to "", which passes only if the token ends in ';' ("guid;" gives ""),
        // because substringAfter returns the whole string when no ';' is found.
        val vendors = mapOf("HUAWEI" to "huawei", "HONOR" to "honor", "Xiaomi" to "xiaomi", "Meizu" to "meizu",
            "vivo" to "vivo", "OPPO" to "oppo", "samsung" to "")
        for ((maker, vendor) in vendors) {
            ShadowBuild.setManufacturer(maker)
            PushHelper.initPush(app)
            // Cleared before each registration, so the wait below sees this maker's token rather
            // than the previous loop's.
            ConfigStore.putString(PushHelper.PUSH_HUAWEI_TOKEN, "")
            ComponentRouter.getInstance().routePathWithData(app, "epointpush.provider.operation",
                mapOf("method" to "registerPush", "isreregister" to "1"), null)
            Host.run(shown, seconds = 2) { ConfigStore.getString(PushHelper.PUSH_HUAWEI_TOKEN).isNotEmpty() }
            // other makers get their messages over MQTT, which needs a logged-in user
            assertEquals(maker, vendor, ConfigStore.getString(PushHelper.PUSH_HUAWEI_TOKEN).substringAfter(';'))
        }
    }

    @Test
    fun aNewTokenFromThePushServiceReachesThePlatform() {
        ShadowBuild.setManufacturer("HUAWEI")
        PushHelper.initPush(app)
        val shown = loggedIn()
        assertTrue(Host.server!!.deviceNumber(company)!!.endsWith(";huawei"))

        // The service takes the new token from its extra.
        app.startService(Intent(app, HuaWeiService::class.java).putExtra("token", "refreshed-token"))
        Host.run(shown, seconds = 4) { Host.server!!.deviceNumber(company) == "refreshed-token" }

        // The refreshed token replaces the device number as given, with no ";vendor" suffix.
        assertEquals("refreshed-token", Host.server!!.deviceNumber(company))
    }

    @Test
    fun messageForAnotherUserShowsNothing() {
        val other = "topic-common-message-${StandInServer.userGuid("630102199001011235")}"
        // The other user's message goes first, so the result shows whether it was shown too.
        published(loggedIn(), other to message("m3", "Not yours"), topic to message("m4", "Yours"))

        assertEquals(listOf("Yours"), notifications().map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() })
    }

    @Test
    fun tapWhileTheAppDoesNotRunOpensItsPageAfterTheLauncherAndLogin() {
        // a push tapped while the app does not run: its process starts anew, without a main screen
        ServiceLocator.getService(ICommonInfoProvider::class.java).setMainActivityAlive(false)
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        // With no login here, the network provider is enabled and the servers are pointed at
        // directly instead.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        Host.pointAtServers()
        // Parses the tap intent back from the message JSON, as the notification would carry it.
        val tap = Intent.parseUri(org.json.JSONObject(message("m5", "Welcome")).getString("intent"), Intent.URI_INTENT_SCHEME)

        val landing = Host.launch(tap)
        // Whatever the landing page opened in turn.
        val start = Host.follow(landing)

        assertTrue(landing.isFinishing)
        assertTrue("the launcher first: $start", start is InitActivity)
        // Not read yet, since no one is logged in.
        assertFalse(Host.server!!.isRead(company, "m5"))
        val login = act(start, "Agree", "Allow", "Yes", "确定")
        assertTrue(login is QH_LoginAccountActivity)

        // the main screen opens the kept page once the user is logged in, and keeps it no longer
        val shown = act(login, "Legal person", "请输入统一社会信用代码=$company", "Enter your password=Company1!", "Log in")
        assertTrue("the page opens: $shown", shown is EJSWebLoader)
        // The kept URL is cleared once the page opens, so a later start does not open it again.
        assertEquals("", ConfigStore.getString(PrefKeys.KEY_URL))
    }
}
