/*
 * Base activity whose content view is a root binding holding a toolbar binding, set up from a
 * PageConfig. SuperBaseActivity installs getContentView first, which inflates rootBinding. It then
 * calls prepare, which applies orientation and status bar from config, adds the toolbar into the
 * root container, builds adapter and sets the overlay flag.
 */
package com.quaralia.base.mvvm.view

import android.view.View
import com.quaralia.core.page.config.PageConfig
import app.frame.ui.mvvm.databinding.RootBinding
import app.common.base.mvvm.databinding.ToolbarBinding
import g.f.c.a.toolbar.ToolbarHelper
import app.frame.ui.mvvm.util.StatusBarHelper

/**
 * 提供单状态切换toolbar
 */
abstract class BaseControlActivity : SuperBaseActivity() {

    open fun createConfig() = PageConfig()
    val config by lazy { createConfig() }
    val stateBinding by lazy { ToolbarBinding.inflate(layoutInflater) }
    val rootBinding by lazy { RootBinding.inflate(layoutInflater) }
    /**
     * Set only in setupStateView, so reading it before prepare runs throws.
     */
    lateinit var adapter: ToolbarHelper
    fun setupStateView() {
        rootBinding.container.addView(stateBinding.root)
        adapter = ToolbarHelper(stateBinding, config)
    }

    override fun prepare(): Boolean {
        applyOrientation()
        applyStatusBar()
        setupStateView()
        rootBinding.overlay.overlayEnabled = isOverlayEnabled()
        return true
    }

    override fun getContentView(): View = rootBinding.root

    //是否允许切换为多状态模式
    open fun isOverlayEnabled() = false

    fun applyOrientation() {
        // An orientation extra in the launching intent takes precedence over config.orientation.
        requestedOrientation = if (intent.hasExtra("orientation")) {
            intent.getIntExtra("orientation", config.orientation)
        } else config.orientation
    }

    fun applyStatusBar() {
        if (config.transStatusBar) {
            StatusBarHelper.setTranslucent(this)
        }
        if (config.lightStatus) {
            StatusBarHelper.setLightStatusBar(this)
        } else {
            StatusBarHelper.setDarkStatusBar(this)
        }
    }

    override fun finish() {
        super.finish()
        // -1 marks an unset animation, so the transition is overridden only when both animations
        // are set.
        if (-1 != config.enterAnim && -1 != config.exitAnim) {
            overridePendingTransition(config.enterAnim, config.exitAnim)
        }
    }
}
