package com.quaralia.ec.ui.web

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.swipe.ECSlideFloatingHoverView
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView

/**
 * Controls the applet host's left toolbar capsule (the ECPrimeAuxiliaryView with id toolbar_left_a): its back
 * button (main icon) and home button (auxiliary icon) are shown as set here; it also holds the floating menu.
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
     * The floating menu over the host's window: a slide from the left edge into the bottom-right corner keeps the
     * shown applet page as a floating entry (its view model's appInfoState).
     */
    private val hoverView by lazy {
        ECSlideFloatingHoverView(activity).also { view ->
            (activity.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            view.onHoverCallback = {
                val page = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                    ?.lastOrNull { it is ECWebFragment && it.isVisible } as? ECWebFragment
                page?.viewModel?.let { it.appInfoState.value = it.appletDetail.value }
            }
        }
    }

    /**
     * Touches go to the floating menu first: true when it takes the slide, false lets them reach the views.
     */
    fun handleTouch(event: MotionEvent?): Boolean = hoverView.handleTouchEvent(event)

    private fun apply() {
        val capsule = activity.findViewById<View>(R.id.toolbar_left_a) as? ECPrimeAuxiliaryView ?: return
        capsule.ivMain.visibility = if (backVisible) View.VISIBLE else View.GONE
        capsule.ivAuxiliary.visibility = if (homeVisible) View.VISIBLE else View.GONE
    }
}
