package com.quaralia.ec.ui.web

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView

/**
 * Controls the applet host's left toolbar capsule (the ECPrimeAuxiliaryView with id toolbar_left_a): its back
 * button (main icon) and home button (auxiliary icon) are shown as set here.
 */
class WebController(private val activity: Activity) {

    private var backVisible = false
    private var homeVisible = true

    fun setBackVisible(visible: Boolean) {
        backVisible = visible
        apply()
    }

    fun setHomeVisible(visible: Boolean) {
        homeVisible = visible
        apply()
    }

    /**
     * Touches are not taken over by the controller: false lets them reach the views.
     */
    fun handleTouch(event: MotionEvent?): Boolean = false

    private fun apply() {
        val capsule = activity.findViewById<View>(R.id.toolbar_left_a) as? ECPrimeAuxiliaryView ?: return
        capsule.ivMain.visibility = if (backVisible) View.VISIBLE else View.GONE
        capsule.ivAuxiliary.visibility = if (homeVisible) View.VISIBLE else View.GONE
    }
}
