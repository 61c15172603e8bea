/*
 * Full-size overlay that turns an edge swipe into two drawn effects: a bitmap that follows the
 * finger, and a quarter-circle panel in the bottom-right corner that moves in as the swipe goes
 * further. A caller feeds MotionEvents to handleTouchEvent, which updates the progress and hover
 * fields, and onDraw reads them. Entering the panel's radius vibrates once. Releasing inside it
 * fires onHoverCallback.
 */
package com.quaralia.ec.view.swipe

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import com.quaralia.ec.R
import app.startup.AppContext
import app.device.DensityUtils
import app.device.PermissionUtils
import kotlin.math.pow
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
class ECSlideFloatingHoverView(context: Context) : View(context) {

    var sliding = false
    var floatingHovering = false

    /**
     * Raw X recorded at ACTION_DOWN. Both progress values are measured from it.
     */
    var enterX = -1f
    /**
     * Clamped to 0..1. For example, with width 1000 and enterX 50, rawX 325 gives 275/550 = 0.5,
     * and rawX 700 gives 1.18, which is stored as 1. Every set redraws.
     */
    var floatingShowProgress: Float = 0f
        set(value) {
            field = when {
                value < 0 -> 0f
                value > 1 -> 1f
                else -> value
            }
            invalidate()
        }
    /**
     * Not clamped, and a plain assignment does not redraw. With width 1000 and enterX 50, rawX 550
     * gives 0.5, so the bitmap shifts 500px.
     */
    var slidingShowProgress = 0f

    /**
     * Evaluated once on first access, so it must be read after measurement. A width of 1000 gives
     * 450.
     */
    val floatingSize by lazy { measuredWidth * 1f * 0.45f }
    /**
     * Square that bounds a circle of radius floatingSize centred on the view's bottom-right
     * corner.
     */
    private val rectF by lazy {
        RectF(
            measuredWidth - floatingSize,
            measuredHeight - floatingSize,
            measuredWidth + floatingSize,
            measuredHeight + floatingSize
        )
    }

    val panelPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.GRAY
    }
    val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textSize = DensityUtils.toPx(14f).toFloat()
    }
    val bitmapPaint: Paint = Paint().apply {
        isAntiAlias = true
    }
    var slidingBitmap: Bitmap? = null
    var showFloating = true
    var slideHorizontal = true
    var onHoverCallback: (() -> Unit)? = null

    fun updateSlidingShowProgress(progress: Float) {
        slidingShowProgress = progress
        invalidate()
    }

    /**
     * 处理滑动事件
     */
    fun handleTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                floatingHovering = false
                // Only touches that start within the left 10% of the width begin a slide. With
                // width 1000, that means rawX ≤ 100.
                if (event.rawX <= measuredWidth * 0.1f) {
                    sliding = true
                    enterX = event.rawX
                }
                return sliding
            }
            MotionEvent.ACTION_MOVE -> {
                if (sliding) {
                    floatingShowProgress = (event.rawX - enterX) / (measuredWidth * 0.55f)
                    slidingShowProgress = (event.rawX - enterX) / (measuredWidth * 1f)
                    val hovering = floatingHovering
                    // Hovering means the touch lies within floatingSize of the bottom-right
                    // corner. With size 1000×2000 and radius 450, the point (700,1700) is 424
                    // away, so it counts as hovering.
                    floatingHovering = showFloating &&
                            sqrt(
                                (measuredWidth - event.rawX).toDouble().pow(2) +
                                        (measuredHeight - event.rawY).toDouble().pow(2)
                            ) <= floatingSize
                    // Vibrates only on the move into hover, not on every move event.
                    if (floatingHovering && !hovering) {
                        // vibrate
                        vibrate()
                    }
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!sliding) {
                    return false
                }
                // The setter of floatingShowProgress clamps the value and redraws, which hides the
                // panel.
                floatingShowProgress = 0f
                slidingShowProgress = 0f

                sliding = false
                if (floatingHovering) {
                    onHoverCallback?.invoke()
                }
                return true
            }
        }
        return false
    }

    @SuppressLint("MissingPermission")
    fun vibrate() {
        // Returns silently when the VIBRATE permission is missing or no vibrator service exists.
        // Otherwise it gives one 20 ms pulse.
        if (!PermissionUtils.checkPermissionGranted(context, Manifest.permission.VIBRATE)) {
            return
        }
        val vibrator: Vibrator = AppContext.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(20)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The bitmap is drawn only while sliding or while the progress is nonzero. Its offset is
        // the progress times the width, or times the height when slideHorizontal is false.
        slidingBitmap?.also { bitmap ->
            if (slidingShowProgress != 0f || sliding) {
                canvas?.save()
                if (slideHorizontal) {
                    canvas?.translate(measuredWidth * slidingShowProgress, 0f)
                } else {
                    canvas?.translate(0f, measuredHeight * slidingShowProgress)
                }
                canvas?.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
                canvas?.restore()
            }
        }
        if (showFloating) {
            // Without hover, the panel sits 2% further toward the corner. With width 1000 and
            // progress 1, left is 20px when not hovering and 0 when hovering.
            val delta = if (floatingHovering) 0f else 0.02f
            val left = measuredWidth * 1f * (1 - floatingShowProgress + delta)
            canvas?.translate(left, left)
            canvas?.drawArc(rectF, -90f, -90f, true, panelPaint)
            canvas?.drawText(
                context.getString(R.string.ec_floating),
                measuredWidth - (floatingSize / 2),
                measuredHeight - (floatingSize / 3),
                textPaint
            )
        }
    }

}
