/*
 * Connects an ECWebFragment to the JS API objects held in an ApiRegistry and turns their event
 * streams into toolbar, search bar, page state and reminder changes on that fragment. bindApis
 * must run first: the other public methods read the cached API fields, which start as null, and
 * every use goes through a safe call, so earlier calls silently do nothing. observeEvents
 * registers LiveData observers with the fragment as lifecycle owner. Each handler switches on the
 * integer id in Pair.first and reads its arguments from the JsonObject, usually "port" and
 * "paramsJson". Replies to the page go out through navigatorApi.callAliveEvent as a success
 * response with the request's "port" added, and audio and location delegator states feed
 * fragment.updateRemindState alongside the runtime events.
 */
package app.applet.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletAudioApi
import com.quaralia.ec.api.ECAppletDeviceApi
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.api.ECAppletIOApi
import com.quaralia.ec.api.ECAppletMiniH5Api
import com.quaralia.ec.api.ECAppletNavigatorApi
import com.quaralia.ec.api.ECAppletPageApi
import com.quaralia.ec.api.ECAppletRuntimeApi
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.api.ECAppletUIApi
import com.quaralia.ec.api.ECAppletUtilApi
import com.quaralia.ec.view.ECWebFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import api.registry.ApiRegistry
import app.bridge3.capture.ScreenshotCapture
import app.bundle.FileManager
import g.f.q.log.LogFormatter
import app.device.DensityUtils
import app.jsbridge.message.JsResponseFactory
import log.facade.LogFacade as Logger
import app.page.callback.ResultCallback
import app.page.state.PageState
import app.startup.AppContext.application
import app.ui.dialog.common.DialogFactory
import briledex.delegator.AudioEvent
import briledex.delegator.DelegatorRegistry
import briledex.delegator.ServiceState
import app.applet.ui.TrackingState.*
import java.io.File

/**
 *
 * @Description: Web容器绑定工具类
 *
 */
class AppletWebBinder(val fragment: ECWebFragment) {

    // JS API 管理器
    private var apiWrapper: ApiRegistry? = null

    // 事件API实例
    var eventApi: ECAppletEventApi? = null
        /**
         * Readable from outside but assigned only in bindApis; it stays null until then, or when
         * the registry has nothing under "event".
         */
        private set

    // 设备API实例
    private var deviceApi: ECAppletDeviceApi? = null

    // IO API实例
    var ioApi: ECAppletIOApi? = null
        /**
         * Also used by handleScreenshotEvent to hand the capture result back to JS.
         */
        private set

    // 导航API实例
    var navigatorApi: ECAppletNavigatorApi? = null
        /**
         * Every toolbar and search reply in handleSearchEvent goes through this instance, so with
         * it null the UI still changes but JS hears nothing.
         */
        private set

    // 页面API实例
    private var pageApi: ECAppletPageApi? = null

    // 运行时API实例
    var runtimeApi: ECAppletRuntimeApi? = null
        private set

    // UI API实例
    var uiApi: ECAppletUIApi? = null
        private set

    // 音频API实例
    var audioApi: ECAppletAudioApi? = null
        private set

    /**
     * 绑定所有JS API实例
     * @param wrapperPackage JS API管理器
     */
    fun bindApis(wrapperPackage: ApiRegistry) {
        // The registry is kept so dispatchActivityResult can walk every registered API, not only
        // the typed fields below.
        this.apiWrapper = wrapperPackage
        // `as T?` turns a missing key into null, but an object of another type under the key
        // throws ClassCastException. Calling bindApis again replaces all fields; observers already
        // attached to the old instances stay attached.
        eventApi = wrapperPackage.getApi("event") as ECAppletEventApi?
        deviceApi = wrapperPackage.getApi("device") as ECAppletDeviceApi?
        ioApi = wrapperPackage.getApi("io") as ECAppletIOApi?
        // miniH5、storage、util 只做类型转换，不保存
        val miniH5Api = wrapperPackage.getApi("miniH5") as ECAppletMiniH5Api?
        navigatorApi = wrapperPackage.getApi("navigator") as ECAppletNavigatorApi?
        pageApi = wrapperPackage.getApi("page") as ECAppletPageApi?
        runtimeApi = wrapperPackage.getApi("runtime") as ECAppletRuntimeApi?
        val storageApi = wrapperPackage.getApi("storage") as ECAppletStorageApi?
        uiApi = wrapperPackage.getApi("ui") as ECAppletUIApi?
        val utilApi = wrapperPackage.getApi("util") as ECAppletUtilApi?
        audioApi = wrapperPackage.getApi("audio") as ECAppletAudioApi?
    }

