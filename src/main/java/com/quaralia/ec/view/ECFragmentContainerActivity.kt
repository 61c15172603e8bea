package com.quaralia.ec.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * Host of a single applet page ([ECWebFragment], route [ECRouterPaths.routeToECWebFragment]) opened with the
 * page's arguments as extras; the page may turn itself into a floating entry and close this host.
 */
class ECFragmentContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(container.id, ECWebFragment.factory.create(intent.extras))
                .commit()
        }
    }
}
