/*
 * Shows a debug ruler view over the whole screen in a borderless dialog. The init block configures
 * the window first: transparent background, zero decor padding, layout under a transparent status
 * bar, panel window type and match-parent size. Only then does it set an ECDebugRulerView, tinted
 * with translucent black at alpha 0x33, as the content.
 */
package app.ui.ruler

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.quaralia.ec.ui.widget.ruler.ECDebugRulerView

class RulerDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar) {

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = Color.TRANSPARENT
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)

        window?.let {
            val winLp = window?.attributes
            winLp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            winLp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = winLp
        }
        val view = ECDebugRulerView(context)
        view.setBackgroundColor(Color.parseColor("#33000000"))
        setContentView(view)

    }
}
