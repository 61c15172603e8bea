/*
 * Builds a white card in code: a large number with a small unit text to its right, and a caption
 * centred below. The constructor creates the three text views and keeps references to them, and
 * the three string properties write through to those views whenever they are set.
 */
package com.quaralia.ec.view.about

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quaralia.ec.R
import app.startup.AppContext
import app.device.DensityUtils

/**
 * Only a one-argument constructor exists, so this view is created from code rather than inflated
 * from a layout.
 */
class ECPerfItemView : LinearLayout {

    private var numView: TextView? = null
    private var unitView: TextView? = null
    private var tipView: TextView? = null

    @SuppressLint("ResourceType", "NewApi")
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        weightSum = 2f
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        setPadding(0, 50, 0, 50)
        val params =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val relativeLayout = RelativeLayout(context)
        relativeLayout.gravity = Gravity.CENTER
        addView(relativeLayout, params)

        var viewParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        val num = TextView(context)
        num.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // The id lets the unit's RIGHT_OF and ALIGN_BOTTOM rules below anchor to this view.
        num.id = 100001
        num.text = "0"
        // Text sizes here and below (50, 20, 25) are raw pixels, so screen density and the user's
        // font scale do not change them. The tip's 10 dp margin is the one size that does scale.
        num.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f)
        num.setTextColor(ContextCompat.getColor( AppContext.get(), R.color.ec_perf_textcolor))
        relativeLayout.addView(num, viewParams)

        viewParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        viewParams.addRule(RelativeLayout.RIGHT_OF, num.id)
        viewParams.addRule(RelativeLayout.ALIGN_BOTTOM, num.id)
        val unit = TextView(context)
        unit.text = "U"
        unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f)
        unit.setPadding(5, 5, 5, 5)
        unit.setTextColor(ContextCompat.getColor( AppContext.get(), R.color.ec_perf_textcolor))
        relativeLayout.addView(unit, viewParams)

        val tipParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        tipParams.gravity = Gravity.CENTER
        tipParams.topMargin = DensityUtils.dpToPx(10f)
        val tip = TextView(context)
        tip.textAlignment = View.TEXT_ALIGNMENT_CENTER
        tip.text = "UNKNOWN"
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f)
        tip.setTextColor(ContextCompat.getColor( AppContext.get(), R.color.ec_perf_tiptextcolor))
        addView(tip, tipParams)

        // The texts "0", "U" and "UNKNOWN" stay on screen until the matching property is set.
        numView = num
        unitView = unit
        tipView = tip

    }

    /**
     * Each getter returns the stored field, which starts as "" even while the view still shows its
     * default text.
     */
    var unitStr = ""
        set(value) {
            field = value
            unitView?.text = field
        }
    var numStr = ""
        set(value) {
            field = value
            numView?.text = field
        }
    var tipStr = ""
        set(value) {
            field = value
            tipView?.text = field
        }

}
