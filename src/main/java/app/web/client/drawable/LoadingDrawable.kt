/*
 * Draws a 300-degree round-capped arc inside the drawable's bounds and turns it by redrawing at
 * the angle a looping animator supplies. The animator runs from 0 to 360 degrees each second;
 * every update stores the angle and invalidates the drawable, so draw() repaints the arc starting
 * there. Instances come only from Builder.
 */
package app.web.client.drawable

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import app.device.DensityUtils

/**
 * A spinning arc that shows work in progress; start() turns it, stop() halts it.
 */
class LoadingDrawable private constructor(private val color: Int, private val strokeWidth: Float) :
    Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val arcBounds = RectF()
    private var angle = 0f
    /**
     * Linear interpolation keeps the spin even, and INFINITE repeat restarts at 0, which draws the
     * same as 360, so the loop shows no jump.
     */
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            angle = it.animatedValue as Float
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        // Half the stroke is inset on every side so the stroke's outer edge stays inside bounds: a
        // 6px stroke in a 100px box gets arc bounds from 3 to 97.
        val inset = strokeWidth / 2
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)
        paint.color = color
        paint.strokeWidth = strokeWidth
        canvas.drawArc(arcBounds, angle, 300f, false, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        // The isStarted check keeps a second start() from restarting the turn at angle 0.
        if (!animator.isStarted) animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning

    /**
     * color 0 draws the arc in white, the colour the waiting dialog's dark box needs.
     */
    class Builder(private val context: Context, private val color: Int) {
        fun build(): LoadingDrawable =
            LoadingDrawable(if (color == 0) Color.WHITE else color, DensityUtils.dp2px(context, 3f).toFloat())
    }
}
