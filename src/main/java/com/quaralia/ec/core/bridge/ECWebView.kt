/*
 * Receives calls from page script as URL-encoded messages, parses each into a request, and passes
 * it through up to two optional handler stages before it reaches an API looked up in a registry.
 * Every answer, including errors, is turned into a script string and run on the page through
 * jsCallback. Each constructor installs the settings and the two client decorators.
 * attachLifecycleOwner should run before bindRegistry, because bindRegistry reads the owner to
 * build the handlers and to pick the port used in log tags. release detaches the owner, handlers
 * and listener so that later results are dropped.
 */
package com.quaralia.ec.core.bridge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.startup.AppContext
import g.f.q.log.LogFormatter
import com.quaralia.ec.IECApplet
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import api.registry.ApiRegistry
import com.quaralia.ec.hybrid.js.client.ChromeClientDecorator
import com.quaralia.ec.hybrid.js.client.WebViewClientDecorator
import app.jsbridge.message.JsBridgeHandler
import app.jsbridge.message.JsResponseFactory
import com.quaralia.ec.interceptor.BridgeHandler
import app.bridge3.VisitCheckDispatcher
import g.f.j.service.ServiceLocator
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import app.ui.toast.ToastUtil
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonObject

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import log.facade.LogFacade

/**
 * Unchecked-cast warnings are suppressed for the whole class. The client setters are overridden,
 * so outside code puts its clients inside the decorators instead of replacing them.
 */
@Suppress("UNCHECKED_CAST")
open class ECWebView : WebView {

    /**
     * Set by attachLifecycleOwner and cleared by release. While it is null, jsCallback never
     * launches, so every result script is silently dropped.
     */
    var lifecycleOwner: LifecycleOwner? = null

    var startX = 0
    var startY = 0

    /**
     * Page calls arrive off the main thread, so each result script is evaluated inside a coroutine
     * in the owner's lifecycleScope, which runs on the main dispatcher and stops once the owner is
     * destroyed.
     */
    private val jsCallback: (String?) -> Unit = {
        lifecycleOwner?.lifecycleScope?.launch {
            // The flow emits the single script once, and collect evaluates it with no result
            // callback.
            flow {
                emit(it)
            }.collect {
                evaluateJavascript(it, null)
            }
        }
    }

    /**
     * Created on first access and shared by every later read of jsInterface, so bindRegistry,
     * release and callApi all act on the same decorator.
     */
    private val chromeClientDecorator: ChromeClientDecorator by lazy {
        ChromeClientDecorator()
    }

    /**
     * Installed once through super.setWebViewClient. Clients supplied from outside are stored
     * inside it as its inner client.
     */
    private val webViewClient = WebViewClientDecorator()

    /**
     * Gets clampedY on every overscroll, so true means a vertical scroll hit its edge. It gets
     * false on each touch-down.
     */
    var refreshStateListener: ((isDown: Boolean) -> Unit)? = null

    /**
     * A null context throws at the non-null assertion before WebView is constructed. All three
     * constructors then apply the same settings.
     */
    constructor(context: Context?) : super(context!!) {
        configureSettings()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        configureSettings()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        configureSettings()
    }

    /**
     * The first marker is appended directly, with no separator, on every call, so calling this
     * twice adds it twice. The second marker is added only once, and only for an applet with a
     * non-empty appletName.
     */
    fun attachLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        settings.apply {
            userAgentString = userAgentString + "Examplesoft/ECode_2.1.0-sp13"
            if (lifecycleOwner is IECApplet && !lifecycleOwner.appletName.isNullOrEmpty() && !userAgentString.contains(
                    "ExamplesoftMiniH5/M7_2.1.0-sp13"
                )
            ) {
                userAgentString =
                    userAgentString + " ExamplesoftMiniH5/M7_2.1.0-sp13"
            }
        }

