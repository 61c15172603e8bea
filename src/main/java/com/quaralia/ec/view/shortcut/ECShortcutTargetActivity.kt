/*
 * Activity started from a home-screen shortcut that opens the page named by the "appId" extra and
 * then finishes itself in onCreate. When the ec_alive_enable string resource is "1" and the id has
 * no "://", it opens the page directly with AppletOpener. Otherwise, if the main activity is
 * alive, it reuses or replaces the page held in ECWebActivityRegistry. If the main activity is not
 * alive, it routes to the main activity and passes the appId along.
 */
package com.quaralia.ec.view.shortcut

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import app.startup.AppContext
import com.quaralia.pagerouter.core.PageRouter
import app.applet.AppletOpener
import app.keepalive.AliveManager
import g.f.j.service.ServiceLocator
import app.ec.web.ECWebActivityRegistry

open class ECShortcutTargetActivity : AppCompatActivity() {

    /**
     * This is open so subclasses can supply another provider. If ServiceLocator yields null, the
     * alive check below is false and the appId is routed to the main activity.
     */
    open val infoProvider: IECInternalCommonInfoProvider? =
        ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        AliveManager.startAliveIfEnabled()
        super.onCreate(savedInstanceState)
        intent.getStringExtra("appId")?.let { appId ->
            val aliveEnable = AppContext.application.getString(R.string.ec_alive_enable) == "1"
            // An id containing "://" never takes the direct AppletOpener branch, even when the
            // flag is on.
            if (aliveEnable && !appId.contains("://")) {
                val opener = AppletOpener(this)
                opener.setAppId(appId)
                opener.open()
            } else {
                if (infoProvider?.isMainActivityAlive() == true) {
                    if (ECWebActivityRegistry.isRegistered(appId)) {
                        if (ECWebActivityRegistry.isLastRegistered(appId)) {
                            // 是最近打开的，不做任何操作
                        } else {
                            // The old page for this appId is finished before a new one is opened,
                            // so the registry does not keep two pages for the same id.
                            ECWebActivityRegistry.getActivity(appId)?.finish()
                            val opener = AppletOpener(this)
                            opener.setAppId(appId)
                            opener.open()
                        }
                    } else {
                        val opener = AppletOpener(this)
                        opener.setAppId(appId)
                        opener.open()
                    }
                } else {
                    // The appId is put in a Bundle so the main activity receives the same id the
                    // shortcut carried.
                    PageRouter.getsInstance().build("/activity/mainActivity").withBundle(Bundle().apply {
                        putString("appId", appId)
                    }).navigation()
                }
            }
        }
        // This runs on every path, including when the appId extra is missing.
        finish()
    }
}
