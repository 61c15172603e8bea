/*
 * Hosts an NEPageView that fills the fragment's content area, loads a URL taken from the
 * "enx_json" config entry, and forwards lifecycle and EventBus messages to it. The fragment
 * registers with EventBus in onViewCreated and unregisters in onDestroyView, so subscriptions
 * follow the view's lifetime. onStart and onStop rely on nePageView, which is lateinit and
 * assigned only in onViewCreated.
 */
package com.quaralia.workarea.project.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.quaralia.enx.component.NEPageView
import com.quaralia.pagerouter.annotation.Route
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.event.EventMessage
import app.startup.ConfigStore
import app.core.ui.base.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/fragment/mainenxmodule")
open class QHMainModuleFragment2 : BaseFragment() {
    lateinit var nePageView: NEPageView
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageControl.getNavBar().hide()
        pageControl.getNavBar().hideShadow()

        // The isRegistered check keeps a recreated view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        nePageView = NEPageView(context)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        (pageControl.getContentView() as FrameLayout).addView(nePageView, params)

        val enx_json = Gson().fromJson(
            ConfigStore.getString("enx_json"),
            JsonObject::class.java
        )
        var url = ""
        if (enx_json != null && enx_json.has("url")) {
            val urlTmp = enx_json.get("url").asString
            if (urlTmp.startsWith("http")) {
                url = enx_json.get("url").asString
            }
        }
        nePageView.loadPage(url)
    }

    override fun onStart() {
        super.onStart()
        nePageView.onStart()
    }

    override fun onStop() {
        super.onStop()
        nePageView.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: EventMessage) {
        // Code 1048848 passes the stored city to the page as an onAreaChange event, code 111
        // triggers the page's onStart again, and all other codes are ignored.
        when (event.code) {
            1048848 -> nePageView.callEvent(
                "onAreaChange",
                ConfigStore.getString("ejs_current_site_city")
            )
            111 -> nePageView.onStart()
            else -> {}
        }
    }
}
