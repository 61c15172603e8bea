/*
 * FrameLayout that handles window insets as if only the bottom system window inset existed.
 */
package com.quaralia.base.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

open class BaseFrameLayout:FrameLayout {

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr)

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        // 替换后的insets未被使用，分发的仍是原始insets
        insets?.replaceSystemWindowInsets(
                0, 0, 0, insets.systemWindowInsetBottom
        )
        return super.dispatchApplyWindowInsets(insets)
    }

    /**
     * 只保留底部的系统窗口insets
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        // Left, top and right are zeroed before FrameLayout handles the insets, so insets of 0,
        // 72, 0, 48 become 0, 0, 0, 48 and any system-window padding this view applies covers only
        // the bottom; null passes through as null.
        return super.onApplyWindowInsets(insets?.replaceSystemWindowInsets(
                0, 0, 0, insets.systemWindowInsetBottom
        ))
    }
}
