/*
 * A FrameLayout whose visibility follows the overlayEnabled flag.
 */
package com.quaralia.base.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 覆盖在整个页面之上的状态层：允许多状态模式时显示，否则隐藏且不占位。
 */
class OverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var overlayEnabled: Boolean = false
        set(value) {
            field = value
            // The setter alone changes visibility. Until the flag is first assigned, the layout
            // keeps FrameLayout's default visibility.
            visibility = if (value) VISIBLE else GONE
        }
}
