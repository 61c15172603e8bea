/*
 * Single-method callback that delivers a result message as a String.
 */
package app.page.callback

/**
 * 回调
 */
interface ResultCallback {

    fun onResult(msg: String)
}
