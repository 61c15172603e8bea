/*
 * Draws a rounded marker over one scan result. drawGraphic maps the code's borderRect into canvas
 * coordinates using the view's scale factors, and caps the marker at an 80-unit square kept
 * centred. It then paints a white rounded rectangle with the blue field paint inset over it, and
 * keeps the marker in scanRect.
 */
package com.quaralia.ui.component.scan

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import com.huawei.hms.ml.scan.HmsScan

open class HmsScanGraphic constructor(private val scanResultView: ScanResultView, hmsScan: HmsScan?) {
    // 扫码产生图片的扫码对象
    var hmsScan: HmsScan? = null

    // 展示扫码绘制内容对象
    var scanRect: RectF? = null

    //paint
    var rectPaint: Paint = Paint()

    init {
        this.hmsScan = hmsScan

        rectPaint.color = Color.parseColor("#3c80e6")
        rectPaint.style = Paint.Style.FILL_AND_STROKE
        rectPaint.strokeWidth = STROKE_WIDTH
    }

    fun drawGraphic(canvas: Canvas) {
        if (hmsScan == null) {
            return
        }
        val rect = hmsScan!!.borderRect
        val rectScan = RectF(rect)

        // 将扫码边框旋转映射到画布坐标
        val pointRect = RectF()
        // The axes are swapped: frame top and bottom become canvas x measured from the right edge,
        // and frame left and right become canvas y, so left ends up greater than right.
        pointRect.left = canvas.width - scaleX(rectScan.top)
        pointRect.top = scaleY(rectScan.left)
        pointRect.right = canvas.width - scaleX(rectScan.bottom)
        pointRect.bottom = scaleY(rectScan.right)

        val xlength = pointRect.left-pointRect.right
        // Narrows a wider box to an 80-wide square around its centre. For example, left 500 and
        // right 300 give an offset of 60, so left becomes 440 and right 360, while top 100 becomes
        // 160 and bottom 240.
        if (xlength > Point_WIDTH) {
            val offset = (xlength - Point_WIDTH) / 2
            pointRect.left = pointRect.left - offset
            pointRect.right = pointRect.left - Point_WIDTH
            pointRect.top = pointRect.top+offset
            pointRect.bottom = pointRect.top+Point_WIDTH
        }

        scanRect = pointRect
        val rectPaint = Paint()
        rectPaint.color = Color.WHITE
        rectPaint.style = Paint.Style.FILL_AND_STROKE
        rectPaint.strokeWidth = STROKE_WIDTH
        canvas.drawRoundRect(scanRect!!, Point_WIDTH, Point_WIDTH, rectPaint)
        // Because left exceeds right, moving left in and right out by 5 insets the blue rectangle
        // on every side, with a corner radius of 70.
        canvas.drawRoundRect(scanRect!!.left-STROKE_WIDTH, scanRect!!.top+STROKE_WIDTH, scanRect!!.right+STROKE_WIDTH, scanRect!!.bottom-STROKE_WIDTH, Point_WIDTH-10F, Point_WIDTH-10F, this.rectPaint)
    }

    /**
     * Converts frame units to canvas units with the view's width scale factor.
     */
    fun scaleX(horizontal: Float): Float {
        return horizontal * scanResultView.widthScaleFactor
    }

    fun scaleY(vertical: Float): Float {
        return vertical * scanResultView.heightScaleFactor
    }

    companion object {
        // 结果标记的尺寸与圆角半径
        const val Point_WIDTH = 80F
        // 画笔宽度
        const val STROKE_WIDTH = 5.0f
    }

}
