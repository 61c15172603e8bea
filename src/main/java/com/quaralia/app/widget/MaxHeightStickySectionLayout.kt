/*
 * Limits the height of a sticky section list to a set maximum by rewriting the height spec it is
 * measured with; a maximum of zero or below leaves measuring unchanged.
 */
package com.quaralia.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout

/**
 * 可限制最大高度的分组列表
 */
class MaxHeightStickySectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : QMUIStickySectionLayout(context, attrs) {

    private var maxHeight = 0

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // A new maximum needs a new measure pass to take effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (maxHeight > 0) {
            val size = View.MeasureSpec.getSize(heightMeasureSpec)
            val mode = View.MeasureSpec.getMode(heightMeasureSpec)
            // With maxHeight 300, an EXACTLY 500 spec or an UNSPECIFIED one becomes AT_MOST 300,
            // while an EXACTLY 200 spec is kept as it is.
            heightSpec = if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            } else {
                heightMeasureSpec
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