        // Stored after the user agent is set. bindRegistry depends on this value, so it must be
        // set before that call.
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Turns on JavaScript, DOM storage and file access, including universal access from file URLs.
     * It also allows mixed content and accepts third-party cookies for this view. It is public, so
     * calling it again reinstalls both decorators.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings() {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = false
            allowContentAccess = false
            allowFileAccessFromFileURLs = true
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            allowUniversalAccessFromFileURLs = true
            CookieManager.getInstance().setAcceptThirdPartyCookies(this@ECWebView, true)
            // 允许 https 页面加载 http 资源
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            blockNetworkImage = false
        }
        // Calls the super setters directly, because this class's overrides only store a client
        // inside the decorator. Going through them here would leave the decorators uninstalled.
        super.setWebChromeClient(chromeClientDecorator)
        super.setWebViewClient(webViewClient)

        // 下载时用系统默认方式打开当前页面地址
        setDownloadListener { _, _, _, _, _ ->
            try {
                val address = Uri.parse(url)
                if (address.isHierarchical) {
                    val intent = Intent(Intent.ACTION_VIEW, address)
                    context.startActivity(intent)
                } else {
                    LogFacade.tag("EC_WebView").info(LogFormatter.format("无法打开的地址：$url"))
                }
            } catch (e: Exception) {
                // A failure to start the activity, such as no matching handler, is caught and only
                // printed.
                e.printStackTrace()
            }
        }
        // The transparent background lets the container behind the view show through until the
        // page paints.
        setBackgroundColor(ContextCompat.getColor(AppContext.application, R.color.ec_transparent))
    }

    /**
     * Clears both handlers before dropping the interface. After this, callApi and
     * setIsLoadingLocal do nothing, and jsCallback drops results because the owner is null.
     */
    fun release() {
        chromeClientDecorator.jsInterface?.requestHandler = null
        chromeClientDecorator.jsInterface?.bridgeHandler = null
        chromeClientDecorator.jsInterface = null
        this.lifecycleOwner = null
        refreshStateListener = null
    }

    /**
     * Each call replaces any previous interface with a new one, whose fields all start at their
     * defaults. The handler stages are created only when an owner is already attached.
     */
    fun bindRegistry(registry: ApiRegistry) {
        chromeClientDecorator.jsInterface = InnerJavascriptInterface().apply {
            apiRegistry = registry
            resultCallback = jsCallback
        }
        lifecycleOwner?.let {
            chromeClientDecorator.jsInterface?.requestHandler = VisitCheckDispatcher(it)
            chromeClientDecorator.jsInterface?.bridgeHandler = BridgeHandler(it)
        }

        lifecycleOwner?.also {
            // An applet with a non-empty appletName takes precedence. An ECWebFragment supplies
            // its requestedOrientation, or an empty string if that is null. Otherwise both ports
            // stay empty and scopeName gives "<scope>_h5_".
            when {
                it is IECApplet && !it.appletName.isNullOrEmpty() -> {
                    chromeClientDecorator.jsInterface?.miniPort =
                        (lifecycleOwner as IECApplet).appletName ?: ""
                }

                it is ECWebFragment -> {
                    chromeClientDecorator.jsInterface?.h5Port =
                        (lifecycleOwner as ECWebFragment).requestedOrientation
                            ?: ""
                }
                else -> {}
            }

        }


    }


    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        refreshStateListener?.invoke(clampedY)
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event falls to the empty branch. Only ACTION_DOWN resets the listener to false.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                refreshStateListener?.invoke(false)

            }
            else -> {
            }
        }
        return super.onTouchEvent(event)
    }


    /**
     * A call that the page's script sends through its message bridge: handled as the page's prompt call is.
     */
    fun callApi(message: String) {
        // Does nothing until bindRegistry has run, and again after release. Any result goes back
        // through jsCallback, not through a return value.
        chromeClientDecorator.jsInterface?.call(message)
    }

    fun setIsLoadingLocal(boolean: Boolean) {
        // When true, dispatch skips bridgeHandler and goes straight to invokeApi.
        chromeClientDecorator.jsInterface?.loadingLocal = boolean
    }


    /**
     * Does not call super, so the decorator stays installed and passes events on to the stored
     * client.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        chromeClientDecorator.chromeClient = client
    }

    override fun setWebViewClient(client: WebViewClient) {
        webViewClient.client = client
    }

    /**
     * Exposes the protected visibility callback to outside callers. It bypasses any override in
     * subclasses.
     */
    fun setWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    inner class InnerJavascriptInterface {
        private val authorityServiceProvider =
            ServiceLocator.loadService(IECAuthorityServiceProvider::class.java)

        /**
         * This is the first handler stage. When it is set, it decides whether dispatch runs by
         * receiving dispatch as a continuation.
         */
        var requestHandler: VisitCheckDispatcher? = null
        /**
         * This is the second handler stage. It receives invokeApi as its continuation.
         */
        var bridgeHandler: BridgeHandler? = null
        var apiRegistry: ApiRegistry? = null
        var resultCallback: ((String?) -> Unit)? = null

        var loadingLocal = false

        /**
         * A non-empty miniPort takes precedence over h5Port in log tag names.
         */
        var miniPort = ""

        var h5Port = ""


        /**
         * For example, scope "EC_Js" with miniPort "shop" gives "EC_Js_mp_shop". With miniPort
         * empty and h5Port "abc" it gives "EC_Js_h5_abc".
         */
        private fun scopeName(scope: String): String {
            return if (miniPort.isEmpty()) {
                "${scope}_h5_$h5Port"
            } else {
                "${scope}_mp_$miniPort"
            }
        }

        /**
         * 基本的需要知道日志原内容：到底调了什么东西，用什么参数，返回了什么内容
         * 所以原始调用信息需要单独有个日志输出来标记。
         */
        @JavascriptInterface
        @Keep
        fun call(message: String): String {
            // The decoded text is logged at verbose level before parsing, and the parsed request
            // at debug level, so both the raw call and its parsed form show in the logs.
            val decode = Uri.decode(message)
            var request: ECJsRequest? = null
            try {
                LogFacade.tag(scopeName("EC_JsRequest")).verbose(LogFormatter.format(decode))
                // If parsing throws, request stays null. The page then gets no error callback and
                // only a toast is shown.
                request = JsBridgeHandler.parseRequest(decode)
                LogFacade.tag(scopeName("EC_JsRequest")).debug(LogFormatter.format(request))
                if (requestHandler == null) {
                    dispatch(request)
                } else {
                    // The handler receives the request, the registry, a continuation that runs
                    // dispatch, and the result callback it can answer with directly.
                    requestHandler?.dispatch(apiRegistry, request, { dispatch(request) }, resultCallback)
                }
            } catch (e: Exception) {
                // Only exceptions thrown synchronously in this call land here. The message is put
                // into the localized template, sent to the request's port when it has one, and
                // shown as a long toast.
                val string = AppContext.application.getString(R.string.ec_call_api_failed)
                val errorMessage = String.format(string, e.message)
                val ecPort = request?.port
                if (ecPort != null) {
                    val callbackJs =
                        JsBridgeHandler.buildCallbackScript(
                            ecPort,
                            JsResponseFactory.createError(errorMessage),
                            request?.iframePort,
                            request?.params
                        )
                    resultCallback?.invoke(callbackJs)
                }
                ToastUtil.showLongToast(errorMessage)
            }
            // Always returns an empty string. Real results reach the page later as scripts passed
            // to resultCallback.
            return ""
        }

        /**
         * The bridge stage is skipped when it is missing or while loading a local page.
         */
        fun dispatch(request: ECJsRequest?) {
            if (bridgeHandler == null || loadingLocal) {
                invokeApi(request)
            } else {
                bridgeHandler!!.handle(request, { invokeApi(request) }, resultCallback)
            }
        }

        /**
         * Ends in one of three ways: an error that the API is not bound, an error that the method
         * is not supported, or a call to the API with callbacks that answer the page.
         */
        fun invokeApi(request: ECJsRequest?) {
            val api = apiRegistry?.findApi(request?.apiName)
            if (api == null) {
                // Without a port there is no callback to address, so the failure is only logged.
                if (request?.port.isNullOrEmpty()) {
                    LogFacade.tag("EC").error(LogFormatter.format(AppContext.application.getString(R.string.ec_error_empty_port) + ": " + request))
                    return
                }
                val callbackJs =
                    JsBridgeHandler.buildCallbackScript(
                        request?.port!!,
                        JsResponseFactory.createError(AppContext.application.getString(R.string.ec_error_api_not_bound) + " : " + request),
                        request.iframePort,
                        request.params
                    )
                resultCallback?.invoke(callbackJs)
                return
            }

            val tag = "EC_Js"
            LogFacade.tag(scopeName(tag)).info(LogFormatter.format(api.javaClass.simpleName + " invoking"))

            // A null methodName fails this check unless the API lists null as a method.
            if (request?.methodName !in api.provideMethodNames()) {
                if (request?.port.isNullOrEmpty()) {
                    LogFacade.tag("EC").error(LogFormatter.format(AppContext.application.getString(R.string.ec_error_empty_port) + ": " + request))
                    return
                }
                val callbackJs =
                    JsBridgeHandler.buildCallbackScript(
                        request?.port!!,
                        JsResponseFactory.createError("${request.methodName} ${AppContext.application.getString(R.string.ec_error_api_not_support)}"),
                        request.iframePort,
                        request.params
                    )
                resultCallback?.invoke(callbackJs)
                return
            }

            // Maps each extra callback key to a function that sends its results to that entry's
            // own port, with the request's iframePort.
            val paramCallback = HashMap<String?, (JsonObject?) -> Unit>()
            request?.extraCallbackPorts?.forEach {
                paramCallback[it.key] = { result ->
                    val callbackJs = JsBridgeHandler.buildParamCallbackScript(it.value, result, request.iframePort)
                    resultCallback?.invoke(callbackJs)
                }
            }

            // A result such as {"result":{"ecLongTermPort":"p9","x":1}} is sent to port "p9" as
            // {"result":{"x":1}}. Without that field, it goes to the request's own port.
            val apiCallback: (JsonObject?) -> Unit = apiCallback@{
                val cloudliPort = (it?.get("result") as? JsonObject)?.get("ecLongTermPort")?.asString
                if (cloudliPort.isNullOrEmpty()) {
                    if (request?.port.isNullOrEmpty()) {
                        LogFacade.tag("EC").error(LogFormatter.format(AppContext.application.getString(R.string.ec_error_empty_port) + ": " + request))
                        return@apiCallback
                    }
                    val callbackJs = JsBridgeHandler.buildCallbackScript(request?.port!!, it, request.iframePort, request.params)
                    val tag = "EC_JsCallback"
                    LogFacade.tag(scopeName(tag)).verbose(LogFormatter.format(callbackJs))
                    resultCallback?.invoke(callbackJs)
                } else {
                    (it?.get("result") as? JsonObject)?.remove("ecLongTermPort")
                    val callbackJs =
                        JsBridgeHandler.buildCallbackScript(cloudliPort, it, request?.iframePort, request?.params)
                    val tag = "EC_JsCallback_LongTerm"
                    LogFacade.tag(scopeName(tag)).verbose(LogFormatter.format(callbackJs))
                    resultCallback?.invoke(callbackJs)
                }
            }

            // The API answers asynchronously through apiCallback and paramCallback. Nothing is
            // returned here.
            api.invoke(request?.port, request?.methodName, request?.params, apiCallback, paramCallback)
        }


    }

}
