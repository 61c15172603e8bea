/*
 * Shows pulsing reminders inside an ECWebFragment while a page plays audio, records or tracks
 * location, and separately a GPS signal-strength strip. Callers drive it through
 * updateRemindState, which turns a TrackingState into a label, a confirm text, an icon and a stop
 * callback, records the label and text in two shared sets, and then hands off to showRemind.
 * showRemind picks one of two presentations: when AppHelper.shouldInterceptUrl holds, it shows one
 * floating panel per state, stacked near the lower right; otherwise it shows a single full-width
 * banner whose text joins every active label. Each created view and its alpha animator are kept
 * per state in remindMap, so later calls restart or hide them instead of adding more, until reset
 * drops everything. updateStrengthView works on its own container and animator and shares no state
 * with the tracking reminders.
 */
package app.applet.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.quaralia.ec.R
import com.quaralia.ec.floating.ECFloatingPanel
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebFragment
import app.startup.AppContext.application
import app.device.DensityUtils.dpToPx
import app.applet.AppHelper
import app.bridge3.BitmapUtil
import app.ui.dialog.common.MessageDialog
import g.f.j.floating.FloatingManager
import java.util.WeakHashMap

class RemindManager(val fragment: ECWebFragment) {

    /**
     * Holds one entry for each TrackingState that has been shown at least once. The view and
     * animator stay after hiding so that a later show can restart them, and the code removes
     * entries only in reset.
     */
    private val remindMap = WeakHashMap<TrackingState, ECRemindBean>()
    /**
     * Animator for the signal strip only; updateStrengthView cancels it at the start of every
     * call, so at most one runs.
     */
    private var strengthAnimator: ObjectAnimator? = null
    /**
     * Confirm texts of the active states, joined into the banner's close prompt. Because this is a
     * set, a repeated show adds nothing, and the join order follows hash order rather than call
     * order.
     */
    private val stopDescSet = HashSet<String>()
    /**
     * Short labels of the active states, which the banner shows joined with "/". An empty set is
     * what hides the banner.
     */
    private val stopContentSet = HashSet<String>()

    /**
     * Lists the icon and label of every stored state, hidden or not, because the filter checks
     * only for the -1 icon default and an empty label. remindDesc holds the short label here,
     * since updateRemindState passes stopContent into that slot.
     */
    fun getRemindDesc(): List<Pair<Int, String>> =
        remindMap.values.filter { it.remindIcon != -1 && it.remindDesc.isNotEmpty() }
            .map { Pair(it.remindIcon, it.remindDesc) }
            .toList()


    /**
     * The positive button carries the cancel string and only dismisses. The negative button
     * carries the confirm string and runs stopAction before dismissing, so a null action just
     * closes the dialog.
     */
    private fun showConfirmDialog(stopDesc: String, stopAction: (() -> Unit)?) {
        val dialog = MessageDialog(fragment.requireContext())
        dialog.setTitleText(stopDesc)
        dialog.setPositiveButton(application.getString(R.string.ec_cancel)) {
            it.dismiss()
        }

        dialog.setNegativeButton(
            application.getString(R.string.ec_confirm)
        ) {
            stopAction?.invoke()
            it.dismiss()
        }
        dialog.show()
    }

