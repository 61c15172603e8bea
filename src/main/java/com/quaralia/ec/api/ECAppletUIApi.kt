/*
 * Implements native UI actions for calls arriving from web pages. Each open method takes a
 * LifecycleOwner, a JSON params object and an optional response callback. It shows a dialog,
 * picker, popup menu, toast, watermark or pull-to-refresh control, then answers with sendSuccess
 * carrying a JsonObject, or with sendError carrying a localized message. Most methods first
 * resolve a Context from the owner through AppHelper; when none is found they send an error before
 * building any UI. ECWebFragment owners are handled through their own views, while other owners go
 * through EnginesFacade. The one piece of state shared across calls is waitingDialogRef:
 * showWaiting creates or reuses that loading dialog and closeWaiting dismisses and clears it.
 */
package com.quaralia.ec.api

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.applet.AppHelper
import app.applet.EnginesFacade
import g.f.j.l.bridge.JsApi
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.ui.dialog.common.DialogFactory
import app.ui.dialog.common.LoadingDialog2
import app.ui.dialog.common.MessageDialog
import app.lib.applet.ui.widget.picker.TimePickerBuilder
import app.ui.popup2.ArcPopup
import app.ui.popup2.PopMenuAdapter
import app.ui.popup2.PopMenuBean
import app.ui.toast.ToastUtil
import app.ui.watermark.WatermarkDrawable
import app.startup.AppContext
import com.base.common.util.date.DateFormatter
import app.device.DensityUtils
import g.f.c.a.base.BaseViewModelFragment
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.view.ECRegexEditText
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import log.facade.LogFacade
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

open class ECAppletUIApi : JsApi {

    val eventLiveData = SingleLiveData<Pair<Int, JsonObject?>>()
    private val callbackPool = HashMap<String, WVJBResponseCallback>()

