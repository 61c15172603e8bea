/*
 * Hosts an applet in a web page. It rewrites the page address, runs a Launcher for the applet and
 * republishes the launch's progress, errors, detail, configs and launch address as live data that
 * the page observes. Fragments hook in through registerAction and registerState, which tie
 * handlers and observers to a given lifecycle. Page state goes from LOADING to CONTENT or an error
 * state as the launch callbacks fire, and resetAllState puts it back to LOADING. urlMapper and
 * urlConfig persist across calls, so a mapper that is set once or looked up on the first open is
 * reused by later launches.
 */
package app.applet.ui

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.ui.dialog.common.MessageDialog
import com.quaralia.ec.view.AppUiAction
import com.quaralia.ec.view.DismissDialog
import com.quaralia.ec.view.RefreshFragment
import com.quaralia.ec.view.SubmitDialog
import kotlin.reflect.KClass
import kotlin.reflect.KProperty0
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECUrlConfigBean
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import app.bundle.FileManager
import app.db.repository.MmkvStore
import app.launcher.Launcher
import g.f.q.log.LogFormatter
import timber.log.Timber
import app.network.ApiClient
import app.page.model.PageViewModel
import app.page.state.PageState
import app.paths.AppPaths
import app.startup.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

open class AppletViewModel : PageViewModel() {

    companion object {
        private val DEBUG_URL_PATTERN = Regex("h5://(.*?)\\.debug.*")
        fun isH5DebugUrl(pageUrl: String) = pageUrl.contains(DEBUG_URL_PATTERN)

        /**
         * Address of the page that hosts an applet by the query token/appId/pageUrl (ECWebFragment's message
         * bridge page); the blank page while none is set (the applet itself then comes from its launch address).
         */
        var baseUrl: String = "about:blank"
    }

    //region Page messages, UI actions and states for ECWebFragment
    /**
     * The applet detail when the page is to be kept as a floating entry.
     */
    val appInfoState = SingleLiveData<ECAppletDetailEntity?>()

    /**
     * UI actions for the page (dialogs, menu refresh), handled by the handlers given to [registerAction].
     */
    val uiAction = SingleLiveData<AppUiAction>()

    /**
     * Messages the page sent over the bridge, each with the function that answers it.
     */
    val jsCommand = SingleLiveData<Pair<String, (String) -> Unit>>()

    /**
     * A page to open for a result: route path, arguments, request code, and whether the current page closes.
     */
    class PageRequest(val path: String, val closeCurrent: Boolean, val params: Bundle, val requestCode: Int)

    /**
     * Filled only by newPageForResult; the page that observes it does the navigation.
     */
    val pageRequest = SingleLiveData<PageRequest>()

    /**
     * Nothing is parsed here: the message is logged and passed on with its callback, and the
     * observer of jsCommand decides what to do and answers through the callback.
     */
    fun parseJsCommand(message: String, callback: (String) -> Unit) {
        Timber.tag("EC").d(LogFormatter.format("js command >> $message"))
        jsCommand.value = message to callback
    }

    /**
     * Back to the state of a page not loaded yet.
     */
    fun resetAllState() {
        // Clearing urlConfig means a stale config is not reused; only a later parseUrlConfig sets
        // it again.
        urlConfig = null
        pageState.value = PageState.LOADING
    }

    /**
     * The page's methods are ready: the page is shown while the applet loads.
     */
    fun initMethod() {
        pageState.value = PageState.CONTENT
    }

    fun newPageForResult(path: String, closeCurrent: Boolean, params: Bundle, requestCode: Int) {
        pageRequest.value = PageRequest(path, closeCurrent, params, requestCode)
    }

    /**
     * Handlers of [uiAction] for a page with the given lifecycle.
     */
    fun registerAction(lifecycle: Lifecycle, block: ActionHandlers.() -> Unit) {
        val handlers = ActionHandlers().apply(block)
        // The lambda turns the given lifecycle into an owner, so the observer follows that
        // lifecycle; each call adds one more observer, so two calls run the handlers twice.
        uiAction.observe(LifecycleOwner { lifecycle }) { handlers.handle(it) }
    }

    /**
     * Holds at most one handler per action kind, and a later addAction for the same kind replaces
     * the earlier one; the KClass argument only picks the overload.
     */
    class ActionHandlers {
        private var dismissDialog: ((MessageDialog) -> Unit)? = null
        private var submitDialog: ((MessageDialog) -> Unit)? = null
        private var refreshFragment: (() -> Unit)? = null

        /**
         * The type argument is never read; block just runs on this same object, which lets
         * addAction calls be nested.
         */
        fun addAction(type: KClass<AppUiAction>, block: ActionHandlers.() -> Unit) {
            block()
        }

