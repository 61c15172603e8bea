/*
 * Applies page appearance settings to an ECWebFragment: toolbar and status bar colors, title,
 * toolbar buttons, back buttons, immersive layout and an optional search bar. Settings come from
 * two inputs: a window config handled by applyWindowConfig, and a URL config handled by
 * applyUrlConfig. applyUrlConfig calls applyPageStyle, which calls applySearchBar for style "2". A
 * URL config that has already been stored on the fragment's view model takes precedence over the
 * window config for toolbar colors and title. Each public method ends by passing its input to an
 * optional page style provider, so that provider can adjust or override what was set here.
 */
package app.applet.ui

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.applet.AppHelper
import briledex.delegator.DelegatorRegistry
import g.f.j.service.ServiceLocator
import com.quaralia.ec.ui.log.EcLogFragment as LogFragment
import app.startup.AppContext
import app.device.DensityUtils
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECUrlConfigBean
import com.quaralia.ec.serviceprovider.IECPageStyleServiceProvider
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.ui.widget.search.ECToolbarSearchView
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonObject

object WebPageStyler {
    /**
     * Loaded once, when the object is first used. It may be null, in which case every provider
     * call below is skipped through the safe call.
     */
    private val pageStyleProvider =
        ServiceLocator.loadService(IECPageStyleServiceProvider::class.java)

