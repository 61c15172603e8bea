/*
 * Takes navigation calls from a web page's JavaScript bridge and applies them to the toolbar or
 * window of the owning fragment or activity, or hands them to a host observer. Calls that change
 * views directly (show/hide, back and right buttons, title, status bar) answer at once. Calls that
 * need the host (multi-line titles, search bar and search word) post a (code, args) pair to
 * eventLiveData instead. Callbacks are kept in callbackPool under their port string, and later
 * clicks or callAliveEvent find them by that key, so registering a port again replaces its earlier
 * callback.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.startup.AppContext
import app.device.DensityUtils
import app.device.DeviceUtils
import briledex.delegator.DelegatorRegistry
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import g.f.j.l.bridge.JsApi
import g.f.c.a.base.BaseToolbarFragment
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Applet 导航api
 */
open class ECAppletNavigatorApi : JsApi {

    /**
     * Event codes sent with args through eventLiveData; they are hex, so SET_SEARCH_WORD is 16 and
     * GET_SEARCH_WORD is 17, not 10 and 11.
     */
    companion object {
        const val SET_TITLE = 0x01
        const val SET_MULTI_TITLE = 0x02
        const val SET_SEARCH_BAR = 0x09
        const val SET_SEARCH_WORD = 0x10
        const val GET_SEARCH_WORD = 0x11
    }

    //本机与宿主通信管道
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject>>()

    //本机js回调函数池
    val callbackPool = HashMap<String, ((JsonObject) -> Unit)?>()

    //搜索词port
    val searchWordPortSet = HashSet<String>()

    //长期事件池
    private val longTermEventPool = HashMap<String, Pair<String, ((JsonObject) -> Unit)?>>()

    /**
     * 根据 backParams 中的 port 调用回调函数池中对应的回调
     */
    open fun callAliveEvent(backParams: JsonObject, port: Int? = null) {
        // Nothing happens unless a non-null "port" is present. The key is removed before the call,
        // so {"port":"p1","x":1} reaches callbackPool["p1"] as {"x":1}; the passed object itself
        // is changed. An unknown port, or one stored with a null callback, is silently ignored.
        if (backParams.has("port") && !backParams["port"].isJsonNull) {
            val backPort = backParams["port"].asString
            backParams.remove("port")
            callbackPool[backPort]?.invoke(backParams)
        }
    }

    /**
     * 根据即码调用默认函数
     * @param port 即码
     */
    open fun callLongTermEvent(port: String?, params: JsonObject? = null): Boolean {
        // A null or empty port never touches longTermEventPool.
        if (port.isNullOrEmpty()) {
            return false
        }
        // An absent port hits the elvis and returns false. A found entry adds its first element as
        // "ecLongTermPort" to the params, or to a new empty object when params is null, and sends
        // success through its stored callback if that is non-null.
        longTermEventPool[port]?.let {
            val actualParams = params ?: JsonObject()
            actualParams.addProperty("ecLongTermPort", it.first)
            it.second?.let { callback ->
                callback.sendSuccess(actualParams)
            }
        } ?: return false
        return false
    }

