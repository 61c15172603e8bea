/*
 * Draws a circular image with a translucent dark band across its bottom and a white caption
 * centred in that band. The constructor reads the band height, alpha, caption and font size from
 * RoundMaskImage attributes. onDraw first paints the image, then shades the lower strip of the
 * circle in an offscreen layer, then draws the caption.
 */
package com.quaralia.app.v820.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.quaralia.app.R
import com.makeramen.roundedimageview.RoundedImageView
import app.device.DensityUtils

class RoundMaskImage @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RoundedImageView(context, attrs, defStyle) {
    val mPaint = Paint()
    var maskHeight = 0
    var maskAlpha = 0f
    var maskFont: String = ""
    var maskFontSize = 0f
    var maskFontColor = 0

    init {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        isOval = true
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundMaskImage)
        // The height is read as a dp integer with a default of 23 and is stored in pixels, e.g. 46
        // px at density 2.
        maskHeight = DensityUtils.dp2px(context, typedArray.getInt(R.styleable.RoundMaskImage_mask_height, 23).toFloat())
        var alpha = typedArray.getFloat(R.styleable.RoundMaskImage_mask_alpha, 0.6f)
        // Any value outside 0..1 falls back to 0.6, which keeps 255 * maskAlpha within 0..255. For
        // example, 1.5 becomes 0.6, which gives an alpha of 153.
        if (alpha > 1 || alpha < 0)
            alpha = 0.6f
        maskAlpha = alpha
        maskFont = typedArray.getString(R.styleable.RoundMaskImage_mask_font) ?: "设置"
        maskFontColor = typedArray.getColor(R.styleable.RoundMaskImage_mask_height, ContextCompat.getColor(context, R.color.white))
        maskFontSize = typedArray.getDimension(R.styleable.RoundMaskImage_mask_font_size, 10f)
        typedArray.recycle()
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mPaint.color = ContextCompat.getColor(context, R.color.black)
        val layerId = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), mPaint) ?: -1
        val alpha = (255 * maskAlpha).toInt()
        mPaint.alpha = alpha
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, mPaint)
        // DST_OUT with an opaque rect erases the circle from the top down to height - maskHeight.
        // With height 100 and maskHeight 46, it clears the top 54 px, so only the bottom 46 px
        // stay shaded.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        mPaint.alpha = 255
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat() - maskHeight, mPaint)
        // Resetting the mode lets the caption draw over the image instead of erasing it.
        mPaint.xfermode = null
        if (canvas != null) {
            try {
                canvas.restoreToCount(layerId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mPaint.textSize = maskFontSize
        mPaint.color = ContextCompat.getColor(context, R.color.white)
        val rect = Rect()
        mPaint.getTextBounds(maskFont, 0, maskFont.length, rect)
        val textWidth = rect.width()
        val textHeight = rect.height()
        // The caption is drawn only when it is narrower than the view. The baseline is height -
        // textHeight/4 - (maskHeight - textHeight)/2, using integer steps. For example, height
        // 100, band 46 and text 12 give 100 - 3 - 17 = 80.
        if (width > textWidth && canvas != null)
            canvas.drawText(maskFont, (width - textWidth) / 2f, height.toFloat() - textHeight / 4 - (maskHeight - textHeight) / 2, mPaint)
    }

}
