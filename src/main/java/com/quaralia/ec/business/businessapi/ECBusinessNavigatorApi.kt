/*
 * Extends the applet navigator bridge with toolbar control for the web fragment. hideSearchBar and
 * showSearchBar force an isShow flag of "0" or "1" into the JS parameters and hand them to the
 * inherited setSearchBar. setLeftBtn and setRightBtn build a text or image view from the
 * parameters and place it in a fixed toolbar slot. Clicking such a view sends the port through
 * callAliveEvent, and the caller's callback is kept in callbackPool under that port. Both button
 * methods reject an empty port with an error before drawing anything.
 */
package com.quaralia.ec.business.businessapi

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import briledex.delegator.DelegatorRegistry
import app.jsbridge.message.sendError
import app.startup.AppContext
import app.device.DensityUtils
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletNavigatorApi
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonObject

open class ECBusinessNavigatorApi : ECAppletNavigatorApi() {

    /**
     * Reuses setSearchBar with isShow forced to "0". When params is non-null the flag is written
     * into the caller's own JsonObject, replacing any isShow it already had.
     */
    open fun hideSearchBar(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        (params ?: JsonObject()).apply {
            addProperty("isShow", "0")
        }.run {
            setSearchBar(lifecycleOwner, port, this, callback)
        }
    }

