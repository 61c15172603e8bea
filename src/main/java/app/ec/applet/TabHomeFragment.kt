/*
 * Hosts several applets as tabs inside one web page. initView decodes the tab list from the
 * arguments and builds a bottom navigation bar, and initApis prepares one API registry per tab.
 * Tapping a tab, or receiving the launch URL, asks TabViewModel to load that tab's applet. When
 * the view model reports the applet's title path, a JavaScript call that sets up the tab's library
 * is built. It runs at once, or waits in tabScript until the page's event API reports value 1, and
 * switchTab rebinds the bridge and web view to the current tab's registry before each run.
 */
package app.ec.applet

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.webkit.URLUtil
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.startup.AppContext
import briledex.delegator.DelegatorRegistry
import api.registry.ApiRegistry
import app.bundle.AssetPreloader
import core.frame.config.LayoutConfig
import app.page.model.PageViewModel
import app.page.state.PageState
import g.f.q.log.LogFormatter
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class TabHomeFragment : ECWebFragment() {

    val viewModel2: TabViewModel by lazyViewModel { TabViewModel::class.java }
    /**
     * Tabs decoded from the homeList argument, in bar order; the first one is the initial tab and
     * supplies the bar colors.
     */
    val homeBeanList = ArrayList<AppletBean>()
    /**
     * Set once the event API emits 1; decides whether an init script can run immediately or must
     * wait.
     */
    private var pageLoaded = false
    /**
     * Init script waiting for the page to load; cleared after it runs so it executes only once.
     */
    private var tabScript: String? = null
    lateinit var currentTabBean: AppletBean
    /**
     * Returned as the URL filter and handed to TabViewModel; loadApplet looks up its own mapper
     * while this is null.
     */
    private var urlMapper: ((String) -> String)? = null
    /**
     * One registry per tab keyed by AppletBean.name; beans sharing a name keep only the last
     * registry built.
     */
    private val apiMap = HashMap<String, ApiRegistry>()

    override fun getUrlFilter(): ((String) -> String)? {
        return urlMapper
    }

    override fun initApis() {
        super.initApis()
        // Value 1 marks the page as loaded; a script queued by the titleData observer then runs
        // after the APIs are switched to the current tab.
        jsBridge?.eventApi?.eventLiveData?.observe(this) {
            if (it == 1) {
                pageLoaded = true
                if (!tabScript.isNullOrEmpty()) {
                    Timber.tag("EC_Tab").i(LogFormatter.format("evaluate script $tabScript"))
                    switchTab()
                    wvContainer.evaluateJavascript(tabScript!!, null)
                    tabScript = null
                }
            }
        }
        // Builds registries only for beans already in homeBeanList, which initView fills before
        // calling super.initView. Each gets the same base namespaces plus any extras the
        // apiProvider returns for the bean's appId.
        homeBeanList.forEach {
            val registry = ApiRegistry(this)
            val needApis = hashSetOf<String>().apply {
                add("event")
                add("device")
                add("io")
                add("miniH5")
                add("navigator")
                add("page")
                add("runtime")
                add("storage")
                add("ui")
                add("util")
                add("stream")
                add("audio")
                apiProvider?.provideExtraApiConfigs(it.appId, this@TabHomeFragment)?.forEach {
                    add(it)
                }
            }
            registry.loadServiceWrappers(needApis)
            apiMap[it.name] = registry
        }
    }


    override fun initView() {
        //read from outside
        val tabs = arguments?.getString("homeList")
        // A missing or empty list closes the host and returns before super.initView, so the base
        // view is never set up.
        if (tabs.isNullOrEmpty()) {
            finishHost()
            return
        }
        // Gson decodes the JSON array; an empty array also closes the host below.
        homeBeanList.addAll(Gson().fromJson<ArrayList<AppletBean>>(tabs,
            object : TypeToken<ArrayList<AppletBean>>() {}.type))
        if (homeBeanList.isEmpty()) {
            finishHost()
            return
        }
        currentTabBean = homeBeanList[0]


        super.initView()
        //create bottom navigation
        binding.contentLayout.run {
            val navigator = BottomNavigationView(requireContext()).apply {
                labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
                // Unchecked items use unSelectedColor and checked ones selectedColor, both taken
                // from the first tab only; the same list tints text and icons.
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        currentTabBean.unSelectedColor,
                        currentTabBean.selectedColor
                    )
                ).let {
                    setItemTextColor(it)
                    setItemIconTintList(it)
                }
                itemRippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
                homeBeanList.forEach { bean ->
                    menu.add(bean.name).apply {
                        setIcon(bean.iconRes)
                        // Tapping a tab makes it current and loads its applet; a null or empty
                        // appId skips loading. Returning false leaves the click unconsumed, so the
                        // bar still selects the item.
                        setOnMenuItemClickListener {
                            currentTabBean = bean
                            appId = currentTabBean.appId
                            appId?.let {
                                if (it.isNotEmpty())
                                    viewModel2.loadApplet(it)
                            }
                            return@setOnMenuItemClickListener false
                        }
                    }
                }
                // The id is set before addView so the ConstraintSet below can reference
                // navigator.id.
                id = R.id.ec_bottom_navigator
            }
            // pin the navigator to the bottom of the page
            addView(navigator,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                })
            // the web container ends above the navigator
            ConstraintSet().run {
                // Cloning after addView captures the navigator's constraints too, so applyTo keeps
                // them while adding the new bottom link.
                clone(binding.contentLayout)
                connect(R.id.fl_container,
                    ConstraintSet.BOTTOM,
                    navigator.id,
                    ConstraintSet.TOP)
                applyTo(binding.contentLayout)
            }
        }
        // Clears the right-hand toolbar views; the titleData observer later adds the scan button.
        toolbarBinding.toolbarRightLayout.removeAllViews()
    }

    override fun replaceTitle(): Boolean {
        return false
    }

    override fun observeViewModel(viewModel: PageViewModel) {
        super.observeViewModel(viewModel)
        if (viewModel is TabViewModel) {
            // Gives the view model this fragment's filter; while it is null, loadApplet looks one
            // up by appId.
            viewModel.urlMapper = getUrlFilter()
        }
    }

    override fun createPageSettings(): LayoutConfig {
        return LayoutConfig(false, true)
    }

    override fun onDataReady() {
        // Each launch URL loads into the web view and starts loading the current tab's applet,
        // which is the first tab on the initial launch.
        viewModel.launchUrl.observe(this) {
            wvContainer.loadUrl(it)
            appId = currentTabBean.appId
            appId?.let {
                if (it.isNotEmpty())
                    viewModel2.loadApplet(it)
            }
        }
        viewModel2.run {
            titleData.observe(this@TabHomeFragment) { tabPath ->
                val h5Bean = viewModel2.config
                // Missing tab fields become empty strings, so the script below still gets four
                // arguments.
                val id = h5Bean?.tab?.index ?: ""
                val name = h5Bean?.tab?.title ?: ""
                val key = h5Bean?.tab?.key ?: ""
                val hJsKey = "native://$key"
                val subJsName = (h5Bean?.tab?.js ?: "").substringBefore(".umd")
                AssetPreloader.assetPathMap[hJsKey] = tabPath.replace("file://", "").replace("index.html",h5Bean?.tab?.js?:"")
                // evaluated now if the page is ready, otherwise once the page reports it is loaded
                var tabScript: String? = "javascript:_initLibrary('${jsQuote(id.toString())}', '${jsQuote(hJsKey)}', '${jsQuote(subJsName)}', '${jsQuote(name)}')"
                // This local shadows the field; nulling it after running means the assignment
                // below clears the pending field, otherwise the field keeps the script for the
                // load observer.
                if (pageLoaded) {
                    switchTab()
                    wvContainer.evaluateJavascript(tabScript!!, null)
                    tabScript = null
                }
                this@TabHomeFragment.tabScript = tabScript
                // Rebuilt on every title so that repeated titles don't stack scan buttons.
                toolbarBinding.toolbarRightLayout.removeAllViews()
                toolbarHelper.createRightTextView(
                    AppContext.application.getString(R.string.ec_scan_title),
                    R.id.toolbar_right_a, textColor = Color.WHITE)
                    .setOnClickListener { _ ->
                        DelegatorRegistry.getScanDelegator()?.startScan(context, null, {
                            when {
                                URLUtil.isNetworkUrl(it) || it.startsWith("h5://") -> {
                                    val intent = Intent(context, ECWebActivity::class.java)
                                    intent.putExtra("pageUrl", it)
                                    startActivity(intent)
                                }
                                else -> Timber.tag("EC").e(
                                    LogFormatter.format("invalid scan result >> $it"))
                            }
                        })
                    }
            }
            progressData.observe(this@TabHomeFragment) {
                // Progress dims the loading view only while the page state is LOADING.
                if (viewModel.pageState.value == PageState.LOADING) {
                    loadingView.setDimAmount(it)
                }
            }
            error.observe(this@TabHomeFragment) {
                errorView.show(it.message)
            }
            detailData.observe(this@TabHomeFragment) {
                // A non-empty icon from the applet detail becomes the loading view's content.
                it.icon?.takeIf { it.isNotEmpty() }?.let {
                    loadingView.setContent(it)
                }
            }
        }
    }

    fun switchTab() {
        // Observers are removed first so events are not observed twice; if the current tab has no
        // registry, they stay removed and nothing is rebound.
        jsBridge?.removeObservers()
        apiMap[currentTabBean.name]?.let { apiHandler = it
            jsBridge?.bindApis(it)
            wvContainer.bindRegistry(it)
            jsBridge?.observeEvents()}
    }

    /**
     * Escapes a value for a single-quoted JavaScript literal. Backslashes go first so the ones
     * added by later steps are not doubled; for example a'b becomes a\'b. U+2028 and U+2029 are
     * escaped because JavaScript treats them as line ends inside string literals.
     */
    private fun jsQuote(s: String): String {
        return s.replace("\\", "\\\\").replace("'", "\\'")
            .replace("\n", "\\n").replace("\r", "\\r")
            .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
    }

    /**
     * Pops this page when the host is an ECWebActivity, otherwise finishes the host activity; does
     * nothing when detached.
     */
    fun finishHost() {
        if (activity is ECWebActivity) {
            (activity as ECWebActivity).pop()
        } else {
            activity?.finish()
        }
    }

    companion object {
        @JvmField
        val FACTORY = TabHomeFragmentFactory()
    }

    class TabHomeFragmentFactory {
        /**
         * Reuses the caller's bundle, which must carry homeList, and always overwrites assetPath
         * and appId with the same fixed value; a null bundle yields arguments without homeList, so
         * initView closes the host.
         */
        fun newInstance(bundle: Bundle?): TabHomeFragment {
            val fragment = TabHomeFragment()
            fragment.arguments = (bundle ?: Bundle()).apply {
                putString("assetPath", "tab_base_frame")
                putString("appId", "tab_base_frame")
            }
            return fragment
        }
    }


}