        /**
         * The two dialog overloads share one JVM signature, so the JvmName annotations keep them
         * apart.
         */
        @JvmName("addDismissAction")
        fun addAction(type: KClass<DismissDialog>, handler: (MessageDialog) -> Unit) {
            dismissDialog = handler
        }

        @JvmName("addSubmitAction")
        fun addAction(type: KClass<SubmitDialog>, handler: (MessageDialog) -> Unit) {
            submitDialog = handler
        }

        fun addAction(type: KClass<RefreshFragment>, handler: () -> Unit) {
            refreshFragment = handler
        }

        /**
         * Actions with no handler set are dropped; RefreshFragment is matched as one object, not
         * by type.
         */
        fun handle(action: AppUiAction) {
            when (action) {
                is DismissDialog -> dismissDialog?.invoke(action.dialog)
                is SubmitDialog -> submitDialog?.invoke(action.dialog)
                RefreshFragment -> refreshFragment?.invoke()
            }
        }
    }

    /**
     * Observers of the view model's states for a page with the given lifecycle: `::state { }` observes one.
     */
    fun registerState(lifecycle: Lifecycle, block: StateObservers.() -> Unit) {
        // Observers are attached while block runs, all bound to the wrapped lifecycle.
        StateObservers(LifecycleOwner { lifecycle }).block()
    }

    /**
     * Inner, so its pageState and appInfoState reach the view model's own live data and
     * `::pageState { }` inside a block refers to them.
     */
    inner class StateObservers(private val owner: LifecycleOwner) {
        val appInfoState: SingleLiveData<ECAppletDetailEntity?>
            get() = this@AppletViewModel.appInfoState
        val pageState: SingleLiveData<PageState>
            get() = this@AppletViewModel.pageState

        /**
         * Reads the referenced live data and observes it with this owner, passing each value to
         * observer.
         */
        operator fun <T> KProperty0<LiveData<T>>.invoke(observer: (T) -> Unit) {
            get().observe(owner) { observer(it) }
        }

        /**
         * Only the two error states count; LOADING and CONTENT do not.
         */
        val PageState.isError: Boolean
            get() = this == PageState.NETWORK_ERROR || this == PageState.UNKNOWN_ERROR
    }
    //endregion

    private var urlMapper: ((String) -> String)? = null
    /**
     * Written only by parseUrlConfig and cleared by resetAllState.
     */
    var urlConfig: ECUrlConfigBean? = null
        private set
    val progress = SingleLiveData<Float>()
    val launchUrl = SingleLiveData<String>()
    val appletDetail = SingleLiveData<ECAppletDetailEntity>()
    val configs = SingleLiveData<ECConfigBean>()
    val detailEvent = SingleLiveData<ECAppletDetailEntity>()

    // 按加权亮度判断颜色是否为深色
    open fun isDarkColor(rrggbb: String): Boolean {
        // A string shorter than six characters cannot hold three hex pairs, so it counts as not
        // dark.
        if (rrggbb.length < 6) return false
        // Only the last six characters are read, so "#RRGGBB" and "AARRGGBB" both work. For
        // "#336699" this gives 0.299*51 + 0.587*102 + 0.114*153 ≈ 92.6, which is below 192, so the
        // color is dark.
        val t = rrggbb.substring(rrggbb.length - 6)
        val r = t.substring(0, 2)
        val g = t.substring(2, 4)
        val b = t.substring(4, 6)
        // A non-hex pair makes toInt throw, and the color then counts as not dark.
        return try {
            val intR: Int = r.toInt(16)
            val intG: Int = g.toInt(16)
            val intB: Int = b.toInt(16)
            (0.299 * intR + 0.587 * intG + 0.114 * intB) < 192
        } catch (e: Exception) {
            false
        }
    }

