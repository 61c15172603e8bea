package com.quaralia.ec.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quaralia.ec.R
import app.startup.AppContext

/**
 * Title row: back button on the left, title in the middle, action button on the right.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val tvLeft: TextView = TextView(context).apply { text = "<"; gravity = Gravity.CENTER; setPadding(24, 0, 24, 0) }
    val tvTitle: TextView = TextView(context).apply { gravity = Gravity.CENTER; setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f); maxLines = 1 }
    val tvRight: TextView? = TextView(context).apply { gravity = Gravity.CENTER; setPadding(24, 0, 24, 0) }

    init {
        addView(tvLeft, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(tvRight, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
    }
}

/**
 * Title bar layout bound by id: statusView and titleBar.
 */
class TitleToolbarBinding(val root: View) {
    val statusView: View = root.findViewById(R.id.statusView)
    val titleBar: TitleBar = root.findViewById(R.id.titleBar)
    val tvTitle: TextView = titleBar.tvTitle
}

/** Scaled pixels of this value on the app's display. */
val Int.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), AppContext.get().resources.displayMetrics)

/**
 * Shows the drawable as the text's icon, drawableSizeDp pixels square, tinted with drawableTintColor.
 */
fun TextView.setAppearance(drawableRes: Int, drawableSizeDp: Float, drawableTintColor: Int): TextView {
    val drawable = ContextCompat.getDrawable(context, drawableRes)?.mutate()?.apply {
        setBounds(0, 0, drawableSizeDp.toInt(), drawableSizeDp.toInt())
        setColorFilter(drawableTintColor, PorterDuff.Mode.SRC_IN)
    }
    setCompoundDrawables(drawable, null, null, null)
    return this
}
