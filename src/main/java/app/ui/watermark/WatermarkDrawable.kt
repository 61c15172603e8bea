/*
 * Draws its text repeatedly across its bounds as a tiled watermark, tilted 20 degrees
 * anticlockwise. The colour and the 14dp text size are read from resources on every draw. Rows are
 * spaced along a slanted span derived from the bounds, and alternate rows are shifted by one
 * horizontal step so the tiles stagger. Alpha and colour filters passed in are ignored, and null
 * or empty text draws nothing.
 */
package app.ui.watermark

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.startup.AppContext.application
import com.quaralia.ec.R
import kotlin.math.ceil
import kotlin.math.sqrt

class WatermarkDrawable(var text: String?) : Drawable() {

    val paint = Paint()

    val spacing = 4

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    override fun draw(canvas: Canvas) {
        if (text.isNullOrEmpty()) {
            return
        }
        // In this method height holds bounds.right and width holds bounds.bottom, and all spacing
        // below uses them in those roles.
        val height = bounds.right
        val width = bounds.bottom

        if (height == 0 || width == 0) {
            return
        }

        canvas.drawColor(Color.TRANSPARENT)
        paint.color = ContextCompat.getColor(application, R.color.ec_water_text)
        paint.isAntiAlias = true
        paint.textSize = application.resources.getDimensionPixelSize(R.dimen.ec_dp_14).toFloat()

        canvas.save()
        canvas.rotate(-20f)

        // 计算 text 的长度
        var xSkip = paint.measureText(text)
        // 斜边的长度
        val hypotenuse = ceil(width / sqrt(3.0) * 2).toInt()
        // Example: width 600 gives hypotenuse ceil(692.8) = 693, and with text 100 px wide ySkip
        // starts at 6.
        var ySkip = (hypotenuse / xSkip).toInt()
        var xMultiple = 2f

        // 判断宽度能否容纳 spacing 个 text，据此调整横向间距与行距
        if (xSkip * spacing <= height) {
            xSkip = (height / spacing).toFloat()
        } else if (xSkip * spacing >= height) {
            xMultiple = 1.3f
            ySkip = (hypotenuse / (height / spacing))
        }

        // yCount is the row pitch in pixels; the guard avoids dividing by zero, and rows run from
        // one pitch down to the hypotenuse.
        val yCount = (hypotenuse / (if (ySkip != 0) ySkip else 1))

        var index = 0
        var posY = yCount
        while (posY <= hypotenuse) {
            // index alternates between 0 and 1, so every second row is offset by xSkip; columns
            // start at minus height and run up to height.
            var posX = -(height.toFloat()) + (index++) % 2 * xSkip
            while (posX < height) {
                canvas.drawText(
                        text!!, posX,
                        posY.toFloat(), paint
                )
                posX += xSkip * xMultiple
            }
            posY += yCount
        }

        // Restoring undoes the rotation so later drawing on this canvas is unaffected.
        canvas.restore()
    }

}
