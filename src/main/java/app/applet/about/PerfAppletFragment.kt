/*
 * Shows one applet's performance figures in a grid of three rows, each with two item views. The
 * row builders create the views and keep them in nullable fields. initData parses the "detail"
 * argument, reads the stored stats on a worker thread, then posts formatted values to those fields
 * on the main thread. Each formatter returns "number,unit", which is split on the comma into
 * numStr and unitStr. The posted block writes through safe calls, so a view whose row has not been
 * built yet is skipped rather than crashing.
 */
package app.applet.about

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import app.db.repository.ECDbRepository
import app.bundle.AppStats
import core.frame.config.LayoutConfig
import g.f.c.a.base.BaseViewModelFragment
import app.startup.AppContext
import app.device.DensityUtils
import com.quaralia.ec.R
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.about.ECPerfItemView
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking

class PerfAppletFragment : BaseViewModelFragment() {
    /**
     * These six fields stay null until addSizeRow, addLaunchRow and addTimingRow assign them. They
     * are read only inside the block that initData posts to the main thread.
     */
    private var packageSizeView: ECPerfItemView? = null
    private var downloadCostView: ECPerfItemView? = null
    private var launchCostView: ECPerfItemView? = null
    private var whiteScreenCostView: ECPerfItemView? = null
    private var pageFinishCostView: ECPerfItemView? = null
    private var assetsNumberView: ECPerfItemView? = null

    override fun initData() {
        var appletDetailEntity: ECAppletDetailEntity? = null
        // The bundle from newInstance is expected to carry the applet detail as a JSON string
        // under "detail". If it is absent or empty, appletDetailEntity stays null.
        val detailJson = arguments?.getString("detail")
        if (!detailJson.isNullOrEmpty()) {
            appletDetailEntity = Gson().fromJson(detailJson, ECAppletDetailEntity::class.java)
        }
        // The lookups run on a worker thread, and the views below are filled on the main thread
        // once they finish.
        Thread {
            // runBlocking runs its body on this worker thread and returns once the body finishes,
            // so the main thread never waits on these lookups.
            runBlocking {
                // Both the entity and its appid must be non-null here; otherwise the !! throws
                // NullPointerException on this worker thread.
                val appId = appletDetailEntity!!.appid!!
                val repository = ECDbRepository.FACTORY.create(appId)
                val dbQuery = AppStats.getShared()
                val load = dbQuery.getOrCreate(appId)
                // The package size is stored as a string, so toLong in the posted block throws
                // NumberFormatException if the stored text is not a whole number.
                val storedPackageSize = repository.query("perf_filesize")
                // View fields are changed only inside this posted block, because Android views
                // must be touched on the main thread. The block uses the values captured here,
                // such as load and storedPackageSize.
                Handler(Looper.getMainLooper()).post {
                if (!storedPackageSize.isNullOrEmpty())
                    // For example, a stored "1536" becomes "1.50,KB", which splits into numStr
                    // "1.50" and unitStr "KB". An empty or missing value leaves this view unset.
                    formatBytes(storedPackageSize.toLong()).split(",").let {
                        packageSizeView?.numStr = it[0]
                        packageSizeView?.unitStr = it[1]
                    }

                // The view held in downloadCostView shows coldStartTime, and the next two views
                // show pauseTime and resumeTime.
                formatMillis(load.coldStartTime).split(",").let {
                    downloadCostView?.numStr = it[0]
                    downloadCostView?.unitStr = it[1]
                }
                formatMillis(load.pauseTime).split(",").let {
                    pageFinishCostView?.numStr = it[0]
                    pageFinishCostView?.unitStr = it[1]
                }
                formatMillis(load.resumeTime).split(",").let {
                    whiteScreenCostView?.numStr = it[0]
                    whiteScreenCostView?.unitStr = it[1]
                }
                // startTime is overwritten on the shared load object with the sum of the two
                // phases, for example 120 + 80 = 200, shown as "200,ms".
                load.startTime = load.pauseTime + load.resumeTime
                formatMillis(load.startTime).split(",").let {
                    launchCostView?.numStr = it[0]
                    launchCostView?.unitStr = it[1]
                }
                // loadCount is shown as a plain integer with a fixed unit string instead of going
                // through a formatter.
                assetsNumberView?.numStr = load.loadCount.toString()
                assetsNumberView?.unitStr = "个"
                }
            }
        }.start()
    }

    override fun initView() {
        setupToolbar5()
        setupContent()
    }

    override fun onDataReady() {
    }

    /**
     * The page uses dark status icons and allows swipe-back.
     */
    override fun createPageSettings(): LayoutConfig {
        return LayoutConfig(
            isBlackIconColor = true,
            isBackSwipeEnabled = true
        )
    }

