/*
 * Shows a custom toast-style Snackbar over the current page. The root view comes from the
 * fragment's or activity's root binding, or otherwise from EnginesFacade.getParentView. Nothing is
 * shown when the root is null or the text is null or empty. The Snackbar is anchored on a
 * full-size CoordinatorLayout added to the root, and its own view is made transparent and filled
 * with the inflated ec_layout_toast layout. state picks the status-icon variant, bottom picks the
 * vertical offset, and btnText with action add an optional button.
 */
package app.business.util

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import app.applet.EnginesFacade
import g.f.c.a.base.BaseToolbarFragment
import app.startup.AppContext
import com.quaralia.base.mvvm.view.BaseControlActivity
import com.quaralia.ec.business.R
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    // 弹出时会在根布局中插入一个 id=ec_snackbar 的 CoordinatorLayout，下次弹出前会先移除旧的。
    // 所以页面点击无效的话请先检查有没有该元素。
    fun showSnackbar(
        lifecycleOwner: LifecycleOwner,
        text: String?,
        btnText: String?,
        duration: Int,
        bottom: Int?,
        state: Int?,
        action: (() -> Unit)?
    ) {
        val root = when (lifecycleOwner) {
            is BaseToolbarFragment -> {
                lifecycleOwner.rootBinding.root
            }

            is BaseControlActivity -> {
                lifecycleOwner.rootBinding.root
            }

            else -> {
                EnginesFacade.getParentView(lifecycleOwner)
            }
        }
        if (root != null) {
            if (!text.isNullOrEmpty()) {
                val act = root.context
                // This layer is built before the lookup below, but it is not attached yet, so
                // findViewById can only return the layer left by an earlier call.
                val coordinatorLayout = CoordinatorLayout(act)
                coordinatorLayout.id = R.id.ec_snackbar
                val tempView = root.findViewById<View>(R.id.ec_snackbar)
                if (tempView != null) {
                    root.removeView(tempView)
                }
                // Width and height of -1 both mean MATCH_PARENT, so the anchor covers the whole
                // root.
                root.addView(coordinatorLayout, -1, -1)
                // The stock message is left empty; all visible content comes from toastLayout.
                val snackBar = Snackbar.make(coordinatorLayout, "", duration)
                val snackRoot = snackBar.view
                val toastLayout = LayoutInflater.from(act)
                    .inflate(R.layout.ec_layout_toast, null)
                val tvToast = toastLayout.findViewById<TextView>(R.id.tv_toast)
                val llStatus = toastLayout.findViewById<View>(R.id.ll_status)
                val imgStatus = toastLayout.findViewById<ImageView>(R.id.iv_status)
                val tvStatus = toastLayout.findViewById<TextView>(R.id.tv_status)
                val button = toastLayout.findViewById<TextView>(R.id.tv_btn)
                // States 0, 1 and 2 hide the plain text line and show the status row. State 0
                // keeps the layout's default icon, and 1 and 2 set the success or failure icon.
                // Any other value, including null, changes nothing in the layout.
                when (state) {
                    0 -> {
                        tvToast.visibility = View.GONE
                        llStatus.visibility = View.VISIBLE
                        tvStatus.text = text
                    }

                    1 -> {
                        tvToast.visibility = View.GONE
                        llStatus.visibility = View.VISIBLE
                        tvStatus.text = text
                        imgStatus.setBackgroundResource(R.drawable.ec_ic_success_light)
                    }

                    2 -> {
                        tvToast.visibility = View.GONE
                        llStatus.visibility = View.VISIBLE
                        tvStatus.text = text
                        imgStatus.setBackgroundResource(R.drawable.ec_ic_failed_light)
                    }
                }
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                // The offset from the bottom is a fraction of screen height: 2 gives three
                // quarters, 1 gives half and anything else a quarter. On a 2400 px screen that is
                // 1800, 1200 or 600 px.
                layoutParams.bottomMargin = when (bottom) {
                    2 -> {
                        AppContext.application.resources.displayMetrics.heightPixels * 3 / 4
                    }

                    1 -> {
                        AppContext.application.resources.displayMetrics.heightPixels / 2
                    }

                    else -> {
                        AppContext.application.resources.displayMetrics.heightPixels / 4
                    }
                }
                // Without btnText, the button keeps its inflated visibility. The click listener
                // below is still attached, and it does nothing when action is null.
                if (!btnText.isNullOrEmpty()) {
                    button.visibility = View.VISIBLE
                    button.text = btnText
                }
                button.setOnClickListener { v: View ->
                    if (action != null) {
                        action()
                    }
                }
                // Color 0 is fully transparent, so only toastLayout's own background shows.
                snackRoot.setBackgroundColor(0)
                // The custom layout and its bottom margin are applied only when the Snackbar view
                // is a FrameLayout.
                if (snackRoot is FrameLayout) {
                    snackRoot.addView(toastLayout, layoutParams)
                }
                snackBar.show()
            }
        }
    }
}