    fun loadApplet(appId: String?, pageUrl: String?, silent: Boolean, anchor: String?) {
        // 将页面地址中的 JSON 参数转换为 key=value&... 形式
        val jsonBody = pageUrl?.substringBeforeLast("}")?.substringAfter("{")
        var query = ""
        if (!jsonBody.isNullOrEmpty()) try {
            val builder = StringBuilder()
            val element: JsonElement = JsonParser.parseString("{$jsonBody}")
            if (element is JsonObject) {
                val keys = element.asJsonObject.keySet()
                var i = 0
                for (k in keys) {
                    builder.append(k)
                    builder.append("=")
                    // If a value is an object or array, asString throws, query stays empty and the
                    // braces with their content are cut from the address.
                    builder.append(element[k]?.asString)
                    // "&" goes after every key but the last, so {"id":"7","k":"v"} becomes
                    // "id=7&k=v".
                    val separator = if (i < element.keySet().size - 1) "&" else ""
                    builder.append(separator)
                    i++
                }
            }
            query = builder.toString()
        } catch (e: Exception) {
        }
        // "pages/a?{"id":"7"}" becomes "pages/a?id=7".
        val link = pageUrl?.replace("{$jsonBody}", query)
        Timber.tag("EC").w(LogFormatter.format("starting load applet, appId: $appId, pageUrl: $link"))
        // LOADING is posted before the appId check, so an empty appId leaves the page loading with
        // nothing launched.
        pageState.postValue(PageState.LOADING)
        if (appId.isNullOrEmpty()) {
            return
        }
        if (anchor.isNullOrEmpty()) {
            // Local applets show content at once; others stay in LOADING until the launcher
            // reports.
            val isLocal = appId.contains(".local") || link?.contains("/local/") == true
            if (isLocal) pageState.postValue(PageState.CONTENT)
            openApplet(appId, silent, link, isLocal)
        } else {
            // With an anchor, the applet's assets are copied first and the applet then always
            // opens as local.
            pageState.postValue(PageState.CONTENT)
            checkLocalAppletReady(anchor) {
                openApplet(appId, silent, link, true)
            }
        }
    }

    fun setUrlMapper(mapper: ((String) -> String)?) {
        urlMapper = mapper
    }

    private fun openApplet(appId: String, silent: Boolean, pageUrl: String?, isLocal: Boolean) {
        // The debug flag comes only from the rewritten address.
        val debugMode = pageUrl?.let { isH5DebugUrl(it) } ?: false
        // Looked up only when no mapper is set yet, so one from setUrlMapper or an earlier open
        // wins and stays for later launches.
        if (urlMapper == null) urlMapper = ECAppletStorageApi.templateFnMap[appId] as ((String) -> String)?
        val launcher = Launcher(viewModelScope, appId, pageUrl, urlMapper)
        launcher.setOnLaunchResult {
            // For a remote applet, each progress report posts LOADING again.
            if (!isLocal) pageState.postValue(PageState.LOADING)
            with(this@AppletViewModel) {
                // A percent of 50 gives 0.5 * 99 = 49.5, so launch progress spans 0 to 99.
                progress.postValue(it.percent / 100 * 99)
            }
        }
        launcher.setOnUpdateResult {
            if (!isLocal) pageState.postValue(PageState.LOADING)
            with(this@AppletViewModel) {
                // Update progress is added to 99: a percent of 50 gives 0.5 + 99 = 99.5.
                progress.postValue(it.percent / 100 + 99)
            }
        }
        launcher.setOnError {
            with(this@AppletViewModel) {
                // A "timeout" message is replaced by the localized timeout text; any other message
                // is kept as it is.
                error.postValue(Exception(if ("timeout" == it.message) AppContext.application.getString(R.string.ec_error_network_timeout) else it.message))
                pageState.postValue(PageState.UNKNOWN_ERROR)
            }
        }
        launcher.setOnDetailLoaded {
            with(this@AppletViewModel) {
                appletDetail.postValue(it)
                // The detail goes to both streams; detailEvent is also filled by fetchH5Details.
                detailEvent.postValue(it)
            }
        }
        launcher.setOnConfigReady { with(this@AppletViewModel) { configs.postValue(it) } }
        launcher.setOnPrepared { with(this@AppletViewModel) { pageState.setSafeValue(PageState.LOADING) } }
        // The launch address arrives in this block and is posted for the page to load.
        launcher.launch(isLocal, silent, debugMode) {
            Timber.tag("EC").d(LogFormatter.format("launching >> $it"))
            launchUrl.postValue(it)
        }
    }

    /**
     * Reads the "config" entry stored for this appId; if it is empty or the parse fails, nothing
     * is posted.
     */
    fun updateConfigs(appId: String?) {
        if (appId.isNullOrEmpty()) return
        viewModelScope.launch {
            val jsonCfg = MmkvStore.create(appId).get("config")
            if (jsonCfg.isNotEmpty()) runCatching {
                configs.postValue(Gson().fromJson(jsonCfg, ECConfigBean::class.java))
            }.onFailure { it.printStackTrace() }
        }
    }

