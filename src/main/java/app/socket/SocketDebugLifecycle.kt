/*
 * Adds a floating button to each resumed activity while the debug socket is connected; tapping it
 * opens a confirmation dialog that calls `SocketManager.disconnect()`. The button carries a fixed
 * view id, so each window gets it only once. After that, its visibility follows
 * `SocketManager.connected` in activities that are `LifecycleOwner`s. The other lifecycle
 * callbacks do nothing.
 */
package app.socket

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.ui.dialog.common.MessageDialog
import com.quaralia.ec.R

class SocketDebugLifecycle : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // Only an explicit `false` returns early; an unset `null` value continues, and the button
        // then starts out hidden.
        if (SocketManager.connected.value == false) {
            return
        }
        val rootView = activity.window?.decorView
        // Looking up the id keeps repeated resumes of the same activity from stacking buttons.
        var floatingSocketClose = rootView?.findViewById<View>(R.id.ec_socket_debugging_view)
        if (floatingSocketClose == null) {
            val closeSocketButton = Button(activity).apply {
                text = activity.getString(R.string.ec_socket_debugging) ?: ""
                setOnClickListener {
                    showCloseSocketDialog(activity, it)
                }
                alpha = 0.7f
                setBackgroundColor(
                    ContextCompat.getColor(
                        activity, android.R.color.holo_green_dark
                    )
                )
                id = R.id.ec_socket_debugging_view
            }
            val parentLayout = activity.window?.decorView as FrameLayout?
            parentLayout?.let {
                val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Pinned to the bottom-end corner, with margins given in raw pixels rather than
                // dp.
                layoutParams.gravity = Gravity.BOTTOM or Gravity.END
                layoutParams.bottomMargin = 300
                layoutParams.marginEnd = 30
                parentLayout.addView(closeSocketButton, layoutParams)
            }
            closeSocketButton.visibility =
                    if (SocketManager.connected.value == true) View.VISIBLE else View.GONE
            // The observer is tied to the activity's lifecycle, so it stops when the activity is
            // destroyed. Activities that are not `LifecycleOwner`s keep their initial visibility.
            if (activity is LifecycleOwner) {
                SocketManager.connected.observe(activity) {
                    updateButtonVisibility(closeSocketButton, it)
                }
            }
        }

    }

    /**
     * Confirming disconnects the socket; cancelling only dismisses the dialog.
     */
    private fun showCloseSocketDialog(activity: Activity, view: View) {
        val dialog = MessageDialog(activity).apply {
            setMessage(activity.getString(R.string.ec_remind))
            setTitleText(activity.getString(R.string.ec_close_socket_desc))
            setPositiveButton(activity.getString(R.string.ec_confirm)) {
                SocketManager.disconnect()
            }
            setNegativeButton(activity.getString(R.string.ec_cancel)) {
                it.dismiss()
            }
        }
        dialog.show()
    }

    private fun updateButtonVisibility(button: Button, connected: Boolean) {
        button.visibility = if (connected) View.VISIBLE else View.GONE
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
