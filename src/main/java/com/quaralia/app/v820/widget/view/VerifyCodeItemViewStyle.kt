package com.quaralia.app.v820.widget.view

/**
 * One cell of a VerifyCodeView: shows a typed character, the focus, or nothing.
 */
interface VerifyCodeItemViewStyle {
    fun setCharacter(c: Char)
    fun setFocused()
    fun clearCharacter()
}
