/*
 * Builds a drag shadow from a bitmap snapshot of the item view, taken when the builder is created.
 * onProvideShadowMetrics sizes the drawable to the view's size at drag start and centres the touch
 * point. onDrawShadow then paints the snapshot over the default shadow.
 */
package app.message.list2

import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.base.app.ui.util.PhotoUtils

open class MessageDragShadowBuilder : View.DragShadowBuilder {
    private val shadowDrawable: Drawable
    
    constructor(itemView: View) : super(itemView) {
        // The snapshot is taken only once, so changes made to the view after construction do not
        // appear in the shadow.
        shadowDrawable = BitmapDrawable(null, PhotoUtils.viewToBitmap(view))
    }
    
    override fun onDrawShadow(canvas: Canvas?) {
        super.onDrawShadow(canvas)
        // Throws if the canvas is null.
        shadowDrawable.draw(canvas!!)
    }

    override fun onProvideShadowMetrics(outShadowSize: Point?, outShadowTouchPoint: Point?) {
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint)
        val width: Int = view.width
        val height: Int = view.height

        shadowDrawable.setBounds(0, 0, width, height)
        outShadowSize?.set(width, height)
        // For example, a 300×120 view gives a touch point of (150, 60).
        outShadowTouchPoint?.set(width / 2, height / 2)
    }
}