    /**
     * 调用底座事件
     * @param eventName 事件名称
     * @param params 具体业务参数，可以为空。
     * @return 事件API未绑定时返回null
     */
    fun callEvent(eventName: String, params: JsonObject? = null): Boolean? {
        // Yields null when bindApis has not run or found no "event" API; otherwise it passes
        // through whatever the event API returns.
        return eventApi?.callEvent(eventName, params)
    }

    /**
     * 观察所有API的事件流并进行统一处理
     * 根据业务需求处理各种事件
     */
    fun observeEvents() {
        // 观察导航事件
        navigatorApi?.eventLiveData?.observe(fragment) {
            // Observers are tied to the fragment's lifecycle, so they stop on destroy. Calling
            // observeEvents twice adds a second set, and every handler would then run twice per
            // event.
            handleSearchEvent(it)
        }

        // 观察页面事件
        pageApi?.eventLiveData?.observe(fragment) {
            handlePageEvent(it)
        }

        // 观察运行时事件
        runtimeApi?.eventLiveData?.observe(fragment) {
            handleRuntimeEvent(it)
        }

        // 观察 IO 事件（包括截屏事件）
        ioApi?.eventLiveData?.observe(fragment) {
            handleScreenshotEvent(it)
        }

        // 观察事件状态变化
        eventApi?.eventLiveData?.observe(fragment) { eventId ->
            handleEventStateChange(eventId)
        }
        //录音机状态监听
        DelegatorRegistry.getAudioDelegator()?.stateLiveData?.observe(fragment) {
            // The delegator streams are shared beyond this fragment; observing them with the
            // fragment as owner limits delivery to its active lifecycle.
            handlePlayRecordState(it)
        }

        // 观察定位状态
        DelegatorRegistry.getLocationDelegator()?.stateLiveData?.observe(fragment) {
            handleLocationState(it)
        }
    }

