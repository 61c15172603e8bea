package com.quaralia.ec.view.about

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of the applet's about page: a title on the left and, on the right, either its content (type 2) or an arrow
 * to the page the row opens (type 1).
 */
class ECAboutItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setTextColor(Color.BLACK)
    }
    private val contentView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(Color.GRAY)
        gravity = Gravity.END
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(40, 36, 40, 36)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(contentView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(text: String) {
        titleView.text = text
    }

    /**
     * 1: the row opens a page (an arrow shows); 2: the row shows its content.
     */
    fun setType(type: Int) {
        if (type == 1) contentView.text = ">"
        contentView.visibility = if (type == 1 || type == 2) View.VISIBLE else View.GONE
    }

    fun setContent(text: String?) {
        contentView.text = text.orEmpty()
    }
}