    /**
     * js 方法 : 获取搜索词
     * -------------------------------------
     * @param port : 即码，固定
     */
    open fun getSearchWord(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // An empty port is reported as an error, and nothing is posted or stored.
        if (port.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_error_empty_port)
                )
            }
            return
        }
        // The event carries the port under the same "port" key that callAliveEvent reads, plus the
        // raw JS params under "paramsJson".
        val args = JsonObject()
        args.addProperty("port", port)
        args.add("paramsJson", params)
        eventLiveData.setSafeValue(GET_SEARCH_WORD to args)
        // A set, so asking again for the same port keeps a single entry.
        searchWordPortSet.add(port)
        // Replaces any callback already held for this port; a null callback is stored as null.
        callbackPool[port] = callback
    }

    /**
     * js 方法 : 隐藏导航栏
     */
    open fun hide(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Only BaseToolbarFragment exposes the toolbar binding; any other owner gets an error and
        // the views are left as they are.
        if (lifecycleOwner !is BaseToolbarFragment) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        lifecycleOwner.toolbarBinding.toolbarLayout.visibility = View.GONE
        // The outer layout is hidden first. updateNavigator then also hides the inner sections,
        // but only for ECWebFragment.
        updateNavigator(lifecycleOwner, false)
        callback?.let { it.sendSuccess() }
    }

    /**
     * js 方法 : 隐藏导航栏左箭头
     */
    open fun hideBackBtn(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is BaseToolbarFragment) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        // If no view with toolbar_left_a exists, the safe call skips the change and success is
        // still sent.
        lifecycleOwner.toolbarHelper.toolbarBinding.toolbarLeftLayout.findViewById<View>(R.id.toolbar_left_a)?.visibility =
            View.GONE
        callback?.let { it.sendSuccess() }
    }

    /**
     * js 方法 : 隐藏状态栏
     */
    open fun hideStatusBar(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A Fragment gives its host activity, which is null when detached. An Activity is used as
        // is, and any other owner gives null. Null runs the block below, which sends an error and
        // returns from the whole method.
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            else -> {
                null
            }
        } ?: kotlin.run {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        // Called with false here, while showStatusBar passes true for the same activity lookup.
        DeviceUtils.setFullScreen(activity, false)
        callback?.let { it.sendSuccess() }
    }

    /**
     * js 方法 : 劫持原生返回按钮点击事件
     * -----------------------------------------------
     * @param port : 即码，固定
     */
    open fun hookBackBtn(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // An empty port fails before anything is registered.
        if (port.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_error_empty_port)
                )
            }
            return
        }
        val args = JsonObject()
        args.addProperty("key", "OnClickNbBack")
        args.addProperty("port", port)
        // The "event" api registers "OnClickNbBack" under this port with the JS callback. If the
        // owner is not an ECWebFragment, or it has no handler or "event" api, nothing is
        // registered and the callback is never answered.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.apiHandler?.findApi("event")
                ?.invoke(port, "registerEvent", args, callback as ((JsonObject?) -> Unit)?)
        }
    }

    /**
     * js 方法 : 劫持系统返回按钮点击事件
     * -----------------------------------------------
     * @param port : 即码，固定
     */
    open fun hookSysBack(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (port.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_error_empty_port)
                )
            }
            return
        }
        val args = JsonObject()
        // Same path as hookBackBtn, but registers the "OnClickBack" key.
        args.addProperty("key", "OnClickBack")
        args.addProperty("port", port)
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.apiHandler?.findApi("event")
                ?.invoke(port, "registerEvent", args, callback as ((JsonObject?) -> Unit)?)
        }
    }

    /**
     * js 方法 : 设置左边按钮的动作的回调桥接方法
     * ------------------------------------------------------------
     * @param port 即码ID
     */
    open fun setLeftBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (port.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_error_empty_port)
                )
            }
            return
        }
        // Puts a new ECPrimeAuxiliaryView into the toolbar_left_a slot. Its click builds {"port":
        // port}, so callAliveEvent strips the port and calls callbackPool[port] with an empty
        // object.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.toolbarHelper.addLeftView(
                ECPrimeAuxiliaryView(
                    lifecycleOwner.context,
                    false,
                    true,
                    true
                ).apply {
                    //添加点击事件
                    setOnLeftListener {
                        val args = JsonObject()
                        args.addProperty("port", port)
                        callAliveEvent(args)
                    }
                }, R.id.toolbar_left_a
            )
        }
        // Stored whatever the owner type. The click looks the callback up only when it happens, so
        // a later registration under the same port takes over the button.
        callbackPool[port] = callback
    }

    /**
     * js 方法 : 多行 titles[] 设置导航title
     * --------------------------------------------------------------
     * @param port : 即码，固定
     */
    open fun setMultiTitle(
        lifecycleOwner: LifecycleOwner, port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (port.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_error_empty_port)
                )
            }
            return
        }
        // Titles go to the host through the event, so an ECWebFragment owner is required to mark
        // the page state.
        if (lifecycleOwner !is ECWebFragment) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        try {
            val titlesArray = params?.get("titles")
            // "titles" must be a non-empty JSON array; a missing value, an object or [] is
            // rejected with "titles not valid".
            if (titlesArray === null || titlesArray !is JsonArray || titlesArray.asJsonArray.size() == 0) {
                callback?.let {
                    it.sendError("titles not valid")
                }
                return
            }
            //标记页面未就绪
            lifecycleOwner.setPageReady(false)
            // The page is already marked not ready above, before the event is posted and the
            // callback is cached for the host's reply.
            val args = JsonObject()
            args.add("paramsJson", params)
            args.addProperty("port", port)
            //发送事件
            eventLiveData.setSafeValue(SET_MULTI_TITLE to args)
            //callback缓存
            callbackPool[port] = callback
        } catch (e: Exception) {
            // Any exception while reading params is printed and sent back as an error. If it is
            // thrown before the last line, no callback is stored.
            e.printStackTrace()
            callback?.let { it.sendError(e.toString()) }
        }
    }

    /**
     * js 方法 : 设置右边按钮的动作的回调桥接方法
     * ------------------------------------------------
     * @param port : 即码，固定
     * @param text : 按钮文字
     * @param imageUrl : 图片地址，有图片则显示图片，否则显示文字
     * @param which : 0 表示最左边，1 表示中间，其它则是最右边
     */
    open fun setRightBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (port.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_error_empty_port)
                )
            }
            return
        }
        val text = params?.get("text")?.asString
        val imageUrl = params?.get("imageUrl")?.asString
        // "which" defaults to 0, the leftmost right slot.
        val which = params?.get("which")?.asInt ?: 0
        val widthCustom = params?.get("btnWidth")?.asFloat
        val isShow = params?.get("isShow")?.asString
        // Shown unless isShow is exactly "0". A missing isShow shows the button, and "false" shows
        // it too.
        val show = isShow != "0"
        if (lifecycleOwner is ECWebFragment) {
            // 0 picks toolbar_right_a, 1 picks toolbar_right_b, and any other value such as 2 or
            // -1 picks toolbar_right_c.
            val id = when (which) {
                0 -> {
                    R.id.toolbar_right_a
                }
                1 -> {
                    R.id.toolbar_right_b
                }
                else -> {
                    R.id.toolbar_right_c
                }
            }
            if (show) {
                lifecycleOwner.toolbarHelper.toolbarBinding.toolbarRightLayout.findViewById<View>(id)?.visibility =
                    View.VISIBLE
                // An image takes priority over text. With both empty, the slot is only made
                // visible and gets no new content or click.
                if (imageUrl.isNullOrEmpty()) {
                    if (!text.isNullOrEmpty()) {
                        //添加右文字
                        lifecycleOwner.toolbarHelper.createRightTextView(text, id, widthCustom, params?.get("textColor")?.asString?.let { runCatching { Color.parseColor(it) }.getOrNull() })
                            .apply {
                                setOnClickListener {
                                    val args = JsonObject()
                                    args.addProperty("port", port)
                                    callAliveEvent(args)
                                }
                            }
                    }
                } else {
                    //添加右图片
                    val imageView = ImageView(lifecycleOwner.context).apply {
                        // The image loads through the registered image delegator; with none
                        // registered the view stays empty but is still added.
                        DelegatorRegistry.getImageDelegator()?.loadImageFromUrl(AppContext.application, imageUrl, this, null, null)
                        // Unless isImageAlwaysOriginal is 1, the icon is tinted with the title's
                        // default text color so it matches the toolbar.
                        if (params?.get("isImageAlwaysOriginal")?.asInt != 1) {
                            setColorFilter(lifecycleOwner.toolbarHelper.toolbarBinding.toolbarTitle.textColors.defaultColor)
                        }
                    }
                    lifecycleOwner.toolbarHelper.addRightView(imageView, id, widthCustom)
                    imageView.setOnClickListener {
                        val args = JsonObject()
                        args.addProperty("port", port)
                        callAliveEvent(args)
                    }
                }
            } else {
                // INVISIBLE keeps the slot's space, so the other right buttons do not shift.
                lifecycleOwner.toolbarHelper.toolbarBinding.toolbarRightLayout.findViewById<View>(id)?.visibility =
                    View.INVISIBLE
            }
        }
        // Stored for every owner type; only ECWebFragment owners get a clickable view that reaches
        // it.
        callbackPool[port] = callback
    }


    /**
     * js 方法 : 设置搜索栏
     * -----------------------------------------------------
     * @param port : 即码，固定
     */
    open fun setSearchBar(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (port.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_error_empty_port)
                )
            }
            return
        }
        // Port and callback are stored before the event is posted, so a reply delivered while
        // posting still finds the callback.
        searchWordPortSet.add(port)
        callbackPool[port] = callback
        val args = JsonObject()
        args.addProperty("port", port)
        args.add("paramsJson", params)
        eventLiveData.setSafeValue(SET_SEARCH_BAR to args)
    }

    /**
     * js 方法 : 设置搜索词
     * ---------------------------------------------
     * @param port : 回调ID
     */
    open fun setSearchWord(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (port.isNullOrEmpty()) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_error_empty_port)
                )
            }
            return
        }
        val args = JsonObject()
        args.addProperty("port", port)
        args.add("paramsJson", params)
        eventLiveData.setSafeValue(SET_SEARCH_WORD to args)
        searchWordPortSet.add(port)
        callbackPool[port] = callback
    }

    /**
     * js 方法 : 设置导航栏标题
     * ------------------------------------------------
     * @param port : 即码，固定
     * @param title : 标题内容
     */
    open fun setTitle(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing title becomes "", which clears the current title rather than keeping it.
        val title = params?.get("title")?.asString ?: ""
        val subTitle = params?.get("subTitle")?.asString
        val clickable = params?.get("clickable")?.asInt //如果为1 点击标题有反应
        val direction = params?.get("direction")?.asString //向上为top 否则向下
        // Unlike most methods here, the port is not required, because a plain title needs no later
        // callback.
        if (lifecycleOwner !is ECWebFragment) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        //标记页面未就绪
        lifecycleOwner.setPageReady(false)
        lifecycleOwner.toolbarHelper.setTitle(title)
        // An empty subTitle leaves any earlier subtitle untouched.
        if (!subTitle.isNullOrEmpty()) {
            lifecycleOwner.toolbarHelper.setSubTitle(subTitle)
        }

        // A clickable title gets an end-side arrow with 8dp padding: the up arrow when direction
        // is "top", the down arrow for anything else or missing.
        if (clickable == 1) {
            val titleView = lifecycleOwner.toolbarBinding.toolbarTitle
            titleView.compoundDrawablePadding = DensityUtils.dpToPx(8f)
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    lifecycleOwner.requireContext(),
                    if (direction == "top") R.drawable.ec_ic_arrow_up_dark else R.drawable.ec_ic_arrow_down_dark
                ),
                null
            )
            // The callback is looked up on each click, so the latest callback stored under this
            // port is the one answered.
            titleView.setOnClickListener {
                if (port.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                callbackPool[port]?.let { it.sendSuccess() }
            }
        }
        if (!port.isNullOrEmpty()) {
            // When the title is clickable, the callback is kept for later clicks and no immediate
            // success is sent. Gson's asString turns a numeric 1 into "1", so this matches the
            // asInt check above.
            if (params?.get("clickable")?.asString == "1") {
                callbackPool[port] = callback
                return
            }
        }
        // Non-clickable titles, or calls with an empty port, answer success immediately.
        callback?.let { it.sendSuccess() }
    }

    /**
     * js 方法 : 显示导航栏
     */
    open fun show(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Same owner check as hide; other owners get an error and nothing is shown.
        if (lifecycleOwner !is BaseToolbarFragment) {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        lifecycleOwner.toolbarBinding.toolbarLayout.visibility = View.VISIBLE
        // The outer layout is made visible first. For ECWebFragment, updateNavigator then restores
        // the left, right, shadow and center sections that hide removed.
        updateNavigator(lifecycleOwner, true)
        callback?.let { it.sendSuccess() }
    }

    /**
     * js 方法 : 显示状态栏
     */
    open fun showStatusBar(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            else -> {
                null
            }
        } ?: kotlin.run {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        // Passes true where hideStatusBar passes false.
        DeviceUtils.setFullScreen(activity, true)
        callback?.let { it.sendSuccess() }
    }

    /**
     * 根据不同视图更新导航栏
     */
    private fun updateNavigator(actor: LifecycleOwner, visible: Boolean) {
        // Only ECWebFragment toolbars have their inner sections changed; other owners only get the
        // outer layout change made by the caller.
        if (actor !is ECWebFragment) {
            return
        }
        actor.toolbarBinding.apply {
            // All four sections change together: true sets VISIBLE, false sets GONE, so hidden
            // sections take no space.
            toolbarLeftLayout.visibility = if (visible) View.VISIBLE else View.GONE
            toolbarRightLayout.visibility = if (visible) View.VISIBLE else View.GONE
            toolbarShadow.visibility = if (visible) View.VISIBLE else View.GONE
            toolbarCenterLayout.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

}
