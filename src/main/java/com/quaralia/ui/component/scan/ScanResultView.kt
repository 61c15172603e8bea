package com.quaralia.ui.component.scan

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.huawei.hms.ml.scan.HmsScan

/**
 * Overlay on the scanner preview that marks every code found in a frame; a tap on a mark hands that code to the
 * listener. setCameraInfo gives the frame size the marks are scaled from.
 */
class ScanResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val graphics = ArrayList<HmsScanGraphic>()

    var widthScaleFactor = 1.0f
        private set
    var heightScaleFactor = 1.0f
        private set

    private var cameraWidth = 0
    private var cameraHeight = 0

    private var onClickQrCodeListener: ((HmsScan) -> Unit)? = null

    fun clear() {
        synchronized(graphics) {
            graphics.clear()
        }
        postInvalidate()
    }

    fun add(graphic: HmsScanGraphic) {
        synchronized(graphics) {
            graphics.add(graphic)
        }
        postInvalidate()
    }

    fun setCameraInfo(width: Int, height: Int) {
        cameraWidth = width
        cameraHeight = height
        postInvalidate()
    }

    fun setOnClickQrCordeListener(listener: (HmsScan) -> Unit) {
        onClickQrCodeListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cameraWidth != 0 && cameraHeight != 0) {
            widthScaleFactor = width.toFloat() / cameraWidth
            heightScaleFactor = height.toFloat() / cameraHeight
        }
        synchronized(graphics) {
            for (graphic in graphics) {
                graphic.drawGraphic(canvas)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val hit = synchronized(graphics) {
                // The marks are drawn turned a quarter, so their left edge lies right of their right edge.
                graphics.firstOrNull { graphic ->
                    val rect = graphic.scanRect
                    rect != null && event.x >= Math.min(rect.left, rect.right) && event.x <= Math.max(rect.left, rect.right) &&
                            event.y >= Math.min(rect.top, rect.bottom) && event.y <= Math.max(rect.top, rect.bottom)
                }
            }
            val scan = hit?.hmsScan
            if (scan != null) {
                performClick()
                onClickQrCodeListener?.invoke(scan)
            }
        }
        return true
    }
}
