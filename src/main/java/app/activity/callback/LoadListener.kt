/*
 * Two-step load callback that reports only start and success.
 */
package app.activity.callback

interface LoadListener {
    fun onStart()
    fun onSuccess()
}