    /**
     * Each element is serialized and read back as a String, so ["a","b"] gives [a, b]. An object
     * element throws JsonSyntaxException, and the loop stops, returning only the strings read
     * before it.
     */
    open fun parseStringArray(jsonArray: JsonArray): List<String> {
        val gson = Gson()
        val iterator = jsonArray.iterator()
        val stringList: MutableList<String> = ArrayList()
        try {
            while (iterator.hasNext()) {
                val jo = iterator.next()
                val menuJsObj = jo.toString()
                val element: String = gson.fromJson(menuJsObj, String::class.java)
                stringList.add(element)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return stringList
    }

    /**
     * Unlike openApplet, it has no local or debug flag, no timeout text, no detailEvent post and
     * no prepared callback, and it starts through forceLaunch.
     */
    fun forceOpenApplet(appId: String, pageUrl: String?) {
        pageState.postValue(PageState.LOADING)
        if (urlMapper == null) {
            urlMapper = ECAppletStorageApi.templateFnMap[appId] as ((String) -> String)?
        }
        val launcher = Launcher(viewModelScope, appId, pageUrl, urlMapper)
        launcher.setOnLaunchResult {
            with(this@AppletViewModel) {
                progress.postValue(it.percent / 100 * 99)
            }
        }
        launcher.setOnUpdateResult {
            with(this@AppletViewModel) {
                progress.postValue(it.percent / 100 + 99)
            }
        }
        launcher.setOnError {
            with(this@AppletViewModel) {
                error.postValue(Exception(it.message))
                pageState.postValue(PageState.UNKNOWN_ERROR)
            }
        }
        launcher.setOnDetailLoaded {
            with(this@AppletViewModel) {
                appletDetail.postValue(it)
            }
        }
        launcher.setOnConfigReady {
            with(this@AppletViewModel) {
                configs.postValue(it)
            }
        }
        launcher.forceLaunch {
            Timber.tag("EC").d(LogFormatter.format("force launching >> $it"))
            launchUrl.postValue(it)
        }
    }

    /**
     * The id is sent under "appkey". On success the response's custom detail goes to detailEvent;
     * on failure only error is posted.
     */
    fun fetchH5Details(appguid: String) {
        viewModelScope.launch {
            flow {
                // 获取小程序详情
                val detailParam = JsonObject().apply {
                    addProperty("appkey", appguid)
                }
                val result = ApiClient.service.getAppletDetail(detailParam)
                emit(result)
            }.catch {
                error.postValue(Exception(it.message))
            }.collect {
                detailEvent.postValue(it.custom)
            }
        }
    }

    fun checkLocalAppletReady(anchor: String, onReady: () -> Unit) {
        // The last path segment names the folder: "assets/apps/shop" copies into appsDir +
        // "shop/local/".
        val appName = if (anchor.contains("/")) anchor.substring(anchor.lastIndexOf("/") + 1) else anchor
        val target = AppPaths.appsDir + appName + "/local/"
        viewModelScope.launch {
            flow {
                // The copy runs on the IO dispatcher through flowOn, while onReady runs in the
                // collector's context.
                emit(FileManager.copyAssetsDir(anchor, target))
            }.flowOn(Dispatchers.IO).catch {
                // On a copy failure the error is logged and reported, and `onReady` never runs.
                Timber.tag("EC").i(LogFormatter.format(it))
                error.postValue(Exception(it.message))
                pageState.postValue(PageState.UNKNOWN_ERROR)
            }.collect {
                onReady.invoke()
            }
        }
    }

    fun parseUrlConfig(pageUrl: String?, bundle: Bundle?, callback: ((ECUrlConfigBean) -> Unit)?) {
        if (pageUrl.isNullOrEmpty()) return
        val dest = pageUrl.replace("/#/", "/").replace("#", "")
        val uri = Uri.parse(dest)
        // An opaque URI such as "mailto:x" has no query parameters to read, and
        // queryParameterNames would throw on it.
        if (!uri.isHierarchical) return
        // With no parameters, the previous urlConfig is kept and the callback is not called.
        if (uri.queryParameterNames.isNullOrEmpty()) return
        // pageStyle and notImmersive each accept two parameter names, and the first one present is
        // used.
        val config = ECUrlConfigBean(
            orientation = uri.getQueryParameter("ejs_orientation"),
            pageStyle = uri.getQueryParameter("ejs_pagestyle")
                ?: uri.getQueryParameter("pageStyle"),
            navBgColor = uri.getQueryParameter("ejs_nav_bgcolor"),
            title = uri.getQueryParameter("ejs_pagetitle"),
            notImmersive = uri.getQueryParameter("ejs_reverse_statusbar")
                ?: uri.getQueryParameter("ejs_reserve_statusbar"),
            webBgColor = uri.getQueryParameter("ejs_wv_bgcolor"),
            enableToolbarDivider = uri.getQueryParameter("ejs_nav_line")
        )
        this.urlConfig = config
        callback?.invoke(config)
    }

}
