package com.quaralia.ec.ui.log

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ec.log.LogAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaralia.ec.view.ECWebFragment
import g.f.j.i.log.LogLiveDataHolder

/**
 * Debug page of an applet opened as "h5://<appId>.ecdebug:inner?<pageUrl>": the applet page, with the engine's log
 * (the entries tagged EC or EC_*) listed under it as they come (LogAdapter, a line each).
 */
class EcLogFragment : ECWebFragment() {

    /**
     * The applet whose log is shown.
     */
    override fun getLogTitle(): String? = appId

    override fun initView() {
        super.initView()
        val logAdapter = LogAdapter()
        val panel = RecyclerView(requireContext()).apply {
            setBackgroundColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF))
            layoutManager = LinearLayoutManager(requireContext())
            adapter = logAdapter
        }
        binding.root.addView(panel, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (200 * resources.displayMetrics.density).toInt()
        ).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        LogLiveDataHolder.logLiveData.observe(viewLifecycleOwner) {
            logAdapter.addData("${it.tag}: ${it.message}")
            panel.scrollToPosition(logAdapter.itemCount - 1)
        }
    }

    companion object {
        fun create(bundle: Bundle?): EcLogFragment = EcLogFragment().apply { arguments = bundle }
    }
}