    /**
     * Width splitting works through weightSum 2 and two children of width 0 and weight 1, so each
     * child gets half. The 10dp inner margins leave a 20dp gap between them. This first row has no
     * top margin.
     */
    fun addSizeRow(rootView: ViewGroup) {
        val containerView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        rootView.addView(containerView)
        // context!! throws if the fragment is not attached, so these builders must run only while
        // it is attached.
        ECPerfItemView(context!!).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply { rightMargin = DensityUtils.dp(10f) }
            packageSizeView = this
            containerView.addView(this)
            tipStr = AppContext.application.getString(R.string.ec_perfshow_packagesize)
        }

        ECPerfItemView(context!!).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply { leftMargin = DensityUtils.dp(10f) }
            downloadCostView = this
            containerView.addView(this)
            tipStr = AppContext.application.getString(R.string.ec_perfshow_downloadcost)
        }
    }

    /**
     * The layout matches addSizeRow, but LinearLayout.LayoutParams adds a 20dp top margin to
     * separate this row from the one above.
     */
    fun addLaunchRow(rootView: ViewGroup) {
        val containerView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = DensityUtils.dp(20f) }
        }
        rootView.addView(containerView)
        ECPerfItemView(context!!).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply { rightMargin = DensityUtils.dp(10f) }
            launchCostView = this
            containerView.addView(this)
            tipStr = AppContext.application.getString(R.string.ec_perfshow_launchcost)
        }

        ECPerfItemView(context!!).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply { leftMargin = DensityUtils.dp(10f) }
            whiteScreenCostView = this
            containerView.addView(this)
            tipStr = AppContext.application.getString(R.string.ec_perfshow_whitescreencost)
        }
    }

    /**
     * The spacing matches addLaunchRow. The left cell holds pageFinishCostView and the right holds
     * assetsNumberView, which shows a count instead of a time.
     */
    fun addTimingRow(rootView: ViewGroup) {
        val containerView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = DensityUtils.dp(20f) }
        }
        rootView.addView(containerView)
        ECPerfItemView(context!!).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply { rightMargin = DensityUtils.dp(10f) }
            pageFinishCostView = this
            containerView.addView(this)
            tipStr = AppContext.application.getString(R.string.ec_perfshow_pagefinishcost)
        }

        ECPerfItemView(context!!).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply { leftMargin = DensityUtils.dp(10f) }
            assetsNumberView = this
            containerView.addView(this)
            tipStr = AppContext.application.getString(R.string.ec_perfshow_assetsnumber)
        }
    }

    /**
     * Milliseconds are rounded to whole numbers, so 1234 gives "1234,ms".
     */
    fun formatMillis(millis: Long): String {
        return String.format("%.0f,ms", millis.toFloat())
    }

    /**
     * The thresholds use strict greater-than, so exactly 1024 bytes gives "1024.00,B" and 1048576
     * gives "1024.00,KB". For example, 5242880 gives "5.00,MB".
     */
    fun formatBytes(size: Long): String {
        return when {
            size > 1024 * 1024 * 1024 -> String.format("%.2f,GB", size / (1024 * 1024 * 1024f))
            size > 1024 * 1024 -> String.format("%.2f,MB", size / (1024 * 1024f))
            size > 1024 -> String.format("%.2f,KB", size / 1024f)
            else -> String.format("%.2f,B", size.toFloat())
        }
    }

    /**
     * The toolbar is white with no shadow, and its left view calls closeHostActivity when tapped.
     */
    fun setupToolbar5() {
        with(toolbarHelper) {
            setToolbarColor(Color.WHITE)
            setShadowVisible(false)
            setTitle(getString(R.string.ec_perf_information))
            addLeftView(ECPrimeAuxiliaryView(context, false, true, true).apply {
                setOnLeftListener { closeHostActivity() }
            }, R.id.toolbar_left_a)
        }
    }

    /**
     * 关闭宿主 Activity
     */
    private fun closeHostActivity() {
        // The host closes only when it is an ECWebActivity. With any other host, or no host, the
        // `is` check fails and nothing happens.
        activity.also {
            if (it is ECWebActivity) it.pop()
        }
    }

    /**
     * The three rows go into a padded vertical container in a fixed order: size, launch, timing.
     * The container then fills contentLayout.
     */
    fun setupContent() {
        val padding = DensityUtils.dp(20f)
        rootBinding.contentLayout.addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                addSizeRow(this)
                addLaunchRow(this)
                addTimingRow(this)
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    companion object {
        /**
         * Callers pass the bundle holding the "detail" JSON that initData parses.
         */
        fun newInstance(arguments: Bundle?) = PerfAppletFragment().apply {
            this.arguments = arguments
        }
    }
}
