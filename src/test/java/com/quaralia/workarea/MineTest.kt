/*
 * Tests of the Me tab and the settings screens it leads to, each starting from Host.logIn. Screens
 * open either by tapping their texts through act, or by PageRouter path through open. Most tests
 * check that a choice is kept: they finish the screen, open it again from the same parent, and
 * read back the switches, list entries or texts. Strings are resolved from resources with text and
 * views by their id name with view, so the assertions follow the app's resources. Host.release
 * runs after each test.
 */
package com.quaralia.workarea

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import app.service.ServiceLocator
import com.quaralia.app.v820.main.usercenter.setting.login_setting.LoginSettingActivity
import com.quaralia.app.view.ChangePwdActivity
import com.quaralia.app.view.ComingCallSettingActivity
import com.quaralia.app.view.NotificationSettingActivity
import com.quaralia.app.view.PersonalInfoActivity
import com.quaralia.app.view.PersonalInfoEditActivity
import com.quaralia.app.view.SecuritySettingActivity
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.view.QH_MainActivity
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
import org.robolectric.shadows.ShadowToast

/**
 * The mine tab's jobs of a logged-in person (profile, login department, password), from where the program opens
 * them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class])
class MineTest {

    @After
    fun releaseProcessWideState() = Host.release()

    /**
     * Each item acts on the screen the previous one left shown. A missing item fails the test and
     * lists what was on screen.
     */
    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    /**
     * Resolves a string resource through the application, so expected toasts and labels match the
     * app's own text.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Finds a view by its id name at run time. An unknown name finds no view, and the non-null
     * View return then throws.
     */
    private fun view(activity: Activity, name: String): View {
        val app = RuntimeEnvironment.getApplication()
        return activity.findViewById(app.resources.getIdentifier(name, "id", app.packageName))
    }

    private fun loggedIn(): Activity = Host.logIn()

    /**
     * navigation(from) starts the page from the given activity. Host.run then waits 2 s and
     * returns the activity shown afterwards.
     */
    private fun open(from: Activity, path: String): Activity {
        PageRouter.getsInstance().build(path).navigation(from)
        return Host.run(from, seconds = 2)
    }

    @Test
    fun theMineTabShowsThePersonAndOpensTheirProfileAndTheSecuritySettings() {
        val main = loggedIn()
        act(Host.run(main, seconds = 4) { texts().contains("Me") }, "Me")
        // The person's name appears only after the profile data loads, so the test waits for it
        // before tapping.
        Host.run(main, seconds = 4) { texts().contains("Zhang Wei") }
        val profile = act(main, "Zhang Wei")
        assertTrue("shown: $profile", profile is PersonalInfoActivity)
        // Finishing the profile returns to the main screen, where the security settings row is
        // tapped next.
        profile.finish()
        val security = act(Host.run(main, seconds = 1), text(R.string.set_account_save))
        assertTrue("shown: $security", security is SecuritySettingActivity)
    }

    @Test
    fun changingThePasswordChecksTheOldOneTheLoginWasMadeWith() {
        val security = open(loggedIn(), "/activity/securitysetting")
        view(security, "rl_pwd").performClick()
        val change = Host.run(security, seconds = 1)
        assertTrue(change is ChangePwdActivity)

        // A wrong old password with matching new ones gives the old-password toast and leaves the
        // screen open.
        act(change, "原密码=Wrong0ne!", "新密码=N3wPass!", "确认新密码=N3wPass!", "确定")
        assertEquals(text(R.string.changepwd_old_wrong), ShadowToast.getTextOfLatestToast())

        // Only the old password is typed again; the new-password fields keep what was typed
        // before.
        act(change, "原密码=Passw0rd!", "确定")
        Host.run(change, seconds = 2) { change.isFinishing }
        assertEquals(text(R.string.changepwd_success), ShadowToast.getTextOfLatestToast())
        assertTrue(change.isFinishing)
        // A successful change also stores the new password in the common info provider.
        assertEquals("N3wPass!", ServiceLocator.getService(ICommonInfoProvider::class.java).userPwd)
    }

    @Test
    fun notificationSwitchesAreKeptAndReadBackWhenTheSettingsOpenAgain() {
        val other = open(loggedIn(), "/activity/othersetting")
        val notices = act(other, text(R.string.set_notification))
        assertTrue(notices is NotificationSettingActivity)
        // notices with sound and vibration at first; the person turns the sound off
        view(notices, "tb_voice").performClick()
        notices.finish()

        val again = act(Host.run(other, seconds = 1), text(R.string.set_notification)) as NotificationSettingActivity
        assertTrue(again.binding.notificationSwitch.isChecked)
        assertFalse(again.binding.soundSwitch.isChecked)
        assertTrue(again.binding.vibrateSwitch.isChecked)
        // notices off hides the message types and is read back too
        view(again, "tb_notification").performClick()
        again.finish()
        val third = act(Host.run(other, seconds = 1), text(R.string.set_notification)) as NotificationSettingActivity
        assertFalse(third.binding.notificationSwitch.isChecked)
    }

    @Test
    fun theComingCallReminderSyncsTheOrganisationItLooksCallersUpIn() {
        val other = open(loggedIn(), "/activity/othersetting")
        val reminder = act(other, text(R.string.set_coming_call)) as ComingCallSettingActivity
        // The reminder's notification text stays hidden until the organisation has been synced.
        assertFalse(texts().contains(text(R.string.coming_call_notification)))

        // Tapping tb_btn starts the sync; the test waits until the success toast shows.
        Host.act(reminder, "tb_btn") { ShadowToast.getTextOfLatestToast() == text(R.string.org_syn_success) }
        assertEquals(text(R.string.org_syn_success), ShadowToast.getTextOfLatestToast())
        assertTrue(texts().contains(text(R.string.coming_call_notification)))
        // The last sync time reads as year-month-day hours:minutes:seconds, for example 2000-01-02
        // 03:04:05.
        assertTrue(reminder.binding.tvLastSynTime.text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        reminder.finish()
        val again = act(Host.run(other, seconds = 1), text(R.string.set_coming_call)) as ComingCallSettingActivity
        assertTrue(again.tbOpenFile.isChecked)
        // The reopened screen shows the same sync time the first one recorded, so the time is kept
        // rather than recomputed.
        assertEquals(reminder.lastSynTime, again.binding.tvLastSynTime.text.toString())
    }

    @Test
    fun aProfileEditIsKeptAndShownWhenTheProfileOpensAgain() {
        val main = loggedIn()
        val info = open(main, "/activity/personalinfo")
        assertTrue(info is PersonalInfoActivity)
        val edit = act(info, text(R.string.user_info_email))
        assertTrue(edit is PersonalInfoEditActivity)

        // an empty field is refused with the editor's message
        act(edit, "请输入=", text(R.string.save))
        assertEquals(text(R.string.user_edit_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)

        act(edit, "请输入=zw@example.org", text(R.string.save))
        assertTrue(edit.isFinishing)
        Host.run(info, seconds = 2) { texts().contains("zw@example.org") }
        assertTrue(texts().contains("zw@example.org"))

        info.finish()
        // Opening the profile again from the main screen still shows the email, so the edit was
        // kept and not just drawn on the old screen.
        open(Host.run(main, seconds = 1), "/activity/personalinfo")
        assertTrue("shown again: ${texts()}", texts().contains("zw@example.org"))
    }

    @Test
    fun theLoginDepartmentListsTheUsersUnitsAndKeepsTheOneChosen() {
        val main = loggedIn()
        val setting = open(main, "/activity/loginSettingActivity") as LoginSettingActivity
        // The wait holds until both of the person's units are listed.
        Host.run(setting, seconds = 2) { setting.partInfoAdapter.itemCount == 2 }
        assertTrue(setting.binding.switchDefault.isChecked)
        assertTrue(texts().containsAll(listOf("Information Department - Engineer", "General Office - Liaison")))

        act(setting, "General Office - Liaison")
        setting.finish()
        val again = open(Host.run(main, seconds = 1), "/activity/loginSettingActivity") as LoginSettingActivity
        Host.run(again, seconds = 2) { again.partInfoAdapter.itemCount == 2 }
        // Exactly one unit, ou-office, is marked as the default login after the tap and the
        // reopen.
        val chosen = again.partInfoAdapter.bean.oulist.filter { it.isdefaultlogin == "1" }.map { it.ouguid }
        assertEquals(listOf("ou-office"), chosen)

        // no default unit: the list goes and stays off
        again.binding.switchDefault.performClick()
        again.finish()
        val third = open(Host.run(main, seconds = 1), "/activity/loginSettingActivity") as LoginSettingActivity
        // With the default switched off, the wait is only for the data to arrive, since the list
        // is no longer expected to hold two items.
        Host.run(third, seconds = 2) { third.partInfoAdapter.bean != null }
        assertFalse(third.binding.switchDefault.isChecked)
    }

    @Test
    fun theMeTabsLogoutUnregistersPush() {
        // Granted before logging in. The wait then holds until the server records a device number
        // for the person.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val person = "630102199001011235"
        val main = Host.run(loggedIn(), seconds = 10) { Host.server!!.deviceNumber(person) != null } as QH_MainActivity
        // the Me tab's page with its logout button, by its route as a screen that offers the logout opens it
        val me = PageRouter.getsInstance().build("/fragment/mainsetting").withBoolean("show_logout", true).navigation() as Fragment
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()

        // Logging out and confirming with OK removes the person's device number on the server and
        // clears the login flag in the provider.
        act(main, text(R.string.user_logout), "OK")
        Host.run(main, seconds = 4) { Host.server!!.deviceNumber(person) == null }
        assertNull(Host.server!!.deviceNumber(person))
        assertFalse(ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin)
    }
}
