package com.quaralia.workarea

import android.app.Activity
import com.quaralia.ec.ui.log.EcLogFragment
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.workarea.StartProgram.Host
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.IdeDebugServer
import java.io.File

/**
 * Remote debug of applets, as the program does it: the IDE's debug address (ecli://) scanned from the home tab and
 * confirmed connects the app's debug socket to the IDE (the stand-in on this machine), whose commands the app
 * carries out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class, PhoneMediaStore::class, PhoneCamera::class])
class AppletDebugTest {

    @After
    fun releaseProcessWideState() = Host.release()

    private fun connect(): Pair<Activity, IdeDebugServer> {
        val ide = Host.ide()
        // the IDE shows its debug address as a code: the person scans it from the home tab and confirms the prompt
        Host.album.add(Host.picture(ide.address()))
        Host.allowed.add(android.Manifest.permission.CAMERA)
        // a person's taps come a moment apart (the scan button takes no second tap within half a second)
        val scanned = listOf("iv_scan", "Allow", "iv_scan", "scan_album", "确定").fold(Host.logIn()) { shown, item ->
            Thread.sleep(600)
            Host.act(shown, item) ?: throw AssertionError("not shown: $item; on screen: ${Host.windows().flatMap { Host.texts(it) }}")
        }
        val shown = Host.debug(scanned, emptyList())
        assertTrue("the app registered with the IDE", ide.connected())
        return shown to ide
    }

    private fun answer(ide: IdeDebugServer, command: String) = JSONObject(ide.command(command, 5000).last())

    @Test
    fun aDebugAddressConnectsTheAppToTheIdeWhoseOpenCommandOpensTheAppletOnThePhone() {
        val (home, ide) = connect()
        assertEquals("Android", ide.devices.single()["platform"])

        ide.command("openmp -p h5://demo.ecdebug:inner?index.html", 500)
        val shown = Host.run(home, seconds = 8) { Host.opened.lastOrNull() is ECWebActivity }
        val page = (shown as ECWebActivity).supportFragmentManager.fragments.filterIsInstance<EcLogFragment>().single()
        Host.run(shown, seconds = 6) { org.robolectric.Shadows.shadowOf(page.wvContainer).lastLoadedUrl?.startsWith("file://") == true }
        assertTrue(org.robolectric.Shadows.shadowOf(page.wvContainer).lastLoadedUrl!!.endsWith("/apps/demo/index.html"))
        assertTrue("the debugging mark shows", Host.windows().flatMap { Host.texts(it) }.contains(shown.getString(com.quaralia.ec.R.string.ec_socket_debugging)))
    }

    @Test
    fun theIdesFileCommandsStayInTheAppsFolderAndSendingAFileNeedsTheMissingClientKeystore() {
        val (shown, ide) = connect()
        val root = answer(ide, "pwd").getString("result")
        assertTrue(answer(ide, "cd -p ../..").getString("err").startsWith("illegal path"))
        assertTrue(answer(ide, "cd -p nowhere").getString("err").startsWith("invalid path"))

        // a file the IDE pushes lands where it names, and is listed there
        val pushed = File("$root/files/pushed/demo.zip")
        ide.command("scp -r -t ${pushed.path}", 500)
        ide.push(byteArrayOf(80, 75, 5, 6))
        Host.run(shown, seconds = 2) { pushed.isFile }
        assertArrayEquals(byteArrayOf(80, 75, 5, 6), pushed.readBytes())
        assertEquals(1, answer(ide, "cd -p files/pushed").getInt("code"))
        assertEquals("demo.zip", answer(ide, "ls").getJSONObject("result").getJSONArray("items").getString(0))

        // sending a file up is announced, then refused: the client keystore (ecli.bks) is not in the app
        val sent = ide.command("scp -p demo.zip", 5000).map { JSONObject(it) }
        assertEquals(pushed.path, sent.first().getJSONObject("result").getString("path"))
        assertEquals("ssl untrusted", sent.last().getString("err"))

        // with the log on, the app's log lines go to the IDE
        ide.command("dlog -enable", 500)
        Host.run(shown, seconds = 1)
        timber.log.Timber.tag("EC").i("page ready")
        Host.run(shown, seconds = 2) { ide.logs.any { it.endsWith("page ready") } }
        assertTrue(ide.logs.toString(), ide.logs.any { it.endsWith("page ready") })
    }
}