    /**
     * 处理Activity结果
     */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns early when bindApis has not run yet.
        val apiMap = apiWrapper?.apis ?: return
        apiMap.forEach { (_, jsApi) ->
            val api = jsApi.provideApi()
            if (api is ActivityResultListener) {
                api.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
    /**
     * 清理所有观察者
     */
    fun removeObservers() {
        // removeObservers(owner) drops every observer this fragment owns on each stream, including
        // any added elsewhere with the same owner.
        uiApi?.eventLiveData?.removeObservers(fragment)
        navigatorApi?.eventLiveData?.removeObservers(fragment)
        deviceApi?.eventLiveData?.removeObservers(fragment)
        pageApi?.eventLiveData?.removeObservers(fragment)
        runtimeApi?.eventLiveData?.removeObservers(fragment)
        ioApi?.eventLiveData?.removeObservers(fragment)
    }

    /**
     * 处理导航事件
     * @param it 第一个元素表示事件类型id
     * 第二个表示事件对象信息
     */
    private fun handleSearchEvent(it: Pair<Int, JsonObject?>) {
        // Ids not listed below are ignored.
        when (it.first) {
            // 回传 which=0
            1 -> {
                // An event without a payload is dropped. "port" must be present and primitive, or
                // the asString call throws.
                val params = it.second ?: return
                val port = params.get("port").asString
                // Reply shape: a success response built from {"which":0}, with "port" added on the
                // response object itself, not inside the data.
                navigatorApi?.callAliveEvent(JsResponseFactory.createSuccess(JsonObject().apply {
                    addProperty("which", 0)
                }).apply {
                    addProperty("port", port)
                })
            }
            //设置标题事件
            2 -> {
                val params = it.second ?: return
                val port = params.get("port").asString
                val paramsJsonValue = params.get("paramsJson")
                // A missing "position" selects index 0; it is used as the initial tab below.
                val defaultIndex = (params.get("position")?.asInt ?: 0)
                // Without an object-valued "paramsJson" the toolbar is left unchanged.
                if (paramsJsonValue == null || !paramsJsonValue.isJsonObject) return
                val paramsJson = paramsJsonValue.asJsonObject
                val titleWidth = paramsJson.get("titleWidth")?.asInt
                // "titles" must exist and be a JSON array. Elements whose asString throws, such as
                // nested objects, become empty titles: ["A", {}] gives ["A", ""].
                val jsonArray = paramsJson.getAsJsonArray("titles")
                val titles = jsonArray.map {
                    try {
                        it.asString
                    } catch (e: Exception) {
                        ""
                    }
                }
                //设置中间标题
                when (titles.size) {
                    // A single title shows as plain text, and every tap on it replies which=0 with
                    // the captured port.
                    1 -> {
                        fragment.toolbarHelper.setTitle(titles[0])
                        fragment.toolbarBinding.toolbarTitle.setOnClickListener {
                            // 点击标题时回传 which=0
                            navigatorApi?.callAliveEvent(JsResponseFactory.createSuccess(
                                JsonObject().apply { addProperty("which", 0) }
                            ).apply {
                                addProperty("port", port)
                            })
                        }
                    }

                    // Two titles replace the text title with a TabLayout inserted into the toolbar
                    // layout.
                    2 -> {
                        fragment.toolbarHelper.clearTitle()
                        fragment.toolbarBinding.toolbarTitle.isVisible = false
                        val toolbar = TabLayout(fragment.requireContext()).apply {
                            // 创建并添加标签
                            for (index in titles.indices) {
                                val tab = newTab().apply {
                                    text = titles[index]
                                }
                                addTab(tab)
                                isTabIndicatorFullWidth = false
                                // 设置未选中和选中状态的颜色
                                setTabTextColors(
                                    ContextCompat.getColor(
                                        application, R.color.ec_text_secondary
                                    ), // 未选中颜色
                                    ContextCompat.getColor(
                                        application, R.color.ec_text_primary
                                    ) // 选中颜色
                                )
                                ContextCompat.getColor(
                                    application, R.color.ec_primary_blue
                                )
                                // 移除点击时的涟漪效果
                                setTabRippleColorResource(R.color.ec_transparent)
                            }
                            // 添加切换监听
                            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                                // Selecting a tab replies with its position as "which". The size
                                // change applies only to tabs that have a TextView as custom view.
                                override fun onTabSelected(tab: TabLayout.Tab?) {
                                    navigatorApi?.callAliveEvent(JsResponseFactory.createSuccess(
                                        JsonObject().apply {
                                            addProperty("which", tab?.position)
                                        }).apply { addProperty("port", port) })
                                    // 选中状态：字体变大
                                    val view = tab?.customView
                                    if (view is TextView) {
                                        view.textSize = 16F
                                    }
                                }

                                override fun onTabUnselected(tab: TabLayout.Tab?) {
                                    // 未选中状态：字体变小
                                    val view = tab?.customView
                                    if (view is TextView) {
                                        view.textSize = 13F
                                    }
                                }

                                override fun onTabReselected(tab: TabLayout.Tab?) {
                                }
                            })
                            // The fixed id lets the ConstraintSet below address this view.
                            id = R.id.toolbar_center_extra
                            // 默认选择指定的tab
                            selectTab(getTabAt(defaultIndex))
                        }
                        // measuredHeight is 0 if the toolbar layout has not been measured yet.
                        fragment.toolbarBinding.toolbarLayout.addView(
                            toolbar, ViewGroup.LayoutParams.MATCH_PARENT, fragment.toolbarBinding.toolbarLayout.measuredHeight
                        )
                        // 左右各留出100dp边距
                        val constraintSet = ConstraintSet().apply {
                            clone(fragment.toolbarBinding.toolbarLayout)
                            setMargin(R.id.toolbar_center_extra, ConstraintSet.START, DensityUtils.dpToPx(100F))
                            setMargin(R.id.toolbar_center_extra, ConstraintSet.END, DensityUtils.dpToPx(100F))
                            applyTo(fragment.toolbarBinding.toolbarLayout)
                        }
                    }

                    else -> {
                        // Any title count other than one or two uses a down-arrow title that opens
                        // a list dialog.
                        fragment.toolbarHelper.clearTitle()
                        fragment.toolbarBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(
                                fragment.requireContext(), R.drawable.ec_ic_arrow_down_dark
                            ), null
                        )
                        fragment.toolbarBinding.toolbarTitle.compoundDrawablePadding = 8
                        // Picking entry index shows that title and replies with "which" equal to
                        // index, so picking the third entry sends which=2.
                        val ecMultiSelectPopup = DialogFactory.createListDialog(
                            fragment.requireContext(), titles, { _, _, index ->
                                fragment.toolbarHelper.setTitle(titles[index])
                                navigatorApi?.callAliveEvent(JsResponseFactory.createSuccess(
                                    JsonObject().apply { addProperty("which", index) }
                                ).apply {
                                    addProperty("port", port)
                                })
                            })
                        // Closing the dialog by any route restores the down arrow.
                        ecMultiSelectPopup.setOnDismissListener {
                            fragment.toolbarBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                null, null, ContextCompat.getDrawable(
                                    fragment.requireContext(), R.drawable.ec_ic_arrow_down_dark
                                ), null
                            )
                            fragment.toolbarBinding.toolbarTitle.compoundDrawablePadding = 8
                        }
                        // The initial title comes from "position", the same value as defaultIndex.
                        // The click listener goes on whatever setTitle returns.
                        fragment.toolbarHelper.setTitle(titles[it.second?.get("position")?.asInt ?: 0])
                            .apply {
                                // popup先设置箭头方向，dismiss再修改一次方向
                                setOnClickListener {
                                    fragment.toolbarBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                        null, null, ContextCompat.getDrawable(
                                            fragment.requireContext(), R.drawable.ec_ic_arrow_up_dark
                                        ), null
                                    )
                                    fragment.toolbarBinding.toolbarTitle.compoundDrawablePadding = 8
                                    ecMultiSelectPopup.show()
                                }
                            }
                    }
                }
            }

            //设置搜索模式
            9 -> {
                // Here "port" is read with safe calls, so a missing port becomes a null "port" in
                // replies instead of throwing.
                val paramsJson = it.second?.get("paramsJson")
                val port = it.second?.get("port")?.asString
                if (paramsJson == null || !paramsJson.isJsonObject) return
                // Only the string "0" switches a flag off: "isShow":"0" hides the bar, while "1",
                // "yes" or a missing key all show it.
                val isShow = paramsJson.asJsonObject.get("isShow")?.asString != "0"
                val isSearchable = paramsJson.asJsonObject.get("isSearchable")?.asString != "0"
                val placeholder =
                    paramsJson.asJsonObject.get("placeholder")?.asString ?: application.getString(R.string
                        .ec_please_enter)
                val keyWord = paramsJson.asJsonObject.get("keyword")?.asString
                // Styling comes first. Later steps use safe calls, so with a null search view they
                // are skipped.
                WebPageStyler.applySearchBar(fragment)
                fragment.toolbarSearchView?.binding?.editText?.setText(keyWord)
                if (keyWord != null) {
                    // Moves the cursor to the end of the preset keyword.
                    fragment.toolbarSearchView?.binding?.editText?.setSelection(keyWord.length)
                }
                // Assignment replaces any earlier listener, so text changes report with the port
                // of the most recent event 9.
                fragment.toolbarSearchView?.onTextChangedListener = {
                    navigatorApi?.callAliveEvent(JsResponseFactory.createSuccess(JsonObject().apply {
                        addProperty("keyword", it)
                    }).apply {
                        addProperty("port", port)
                    })
                }
                // Clearing sends the empty keyword explicitly.
                fragment.toolbarSearchView?.binding?.clearView?.setOnClickListener {
                    fragment.toolbarSearchView?.binding?.editText?.setText("")
                    navigatorApi?.callAliveEvent(JsResponseFactory.createSuccess(JsonObject().apply {
                        addProperty("keyword", "")
                    }).apply {
                        addProperty("port", port)
                    })
                }
                fragment.toolbarSearchView?.binding?.editText?.hint = placeholder
                fragment.toolbarSearchView?.binding?.editText?.apply {
                    // When not searchable the field still shows, but it cannot take focus, so the
                    // user cannot type into it.
                    isFocusable = isSearchable
                    isFocusableInTouchMode = isSearchable
                }
                fragment.toolbarSearchView?.visibility = if (isShow) View.VISIBLE else View.GONE
            }

            // 获取搜索关键字
            17 -> {
                // Event 17 always replies. The keyword is read only when "paramsJson" is an object
                // and a search view exists, and otherwise stays "".
                val paramsJson = it.second?.get("paramsJson")
                val port = it.second?.get("port")?.asString
                var keyword = ""
                if (paramsJson != null && paramsJson.isJsonObject && fragment.toolbarSearchView != null) {
                    keyword = fragment.toolbarSearchView?.binding?.editText?.text.toString()
                }
                navigatorApi?.callAliveEvent(JsResponseFactory.createSuccess(JsonObject().apply {
                    addProperty("keyword", keyword)
                }).apply {
                    addProperty("port", port)
                })
            }

            // 设置搜索关键字
            16 -> {
                // Event 16 returns without any reply when "paramsJson" is not an object or there
                // is no search view.
                val paramsJson = it.second?.get("paramsJson")
                val port = it.second?.get("port")?.asString
                if (paramsJson == null || !paramsJson.isJsonObject) return
                val keyword = paramsJson.asJsonObject.get("keyword")?.asString
                fragment.toolbarSearchView ?: return
                fragment.toolbarSearchView?.binding?.editText?.setText(keyword)
                if (keyword != null) {
                    fragment.toolbarSearchView?.binding?.editText?.setSelection(keyword.length)
                }
                // 通知js更新
                navigatorApi?.callAliveEvent(JsResponseFactory.createSuccess(JsonObject().apply {
                    addProperty("keyword", keyword)
                }).apply {
                    addProperty("port", port)
                })
                // The keyword is also raised as the "OnSearch" event through eventApi. If that API
                // is unbound, the null result is ignored.
                callEvent("OnSearch", JsonObject().apply {
                    addProperty("keyword", keyword)
                    addProperty("port", port)
                })
            }
        }
    }

    /**
     * 处理页面事件
     * @param it 第一个元素表示事件类型id
     * 第二个表示事件对象信息
     */
    private fun handlePageEvent(it: Pair<Int, JsonObject?>) {
        // Page id 1 reloads after clearing back history; id 3 shows the error state. Other ids are
        // ignored.
        when {
            // 刷新页面
            it.first == 1 -> {
                    fragment.wvContainer.clearHistory()
                    fragment.wvContainer.reload()
            }

            // 页面加载出错
            it.first == 3 -> {
                // The raw payload is logged before any parsing.
                Logger
                    .tag("EC")
                    .log(LogFormatter.format(it.second))
                // Example: type 1 selects the server-error text, while a missing or unknown type
                // selects the generic page-load text.
                val type = it.second?.get("type")?.asInt
                val errMsgResId = when (type) {
                    0 -> R.string.ec_web_error_network
                    1 -> R.string.ec_web_error_server
                    2 -> R.string.ec_web_error_request_timeout
                    else -> R.string.ec_web_error_pageload
                }
                // The state is switched first. The message reaches the error view only if that
                // view implements ResultCallback.
                fragment.rootBinding.multiStateView.currentViewState = PageState.UNKNOWN_ERROR
                fragment.rootBinding.multiStateView.getStateView(PageState.UNKNOWN_ERROR)
                    .let { view ->
                        if (view is ResultCallback) {
                            view.onResult(application.getString(errMsgResId))
                        }
                    }
            }
        }
    }

    /**
     * 处理运行时事件
     * @param it 第一个元素表示事件类型id
     * 第二个表示事件对象信息
     */
    private fun handleRuntimeEvent(it: Pair<Int, JsonObject?>) {
        // Id 1 wipes history, cache including disk files, and form data, but does not reload the
        // page.
        when (it.first) {
            1 -> {
                fragment.wvContainer.clearHistory()
                fragment.wvContainer.clearCache(true)
                fragment.wvContainer.clearFormData()
            }

            //使用位置
            2 -> {
                // Runtime ids 2 and 3 drive the same STATE_LOCATION flag as the location
                // delegator's STARTING and STOPPING states.
                fragment.updateRemindState(STATE_LOCATION, true)
            }
            //停止获取位置
            3 -> {
                fragment.updateRemindState(STATE_LOCATION, false)
            }

        }
    }

    /**
     * 处理截屏事件
     * @param eventPair 第一个元素表示事件类型id
     * 第二个表示事件对象信息
     */
    private fun handleScreenshotEvent(eventPair: Pair<Int, JsonObject?>) {
        when (eventPair.first) {
            1 -> {
                // 获取截图类型，默认为1（可见区域截图）
                val captureType = eventPair.second?.get("captureType")?.asInt ?: 1

                // 获取保存路径
                val path = FileManager.getTempPath()

                // 确保目录存在
                val file = File(path)
                // Creates the temp directory on demand; the result of mkdirs is not checked.
                if (!file.exists()) {
                    file.mkdirs()
                }

                // 文件名为时间戳
                val fileName = "${System.currentTimeMillis()}.jpg"

                // 使用截图工具类保存截图
                val screenshotCapture = ScreenshotCapture.getInstance()
                // The capture response is forwarded unchanged to JS through ioApi.
                screenshotCapture.capture(
                    fragment.wvContainer,
                    path,
                    if (captureType == 1) "1" else "0",
                    fileName,
                    fragment.activity
                ) { response ->
                    // 回调给JS
                    ioApi?.screenShotCallback(response)
                }
                // release() runs as soon as capture() returns, not from inside the callback.
                screenshotCapture.release()
            }
        }
    }

    /**
     * 处理事件状态变化
     * @param integer 事件ID
     */
    private fun handleEventStateChange(integer: Int?) {
        // Only id 1 is handled: it shows page content and cancels the fragment's timer. Null and
        // other ids do nothing.
        when (integer) {
            1 -> {
                fragment.viewModel.pageState.setSafeValue(PageState.CONTENT)
                fragment.timer.cancel()
            }
        }
    }

    /**
     * 处理播放录音的状态变化
     */
    private fun handlePlayRecordState(state: AudioEvent?) {
        // Start and stop events for playing and recording toggle separate reminder flags. Null and
        // other audio events are ignored.
        when (state) {
            AudioEvent.PLAYING_START -> {
                fragment.updateRemindState(STATE_PLAY, true)
            }

            AudioEvent.PLAYING_STOP -> {
                fragment.updateRemindState(STATE_PLAY, false)
            }

            AudioEvent.RECORDING_START -> {
                fragment.updateRemindState(STATE_RECORD, true)
            }

            AudioEvent.RECORDING_STOP -> {
                fragment.updateRemindState(STATE_RECORD, false)
            }

            else -> {}
        }
    }

    /**
     * 处理定位状态变化
     */
    private fun handleLocationState(state: ServiceState?) {
        // Only the STARTING and STOPPING transitions change the location flag; every other state,
        // or null, leaves it as it is.
        when (state) {
            ServiceState.STARTING -> {
                // 开始定位
                fragment.updateRemindState(STATE_LOCATION, true)
            }

            ServiceState.STOPPING -> {
                // 结束定位
                fragment.updateRemindState(STATE_LOCATION, false)
            }

            else -> {}
        }
    }
}