    /**
     * Checks only the direct children of binding.root, so it never returns the TextView with the
     * same id that updateStrengthView nests inside its container.
     */
    private fun findBannerView(): TextView? {
        val root = fragment.binding.root
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child.id == R.id.ec_remind_view && child is TextView) return child
        }
        return null
    }

    /**
     * Creates, shows or hides the view for one state and returns the stop callback that view uses.
     * In floating mode this is stopAction unchanged; in banner mode it is a new callback that
     * stops all three activities. remindStopContent arrives as the confirm text and remindDesc as
     * the short label.
     */
    fun showRemind(
        stopAction: (() -> Unit)?,
        shouldShow: Boolean,
        remindState: TrackingState, index: Int,
        remindStopContent: String,
        remindIcon: Int,
        remindDesc: String
    ): (() -> Unit)? {
        var innerAction = stopAction
        if (AppHelper.shouldInterceptUrl(fragment)) {//显示悬浮窗
            if (shouldShow) {
                // A panel is created only once per state. Later shows reuse the stored panel,
                // which keeps the click listener and position from its first creation.
                if (!remindMap.containsKey(remindState) || remindMap[remindState] == null) {
                    val panel = ECFloatingPanel(fragment.requireContext())
                    panel.setUsingSelfLocation(true)
                    // Places the panel 32dp in from the right edge and stacks it by index below
                    // two thirds of the screen height. For example, with a height of 1920px at a
                    // density where 32dp is 96px, index 2 gives y = 1280 + 192 = 1472.
                    panel.selfX =
                        application.resources.displayMetrics.widthPixels.toFloat() - dpToPx(32f)
                    panel.selfY =
                        application.resources.displayMetrics.heightPixels * 2 / 3.0f + dpToPx(32f).toFloat() * index
                    // innerAction is not reassigned in this branch, so a click asks for
                    // confirmation and then runs the caller's stopAction. The dialog title is the
                    // close prefix, then the state's confirm text, then the close suffix.
                    panel.setOnFloatingClickListener {
                        showConfirmDialog(
                            application.getString(R.string.ec_close_prefix) + remindStopContent + application.getString(
                            R.string.ec_close_suffix
                        ), innerAction)
                    }
                    val remindIconBitmap = BitmapUtil.getBitmapFromResource(remindIcon)
                    // A null bitmap leaves the panel without an icon instead of failing.
                    if (remindIconBitmap != null) {
                        panel.setIconList(arrayListOf(remindIconBitmap))
                    }
                    fragment.frameBinding.root.addView(panel)

                    // Pulses alpha between 0.2 and 1 forever, taking one second each way. The
                    // animator is stored so that hiding can cancel it and showing can start it
                    // again.
                    val remindAnimator = ObjectAnimator.ofFloat(panel, "alpha", 0.2f, 1f)
                    remindAnimator.repeatCount = ValueAnimator.INFINITE
                    remindAnimator.repeatMode = ValueAnimator.REVERSE
                    remindAnimator.duration = 1000L
                    remindAnimator.start()
                    remindMap[remindState] = ECRemindBean(
                        panel, remindAnimator, remindIcon, remindDesc
                    )
                } else {
                    remindMap[remindState]?.remindAnim?.start()
                    remindMap[remindState]?.remindView?.visibility =
                        View.VISIBLE
                }
            } else {
                // Hiding keeps both the panel and its map entry, so nothing is removed from the
                // frame.
                remindMap[remindState]?.remindAnim?.cancel()
                remindMap[remindState]?.remindView?.visibility =
                    View.GONE
            }
        } else {//显示顶部通知栏
            // All states share one banner. After the first call, which adds it at the top of
            // binding.root, it is found again by id.
            var remindView = findBannerView()
            if (remindView == null) {
                remindView = TextView(fragment.requireContext()).apply {
                    this.setTextColor(Color.WHITE)
                    this.setBackgroundColor(
                        ContextCompat.getColor(
                            application,
                            R.color.ec_primary_blue
                        )
                    )
                    this.gravity = Gravity.CENTER_HORIZONTAL
                    this.setPadding(0, dpToPx(5f), 0, dpToPx(5f))
                    this.id = R.id.ec_remind_view
                }
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                fragment.binding.root.addView(
                    remindView,
                    layoutParams
                )
            }
            // Each confirm text gets a trailing "/", and substringBeforeLast drops the last one.
            // For example, {A, B} becomes prefix + "A/B" + suffix.
            val stopSb = StringBuilder()
            stopSb.append(application.getString(R.string.ec_close_prefix))
            stopDescSet.forEach {
                stopSb.append("$it/")
            }
            val stopDesc = if (stopSb.isEmpty()) {
                ""
            } else {
                stopSb.toString()
                    .substringBeforeLast("/") + application.getString(
                    R.string.ec_close_suffix
                )
            }
            if (remindView is TextView) {
                // Labels are joined the same way: {A, B} gives "A/B/", which is trimmed to "A/B"
                // before the ec_ing string is appended. This local shadows the outer stopDesc,
                // which stays the click prompt.
                val contentSb = StringBuilder()
                stopContentSet.forEach {
                    contentSb.append("$it/")
                }
                val stopDesc = contentSb.toString()
                    .substringBeforeLast("/") + application.getString(
                    R.string.ec_ing
                )
                remindView.text = stopDesc
            }
            // In banner mode the single view stands for every active state, so its callback stops
            // play, record and location together. The updateRemindState calls then empty the sets,
            // and once the label set is empty the banner is hidden.
            innerAction = {
                fragment.jsBridge?.audioApi?.stopPlay(fragment, null, null)
                fragment.jsBridge?.audioApi?.stopRecord(fragment, null, null)
                fragment.jsBridge?.runtimeApi?.stopLocationUpdate(fragment, null, null)
                updateRemindState(TrackingState.STATE_PLAY, false)
                updateRemindState(TrackingState.STATE_RECORD, false)
                updateRemindState(TrackingState.STATE_LOCATION, false)
            }
            // The listener is replaced on every call so that the prompt matches the current set of
            // active states.
            remindView.setOnClickListener {
                showConfirmDialog(stopDesc, innerAction)
            }

            // An empty label set means nothing is active, so the banner is hidden and this state's
            // animator is cancelled.
            if (stopContentSet.isEmpty()) {
                remindMap[remindState]?.remindAnim?.cancel()
                remindView.visibility = View.GONE
                remindMap[remindState]?.remindView?.visibility =
                    View.GONE
            } else {
                // On a state's first show, a new animator for the shared banner is stored for that
                // state. If an entry already exists, its animator is started again and the banner
                // is made visible.
                if (!remindMap.containsKey(remindState) || remindMap[remindState] == null) {
                    remindView.visibility = View.VISIBLE
                    val remindAnimator = ObjectAnimator.ofFloat(remindView, "alpha", 0.2f, 1f)
                    remindAnimator.repeatCount = ValueAnimator.INFINITE
                    remindAnimator.repeatMode = ValueAnimator.REVERSE
                    remindAnimator.duration = 1000L
                    remindAnimator.start()
                    remindMap[remindState] =
                        ECRemindBean(remindView, remindAnimator, remindIcon, remindDesc)
                } else {
                    remindMap[remindState]?.remindAnim?.start()
                    remindMap[remindState]?.remindView?.visibility =
                        View.VISIBLE
                }
            }
        }
        // updateRemindState discards this value.
        return innerAction
    }

    /**
     * Maps the state and the show flag to texts, icon, slot index and stop callback, and updates
     * both sets. It then redraws through showRemind when the floating provider is null or allows
     * reminder tips. The sets change even when showRemind is skipped, so a later redraw still
     * includes them.
     */
    fun updateRemindState(
        remindState: TrackingState,
        shouldShow: Boolean
    ) {
        var action: (() -> Unit)? = null
        var stopDesc = ""
        var stopContent = ""
        var remindIcon = -1
        // index is the panel's stacking slot: play 1, record 2, location 3. remindIcon stays -1
        // only if no branch matches, and getRemindDesc filters that value out.
        var index = 1
        when (remindState) {
            TrackingState.STATE_PLAY -> {
                index = 1
                stopContent = application.getString(R.string.ec_play)
                stopDesc = application.getString(R.string.ec_close_playing_desc)
                remindIcon = R.drawable.ec_ic_play_dark
                action = {
                    fragment.jsBridge?.audioApi?.stopPlay(fragment, null, null)
                }
            }

            TrackingState.STATE_RECORD -> {
                index = 2
                stopContent = application.getString(R.string.ec_record)
                stopDesc = application.getString(R.string.ec_close_recording_desc)
                remindIcon = R.drawable.ec_ic_record_dark
                action = {
                    fragment.jsBridge?.audioApi?.stopRecord(fragment, null, null)
                }
            }

            TrackingState.STATE_LOCATION -> {
                index = 3
                stopContent = application.getString(R.string.ec_locate)
                stopDesc = application.getString(R.string.ec_close_locating_desc)
                remindIcon = R.drawable.ec_ic_location_dark
                action = {
                    fragment.jsBridge?.runtimeApi?.stopLocationUpdate(fragment, null, null)
                }
            }
        }
        //判断是否显示头部tip图标
        if (AppHelper.shouldInterceptUrl(fragment)) {
            // The toolbar icon is updated only in floating mode, and it is updated whether or not
            // the provider allows the reminder views.
            val toolBarAux =
                fragment.toolbarBinding.root.findViewById<View>(R.id.toolbar_right_a)
            if (toolBarAux is ECPrimeAuxiliaryView) {
                toolBarAux.updateRemindIcon(fragment, shouldShow, remindIcon)
            }
        }
        //判断逻辑接口是否要重新绘制顶部横幅和悬浮窗
        if (shouldShow) {
            stopDescSet.add(stopDesc)
        } else {
            stopDescSet.remove(stopDesc)
        }
        if (shouldShow) {
            stopContentSet.add(stopContent)
        } else {
            stopContentSet.remove(stopContent)
        }
        val floatingService = FloatingManager.provider
        if (floatingService == null || floatingService.enableRemindTipView()) {
            showRemind(
                action,
                shouldShow,
                remindState,
                index,
                stopDesc,
                remindIcon,
                stopContent
            )
        }
    }

    /**
     * Draws a strip above the WebView for a SignalLevel. The container and its TextView are
     * created once and found by id afterwards. Each call then sets text, colours, icon and
     * visibility, and the text pulses while shown.
     */
    fun updateStrengthView(strengthState: SignalLevel) {
        // 1. 停止旧的动画
        strengthAnimator?.cancel()
        // Cancelling first means a hidden strip stops pulsing and a repeated call never leaves two
        // animators on the view.
        strengthAnimator = null

        // 2. 获取或创建容器布局 (Container: RelativeLayout)
        val containerId = R.id.ec_remind_layout
        // findViewById searches the whole subtree, so the container is found wherever it was
        // added.
        var containerLayout = fragment.binding.root.findViewById<RelativeLayout>(containerId)
        
        if (containerLayout == null) {
            containerLayout = RelativeLayout(fragment.requireContext()).apply {
                // 主题蓝色背景
                this.setBackgroundColor(ContextCompat.getColor(application, R.color.ec_primary_blue))
                this.gravity = Gravity.CENTER_HORIZONTAL
                this.setPadding(0, dpToPx(5f), 0, dpToPx(5f))
                this.id = containerId
            }

            // 插入到根布局
            val parentParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            fragment.binding.root.addView(containerLayout, parentParams)
            
            // 调整 WebView 布局位置：容器在顶部，WebView 位于其下方
            val set = ConstraintSet()
            // The constraints pin the container to the top of contentLayout and stretch the
            // WebView from the container's bottom to the parent's bottom, so the strip sits above
            // the page.
            set.clone(fragment.binding.contentLayout)
            set.connect(containerId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(containerId, ConstraintSet.BOTTOM, fragment.binding.webView.id, ConstraintSet.TOP)
            set.connect(fragment.binding.webView.id, ConstraintSet.TOP, containerId, ConstraintSet.BOTTOM)
            set.connect(fragment.binding.webView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.applyTo(fragment.binding.contentLayout)

            // WebView 高度交由约束决定
            val webViewParams = fragment.binding.webView.layoutParams as ConstraintLayout.LayoutParams
            // A height of 0 in ConstraintLayout means "match constraints", so the WebView fills
            // the space between the strip and the bottom.
            webViewParams.height = 0
            webViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // 3. 获取/创建 TextView
        val textViewId = R.id.ec_remind_view
        // The TextView is looked up only inside the container, which keeps it apart from the
        // banner that findBannerView finds among root's direct children.
        var strengthView = containerLayout.findViewById<TextView>(textViewId)
        if (strengthView == null) {
            strengthView = TextView(fragment.requireContext()).apply {
                this.setTextColor(Color.WHITE)
                this.gravity = Gravity.CENTER
                this.setPadding(0, dpToPx(5f), 0, dpToPx(5f))
                this.id = textViewId
            }
            val textParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            containerLayout.addView(strengthView, textParams)
        }

        // 4. 根据信号强度确定显示属性
        var visibility = View.GONE
        // These defaults cover any other level: the text is hidden and emptied, text colour 0 is
        // transparent, and the background is transparent. iconRes stays -1, so the previous icon
        // is left in place.
        var text = ""
        var textColor = 0
        var containerBgColor = Color.TRANSPARENT
        var iconRes = -1 // -1 代表不设置图标

        when (strengthState) {
            SignalLevel.NO_SIGNAL -> {
                visibility = View.VISIBLE
                text = application.getString(R.string.ec_gps_strength_no_singal)
                textColor = ContextCompat.getColor(application, R.color.ec_text_gps_no_signal)
                containerBgColor = ContextCompat.getColor(application, R.color.ec_bg_gps_no_signal)
                iconRes = R.drawable.ec_ic_gps_none
            }
            SignalLevel.WEAK -> {
                visibility = View.VISIBLE
                text = application.getString(R.string.ec_gps_strength_weak)
                textColor = ContextCompat.getColor(application, R.color.ec_text_gps_weak)
                containerBgColor = ContextCompat.getColor(application, R.color.ec_bg_gps_weak)
                iconRes = R.drawable.ec_ic_gps_low
            }
            SignalLevel.STRONG -> {
                visibility = View.VISIBLE
                text = application.getString(R.string.ec_gps_strength_strong)
                textColor = ContextCompat.getColor(application, R.color.ec_text_gps_strong)
                containerBgColor = ContextCompat.getColor(application, R.color.ec_bg_gps_strong)
                iconRes = R.drawable.ec_ic_gps_high
            }
            else -> {}
        }

        // 5. 集中应用 View 配置
        // 应用可见性
        strengthView.visibility = visibility
        
        // 应用文字与颜色
        strengthView.text = text
        strengthView.setTextColor(textColor)
        
        // 应用背景颜色
        containerLayout.setBackgroundColor(containerBgColor)
        
        // 应用图标
        if (iconRes != -1) {
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's own size first.
            val drawable = ContextCompat.getDrawable(application, iconRes)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // 只设置左侧图标
            strengthView.setCompoundDrawables(drawable, null, null, null)
            strengthView.compoundDrawablePadding = dpToPx(4f)
        }

        // 6. 动画控制
        if (visibility == View.VISIBLE) {
            // This only runs for a visible level. For other levels the animator was already
            // cancelled at the top, and alpha stays wherever it stopped.
            strengthAnimator?.cancel()
            strengthAnimator = ObjectAnimator.ofFloat(strengthView, "alpha", 0.2f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 1000L
                start()
            }
        }
    }

    /**
     * Hides every state through the normal path while the map still holds their views, then
     * cancels all animators and empties the sets and the map. A later show builds new views,
     * because no entry remains.
     */
    fun reset() {
        updateRemindState(TrackingState.STATE_PLAY, false)
        updateRemindState(TrackingState.STATE_RECORD, false)
        updateRemindState(TrackingState.STATE_LOCATION, false)
        remindMap.entries.forEach {
            it.value?.remindAnim?.cancel()
        }
        stopContentSet.clear()
        stopDescSet.clear()
        remindMap.clear()
    }
}