    /**
     * Reads fragment.viewModel.urlConfig, so any URL config already stored there limits which
     * window settings are applied.
     */
    fun applyWindowConfig(fragment: ECWebFragment, windowConfig: ECConfigBean.WindowBean?) {
        val urlConfig = fragment.viewModel.urlConfig
        // Window colors are applied only when the stored URL config has no navBgColor, so a
        // URL-level navigation color always wins. A null URL config counts the same as an empty
        // color.
        if (urlConfig == null || urlConfig.navBgColor.isNullOrEmpty()) {
            val navTextStyle = windowConfig?.navigationBarTextStyle
            // Only "white" and "blue" are recognised. Any other value, or null, leaves the toolbar
            // colors and title color as they are.
            if (navTextStyle == "white") {
                // 白色
                fragment.pageSettings.setStatusBarTextDark(true)
                fragment.toolbarHelper.setToolbarColor(Color.WHITE)
                fragment.toolbarHelper.toolbarBinding.toolbarTitle.setTextColor(Color.BLACK)
            } else if (navTextStyle == "blue") {
                // 蓝色
                fragment.pageSettings.setStatusBarTextDark(false)
                fragment.toolbarHelper.setToolbarColor(
                    ContextCompat.getColor(AppContext.getContext(), R.color.ec_primary_blue)
                )
                fragment.toolbarHelper.toolbarBinding.toolbarTitle.setTextColor(Color.WHITE)
            }
            // Runs after the text style, so an explicit background color replaces the toolbar
            // color set above. An unparseable color makes Color.parseColor throw; the error is
            // printed and the earlier color is kept.
            if (!windowConfig?.navigationBarBackgroundColor.isNullOrEmpty()) {
                try {
                    val color = Color.parseColor(windowConfig?.navigationBarBackgroundColor)
                    fragment.toolbarHelper.setToolbarColor(color)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The window title is used only when the URL config has no title of its own.
        if (!windowConfig?.navigationBarTitleText.isNullOrEmpty()) {
            val title = fragment.viewModel.urlConfig?.title
            if (title.isNullOrEmpty()) {
                fragment.toolbarHelper.setTitle(windowConfig?.navigationBarTitleText)
            }
        }
        // "hidden" hides an existing toolbar_right_a view only when it is an ECPrimeAuxiliaryView.
        // Because && binds tighter than ||, the next branch runs for "show", or when the page URL
        // does not end in ".local" and the fragment title is empty. A null pageUrl counts as not
        // ending in ".local". Every other case hides the toolbar.
        if ("hidden" == windowConfig?.navigationBarToolBarStyle) {
            val rightA = fragment.toolbarHelper.toolbarBinding.root.findViewById<View>(R.id.toolbar_right_a)
            if (rightA is ECPrimeAuxiliaryView) {
                rightA.visibility = View.GONE
            }
        } else if ("show" == windowConfig?.navigationBarToolBarStyle
            || (fragment.pageUrl?.endsWith(".local") == true).not() && fragment.title.isNullOrEmpty()
        ) {
            // The more/close button is added only when AppHelper.shouldInterceptUrl returns true
            // for this fragment.
            if (AppHelper.shouldInterceptUrl(fragment)) {
                val rightA = ECPrimeAuxiliaryView(
                    fragment.context, "blue" == windowConfig?.navigationBarTextStyle,
                    false, false
                )
                // The provider receives a callback that opens the menu. It returns true to take
                // over handling. A null provider or a false result shows the default settings
                // menu.
                rightA.setOnLeftListener {
                    //监听自定义的more按钮
                    val intercept = fragment.moreToolsProvider?.interceptAppletShowMoreTools(
                        fragment
                    ) { fragment.showSettingsMenu() } == true
                    if (intercept.not()) fragment.showSettingsMenu()
                }
                rightA.setOnRightListener { fragment.activity?.finish() }
                fragment.toolbarHelper.addRightView(rightA, R.id.toolbar_right_a)
                // Called after the view is attached, so the provider can reach it through the
                // toolbar.
                fragment.moreToolsProvider?.onAppletInitMoreTools(fragment)
            }
        } else {
            fragment.pageSettings.setToolbarVisible(false)
            fragment.toolbarHelper.setToolbarColor(Color.WHITE)
        }

        // 应用启动的app,添加后退按钮
        val mode = windowConfig?.navigationBarBackStyle?.lowercase()
        // A back button is added when a back style is given, or when the arguments carry a
        // non-empty "originAppId". Example: "BackSingle" lowercases to "backsingle", giving a
        // single-button view in toolbar_left_a. Any other value, or no style with originAppId
        // present, gives a two-part view in toolbar_left_b, where both halves navigate back.
        if (mode.isNullOrEmpty().not() || fragment.arguments?.getString("originAppId").orEmpty()
                .isEmpty().not()
        ) {
            val isBackSingle = mode == "backsingle"
            val leftA = ECPrimeAuxiliaryView(
                fragment.context, "blue" == windowConfig?.navigationBarTextStyle,
                true, isBackSingle
            )
            leftA.setOnLeftListener { fragment.navigateBack() }
            if (isBackSingle.not())
                leftA.setOnRightListener { fragment.navigateBack() }
            val containerId = if (isBackSingle) R.id.toolbar_left_a else R.id.toolbar_left_b
            fragment.toolbarHelper.addLeftView(leftA, containerId)
        }

        if (!windowConfig?.statusBarBackgroundColor.isNullOrEmpty()) {
            try {
                val color = Color.parseColor(windowConfig?.statusBarBackgroundColor)
                fragment.toolbarHelper.setStatusBarColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Layout mode is skipped when the arguments contain a "pageStyle" key. Null arguments give
        // null != true, so the mode is applied.
        if (fragment.arguments?.containsKey("pageStyle") != true) {
            // Custom mode is always immersive. It lays out from the status bar only when
            // navigationBarLayoutFromStatusBar is "auto".
            if (windowConfig?.navigationStyle == "custom") {
                fragment.pageSettings.setLayoutFromStatusBar(windowConfig.navigationBarLayoutFromStatusBar == "auto")
                fragment.pageSettings.setImmersive(true)
                if (windowConfig.navigationBarToolBarStyle == "hidden") {
                    fragment.pageSettings.setToolbarVisible(false)
                } else {
                    fragment.pageSettings.setToolbarVisible(true)
                    // 使webview 沉浸在 toolbar 底部
                    val set = ConstraintSet()
                    (fragment.rootBinding.root as? ConstraintLayout)?.let { rootLayout ->
                        set.clone(rootLayout)
                        set.connect(R.id.srl_refresh, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        set.applyTo(rootLayout)
                    }
                    fragment.toolbarHelper.setToolbarColor(Color.TRANSPARENT)
                    fragment.toolbarHelper.setShadowVisible(false)
                    fragment.toolbarBinding.toolbarShadow.visibility = View.GONE
                }
            } else if (windowConfig?.navigationStyle == "translucent") {
                fragment.pageSettings.setToolbarVisible(false)
                fragment.pageSettings.setLayoutFromStatusBar(false)
                fragment.pageSettings.setImmersive(true)
            } else { // normal
                fragment.pageSettings.setToolbarVisible(true)
                fragment.pageSettings.setLayoutFromStatusBar(true)
                fragment.pageSettings.setImmersive(false)
            }
        }
        // Runs after all visibility and immersive changes, so the status bar layout reflects the
        // final state.
        fragment.toolbarHelper.applyStatusBarLayout()
        fragment.applyStatusBarMode()
        // Called last, so the provider can override anything set above.
        pageStyleProvider?.updateByConfigSettings(fragment, windowConfig)
    }

    /**
     * Returns true when at least one styling field of the bean is non-empty. A null bean returns
     * false. orientation counts toward the result even though this method does not apply it.
     */
    fun applyUrlConfig(fragment: ECWebFragment, urlConfigBean: ECUrlConfigBean?): Boolean {
        if (urlConfigBean?.title.isNullOrEmpty().not()) {
            fragment.toolbarHelper.setTitle(urlConfigBean?.title)
        }
        // Runs before the immersive flag is set, so setImmersive below has the final say.
        applyPageStyle(fragment, urlConfigBean?.pageStyle)
        // The page is immersive unless notImmersive is exactly "1"; null or any other value keeps
        // it immersive.
        fragment.pageSettings.setImmersive("1".equals(urlConfigBean?.notImmersive).not())

        // "-1":无toolbar（自定义全屏），按 notImmersive 决定是否从状态栏开始布局
        if ("-1" == urlConfigBean?.pageStyle) {
            // The bean is known to be non-null here, because pageStyle matched "-1". Example:
            // notImmersive null gives true, "1" gives true, and "0" gives false.
            if (urlConfigBean.notImmersive == null) {
                fragment.pageSettings.setLayoutFromStatusBar(true)
            } else {
                fragment.pageSettings.setLayoutFromStatusBar("1" == urlConfigBean.notImmersive)
            }
        }
        // Only "0" hides the divider; other values leave it unchanged.
        if ("0" == urlConfigBean?.enableToolbarDivider) {
            fragment.toolbarHelper.setShadowVisible(false)
        }
        if (! urlConfigBean?.webBgColor.isNullOrEmpty()) {
            try {
                val color = Color.parseColor(urlConfigBean?.webBgColor)
                fragment.wvContainer.setBackgroundColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!urlConfigBean?.navBgColor.isNullOrEmpty()) {
            try {
                // The color may be written with or without '#'. Both "1A2B3C" and "#1A2B3C" become
                // "#1A2B3C", because every '#' is stripped and one is added back.
                val color = Color.parseColor("#" + urlConfigBean?.navBgColor?.replace("#", ""))
                fragment.toolbarHelper.setToolbarColor(color)
                if (fragment !is LogFragment && fragment.activity is ECWebActivity) {
                    // LogFragment 或非 ECWebActivity 宿主时不调整
                    if (fragment.viewModel.isDarkColor(urlConfigBean?.navBgColor.orEmpty())) {
                        fragment.pageSettings.setStatusBarTextDark(false)
                        fragment.toolbarHelper.toolbarBinding.toolbarTitle.setTextColor(Color.WHITE)
                    } else {
                        fragment.pageSettings.setStatusBarTextDark(true)
                        fragment.toolbarHelper.toolbarBinding.toolbarTitle.setTextColor(Color.BLACK)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Re-applied because the page style and immersive flag may have changed above.
        fragment.toolbarHelper.applyStatusBarLayout()
        pageStyleProvider?.updatePageByUrlConfigBean(fragment, urlConfigBean)

        with(urlConfigBean) {
            return !(this?.orientation.isNullOrEmpty() && this?.pageStyle.isNullOrEmpty() &&
                    this?.navBgColor.isNullOrEmpty() && this?.title.isNullOrEmpty() &&
                    this?.notImmersive.isNullOrEmpty() && this?.webBgColor.isNullOrEmpty() &&
                    this?.enableToolbarDivider.isNullOrEmpty())
        }
    }

    /**
     * Only "-1", "1" and "2" change the toolbar here. null and other values are passed only to the
     * provider. Each branch refreshes the status bar layout after changing toolbar visibility.
     */
    fun applyPageStyle(fragment: ECWebFragment, pageStyle: String?) {
        pageStyle?.let {
            when (it) {
                //-1:无toolbar（自定义全屏）
                "-1" -> {
                    fragment.pageSettings.setToolbarVisible(false)
                    fragment.toolbarHelper.applyStatusBarLayout()
                }
                //2:有 toolbar 有搜索
                "2" -> {
                    fragment.pageSettings.setToolbarVisible(true)
                    fragment.toolbarHelper.applyStatusBarLayout()
                    applySearchBar(fragment, "2")
                }
                //1:有 toolbar 无搜索
                "1" -> {
                    fragment.pageSettings.setToolbarVisible(true)
                    fragment.toolbarHelper.applyStatusBarLayout()
                }
            }
        }
        pageStyleProvider?.updatePageStyle(fragment, pageStyle)
    }

    /**
     * The search view is created once per fragment; later calls only notify the provider. A null
     * style falls back to the stored URL config's pageStyle. The provider receives the original
     * style argument, which may be null, not the resolved one.
     */
    fun applySearchBar(fragment: ECWebFragment, style: String? = null) {
        val pageStyle = style ?: fragment.viewModel.urlConfig?.pageStyle
        if (fragment.toolbarSearchView == null) {
            fragment.toolbarSearchView = ECToolbarSearchView(fragment.requireContext()).apply {
                setBackgroundColor(Color.WHITE)
            }
            // Style "2" places the search view inside the toolbar center. Any other style adds it
            // to the root container with 5dp extra top padding, followed by a 2dp horizontal
            // progress bar.
            if (pageStyle == "2") {
                // 有 toolbar 有搜索
                fragment.toolbarHelper.toolbarBinding.toolbarCenterLayout.addView(
                    fragment.toolbarSearchView,
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                // Tapping the embedded search view navigates back rather than starting a search.
                fragment.toolbarSearchView?.setOnSearchClickListener { fragment.navigateBack() }
            } else {
                // 有 toolbar 无搜索&正常的样式
                fragment.rootBinding.container.addView(
                    fragment.toolbarSearchView?.apply {
                        setPadding(
                            paddingLeft, paddingTop + DensityUtils.dp2px(5.0f), paddingRight,
                            paddingBottom
                        )
                    },
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                )
                // The new bar is stored on the fragment, replacing the small webProgress bar for
                // this layout.
                fragment.progressBar = ProgressBar(
                    fragment.requireContext(), null, android.R.attr
                        .progressBarStyleHorizontal
                ).apply {
                    progressDrawable =
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ec_progress_bar_states
                        )
                }
                // 处理当前可能已经在显示的小进度条
                if (fragment.binding.webProgress.visibility == View.VISIBLE) {
                    // 将旧进度条当前的进度同步给大进度条，保证进度不丢失
                    fragment.progressBar?.progress = fragment.binding.webProgress.progress

                    // 取消旧进度条的动画并隐藏
                    fragment.binding.webProgress.animation?.cancel()
                    fragment.binding.webProgress.visibility = View.GONE
                }
                // Added after the search view, so it follows the search view in the container.
                fragment.rootBinding.container.addView(
                    fragment.progressBar,
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(2.0f)
                )
            }
            // A submitted keyword is sent to the page as an "OnSearch" event with a "keyword"
            // property. Nothing is sent when jsBridge is null.
            fragment.toolbarSearchView?.setOnSearchKeywordListener {
                fragment.jsBridge?.callEvent(
                    "OnSearch",
                    JsonObject().apply { addProperty("keyword", it) }
                )
            }
            fragment.toolbarSearchView?.setOnVoiceSearchListener {
                // Does nothing when no speech delegator is registered. The result is applied only
                // when the listener's view is an EditText and "voiceString" is non-empty. The text
                // is then filled in, the cursor is moved to the end, and the same "OnSearch" event
                // is sent.
                DelegatorRegistry.getSpeechDelegator()?.startSpeech(fragment.context, null) { data ->
                    if (it is EditText) {
                        val search = data?.get("voiceString")?.asString
                        if (!search.isNullOrEmpty()) {
                            it.setText(search)
                            it.setSelection(search.length)
                            fragment.jsBridge?.callEvent(
                                "OnSearch",
                                JsonObject().apply { addProperty("keyword", search) }
                            )
                        }
                    }
                }
            }
        }
        // Runs even when the search view already existed, so the provider is notified on every
        // call.
        pageStyleProvider?.updateSearchBarByPageStyle(fragment, style)
    }
}
