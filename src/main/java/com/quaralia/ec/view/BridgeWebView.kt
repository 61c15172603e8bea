package com.quaralia.ec.view

import android.content.Context
import android.view.View
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * WebView joined to a [Bridge]; it follows its owner's lifecycle (pause, resume, destroy).
 */
class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs), LifecycleEventObserver {

    fun with(bridge: Bridge): BridgeWebView {
        bridge.attach(this)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                bridge.onPageLoaded()
            }
        }
        return this
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> destroy()
            else -> {}
        }
    }
}

/**
 * Views of ec_fragment_web.
 */
class ECFragmentWebViewBinding private constructor(val root: View, val webView: BridgeWebView) {
    companion object {
        fun bind(view: View): ECFragmentWebViewBinding =
            ECFragmentWebViewBinding(view, view.findViewById(com.quaralia.ec.R.id.webView))
    }
}
