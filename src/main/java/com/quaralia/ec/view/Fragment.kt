package com.quaralia.ec.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import g.f.c.a.base.BaseViewModelFragment

/**
 * Base page of the applet screens, a page of the view-model frame ([BaseViewModelFragment]: root layout with the
 * toolbar slot, refresh and multi-state views): the title bar chosen with [bindingToolbar] (status bar area and
 * title row) sits above the content inflated from [getLayoutRes], inside the root's content layout. After the views
 * exist it runs setStatusBar, initTitleBar, then initView, initData and onDataReady.
 */
abstract class Fragment : BaseViewModelFragment() {

    @LayoutRes
    abstract fun getLayoutRes(): Int

    @LayoutRes
    private var toolbarLayoutRes = 0
    private var titleToolbar: TitleToolbarBinding? = null

    /**
     * Chooses the title bar layout; it is inflated on first use, at the latest when the page view is created.
     */
    protected fun bindingToolbar(@LayoutRes layoutRes: Int): Lazy<TitleToolbarBinding> {
        toolbarLayoutRes = layoutRes
        return lazy {
            titleToolbar ?: TitleToolbarBinding(layoutInflater.inflate(layoutRes, null, false)).also { titleToolbar = it }
        }
    }

    /** View standing in for the system status bar; it is given the status bar height. */
    open val statusView: View? = null

    open val titleBar: TitleBar? = null

    open val titleText: String
        get() = ""

    /** False while the page's views are not bound yet. */
    open val isInitOk: Boolean
        get() = view != null

    /** Orientation the page was opened with (argument "orientation"), or null. */
    val requestedOrientation: String?
        get() = arguments?.getString("orientation")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        val content = inflater.inflate(getLayoutRes(), rootBinding.contentLayout, false)
        initViewDataBinding(content)
        val page = if (toolbarLayoutRes == 0) content else {
            val toolbar = titleToolbar ?: bindingToolbar(toolbarLayoutRes).value
            (toolbar.root.parent as? ViewGroup)?.removeView(toolbar.root)
            LinearLayout(inflater.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(toolbar.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            }
        }
        rootBinding.contentLayout.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return root
    }

    override fun setupViews() {
        super.setupViews()
        setStatusBar()
        initTitleBar()
    }

    open fun initViewDataBinding(view: View?) {}

    /**
     * Gives [statusView] the height of the system status bar.
     */
    open fun setStatusBar() {
        val statusBar = statusView ?: return
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBar.layoutParams = statusBar.layoutParams?.apply {
            height = if (id > 0) resources.getDimensionPixelSize(id) else 0
        }
    }

    /**
     * Shows [titleText] and lets the left button go back.
     */
    open fun initTitleBar() {
        titleBar?.apply {
            tvTitle.text = titleText
            tvLeft.setOnClickListener { if (!onBackPressed()) activity?.onBackPressed() }
        }
    }

    abstract override fun initView()

    override fun initData() {}

    override fun onDataReady() {}

    /**
     * The host asks the page first; true means the page handled the press.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * Turns the host activity to the given orientation (isLockScreen is not read here).
     */
    open fun setRequestedOrientation(requestedOrientation: Int, isLockScreen: Boolean) {
        activity?.requestedOrientation = requestedOrientation
    }
}