    /**
     * Shows a menu built from the "items" strings. A tapped row replies with {"which": index}, and
     * the second handler given to the menu dialog replies with {"which": -1}.
     */
    open fun actionSheet(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context != null) {
            val items = it?.getAsJsonArray("items")
            // A missing or empty items array fails with the params error before any dialog is
            // built.
            if (items == null || items.size() == 0) {
                callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
                return
            }
            val data = items.map { element -> element.asString }

            DialogFactory.createMenuDialog(context, data, { _, _, which ->
                callback?.run {
                    val response = JsonObject()
                    response.addProperty("which", which)
                    sendSuccess(response)
                }
            }, {
                callback?.run {
                    val response = JsonObject()
                    response.addProperty("which", -1)
                    sendSuccess(response)
                }
            }).show()
        } else {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * Draws the "title" text as a watermark over the page. Three cases fall through to the shared
     * error at the end: an empty title, an API level below 23, and an engine owner for which
     * EnginesFacade.setWaterMark returns false.
     */
    open fun addWaterMark(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val title = it?.get("title")?.asString ?: ""

        // The View foreground setter only exists from API 23 (M), hence the version check before
        // touching it.
        if (title.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (lifecycleOwner) {
                is ECWebFragment -> {
                    // For ECWebFragment the drawable becomes the foreground of wvContainer, so it
                    // is painted over that container's content.
                    lifecycleOwner.wvContainer.foreground = WatermarkDrawable(title)
                    callback?.sendSuccess()
                    // Each success path returns here so the shared sendError below does not also
                    // run.
                    return
                }

                else -> {
                    if (EnginesFacade.setWaterMark(lifecycleOwner, WatermarkDrawable(title))) {
                        callback?.sendSuccess()
                        return
                    }
                }
            }
        }

        callback?.sendError(
            AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
        )
    }

    /**
     * Delivers backParams to the callback stored under port in callbackPool; a port with no entry
     * is ignored without a reply.
     */
    open fun callEvent(port: String, backParams: JsonObject) {
        callbackPool[port]?.sendSuccess(backParams)
    }

    /**
     * Dismisses the dialog shown by showWaiting if it is still reachable, then clears the
     * reference so the next showWaiting builds a new one. Success is sent even when there was
     * nothing to close.
     */
    open fun closeWaiting(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: WVJBResponseCallback?) {
        waitingDialogRef.get()?.dismiss()
        waitingDialogRef = WeakReference(null)
        callback?.sendSuccess()
    }

    /**
     * Shows a message dialog whose buttons come from "buttonLabels". Only an array of exactly one
     * or two entries leads to a dialog; a missing array or any other count returns without showing
     * anything or calling back.
     */
    open fun confirm(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        var controllerTitle = it?.get("title")?.asString ?: ""
        var titleText = it?.get("message")?.asString ?: ""
        val buttonLabels = it?.getAsJsonArray("buttonLabels")
        when (buttonLabels?.size()) {
            1 -> {
                val dialog = MessageDialog(context)
                dialog.setMessage(controllerTitle)
                dialog.setTitleText(titleText)
                // Only the string "0" in "cancelable" makes the dialog non-dismissable; any other
                // value, or no value, leaves it dismissable.
                dialog.setDismissable("0" != it?.get("cancelable")?.asString)

                // With one label, the positive button gets an empty label and the given label goes
                // on the negative button, handled by SingleConfirmListener.
                dialog.setPositiveButton("")

                val title = buttonLabels?.get(0)?.asString
                    ?: AppContext.application.getString(R.string.ec_confirm)
                dialog.setNegativeButton(title, SingleConfirmListener(callback))

                dialog.show()
            }
            2 -> {
                val dialog = MessageDialog(context)
                dialog.setMessage(controllerTitle)
                dialog.setTitleText(titleText)
                dialog.setDismissable("0" != it?.get("cancelable")?.asString)

                val negativeTitle = buttonLabels?.get(0)?.asString
                    ?: AppContext.application.getString(R.string.ec_cancel)
                // With two labels, the first goes on the positive button with CancelClickListener
                // and the second on the negative button with ConfirmClickListener, so label order
                // means cancel first, then confirm.
                dialog.setPositiveButton(negativeTitle, CancelClickListener(callback))

                val positiveTitle = buttonLabels?.get(1)?.asString
                    ?: AppContext.application.getString(R.string.ec_confirm)
                dialog.setNegativeButton(positiveTitle, ConfirmClickListener(callback))

                dialog.show()
            }
        }
    }

    /**
     * Copies each element's string value into a new list. Any element whose asString throws, such
     * as a nested object, is logged and skipped, so ["a", {}, "b"] gives ["a", "b"]. A null array
     * gives an empty list.
     */
    fun parseStringJson(jsonArray: JsonArray?): MutableList<String> {
        val strings = mutableListOf<String>()
        if (jsonArray != null) {
            val iterator = jsonArray.iterator()
            if (iterator != null) {
                while (iterator.hasNext()) {
                    val element = iterator.next()
                    try {
                        val string = element.asString
                        strings.add(string)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return strings
    }

    /**
     * Weak handle to the one loading dialog shared by showWaiting and closeWaiting. Because the
     * reference is weak, the dialog can be collected while the field still holds it; get() then
     * returns null and showWaiting creates a fresh dialog.
     */
    var waitingDialogRef = WeakReference<LoadingDialog2>(null)

    /**
     * Opens a day picker and, when the user confirms, replies with {"date": ...} formatted as
     * yyyy-MM-dd.
     */
    open fun pickDate(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }

        val title = it?.get("title")?.asString ?: ""
        // "datetime" is only used to preset the picker. If it is absent, empty or unparseable as
        // yyyy-MM-dd, the picker opens at its own default and the parse failure is just printed.
        val datetime = it?.get("datetime")?.asString

        val picker = TimePickerBuilder(context) { date, view ->
            callback?.run {
                val response = JsonObject()
                val dateStr = DateFormatter.format(date, "yyyy-MM-dd")
                response.addProperty("date", dateStr)
                sendSuccess(response)
            }
        }.apply {
            setTitleText(title)

            // The six-entry flag array differs in each pick method and stays in step with the
            // pattern that method parses and formats; here the first three flags are set,
            // alongside yyyy-MM-dd.
            setType(booleanArrayOf(true, true, true, false, false,false))
            setItemVisibleCount(5)
            setLineSpacing(3f)
            setOutSideCancelable(true)
            if (!datetime.isNullOrEmpty()) {
                try {
                    val calendar = Calendar.getInstance()
                    // SimpleDateFormat is lenient by default, so out-of-range fields roll over
                    // instead of failing; for example, a month field of 13 becomes the first month
                    // of the following year.
                    calendar.setTime(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(datetime))
                    setDate(calendar)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }.build()
        picker.show()
    }

    /**
     * Same flow as pickDate, but with hour and minute added. The preset is parsed as yyyy-MM-dd
     * HH:mm, and the reply {"datetime": ...} is built by getDateTime.
     */
    open fun pickDateTime(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }

        val title = it?.get("title")?.asString ?: ""
        val datetime = it?.get("datetime")?.asString

        val picker = TimePickerBuilder(context) { date, view ->
            callback?.run {
                val response = JsonObject()
                response.addProperty("datetime", getDateTime(date))
                sendSuccess(response)
            }
        }.apply {
            setTitleText(title)

            setType(booleanArrayOf(true, true, true, true, true, false))
            setItemVisibleCount(5)
            setLineSpacing(3f)
            setOutSideCancelable(true)
            if (!datetime.isNullOrEmpty()) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.setTime(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(datetime))
                    setDate(calendar)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }.build()
        picker.show()
    }

    /**
     * 以“yyyy-MM-dd HH:mm”的格式拼接日期和时间
     */
    private fun getDateTime(date: Date): String {
        LogFacade.tag("EC").log("choice date millis: " + date.time)
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        return simpleDateFormat.format(date)
    }

    /**
     * 以HH:mm的格式拼接时间
     */
    private fun getTime(date: Date): String {
        LogFacade.tag("EC").log("choice date millis: " + date.time)
        // Keeps only hour and minute in 24-hour form, so 9:05 in the evening becomes "21:05".
        val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)
        return simpleDateFormat.format(date)
    }

    /**
     * Picks a year and month and replies with {"month": ...} formatted as yyyy-MM.
     */
    open fun pickMonth(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }

        val title = it?.get("title")?.asString ?: ""
        val datetime = it?.get("datetime")?.asString

        val picker = TimePickerBuilder(context) { date, view ->
            callback?.run {
                val response = JsonObject()
                response.addProperty("month", DateFormatter.format(date, "yyyy-MM"))
                sendSuccess(response)
            }
        }.apply {
            setTitleText(title)

            setType(booleanArrayOf(true, true, false, false, false, false))
            // Two visible rows here, compared with five in the other pickers.
            setItemVisibleCount(2)
            setLineSpacing(3f)
            setOutSideCancelable(true)
            if (!datetime.isNullOrEmpty()) {
                try {
                    val calendar = Calendar.getInstance()
                    // DateFormat.parse(String) stops once the pattern is consumed, so a full
                    // yyyy-MM-dd string also presets the year and month.
                    calendar.setTime(SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(datetime))
                    setDate(calendar)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }.build()
        picker.show()
    }

    /**
     * Picks an hour and minute and replies with {"time": ...}, using the HH:mm text from getTime.
     */
    open fun pickTime(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }

        val title = it?.get("title")?.asString ?: ""
        val datetime = it?.get("datetime")?.asString

        val picker = TimePickerBuilder(context) { date, view ->
            callback?.run {
                val response = JsonObject()
                response.addProperty("time", getTime(date))
                sendSuccess(response)
            }
        }.apply {
            setTitleText(title)

            setType(booleanArrayOf(false, false, false, true, true, false))
            setItemVisibleCount(5)
            setLineSpacing(3f)
            setOutSideCancelable(true)
            if (!datetime.isNullOrEmpty()) {
                try {
                    // The preset is read as HH:mm first, and on ParseException it is read again as
                    // yyyy-MM-dd HH:mm, so both "21:05" and a full date-time string work. If the
                    // second parse also fails, the outer catch logs it and no preset is applied.
                    val calendar = try {
                        Calendar.getInstance().apply {
                            time = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(datetime)
                        }
                    } catch (e: ParseException) {
                        // 回退解析带日期的格式
                        Calendar.getInstance().apply {
                            time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(datetime)
                        }
                    }
                    setDate(calendar)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }.build()
        picker.show()
    }

    /**
     * Shows an arc popup menu anchored at the owner's toolbar layout, built from the parallel
     * "titleItems" and "iconItems" arrays. A tap replies with {"which": position} and dismisses
     * the popup. Both arrays must be present, or the params error is sent.
     */
    open fun popWindow(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val isECWebFragment = lifecycleOwner is ECWebFragment

        // An owner that is not an ECWebFragment but is a third-engine fragment is rejected before
        // any parsing.
        if (!isECWebFragment && EnginesFacade.isThirdEnginesFragment(lifecycleOwner)) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }

        val titleItems = it?.getAsJsonArray("titleItems")
        val iconItems = it?.getAsJsonArray("iconItems")

        if (titleItems != null && iconItems != null) {
            var titles: List<String>? = null
            var icons: List<String>? = null
            var context: Context? = null
            var toolbarLayout: View? = null

            if (isECWebFragment) {
                val webPage = lifecycleOwner as ECWebFragment
                titles = webPage.viewModel.parseStringArray(titleItems)
                icons = webPage.viewModel.parseStringArray(iconItems)
                context = webPage.requireContext()
                toolbarLayout = webPage.toolbarHelper.toolbarBinding.toolbarLayout
            } else {
                // For other owners, the check is made on the outer owner returned by
                // EnginesFacade. Context and toolbar are set only when that outer owner is a
                // third-engine fragment and the owner itself is a BaseViewModelFragment; otherwise
                // the not-bound error below is sent.
                val enginesFragment = EnginesFacade.getOuterLifecycleOwner(lifecycleOwner)

                if (EnginesFacade.isThirdEnginesFragment(enginesFragment)) {
                    titles = EnginesFacade.parseStringJson(titleItems)
                    icons = EnginesFacade.parseStringJson(iconItems)
                    when (lifecycleOwner) {
                        is BaseViewModelFragment -> {
                            context = lifecycleOwner.requireContext()
                            toolbarLayout = lifecycleOwner.toolbarHelper.toolbarBinding.toolbarLayout
                        }
                    }
                }
            }

            val menuItems = mutableListOf<PopMenuBean>()

            if (!titles.isNullOrEmpty()) {
                // Icons are used only when the counts match, so three titles with two icons give
                // three items with null icons. An empty title list gives an empty menu, which is
                // still shown if an anchor was found.
                if (icons != null && titles.size == icons.size) {
                    titles.forEachIndexed { index, title ->
                        menuItems.add(PopMenuBean(title, icons[index]))
                    }
                } else {
                    titles.forEach {
                        menuItems.add(PopMenuBean(it, null))
                    }
                }
            }

            if (context != null && toolbarLayout != null) {
                // popup is declared before the adapter so the click listener can dismiss it. It is
                // assigned by build() before show(), so any tap sees the built popup.
                var popup: ArcPopup? = null

                val builder = ArcPopup.ArcPopupBuilder(context, toolbarLayout)
                val adapter = PopMenuAdapter(menuItems)
                adapter.apply {
                    setOnItemClickListener { adapter, view, pos ->
                        val response = JsonObject()
                        response.addProperty("which", pos)
                        callback?.sendSuccess(response)
                        popup?.dismiss()
                    }
                }
                builder.setAdapter(adapter = adapter)
                popup = builder.build()
                popup.show()

            } else {
                callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }

        } else {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
        }
    }

    /**
     * Shows a message dialog containing an ECRegexEditText. Replies go through
     * InputConfirmListener or InputCancelListener, both of which are handed the edit text.
     */
    open fun prompt(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        val title = it?.get("title")?.asString ?: ""
        val editText = it?.get("hint")?.asString ?: ""
        val text = it?.get("text")?.asString ?: ""
        val canceled = it?.get("cancelable")?.asString
        val canceledOnTouchOutside = "0" != canceled
        // "lines" defaults to 1 and sets maxLines. "maxLength" defaults to -1, and only a positive
        // value attaches InputLengthWatcher.
        val lines = it?.get("lines")?.asInt ?: 1
        val maxLength = it?.get("maxLength")?.asInt ?: -1
        val buttonLabels = it?.getAsJsonArray("buttonLabels")?.asJsonArray

        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }

        var inputET = ECRegexEditText(context)
        // A missing or empty "hint" falls back to the localized please-enter text.
        if (editText.isEmpty()) {
            inputET.setHint(AppContext.application.getString(R.string.ec_please_enter))
        } else {
            inputET.setHint(editText)
        }
        if (text.isNotEmpty()) {
            inputET.setText(text)
        }
        inputET.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ec_dialog_input_bg))
        inputET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Padding is 10dp left and right and 5dp top and bottom, converted to pixels.
        inputET.setPadding(
            DensityUtils.dpToPx(10f),
            DensityUtils.dpToPx(5f),
            DensityUtils.dpToPx(10f),
            DensityUtils.dpToPx(5f),
        )
        inputET.maxLines = lines
        if (maxLength > 0) {
            inputET.addTextChangedListener(InputLengthWatcher(maxLength))
        }

        val dialog = MessageDialog(context)
        dialog.setMessage(title)
        dialog.addCustomView(inputET)
        dialog.bindInputEditText(inputET)
        // Only the string "0" in "cancelable" turns cancelling off; any other value, or no value,
        // keeps it on.
        dialog.setCancelable(canceledOnTouchOutside)

        val confirmClickListener =
            InputConfirmListener(callback, inputET)
        val cancelClickListener =
            InputCancelListener(callback, inputET)

        // The first label gets the positive button with the confirm listener, and the second label
        // the negative button with the cancel listener. With no labels, this code adds no buttons.
        if (buttonLabels != null && buttonLabels.size() > 0) {
            if (buttonLabels.get(0) != null) {
                dialog.setPositiveButton(buttonLabels.get(0).asString, confirmClickListener)
            }
            if (buttonLabels.size() > 1 && buttonLabels.get(1) != null) {
                dialog.setNegativeButton(buttonLabels.get(1).asString, cancelClickListener)
            }
        }

        dialog.show()
    }

    /**
     * Handles only ECWebFragment owners; others return without a reply. The callback is registered
     * with the page's event API under port with key "OnSwipeRefresh", wrapped so that a null
     * result is passed on as an empty JsonObject. Each pull on the refresh layout then fires
     * callEvent("OnSwipeRefresh") on the page's bridge.
     */
    open fun pullToRefreshEnable(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: WVJBResponseCallback?) {
        when(lifecycleOwner){
            is ECWebFragment->{
                lifecycleOwner.jsBridge?.eventApi?.registerEvent(lifecycleOwner, port, JsonObject().apply {
                    addProperty("port",port)
                    addProperty("key","OnSwipeRefresh")
                }, callback?.let { cb -> { result: JsonObject? -> cb(result ?: JsonObject()) } })

                lifecycleOwner.rootBinding.refreshLayout.let {
                    it.setEnableRefresh(true)
                    it.setOnRefreshListener {
                        lifecycleOwner.jsBridge?.callEvent("OnSwipeRefresh")
                    }
                }
            }
        }
    }

    /**
     * Ends the ECWebFragment refresh and sends success; for any other owner nothing happens and no
     * reply is sent.
     */
    open fun pullToRefreshStop(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: WVJBResponseCallback?) {
        when(lifecycleOwner){
            is ECWebFragment->{
                lifecycleOwner.rootBinding.refreshLayout.let {
                    it.finishRefresh(true)
                    callback?.sendSuccess()
                }
            }
        }
    }

    /**
     * Undoes addWaterMark. ECWebFragment clears the wvContainer foreground, while other owners get
     * a WatermarkDrawable with a null title through EnginesFacade. A false result from
     * EnginesFacade, or an API level below 23, is reported as the not-bound error.
     */
    open fun removeWaterMark(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: WVJBResponseCallback?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (lifecycleOwner) {
                is ECWebFragment -> {
                    lifecycleOwner.wvContainer.foreground = null
                    callback?.sendSuccess()
                }
                else -> {
                    if (EnginesFacade.setWaterMark(lifecycleOwner, WatermarkDrawable(null))) {
                        callback?.sendSuccess()
                    } else {
                        callback?.sendError(
                            AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                        )
                    }
                }
            }
        } else {
            callback?.sendError(
                AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            )
        }
    }

    /**
     * 单选下标从 0 开始
     * 多选选中下标从 0 开始
     * isShowSelectAll = "1" 应用于多选选择列表
     */

    open fun select(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        // Shows a single-select or multi-select list from "items"; a missing or empty items array
        // fails with the params error.
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }

        val title = it?.get("title")?.asString ?: ""
        // Each flag counts only as the string "1"; anything else, including a missing key, means
        // off.
        val isMultiSelect = it?.get("isMultiSelect")?.asString ?: "0"
        val isShowSelectAll = it?.get("isShowSelectAll")?.asString ?: "0"
        val itemData = it?.get("items")?.asJsonArray

        val selectedPositions = it?.get("choiceState")?.asJsonArray

        val selectPositions = mutableListOf<Int>()

        if (itemData == null || itemData.size() == 0) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        // choiceState holds one entry per item, where "1" marks it selected. For choiceState
        // ["0","1","1"], selectPositions is [1, 2], or [2, 3] when isShowSelectAll is "1". Entries
        // whose asString throws are logged and skipped.
        if (selectedPositions != null && selectedPositions.size() > 0) {
            // parse choiceState
            selectedPositions.forEachIndexed { pos, element ->
                try {
                    val string = element?.asString
                    if (string == "1") {
                        selectPositions.add(if (isShowSelectAll == "1") pos + 1 else pos)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val showDataType = it?.get("type")?.asString
        val spanCount = it?.get("columns")?.asInt ?: 2
        val canceled = it?.get("cancelable")?.asString
        val canceledOnTouchOutside = "0" != canceled

        // A grid is used only for single select with "type" set to "1" and at least two "columns".
        // For example, type "1" with columns 3 gives a three-column grid, while columns 1 gives a
        // list. This layout manager is passed only to the single-select dialog.
        val layoutManager = if (isMultiSelect == "1" || showDataType != "1" || spanCount < 2) {
            LinearLayoutManager(context)
        } else {
            //双重关键判断 单选宫格展示 多选列表展示
            GridLayoutManager(context, spanCount)
        }

        val tmpData = JsonArray()

        // With isShowSelectAll "1" an extra select-all row is put at index 0 of the multi-select
        // list, so every item moves down by one. For items [a, b], the list shows [all, a, b] and
        // a sits at position 1. selectPositions from choiceState are shifted by one to match that
        // row.
        if (isShowSelectAll == "1") {
            tmpData.add(AppContext.application.getString(R.string.ec_all_select))
        }
        tmpData.addAll(itemData)

        // Multi select uses tmpData, so list positions include the select-all row when it is
        // present; ConfirmSelectListener receives isShowSelectAll alongside the callback.
        if (isMultiSelect == "1") {
            val dialog = DialogFactory.createListMessageDialog(
                context,
                title,
                parseStringJson(tmpData),
                selectPositions,
                null,
                SelectAllClickListener(isShowSelectAll),
                AppContext.application.getString(R.string.ec_cancel),
                CancelSelectListener(),
                AppContext.application.getString(R.string.ec_confirm),
                ConfirmSelectListener(callback = callback, isShowSelectAll = isShowSelectAll)
            )
            dialog.setCancelable(canceledOnTouchOutside)
            dialog.show()
        } else {
            // Single select uses itemData without the select-all row, so "which" is the 0-based
            // index into items, or -1 from the second handler.
            val data =
                itemData.map { element -> element.asString }
            val dialog = DialogFactory.createItemsDialog(
                context,
                title,
                layoutManager,
                data,
                { adapter, view, pos ->
                    callback?.run {
                        val response = JsonObject()
                        response.addProperty("which", pos)
                        sendSuccess(response)
                    }
                },
                {
                    callback?.run {
                        val response = JsonObject()
                        response.addProperty("which", -1)
                        sendSuccess(response)
                    }
                }
            )
            dialog.setCancelable(canceledOnTouchOutside)
            dialog.show()
        }

    }

    open fun selectMulti(params: JsonObject?, callback: WVJBResponseCallback?) {
    }

    /**
     * Shows "debugInfo" as the dialog title with a cancel button and a copy button.
     * CopyDebugListener receives the context, the text and the callback, and this method sends no
     * reply of its own.
     */
    open fun showDebugDialog(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }

        val debugInfo = it!!["debugInfo"].asString

        val dialog = MessageDialog(context)
        dialog.setTitleText(debugInfo)
        dialog.setPositiveButton(
            AppContext.application.getString(R.string.ec_cancel),
            CancelDismissListener(),
        )
        dialog.setNegativeButton(
            AppContext.application.getString(R.string.ec_copy),
            CopyDebugListener(context, debugInfo, callback),
        )
        dialog.show()
    }

    /**
     * Shows the shared loading dialog with "message", creating it only when waitingDialogRef is
     * empty. Repeated calls reuse the live dialog and change only its text, so "padlock" takes
     * effect only when the dialog is created. Success is sent in both cases.
     */
    open fun showWaiting(lifecycleOwner: LifecycleOwner, it: JsonObject?, callback: WVJBResponseCallback?) {
        val context = AppHelper.getContext(lifecycleOwner)
        if (context == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        val message = it?.get("message")?.asString ?: ""
        // "padlock" defaults to true and is passed straight to setCancelable.
        val padlock = it?.get("padlock")?.asBoolean ?: true

        if (waitingDialogRef.get() == null) {
            val dialog = LoadingDialog2(context)
            dialog.setMessage(message)
            dialog.setCancelable(padlock)
            dialog.window?.run {
                addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            }
            // The dialog is stored before show() so that closeWaiting can find it.
            waitingDialogRef = WeakReference(dialog)
            waitingDialogRef.get()?.show()
        } else {
            waitingDialogRef.get()?.setMessage(message)
            waitingDialogRef.get()?.show()
        }
        callback?.sendSuccess()
    }

    /**
     * Without a "message" key nothing is shown and no reply is sent. A JSON null message becomes
     * an empty string, and "position" is passed on as given, or null when absent.
     */
    open fun toast(it: JsonObject?, callback: WVJBResponseCallback?) {
        if (it != null && it.has("message")) {
            val message = it["message"]
            val msg = if (message != null && message.isJsonNull) "" else message?.asString
            val pos = it["position"]?.asInt
            // h5是否需要自行展示提示
            val h5UI = it["h5UI"]
            // A true "h5UI" skips both the native toast and the success reply.
            if (h5UI == null || !h5UI.asBoolean) {
                ToastUtil.showToastAt(msg, pos)
                callback?.sendSuccess()
            }
        }
    }
}
