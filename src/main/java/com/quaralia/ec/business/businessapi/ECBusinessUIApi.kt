/*
 * Adds UI bridge methods on top of ECAppletUIApi: select decorates the dialog title before
 * delegating to the parent, and toastAndEvent turns JSON params into a SnackbarHelper call.
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.ec.api.ECAppletUIApi
import com.quaralia.ec.business.R
import com.google.gson.JsonObject
import androidx.lifecycle.LifecycleOwner
import app.startup.AppContext
import app.business.util.SnackbarHelper
import app.jsbridge.message.sendMessage

/**
 * 交互相关能力
 */
open class ECBusinessUIApi : ECAppletUIApi() {

    override fun select(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?) {
        // The caller's params object is changed in place: a title such as "Color" gets the
        // localized multi- or single-select suffix appended, chosen by isMultiSelect being exactly
        // "1". With null params nothing is added and the parent receives null.
        var title = params?.get("title")?.asString ?: ""
        val isMultiSelect = params?.get("isMultiSelect")?.asString
        if (isMultiSelect == "1") {
            params?.addProperty(
                "title",
                title + AppContext.application.getString(R.string.ec_multi_select))
        } else {
            params?.addProperty(
                "title",
                title + AppContext.application.getString(R.string.ec_single_select))
        }
        super.select(lifecycleOwner, params, callback)
    }


    /**
     * 弹出提示框
     */
    open fun toastAndEvent(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val message = params?.get("message")?.asString
        val duration = params?.get("duration")?.asInt ?: 1000
        val buttonName = params?.get("buttonName")?.asString
        val position = params?.get("position")?.asString
        val iconType = params?.get("iconType")?.asInt ?: 0

        // Maps position to the helper's index: "top" is 2, "center" is 1, and anything else,
        // including a missing value, is 0. A missing duration defaults to 1000 and iconType to 0.
        val positionIndex = when (position) {
            "top" -> 2
            "center" -> 1
            else -> 0
        }
        // The callback's empty message is sent from the lambda handed to SnackbarHelper, so when
        // it fires depends on that helper.
        SnackbarHelper.showSnackbar(
            lifecycleOwner,
            message,
            buttonName,
            duration,
            positionIndex,
            iconType
        ) { callback?.sendMessage() }
    }
}
