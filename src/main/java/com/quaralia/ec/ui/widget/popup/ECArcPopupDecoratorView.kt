package com.quaralia.ec.ui.widget.popup

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.view.View
import app.ui.popup2.ArcPopup
import com.quaralia.ejs.view.popup.FrmArcPopupDecoratorView
import g.f.k.l.popup.PopupView

/**
 * The rounded background with the pointing arrow that ArcPopup puts behind its content: the same
 * drawing as FrmArcPopupDecoratorView, for ArcPopup's directions.
 */
@SuppressLint("ViewConstructor")
class ECArcPopupDecoratorView internal constructor(
    xDirection: ArcPopup.ArcPopupDirection,
    yDirection: ArcPopup.ArcPopupDirection,
    notch: Int,
    arrowHeight: Int,
    offset: Int,
    childView: View
) : View(childView.context) {

    private val decorator = FrmArcPopupDecoratorView(
        PopupView.Direction.valueOf(xDirection.name),
        PopupView.Direction.valueOf(yDirection.name),
        notch, arrowHeight, offset, childView
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        decorator.draw(canvas)
    }
}