    override fun setLeftBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Without a port there is no callbackPool key, so the error goes straight to the callback,
        // if there is one, and nothing is drawn.
        if (port.isNullOrEmpty()) {callback?.sendError(AppContext.getContext().getString(R.string.ec_error_empty_port));return}
        // Shown unless isShow is exactly the string "0". For example "1", "" or a missing isShow
        // (or null params) all give true.
        val isShow = params?.get("isShow")?.asString != "0"
        val imageUrl= params?.get("imageUrl")?.asString
        val text=params?.get("text")?.asString
        // The arrow appears only for isShowArrow "1"; any other value, or none, leaves it off.
        val isShowArrow=params?.get("isShowArrow")?.asString == "1"
        val direction=params?.get("direction")?.asString
        // Custom left buttons are built here only for an ECWebFragment with no applet name; applet
        // pages and other owners go to the parent implementation.
        if (lifecycleOwner is ECWebFragment && lifecycleOwner.appletName.isNullOrEmpty()) {
            // The text button is used only when shown with no imageUrl; a shown button with an
            // imageUrl builds the image button below, and a hidden one hides the current button.
            if (isShow && imageUrl.isNullOrEmpty()){
                TextView(lifecycleOwner.requireContext()).apply {
                    if (isShowArrow) {
                        // A direction of "bottom" picks the down arrow, and any other direction,
                        // including none, picks the up arrow; the drawable sits at the end side of
                        // the text.
                        if (direction=="bottom"){
                            setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, null,
                                ContextCompat.getDrawable(lifecycleOwner.requireContext(), R.drawable.ec_arrow_blue_down),
                                null
                            )
                        }else{
                            setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, null,
                                ContextCompat.getDrawable(lifecycleOwner.requireContext(), R.drawable.ec_arrow_blue_up),
                                null
                            )
                        }

                    }
                    this.text=text
                    gravity=android.view.Gravity.CENTER
                    textSize=14f
                    setTextColor(ContextCompat.getColor(lifecycleOwner.requireContext(),R.color.ec_primary_blue))
                    setOnClickListener {
                        // The event carries port plus a copy of every key in params, so JS gets
                        // its own parameters back; a params key named port replaces the port
                        // value.
                        callAliveEvent(JsonObject().apply {
                            addProperty("port",port)
                            params?.keySet()?.forEach {
                                add(it,params.get(it))
                            }
                        })
                        // Set on each click under the port, replacing any earlier callback for
                        // that port.
                        callbackPool[port]=callback
                    }
                }.run {
                    // Uses the toolbar_left_c id, the same id the hide branch looks up below.
                    lifecycleOwner.toolbarHelper.addLeftView(this, R.id.toolbar_left_c)
                }
            }else if (isShow) {
                ImageView(lifecycleOwner.requireContext()).apply {
                    setPadding(
                        DensityUtils.dp2px(8f),
                        DensityUtils.dp2px(8f),
                        DensityUtils.dp2px(8f),
                        DensityUtils.dp2px(8f)
                    )
                    // With no image delegator registered, nothing is loaded, but the ImageView is
                    // still added and clickable.
                    DelegatorRegistry.getImageDelegator()?.run {
                        loadImageFromUrl(lifecycleOwner.requireContext(), imageUrl, this@apply, null, null)
                    }

                    setOnClickListener {
                        callAliveEvent(JsonObject().apply {
                            addProperty("port",port)
                            params?.keySet()?.forEach {
                                add(it,params.get(it))
                            }
                        })
                        callbackPool[port]=callback
                    }
                }.run {
                    // The image button gets the full toolbar height and a width that wraps its
                    // content.
                    lifecycleOwner.toolbarHelper.addLeftViewWithParams(this, R.id.toolbar_left_c, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                }
            }else{
                // Hiding sets GONE on the view with id toolbar_left_c if one exists; all other
                // params are ignored.
                lifecycleOwner.toolbarHelper.toolbarBinding.toolbarLeftLayout.findViewById<View>(R.id.toolbar_left_c)?.visibility = View.GONE
            }
        }else{
            super.setLeftBtn(lifecycleOwner, port, params, callback)
        }
    }

    override fun setRightBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Same empty-port guard as setLeftBtn.
        if (port.isNullOrEmpty()) {callback?.sendError(AppContext.getContext().getString(R.string.ec_error_empty_port));return}
        val isShow = params?.get("isShow")?.asString != "0"
        val text=params?.get("text")?.asString
        val imageUrl= params?.get("imageUrl")?.asString
        // which selects the slot: 0 or missing gives toolbar_right_a, 1 gives toolbar_right_b, and
        // any other number gives toolbar_right_c.
        val which=params?.get("which")?.asInt ?: 0
        val btnWidth=params?.get("btnWidth")?.asFloat
        // Unlike setLeftBtn, any ECWebFragment qualifies whatever its applet name. For other
        // owners nothing is drawn, but the callback is still stored at the end.
        if (lifecycleOwner is ECWebFragment) {
            val viewId=when(which){
                0-> R.id.toolbar_right_a
                1->R.id.toolbar_right_b
                else->R.id.toolbar_right_c
            }
            // The width wraps its content by default, while a btnWidth of 40 becomes dp2px(40f)
            // pixels; the height always fills the toolbar.
            val layoutParams=LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            btnWidth?.apply {
                layoutParams.width=DensityUtils.dp2px(this)
            }
            // The image takes precedence: when both imageUrl and text are given, only the image is
            // shown.
            if (isShow && !imageUrl.isNullOrEmpty()) {
                // Undoes an INVISIBLE left on this slot by an earlier hide call.
                lifecycleOwner.toolbarHelper.toolbarBinding.toolbarRightLayout.findViewById<View>(viewId)?.run {
                    visibility=View.VISIBLE
                }
                ImageView(lifecycleOwner.requireContext()).apply {
                    setPadding(DensityUtils.dp2px(4f), DensityUtils.dp2px(8f), DensityUtils.dp2px(4f), DensityUtils.dp2px(8f))
                    // The icon is tinted to the title's default text colour unless
                    // isImageAlwaysOriginal is 1, which keeps the image's own colours.
                    if(params?.get("isImageAlwaysOriginal")?.asInt != 1) {
                        setColorFilter(lifecycleOwner.toolbarHelper.toolbarBinding.toolbarTitle.textColors.defaultColor)
                    }
                    DelegatorRegistry.getImageDelegator()?.loadImageFromUrl(lifecycleOwner.requireContext(), imageUrl, this, null, null)
                }.run {
                    lifecycleOwner.toolbarHelper.insertViewAtStart(this, viewId, layoutParams)
                    // Unlike the left button, the click event carries only the port, not the other
                    // params, and the click does not touch callbackPool.
                    setOnClickListener {
                        callAliveEvent(JsonObject().apply {
                            addProperty("port",port)
                        })
                    }
                }
            }else if (isShow && !text.isNullOrEmpty()){
                lifecycleOwner.toolbarHelper.toolbarBinding.toolbarRightLayout.findViewById<View>(viewId)?.run {
                    visibility=View.VISIBLE
                }
                // Color.parseColor needs a form like "#FF0000"; a value it cannot parse falls back
                // to the default colour.
                val textColor=params?.get("textColor")?.asString?.run {
                    // For example "#3366FF" gives that colour, while "not-a-colour" makes
                    // parseColor throw and yields null.
                    runCatching { Color.parseColor(this) }.getOrNull()
                }
                // Built from the application context, not the fragment's context.
                TextView(AppContext.getContext()).apply {
                    this.text=text
                    textColor?.apply {
                        setTextColor(this)
                    } ?:run{
                        setTextColor(ContextCompat.getColor(lifecycleOwner.requireContext(),R.color.base_toolbar_sub_title))
                    }
                    gravity=android.view.Gravity.CENTER
                    setPadding(DensityUtils.dp2px(4f), DensityUtils.dp2px(8f), DensityUtils.dp2px(4f), DensityUtils.dp2px(8f))
                }.run {
                    lifecycleOwner.toolbarHelper.insertViewAtStart(this, viewId, layoutParams)
                    setOnClickListener {
                        callAliveEvent(JsonObject().apply {
                            addProperty("port",port)
                        })
                    }
                }
            }else{
                // INVISIBLE, unlike the GONE used for the left button, still takes up layout
                // space.
                lifecycleOwner.toolbarHelper.toolbarBinding.toolbarRightLayout.findViewById<View>(viewId)?.run {
                    visibility = View.INVISIBLE
                }
            }

        }
        // Stored for every non-empty port, whichever branch ran and even when the owner is not an
        // ECWebFragment, replacing any earlier callback for the port.
        callbackPool[port]=callback
    }

    /**
     * Mirrors hideSearchBar with isShow "1", again writing into the caller's own params object
     * when it is non-null.
     */
    open fun showSearchBar(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        (params ?: JsonObject()).apply {
            addProperty("isShow", "1")
        }.run {
            setSearchBar(lifecycleOwner, port, this, callback)
        }
    }
}
