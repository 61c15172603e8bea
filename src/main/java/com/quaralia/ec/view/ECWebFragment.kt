package com.quaralia.ec.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.gson.Gson
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.quaralia.ec.R
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import app.applet.about.AboutAppletFragment
import app.applet.ui.AppletViewModel
import app.applet.ui.AppletWebBinder
import app.applet.ui.RemindManager
import app.applet.ui.TrackingState
import api.registry.ApiRegistry
import app.web.client.ECWebViewClient
import app.web.client.EcWebChromeClient
import com.bumptech.glide.Glide
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.IECApplet
import com.quaralia.ec.core.bridge.ECWebView
import com.quaralia.ec.serviceprovider.IECApiServiceProvider
import com.quaralia.ec.serviceprovider.IECMoreToolsServiceProvider
import com.quaralia.ec.ui.widget.search.ECToolbarSearchView
import app.frame.ui.mvvm.databinding.RootBinding
import com.quaralia.ec.serviceprovider.IECWebFragmentServiceProvider
import g.f.j.service.ServiceLocator
import java.lang.ref.WeakReference
import app.page.state.PageState
import app.startup.AppContext
import app.ui.dialog.common.MessageDialog
import app.bridge3.BitmapUtil
import g.f.j.floating.FloatingBean
import g.f.j.floating.FloatingManager
import briledex.delegator.DelegatorRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import log.facade.LogFacade
import g.f.q.log.LogFormatter

/**
 * Hosts an applet page in a bridged web view. A render timeout turns the page into an error after
 * 15 seconds unless an error state or the fragment's destruction cancels the timer first.
 */
