/*
 * Builds a navigation capsule with a main and an auxiliary button, styles it for main, back or
 * single-button mode, and forwards button taps to caller-set callbacks. Reminder icons are kept in
 * a shared list: flick edits the list, pulses the main button's alpha while it is non-empty, and
 * starts one coroutine in the owner's lifecycle scope that cycles the main image through the list.
 * The pulse is cancelled on detach, while the coroutine lives as long as the owner's scope.
 * Page-level back handling goes through the web fragment's JS bridge.
 */
package com.quaralia.ec.ui.widget.primeauxiliary

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.device.DensityUtils
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ECPrimeAuxiliaryView @JvmOverloads constructor(
    context: Context?,
    private var isMainView: Boolean = false,
    private var isBack: Boolean = false,
    private val hideAuxiliary: Boolean = false,
) : FrameLayout(context!!), View.OnClickListener {

    /**
     * Position of the next icon to show. It survives between rotation jobs and is wrapped back to
     * 0 when it reaches the list size.
     */
    private var index = 0
    /**
     * Drawable ids of pending reminders. Adding does not check for duplicates, and removal drops
     * only one matching entry.
     */
    private val icons = arrayListOf<Int>()
    private var animator: ObjectAnimator? = null
    /**
     * Lets at most one rotation coroutine run, because a new one is launched only when this one is
     * missing or finished.
     */
    private var rotationJob: Job? = null
    private var onLeftClick: () -> Unit = {}
    private var onRightClick: () -> Unit = {}

    var clRoot: ConstraintLayout? = null
        private set
    lateinit var ivMain: ImageView
        private set
    lateinit var ivAuxiliary: ImageView
        private set
    var vLine: View? = null
        private set

    /**
     * Runs after the constructor flags are stored, so applyStyle styles the views with them.
     */
    init {
        initViews()
    }

    /**
     * Does nothing in back mode. An icon of -1 leaves the list unchanged and only refreshes the
     * pulse and rotation state.
     */
    fun flick(lifecycleOwner: LifecycleOwner, add: Boolean, icon: Int) {
        if (isBack) return
        if (animator == null) {
            // Built on first use and reused: alpha goes from 0.2 to 1 and back over one second
            // each way until cancelled.
            animator = ObjectAnimator.ofFloat(ivMain, "alpha", 0.2f, 1.0f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                duration = 1000
            }
        }
        if (add) {
            if (icon != -1) icons.add(icon)
        } else {
            if (icon != -1) icons.remove(icon)
        }
        // Example: the list is [A] and A is removed. The list is now empty, so the main image goes
        // back to the more icon at full alpha, and the coroutine ends at its next check without
        // emitting again.
        if (icons.isEmpty()) {
            ivMain.setImageResource(R.drawable.ec_ic_more_dark)
            ivMain.alpha = 1f
            animator?.let {
                if (it.isRunning) {
                    it.cancel()
                }
            }
        } else {
            // Example with [A, B]: A appears after 2 s, B 2 s later, then A again.
            if (rotationJob?.isActive != true) rotationJob = lifecycleOwner.lifecycleScope.launch {
                // Shows the pending icons one after another every two seconds while any remain
                flow {
                    if (icons.isEmpty()) return@flow
                    delay(2000)
                    while (true) {
                        // A removal can shrink the list below index, so index is wrapped before it
                        // is read.
                        if (index >= icons.size) index = 0
                        if (icons.isNotEmpty()) emit(icons[index])
                        index++
                        if (icons.isEmpty()) return@flow
                        delay(2000)
                    }
                }.catch {
                    // An upstream exception is printed and ends the rotation, and the image keeps
                    // its last icon.
                    it.printStackTrace()
                }.collect {
                    ivMain.setImageResource(it)
                }
            }
            animator?.let {
                if (!it.isRunning) {
                    it.start()
                }
            }
        }
    }

    /**
     * Must run before ivMain or ivAuxiliary is read, since both are lateinit.
     */
    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.ec_nav_right_view, this)
        clRoot = findViewById(R.id.ec_nav_root)
        ivMain = findViewById(R.id.ec_nav_main)
        ivAuxiliary = findViewById(R.id.ec_nav_auxiliary)
        vLine = findViewById(R.id.v_line)
        applyStyle(isMainView, isBack, hideAuxiliary)
        ivMain.setOnClickListener(this)
        ivAuxiliary.setOnClickListener(this)
    }

    /**
     * Sends which=1 for the hardware back button and 0 otherwise. The result is false when the
     * bridge or the call result is null.
     */
    fun dispatchNavBack(fragmet: ECWebFragment, fromBackButton: Boolean): Boolean =
        fragmet.jsBridge?.callEvent("OnClickNbBack", JsonObject().apply {
            addProperty("which", if (fromBackButton) 1 else 0)
        }) ?: false

    /**
     * Shows (or takes back) a reminder icon on the main button: the same as [flick].
     */
    fun updateRemindIcon(fragment: ECWebFragment, show: Boolean, icon: Int) = flick(fragment, show, icon)

    /**
     * Lets the page handle a click on the capsule: the same as [dispatchNavBack]; true when the page took it.
     */
    fun handleClose(fragment: ECWebFragment, fromBackButton: Boolean): Boolean = dispatchNavBack(fragment, fromBackButton)

    /**
     * Only sets things and never resets them, so calling it again with isBack or hideAux false
     * keeps earlier back icons, hidden views and the narrowed width.
     */
    fun applyStyle(isMain: Boolean, isBack: Boolean, hideAux: Boolean) {

        isMainView = isMain
        this.isBack = isBack

        val drawable = ContextCompat.getDrawable(context,
            R.drawable.ec_nav_main_auxiliary_bg) as GradientDrawable?

        if (isMain) {
            drawable?.setColor(ContextCompat.getColor(context, R.color.ec_black_44))
            ivMain.setBackgroundResource(R.drawable.ec_nav_main1_bg)
            ivAuxiliary.setBackgroundResource(R.drawable.ec_nav_auxiliary1_bg)
            ivMain.setColorFilter(Color.WHITE)
            ivAuxiliary.setColorFilter(Color.WHITE)
            vLine?.setBackgroundColor(Color.WHITE)
        } else {
            drawable?.setColor(Color.TRANSPARENT)
            ivMain.setBackgroundResource(R.drawable.ec_nav_main_bg)
            ivAuxiliary.setBackgroundResource(R.drawable.ec_nav_auxiliary_bg)
            ivMain.clearColorFilter()
            ivAuxiliary.clearColorFilter()
        }
        clRoot?.background = drawable

        if (isBack) {
            ivMain.setImageResource(R.drawable.ec_ic_arrow_left_dark)
            ivAuxiliary.setImageResource(R.drawable.ec_ic_home_dark)
        }
        if (hideAux) {
            ivAuxiliary.visibility = View.GONE
            vLine?.visibility = View.GONE
            clRoot?.background = null
            ivMain.setBackgroundResource(0)
            // Shrinks the root to a single 36 dp button, converted to pixels.
            val layoutParams = clRoot!!.layoutParams
            layoutParams.width = DensityUtils.dp2px(36f)
            clRoot?.layoutParams = layoutParams
        }
    }

    /**
     * Any other clicked view counts as the right button, and here only ivAuxiliary is also
     * registered.
     */
    override fun onClick(v: View) {
        if (v == ivMain) {
            onLeftClick()
        } else {
            onRightClick()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * The parameter named isMainView is the click callback, and it replaces any earlier one.
     */
    fun setOnLeftListener(isMainView: () -> Unit) {
        onLeftClick = isMainView
    }

    fun setOnRightListener(isMainView: () -> Unit) {
        onRightClick = isMainView
    }
}
