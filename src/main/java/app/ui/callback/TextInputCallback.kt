/*
 * Input callbacks: text-change updates and registering a confirm action.
 */
package app.ui.callback

/**
 * 针对输入活动，增加一些回调接口
 */
interface TextInputCallback {
    /**
     * 文本发生变化时回调
     */
    fun onTextChanged(text: CharSequence)

    fun onConfirm(callback: () -> Unit)

}