@UrlRouter(ECRouterPaths.routeToECWebFragment)
open class ECWebFragment : Fragment(), IECApplet {

    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.ec_fragment_web
    }

    //region Toolbar（状态栏 + 自类标题栏 + 默认标题栏）
    /**
     * 标题栏布局
     */
    private val titleToolbarBinding by bindingToolbar(R.layout.ec_toolbar_webview)

    /**
     * 获取自定义标题栏状态栏View
     */
    override val statusView by lazy {
        titleToolbarBinding.statusView
    }

    /**
     * 获取自定义标题栏
     */
    override val titleBar by lazy {
        titleToolbarBinding.titleBar
    }

    override fun setStatusBar() {
        super.setStatusBar()
        DelegatorRegistry.getUtilsDelegator()?.setState(activity)
    }

    override val titleText: String
        get() = ""

    override fun initTitleBar() {
        super.initTitleBar()
        // The right title button is only styled and given its click handler when the host activity
        // is already resumed. Otherwise this call leaves it untouched.
        if (activity is FragmentActivity && (activity as FragmentActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            titleBar?.apply {
                tvRight?.setAppearance(
                    R.drawable.ec_comment,
                    drawableSizeDp = 8.sp,
                    drawableTintColor = ContextCompat.getColor(
                        AppContext.get(),
                        R.color.ec_auxiliary_normal
                    )
                )?.setOnClickListener {
                    showMoreMenu()
                }
            }
        }
    }
    //endregion

    //region Field Variable
    lateinit var binding: ECFragmentWebViewBinding

    private val arg: Bundle by lazy {
        arguments ?: bundleOf()
    }

    /**
     * The page address is encoded; the other values are inserted without encoding. A null appId is
     * written into the query as the text "null".
     */
    private val url by lazy {
        "$baseUrl?token=$token&appId=$appId&pageUrl=${Uri.encode(pageUrl)}"
    }

    private val bridge: Bridge by lazy {
        // Messages from the page are handed to the view model with their reply callback. Bridge
        // errors are only printed.
        Bridge.get(
            onMessage = { message, callback ->
                viewModel.parseJsCommand(message, callback)
            },
            onError = { error ->
                error.printStackTrace()
            }
        )
    }

    private var moreVisible = true

    private val baseUrl: String by lazy {
        AppletViewModel.baseUrl
    }

    private val token: String by lazy {
        arg.getString("token") ?: ""
    }

    var appId: String? = null
        get() = field ?: arg.getString("appId")

    var pageUrl: String = ""
        get() = field.ifEmpty { arg.getString("pageUrl") ?: "" }
    //endregion

    val viewModel: AppletViewModel by lazy {
        ViewModelProvider(this)[ServiceClassProvider.invoke()]
    }

    private object ServiceClassProvider : Function0<Class<AppletViewModel>> {
        override fun invoke(): Class<AppletViewModel> {
            return AppletViewModel::class.java
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.resetAllState()
    }

    override fun onBackPressed(): Boolean {
        // Back navigation walks the web history first. Returning false lets the host handle the
        // press once there is no history left.
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            true
        } else {
            false
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int, isLockScreen: Boolean) {
        // The detail and share items are offered only in portrait. The refresh reopens the menu
        // when resumed, so the new item list shows at once.
        moreVisible = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        refreshFragment()
        super.setRequestedOrientation(requestedOrientation, isLockScreen)
    }

    override fun initViewDataBinding(view: View?) {
        // Throws if no view is passed.
        binding = ECFragmentWebViewBinding.bind(view!!)
    }

    private val renderTimeoutTimer by lazy {
        RenderTimeoutTimer()
    }

    override fun initView() {
        // The timer starts before the page loads, so a page that never reports back still ends in
        // the timeout error.
        DelegatorRegistry.getMonitorDelegator().markRenderStart()
        renderTimeoutTimer.start()
        with(binding) {
            webView.with(bridge)
            lifecycle.addObserver(webView)
            viewModel.initMethod()
        }
        initWebContainer()
        bridge.callMethod {
            callbackName = "postMsgToWeb"
            data = mapOf("msgType" to "initData", "initData" to token.userInitData())
        }
        // The utils delegator may rewrite the address. When it is absent or returns null, the
        // plain url is loaded.
        binding.webView.loadUrl(
            DelegatorRegistry.getUtilsDelegator()?.getH5Url(url, token) ?: url
        )
    }

    /**
     * True once initViewDataBinding has run.
     */
    override val isInitOk: Boolean
        get() = ::binding.isInitialized

    override fun initData() {
        viewModel.registerAction(lifecycle) {
            addAction(AppUiAction::class) {
                addAction(DismissDialog::class, DismissDialogAction::invoke)
                addAction(SubmitDialog::class, SubmitDialogAction())
                addAction(RefreshFragment::class, RefreshFragmentAction())
            }
        }

        viewModel.registerState(lifecycle) {
            ::appInfoState{ entity ->
                (activity as? ECFragmentContainerActivity)?.let {
                    // A floating entry is only created when hosted by ECFragmentContainerActivity.
                    addFloating(entity?.logo, appId, pageUrl, entity)
                }
            }

            ::pageState{
                if(it.isError){
                    // Stops the timer so its timeout error does not replace the error already
                    // reported.
                    renderTimeoutTimer.cancel()
                }
            }
        }
        // The more menu's applet detail opens the about page over this one, with the applet's detail and address
        viewModel.pageRequest.observe(this) { request ->
            if (request.path == ECRouterPaths.routeToECAppletDetailFragment) {
                (activity as? ECWebActivity)?.push(requestCode = request.requestCode, fragment = AboutAppletFragment.newInstance(
                    request.params.apply {
                        putString("detail", Gson().toJson(viewModel.appletDetail.value))
                        putString("pageUrl", currentUrl())
                    }))
            }
        }
    }

    private var floatingJob: Job? = null

    private fun addFloating(iconPath: String?, appId: String?, pageUrl: String, entity: ECAppletDetailEntity?) {
        floatingJob = GlobalScope.launch(Dispatchers.Main) {
            // The logo is decoded on IO. If loading throws, the error is logged and collect never
            // runs, so nothing is saved and the activity stays open.
            flow { emit(loadLogo(iconPath)) }.flowOn(Dispatchers.IO).catch { error ->
                LogFacade.tag("EC_Error").error(
                    LogFormatter.format(error.toString())
                )
            }.collect { bitmap ->
                val arguments = arguments?.apply {
                    // This changes the fragment's own arguments bundle in place. The applet name
                    // is preferred, and the earlier "name" argument is kept when the entity has
                    // none.
                    putString("name", entity?.name ?: getArguments()?.getString("name"))
                    titleToolbarBinding.tvTitle.text?.let {
                        putString("title", it.toString())
                    }
                }

                // Captured before finish, while the view hierarchy still exists.
                val bitmapView = BitmapUtil.viewToBitmap(binding.root)

                FloatingManager.saveFloatData(
                    FloatingBean(
                        appId!!,
                        pageUrl,
                        entity,
                        bitmap,
                        arguments,
                        bitmapView
                    )
                )
                // Closes the host once the floating data is saved.
                activity?.finish()
            }
        }
    }

    /**
     * A null path falls back to the bundled grey logo. A missing image delegator yields null.
     */
    private fun loadLogo(iconPath: String?): Bitmap? =
        if (iconPath == null) {
            BitmapFactory.decodeResource(resources, R.drawable.ec_logo_grey)
        } else {
            DelegatorRegistry.getImageDelegator()?.decodeBitmap(AppContext.get(), iconPath)
        }

    override fun onDestroyView() {
        // Closes the container one second after the view is destroyed, and only if the fragment is
        // still attached to such an activity then.
        Handler().postDelayed(
            {
                (activity as? ECFragmentContainerActivity)?.finish()
            }, 1000
        )
        super.onDestroyView()
    }

    //region Applet page: web container, JS APIs and page states (used by the host activity, the engine and the APIs)
    /**
     * The page's web view: the bridged web view of ec_fragment_web.
     */
    val wvContainer: ECWebView
        get() = binding.webView

    /**
     * Binds the applet APIs to the page; set by [initApis].
     */
    var jsBridge: AppletWebBinder? = null

    /**
     * The APIs the page may call; set by [initApis] (a tab page switches it per tab).
     */
    var apiHandler: ApiRegistry? = null

    fun getApiHandlerOrNull(): ApiRegistry? = apiHandler

    /**
     * Extra API names per applet, from a registered provider (none: the default APIs only).
     */
    val apiProvider: IECApiServiceProvider? by lazy {
        ServiceLocator.loadService(IECApiServiceProvider::class.java)
    }

    private val webFragmentServiceProvider: IECWebFragmentServiceProvider? by lazy {
        ServiceLocator.loadService(IECWebFragmentServiceProvider::class.java)
    }

    val remindDelegator: RemindManager by lazy {
        RemindManager(this)
    }

    /**
     * Tag of the mini page shown in this page, if any.
     */
    var miniPageTag: String? = null

    val webChromeClient: EcWebChromeClient by lazy {
        webFragmentServiceProvider?.provideWebChromeClient(WeakReference(this)) ?: EcWebChromeClient(WeakReference(this))
    }

    val webViewClient: ECWebViewClient by lazy {
        webFragmentServiceProvider?.provideWebViewClient(WeakReference(this)) ?: ECWebViewClient(WeakReference(this))
    }

    /**
     * Results the host activity passes on to this page (file chooser and pages opened for a result).
     */
    val activityResults = SingleLiveData<ActivityResultEvent>()

    /**
     * Name of the applet shown, once its detail is known; the "name" argument before that.
     */
    override val appletName: String?
        get() = viewModel.appletDetail.value?.name ?: arg.getString("name")

    /**
     * Progress bar of the toolbar search style, when shown.
     */
    var progressBar: ProgressBar? = null

    private var pageReady = false

    /**
     * True once the page reported it has loaded (event value 1); a page that starts over sets it back.
     */
    val isPageReady: Boolean
        get() = pageReady

    fun setPageReady(ready: Boolean) {
        pageReady = ready
    }

    /**
     * Search box of the toolbar search style, when shown.
     */
    var toolbarSearchView: ECToolbarSearchView? = null

    /**
     * Adds items to the applet's more menu or takes it over; from a registered provider, if any.
     */
    val moreToolsProvider: IECMoreToolsServiceProvider? by lazy {
        ServiceLocator.loadService(IECMoreToolsServiceProvider::class.java)
    }

    /**
     * The page's frame: the root layout over toolbar and content (floating panels go on it).
     */
    val frameBinding: RootBinding
        get() = rootBinding

    /**
     * Title the page was opened with (argument "title"), or null.
     */
    val title: String?
        get() = arg.getString("title")

    /**
     * One step back: the web history first (unless skipHistory), then the host's page stack; a host that is no
     * page stack closes.
     */
    fun goBack(skipHistory: Boolean = false) {
        if (!skipHistory && wvContainer.canGoBack()) {
            wvContainer.goBack()
            return
        }
        val host = activity
        if (host is ECWebActivity) host.pop() else host?.finish()
    }

    /**
     * The render timeout: the page turns into an error unless it reports back in time.
     */
    val timer: CountDownTimer
        get() = renderTimeoutTimer

    /**
     * Address shown in the web view now.
     */
    fun currentUrl(): String? = wvContainer.url

    /**
     * Shows the web page's title in the toolbar when the page title replaces it.
     */
    fun refreshTitle() {
        if (replaceTitle()) wvContainer.title?.takeIf { it.isNotEmpty() }?.let { toolbarHelper.setTitle(it) }
    }

    /**
     * Shows or hides the banner of a running location, playback or recording.
     */
    fun updateRemindState(state: TrackingState, shouldShow: Boolean) {
        remindDelegator.updateRemindState(state, shouldShow)
    }

    /**
     * The applet's settings menu: the page's more menu.
     */
    fun showSettingsMenu() {
        showMoreMenu()
    }

    /**
     * Back from the toolbar: the page's history and page stack first, else the host closes.
     */
    fun navigateBack() {
        if (!handleBack()) activity?.finish()
    }

    /**
     * Rewrites the applet's page addresses; none by default.
     */
    open fun getUrlFilter(): ((String) -> String)? = null

    /**
     * Title shown by a log page; null for an applet page.
     */
    open fun getLogTitle(): String? = null

    /**
     * True when the page title replaces the toolbar title.
     */
    open fun replaceTitle(): Boolean = true

    /**
     * Sets up the web container: lifecycle owner, the web clients (a registered provider may supply them and custom
     * settings), the applet APIs, then asks the view model for the applet (its launch address arrives in
     * [onDataReady]).
     */
    private fun initWebContainer() {
        binding.toolbarLeftLayout = toolbarBinding.toolbarLeftLayout
        wvContainer.attachLifecycleOwner(this)
        webFragmentServiceProvider?.provideWebViewCustomSettings(wvContainer.settings)
        webFragmentServiceProvider?.provideLifecycleEventObserver(this)?.let { lifecycle.addObserver(it) }
        wvContainer.webChromeClient = webChromeClient
        wvContainer.webViewClient = webViewClient
        initApis()
        viewModel.setUrlMapper(getUrlFilter())
        viewModel.loadApplet(appId, pageUrl, false, arg.getString("assetPath"))
    }

    /**
     * Loads the default applet APIs (and the provider's extra ones) into a registry and binds it to the page. The
     * page reporting it has loaded (event value 1) also lets the message bridge send its waiting calls.
     */
    open fun initApis() {
        val registry = ApiRegistry(this)
        val needApis = hashSetOf("event", "device", "io", "miniH5", "navigator", "page", "runtime", "storage", "ui", "util", "stream", "audio")
        appId?.let { id -> apiProvider?.provideExtraApiConfigs(id, this)?.let { needApis.addAll(it) } }
        registry.loadServiceWrappers(needApis)
        apiHandler = registry
        jsBridge = AppletWebBinder(this).apply {
            bindApis(registry)
            observeEvents()
        }
        wvContainer.bindRegistry(registry)
        // the page's bridge messages are calls of its APIs; the answers reach the page through the web view
        viewModel.jsCommand.observe(this) { wvContainer.callApi(it.first) }
        jsBridge?.eventApi?.eventLiveData?.observe(this) {
            if (it == 1) {
                setPageReady(true)
                bridge.onPageLoaded()
            }
        }
    }

    override fun onDataReady() {
        observeViewModel(viewModel)
        viewModel.launchUrl.observe(this) {
            wvContainer.loadUrl(it)
        }
        viewModel.error.observe(this) {
            errorView.show(it.message)
        }
        viewModel.progress.observe(this) {
            loadingView.setDimAmount(it)
        }
        viewModel.appletDetail.observe(this) {
            it.icon?.takeIf { icon -> icon.isNotEmpty() }?.let { icon -> loadingView.setContent(icon) }
        }
    }

    /**
     * Back press: the page's web history first, then the host's page stack. True when handled here.
     */
    fun handleBack(): Boolean {
        if (onBackPressed()) return true
        val host = activity
        if (host is ECWebActivity) {
            host.pop()
            return true
        }
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResults.value = ActivityResultEvent(requestCode, resultCode, data)
        jsBridge?.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        floatingJob?.cancel()
        renderTimeoutTimer.cancel()
        jsBridge?.removeObservers()
        if (isInitOk) wvContainer.release()
        super.onDestroy()
    }

    /**
     * Loading state of the page (the root's loading view): the applet logo and the launch progress.
     */
    val loadingView: LoadingView by lazy { LoadingView() }

    /**
     * Error state of the page (the root's error view) with the message.
     */
    val errorView: ErrorView by lazy { ErrorView() }

    inner class LoadingView {
        private val logo = ImageView(requireContext())
        private val progress = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        private val view = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val size = (64 * resources.displayMetrics.density).toInt()
            addView(logo, LinearLayout.LayoutParams(size, size))
            addView(progress, LinearLayout.LayoutParams(size * 3, LinearLayout.LayoutParams.WRAP_CONTENT))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }.also { rootBinding.multiStateView.setStateView(PageState.LOADING, it) }

        /**
         * Launch progress, 0 to 100.
         */
        fun setDimAmount(amount: Float) {
            progress.progress = amount.toInt()
        }

        /**
         * Shows the applet logo from its address.
         */
        fun setContent(icon: String) {
            Glide.with(view).load(icon).into(logo)
        }
    }

    inner class ErrorView {
        private val text = TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
            .also { rootBinding.multiStateView.setStateView(PageState.UNKNOWN_ERROR, it) }

        fun show(message: String?) {
            text.text = message
            rootBinding.multiStateView.currentViewState = PageState.UNKNOWN_ERROR
        }
    }

    /**
     * A result the host activity received for this page.
     */
    class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)

    class ECWebFragmentFactory {
        fun create(bundle: Bundle?): ECWebFragment = ECWebFragment().apply { arguments = bundle }
    }

    companion object {
        @JvmField
        val factory = ECWebFragmentFactory()
    }
    //endregion

    //region 自定义

    private fun unSubscribe() {
        // The page is only told to go back after the user confirms.
        DelegatorRegistry.getUtilsDelegator()?.showConfirmMsg(
            MsgInfo(
                Constant.empty,
                resources.getString(R.string.ec_unsubscribe_app),
                hasCancel = true
            ),
            submitFunc = {
                bridge.callMethod {
                    data = mapOf("msgType" to "backWeb")
                    callbackName = "postMsgToWeb"
                }
            }
        )
    }

    private fun showMoreMenu() {
        DelegatorRegistry.getUtilsDelegator()?.showActionSheet(
            titleText = Constant.empty,
            itemList = mutableListOf<String>().apply {
                // Detail and share are listed only when moreVisible is true. Unsubscribe is always
                // listed.
                if (moreVisible) {
                    add(resources.getString(R.string.ec_more_application_detail))
                    add(resources.getString(R.string.ec_more_share))
                }
                add(resources.getString(R.string.ec_more_unsubscribe))
            },
            function = {
                when (if (moreVisible) it else it + 2) {
                    2 -> bridge.callMethod {
                        // Sends the landscape value only when the activity is landscape. Null and
                        // every other mode are reported as portrait.
                        val requestedOrientation =
                            activity?.requestedOrientation.takeIf { data -> data == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
                                ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        data = mapOf(
                            "msgType" to "openShare",
                            "openShare" to requestedOrientation.toString()
                        )
                        callbackName = "postMsgToWeb"
                    }
                    // Opens the detail page for a result with request code 1024 and keeps this
                    // page open.
                    1 -> viewModel.newPageForResult(
                        path = ECRouterPaths.routeToECAppletDetailFragment,
                        closeCurrent = false,
                        params = bundleOf("appId" to appId, "userInterface" to true),
                        requestCode = 1024
                    )
                    3 -> unSubscribe()
                }
            }
        )
    }

    private inner class RefreshFragmentAction : () -> Unit {
        override fun invoke() {
            this@ECWebFragment.refreshFragment()
        }
    }

    private fun refreshFragment() {
        if (activity is FragmentActivity && (activity as FragmentActivity).lifecycle.currentState.isAtLeast(
                Lifecycle.State.RESUMED
            )
        ) {
            showMoreMenu()
        }
    }

    private object DismissDialogAction : (MessageDialog) -> Unit {
        override fun invoke(it: MessageDialog) {
            it.dismiss()
        }
    }

    /**
     * 强制重新打开当前应用后关闭弹窗
     */
    private inner class SubmitDialogAction : (MessageDialog) -> Unit {
        override fun invoke(it: MessageDialog) {
            viewModel.forceOpenApplet(appId!!, requestedOrientation)
            it.dismiss()
        }
    }
    //endregion

    private inner class RenderTimeoutTimer : CountDownTimer(1000 * 15L, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            with(viewModel) {
                pageState.value = PageState.UNKNOWN_ERROR
                error.value = Exception(
                    AppContext.get().getString(R.string.ec_error_applet_render_timeout)
                )
            }
        }
    }
}
