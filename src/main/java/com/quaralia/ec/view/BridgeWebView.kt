package com.quaralia.ec.view

import android.content.Context
import android.view.View
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.quaralia.ec.core.bridge.ECWebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The applet page's web view ([ECWebView]) joined to a [Bridge]; it follows its owner's lifecycle (pause, resume,
 * destroy).
 */
class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ECWebView(context, attrs), LifecycleEventObserver {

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
 * Views of ec_fragment_web: the root (also the content layout) holds the web view (the page's web container,
 * id fl_container) and the load progress bar.
 */
class ECFragmentWebViewBinding private constructor(
    val root: ConstraintLayout,
    val webView: BridgeWebView,
    val webProgress: ProgressBar
) {
    val contentLayout: ConstraintLayout
        get() = root

    /** The load progress bar (the same bar as [webProgress]). */
    val pgContainer: ProgressBar
        get() = webProgress

    /** Left part of the page's toolbar (back and home buttons); set by the page once its toolbar exists. */
    lateinit var toolbarLeftLayout: LinearLayout

    companion object {
        fun bind(view: View): ECFragmentWebViewBinding =
            ECFragmentWebViewBinding(
                view as ConstraintLayout,
                view.findViewById(com.quaralia.ec.R.id.fl_container),
                view.findViewById(com.quaralia.ec.R.id.webProgress)
            )
    }
}
