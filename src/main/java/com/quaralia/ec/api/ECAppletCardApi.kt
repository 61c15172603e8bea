/*
 * Declares card bridge methods for content height, title, title and action buttons, bar and card
 * visibility, and tips, all open and with empty bodies. No method reads its params or invokes its
 * callback, so a call changes nothing and the caller gets no result unless a subclass overrides
 * that method.
 */
package com.quaralia.ec.api

import g.f.j.l.bridge.JsApi
import com.google.gson.JsonObject

open class ECAppletCardApi : JsApi {
    open fun setContentHeight(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
    }

    open fun setTitle(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
    }

    open fun setTitleBtn(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {}

    open fun addActionBtns(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
    }

    open fun hideActionBar(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
    }

    open fun hideTitleBar(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
    }

    open fun hide(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
    }

    open fun showTip(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
    }

    open fun hideTip(
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
    }
}
