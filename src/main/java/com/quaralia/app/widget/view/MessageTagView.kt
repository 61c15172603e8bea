/*
 * Draws a text tag with edges sliced off at an 8° slant. The text child is rendered into an
 * offscreen bitmap, a wedge path is erased from that bitmap, and the result is painted onto the
 * view's canvas. onMeasure must run before onDraw, because it sets imageWidth, imageHeight and
 * triangleHeight, which fix both the bitmap size and the wedge geometry. The type field chooses
 * which edges lose a wedge. The child itself is left invisible, so only the cut bitmap shows.
 */
package com.quaralia.app.widget.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.quaralia.app.R

import app.startup.AppContext
import common.frame.widget.databinding.MessageTagBinding
import common.frame.ui.util.bitmap.ViewBitmapUtil
import com.mobile.ui.util.ViewBackgroundUtil

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.tan

open class MessageTagView : FrameLayout {
    val binding: MessageTagBinding

    // 大小
    var imageWidth = 0
    var imageHeight = 0

    /**
     * Depth of each wedge, tan(8°) × imageHeight. For a 40 px tall tag this is about 0.1405 × 40 ≈
     * 5.6 px.
     */
    var triangleHeight = 0.0

    // 画笔
    var paint: Paint? = null
    var path: Path? = null
    val angle = 8.0 * Math.PI / 180

    // 三角形方位
    var type = 6

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Goes through the superclass so the layout gets a transparent background drawable and its
        // onDraw is called. The overridden setBackgroundColor would recolor the text child
        // instead.
        super.setBackgroundColor(0)
        // Inflated without attaching, then added by hand so the child is sized to wrap its
        // content.
        binding = MessageTagBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.tagText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    fun initPaint() {
        val paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true
        paint.strokeWidth = 5f
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        this.paint = paint
    }

    fun measureSize(measureSpec: Int): Int {
        var specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        // An AT_MOST limit is capped at 200, so a 350 px limit yields 200. EXACTLY and UNSPECIFIED
        // return the spec size unchanged.
        if (specMode == MeasureSpec.AT_MOST) {
            specSize = min(specSize, 200)
        }
        return specSize
    }

    fun setText(charSequence: CharSequence) {
        binding.tagText.text = charSequence
    }

    fun setTextColor(color: Int) {
        binding.tagText.setTextColor(color)
    }

    fun buildPath() {
        val path = Path()
        when (type) {
            // One wedge along the bottom, rising from the bottom-left corner to triangleHeight
            // above the bottom at the right edge.
            1 -> {
                path.moveTo(0f, imageHeight.toFloat())
                path.lineTo(imageWidth.toFloat(), imageHeight.toFloat())
                path.lineTo(imageWidth.toFloat(), (imageHeight - triangleHeight).toFloat())
                path.lineTo(0f, imageHeight.toFloat())
            }

            // Erases a wedge along the top and another along the bottom, meeting at the left edge.
            // The remaining tag narrows from full height at the right to imageHeight − 2 ×
            // triangleHeight at the left.
            2 -> {
                path.moveTo(0f, triangleHeight.toFloat())
                path.lineTo(imageWidth.toFloat(), 0f)
                path.lineTo(0f, 0f)
                path.lineTo(0f, imageHeight.toFloat())
                path.lineTo(imageWidth.toFloat(), imageHeight.toFloat())
                path.lineTo(0f, (imageHeight - triangleHeight).toFloat())
            }

            // Mirror of type 2: the remaining tag narrows toward the right edge instead.
            3 -> {
                path.moveTo(imageWidth.toFloat(), triangleHeight.toFloat())
                path.lineTo(0f, 0f)
                path.lineTo(imageWidth.toFloat(), 0f)
                path.lineTo(imageWidth.toFloat(), imageHeight.toFloat())
                path.lineTo(0f, imageHeight.toFloat())
                path.lineTo(imageWidth.toFloat(), (imageHeight - triangleHeight).toFloat())
            }

            // One wedge along the top, deepest at the right edge.
            4 -> {
                path.moveTo(0f, 0f)
                path.lineTo(imageWidth.toFloat(), 0f)
                path.lineTo(imageWidth.toFloat(), triangleHeight.toFloat())
                path.lineTo(0f, 0f)
            }

            // One wedge along the top, deepest at the left edge.
            5 -> {
                path.moveTo(0f, 0f)
                path.lineTo(imageWidth.toFloat(), 0f)
                path.lineTo(0f, triangleHeight.toFloat())
                path.lineTo(0f, 0f)
            }

            // Default shape. One wedge runs from the bottom-left corner to triangleHeight along
            // the top, and another from triangleHeight in from the bottom-right corner up to the
            // top-right corner, leaving a parallelogram. The fill closes the open second subpath.
            6 -> {
                path.moveTo(0f, imageHeight.toFloat())
                path.lineTo(0f, 0f)
                path.lineTo(triangleHeight.toFloat(), 0f)
                path.lineTo(0f, imageHeight.toFloat())
                path.moveTo(imageWidth - triangleHeight.toFloat(), imageHeight.toFloat())
                path.lineTo(imageWidth.toFloat(), imageHeight.toFloat())
                path.lineTo(imageWidth.toFloat(), 0f)
            }
        }
        this.path = path
    }

    // The requested color is ignored; the tag always uses its blue background.
    override fun setBackgroundColor(color: Int) {
        ViewBackgroundUtil.applyBackgroundColor(
            binding.tagText,
            ContextCompat.getColor(
                AppContext.getApplication(),
                R.color.message_tag_blue_bg
            )
        )
    }

    public override fun onDraw(canvas: Canvas) {
        initPaint()
        // Rebuilt on every draw from the sizes set in onMeasure. The text is copied in at the
        // origin, and then the path is punched out.
        val bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        val canvas1 = Canvas(bitmap)
        // Made visible only for the capture, then hidden again so the layout does not draw the
        // child on top of the cut bitmap.
        binding.tagText.visibility = View.VISIBLE
        val src = ViewBitmapUtil.createBitmap(binding.tagText)
        binding.tagText.visibility = View.INVISIBLE
        canvas1.drawBitmap(src, 0f, 0f, null)

        // Paint and path are rebuilt just before use, so the forced non-null reads below hold.
        buildPath()
        // DST_OUT clears the bitmap's pixels wherever the path fills, leaving those areas
        // transparent.
        paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        canvas1.drawPath(path!!, paint!!)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        imageWidth = measureSize(widthMeasureSpec)
        imageHeight = measureSize(heightMeasureSpec)
        setMeasuredDimension(imageWidth, imageHeight)
        // Derived from the final height, so the wedge depth tracks every re-measure.
        triangleHeight = abs(tan(angle) * imageHeight)
    }
}
