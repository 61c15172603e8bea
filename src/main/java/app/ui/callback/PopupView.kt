/*
 * Contract for a popup: show, hide, title, content text and dim level.
 */
package app.ui.callback

/**
 * popup模版
 */
interface PopupView {
    fun show()
    fun hide()
    fun setTitle(title: CharSequence)
    fun setContent(content: String)
    fun setDimAmount(amount: Float)
}
