/*
 * Wraps BaseFragment content in a shared root layout that has a toolbar container and a refresh
 * layout. setupViews moves the toolbar binding into that container and builds a ToolbarHelper from
 * pageSettings. It also enables pull-to-refresh only when the subclass allows it and the host
 * activity's overlay is off. Every resume applies the pageSettings status bar mode before the base
 * lazy-init check runs.
 */
package g.f.c.a.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import core.frame.config.LayoutConfig
import app.frame.ui.mvvm.databinding.RootBinding
import app.common.base.mvvm.databinding.ToolbarBinding
import app.frame.ui.mvvm.util.StatusBarHelper
import g.f.c.a.toolbar.ToolbarHelper
import com.quaralia.base.mvvm.view.BaseControlActivity

abstract class BaseToolbarFragment : BaseFragment() {
    /**
     * These bindings inflate on first access with the fragment's context, so they must first be
     * read while the fragment is attached.
     */
    val rootBinding by lazy { RootBinding.inflate(LayoutInflater.from(context)) }
    val toolbarBinding by lazy { ToolbarBinding.inflate(LayoutInflater.from(context)) }
    val pageSettings by lazy { createPageSettings() }

    /**
     * This is assigned in setupToolbar, and reading it before setupViews runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolbarHelper: ToolbarHelper


    /**
     * 是否可刷新，默认不可刷新
     */
    open fun isRefreshable(): Boolean {
        return false
    }

    override fun setupViews() {
        setupToolbar()
        // A host that is not a BaseControlActivity gives null, which counts as no overlay, so
        // refresh then depends on isRefreshable alone.
        rootBinding.refreshLayout.setEnableRefresh(isRefreshable() && (activity as? BaseControlActivity)?.isOverlayEnabled() != true)
    }

    override fun getContentView(): View {
        return rootBinding.root
    }

    /**
     * 设置 Toolbar
     */
    open fun setupToolbar() {
        (toolbarBinding.root.parent as? ViewGroup)?.removeView(toolbarBinding.root)
        // Detaching from any earlier parent first lets setupToolbar run again with the same lazy
        // binding, because addView throws for a child that already has a parent.
        rootBinding.toolbarContainer.addView(toolbarBinding.root)
        toolbarHelper = ToolbarHelper(toolbarBinding, pageSettings)
    }


    /**
     * 创建当前Fragment的页面配置
     */
    open fun createPageSettings(): LayoutConfig {
        return LayoutConfig()
    }

    /**
     * 应用状态栏模式
     */
    fun applyStatusBarMode() {
        // Nothing happens when the fragment is detached or when status bar mode is disabled in
        // pageSettings.
        activity?.takeIf { pageSettings.isStatusBarModeEnabled() }?.let {
            if (pageSettings.isDarkStatusBar()) {
                StatusBarHelper.setDarkStatusBar(it)
            } else {
                StatusBarHelper.setLightStatusBar(it)
            }
        }
    }

    override fun onResume() {
        // This runs before super.onResume, so the status bar is set before any lazy init in
        // BaseFragment.
        applyStatusBarMode()
        super.onResume()
    }
}
