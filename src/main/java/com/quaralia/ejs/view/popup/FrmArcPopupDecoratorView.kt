/*
 * Builds a white, anti-aliased filled shape around childView: a rectangle grown by offset on every
 * side, with each corner a quarter circle of radius offset except the one picked by xDirection and
 * yDirection, which becomes an arrow. The path runs clockwise from the top-left corner and is
 * rebuilt on each draw. childView.x and y are positions in childView's parent, so the shape lines
 * up only when this view draws in that same coordinate space.
 */
package com.quaralia.ejs.view.popup

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import g.f.k.l.popup.PopupView

/** 绘制包裹子视图的圆角弹窗背景，并在指定方向的角上绘制指示箭头
 */
@SuppressLint("ViewConstructor")
class FrmArcPopupDecoratorView(private val xDirection: PopupView.Direction,
                               private val yDirection: PopupView.Direction, private val notch: Int, private val arrowHeight: Int,
                               private val offset: Int, private val childView: View) : View(childView.context) {

    private val paint: Paint = Paint()
    private val path: Path = Path()

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
        paint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Reset so each draw starts from an empty path instead of adding to the previous one.
        path.reset()
        //先绘制左上角的区域
        path.moveTo((childView.x - offset), childView.y)
        // Arrow case: the path goes up to a tip arrowHeight above the top edge, then back to the
        // top edge notch pixels to the right. With childView at (20,30), offset 10, arrowHeight 8
        // and notch 12, it starts at (10,30), reaches the tip at (10,12) and rejoins the edge at
        // (22,20).
        if (xDirection == PopupView.Direction.LEFT && yDirection == PopupView.Direction.UP) {
            path.lineTo((childView.x - offset), (childView.y - offset - arrowHeight))
            path.lineTo((childView.x - offset + notch), (childView.y - offset))
        } else {
            // The oval spans offset each way around the child's corner, giving a radius-offset arc
            // from (x-offset, y) to (x, y-offset).
            path.arcTo((childView.x - offset).toFloat(), (childView.y - offset).toFloat(), (childView.x + offset).toFloat(), (childView.y + offset).toFloat(), 180f, 90f, false)
        }
        //绘制右上角的区域
        path.lineTo((childView.x + childView.layoutParams.width), (childView.y - offset))
        if (xDirection == PopupView.Direction.RIGHT && yDirection == PopupView.Direction.UP) {
            path.lineTo((childView.x + childView.layoutParams.width + offset - notch), (childView.y - offset))
            path.lineTo((childView.x + childView.layoutParams.width + offset), (childView.y - offset - arrowHeight))
        } else {
            path.arcTo((childView.x + childView.layoutParams.width - offset).toFloat(), (childView.y - offset).toFloat(), (childView.x + childView.layoutParams.width + offset).toFloat(), (childView.y + offset).toFloat(), -90f, 90f, false)
        }
        //绘制右下角的区域
        path.lineTo((childView.x + childView.layoutParams.width + offset), (childView.y + childView.layoutParams.height))
        // Width and height come from childView.layoutParams, not its measured size.
        if (xDirection == PopupView.Direction.RIGHT && yDirection == PopupView.Direction.DOWN) {
            path.lineTo((childView.x + childView.layoutParams.width + offset), (childView.y + childView.layoutParams.height + offset + arrowHeight))
            path.lineTo((childView.x + childView.layoutParams.width + offset - notch), (childView.y + childView.layoutParams.height + offset))
        } else {
            path.arcTo((childView.x + childView.layoutParams.width - offset).toFloat(), (childView.y + childView.layoutParams.height - offset).toFloat(), (childView.x + childView.layoutParams.width + offset).toFloat(), (childView.y + childView.layoutParams.height + offset).toFloat(), 0f, 90f, false)
        }
        //绘制左下角的区域
        path.lineTo(childView.x.toFloat(), (childView.y + childView.layoutParams.height + offset))
        if (xDirection == PopupView.Direction.LEFT && yDirection == PopupView.Direction.DOWN) {
            path.lineTo((childView.x - offset + notch), (childView.y + childView.layoutParams.height + offset))
            path.lineTo((childView.x - offset), (childView.y + childView.layoutParams.height + offset + arrowHeight))
        } else {
            path.arcTo((childView.x - offset).toFloat(), (childView.y + childView.layoutParams.height - offset).toFloat(), (childView.x + offset).toFloat(), (childView.y + childView.layoutParams.height + offset).toFloat(), 90f, 90f, false)
        }
        // Closing joins the bottom-left corner back to the start at (x-offset, y).
        path.close()
        canvas?.drawPath(path, paint)
    }
}
