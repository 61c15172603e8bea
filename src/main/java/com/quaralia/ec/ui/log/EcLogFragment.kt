package com.quaralia.ec.ui.log

import android.graphics.Color
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaralia.ec.view.ECWebFragment
import g.f.j.i.log.LogLiveDataHolder

/**
 * Debug page of an applet opened as "h5://<appId>.ecdebug:inner?<pageUrl>": the applet page, with the engine's log
 * (the entries tagged EC or EC_*) listed under it as they come.
 */
class EcLogFragment : ECWebFragment() {

    /**
     * The applet whose log is shown.
     */
    override fun getLogTitle(): String? = appId

    override fun initView() {
        super.initView()
        val logText = TextView(requireContext()).apply {
            setTextColor(Color.WHITE)
            textSize = 11f
        }
        val panel = ScrollView(requireContext()).apply {
            setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
            addView(logText)
        }
        binding.root.addView(panel, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (200 * resources.displayMetrics.density).toInt()
        ).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        LogLiveDataHolder.logLiveData.observe(this) {
            logText.append("${it.tag}: ${it.message}\n")
            panel.post { panel.fullScroll(ScrollView.FOCUS_DOWN) }
        }
    }

    companion object {
        fun create(bundle: Bundle?): EcLogFragment = EcLogFragment().apply { arguments = bundle }
    }
}
