/*
 * Fills its parent with a frame holding one horizontal row of 48dp icons that the user can tap or
 * drag. Placement happens in onLayout, only when the bounds changed or a setter set placePending,
 * and not while a drag is under way: by default the row hugs the right edge at two thirds of the
 * height, otherwise it is placed from selfX and selfY. The touch listener tells a tap from a drag
 * by the system touch slop, keeps drags inside the panel, snaps the row to the nearer side on
 * release and saves that spot in selfX and selfY.
 */
package com.quaralia.ec.floating

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * 悬浮面板：铺满父布局，其中一个可拖动的悬浮按钮显示图标列表，点击按钮回调监听
 * 未使用自定义位置时，按钮位于右侧、屏幕高度的三分之二处
 */
class ECFloatingPanel(context: Context) : FrameLayout(context) {

    private val density = resources.displayMetrics.density

    /**
     * 48dp in pixels, used for the row height and each icon's width and height; at density 2.0 it
     * is 96 px.
     */
    private val buttonSize = (48 * density).toInt()

    private val floatingView = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }

    private var usingSelfLocation = false

    /**
     * Forces one placement at the next layout even when the frame's bounds did not change.
     */
    private var placePending = false

    /** 自定义位置的横坐标（按钮右边缘） */
    var selfX = 0f

    /** 自定义位置的纵坐标（按钮上边缘） */
    var selfY = 0f

    private var clickListener: (() -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        addView(floatingView, LayoutParams(LayoutParams.WRAP_CONTENT, buttonSize))
        initTouch()
    }

    fun setUsingSelfLocation(using: Boolean) {
        usingSelfLocation = using
        // The new mode takes effect at the next layout pass, where placePending lets onLayout
        // place the row again.
        placePending = true
        requestLayout()
    }

    fun setOnFloatingClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    fun setPanelVisible(visible: Boolean) {
        floatingView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 按顺序显示图标
     */
    fun setIconList(icons: ArrayList<Bitmap>) {
        // The row's width changes with the icon count and its x is derived from that width, so it
        // must be placed again.
        placePending = true
        floatingView.removeAllViews()
        icons.forEach {
            floatingView.addView(ImageView(context).apply {
                setImageBitmap(it)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }, LinearLayout.LayoutParams(buttonSize, buttonSize))
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Skipped while dragging so a layout pass cannot move the row out from under the finger.
        if ((changed || placePending) && !dragging) {
            placePending = false
            placeFloatingView()
        }
    }

    private fun placeFloatingView() {
        if (usingSelfLocation) {
            // selfX is the row's right edge, so the width is subtracted: with selfX 1080 and a 288
            // px row, x becomes 792.
            floatingView.x = selfX - floatingView.width
            floatingView.y = selfY
        } else {
            floatingView.x = (width - floatingView.width).toFloat()
            // On a 1920 px tall panel the row's top sits at 1280.
            floatingView.y = height * 2 / 3f
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouch() {
        floatingView.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Once the finger has passed the slop on either axis, every later move drags,
                    // however small.
                    if (dragging || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        dragging = true
                        // Clamped so the whole row stays inside the panel; the down point is reset
                        // after each step so each move adds only the newest delta.
                        v.x = (v.x + dx).coerceIn(0f, (width - v.width).toFloat())
                        v.y = (v.y + dy).coerceIn(0f, (height - v.height).toFloat())
                        downX = event.rawX
                        downY = event.rawY
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (dragging) {
                        // 松手后吸附到较近的一侧
                        v.x = if (v.x + v.width / 2f < width / 2f) 0f else (width - v.width).toFloat()
                        // Saved as the right edge, the form placeFloatingView reads back.
                        selfX = v.x + v.width
                        selfY = v.y
                    } else {
                        // A release that never passed the slop counts as a tap.
                        clickListener?.invoke()
                    }
                    dragging = false
                }
                // Cancel ends the drag without snapping or saving a position.
                MotionEvent.ACTION_CANCEL -> dragging = false
            }
            // Consuming every event keeps the rest of each gesture coming to this listener.
            true
        }
    }
}
