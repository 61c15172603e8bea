/*
 * Draws one cell of a verification-code input as a centred 24sp character with a 40dp by 2dp line
 * under it. Each of the three state methods sets the text and then redraws the line. The line is
 * blue only in setFocused, which also empties the cell.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * A cell showing one code character over a bottom line; the line turns blue on the cell where the next character
 * goes.
 */
class DefaultVerifyCodeItemView(context: Context) : TextView(context), VerifyCodeItemViewStyle {

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        setTextColor(Color.parseColor("#333333"))
        setLine(false)
    }

    override fun setCharacter(c: Char) {
        text = c.toString()
        setLine(false)
    }

    override fun setFocused() {
        text = ""
        setLine(true)
    }

    override fun clearCharacter() {
        text = ""
        setLine(false)
    }

    private fun setLine(focused: Boolean) {
        val density = resources.displayMetrics.density
        val line = GradientDrawable().apply {
            setColor(Color.parseColor(if (focused) "#008CF2" else "#E5E5E5"))
            // Converts dp to pixels: at density 3 the line is 120 by 6 px.
            setSize((40 * density).toInt(), (2 * density).toInt())
        }
        // The line goes in the bottom compound slot at its own size, replacing any earlier line.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, line)
    }
}
