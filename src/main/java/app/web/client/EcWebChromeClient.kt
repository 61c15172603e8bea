/*
 * Connects a WebView to the fragment held in fragmentRef and reacts to four kinds of events.
 * Page-load progress drives an animated progress bar, which fades out once loading reaches 100.
 * Fullscreen custom views are laid over the activity's decor view in landscape and removed again
 * on hide. WebView permission requests are mapped to camera and microphone runtime permissions,
 * and file chooser requests launch a content picker whose result comes back through the fragment's
 * activityResults stream.
 */
package app.web.client

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.startup.AppContext
import app.device.PermissionUtils
import g.f.q.log.LogFormatter
import com.quaralia.ec.view.ECWebFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * The fragment is held weakly and re-read with fragmentRef.get() on each access, so the client
 * does not keep it alive. Most steps use safe calls and do nothing once the fragment is gone.
 */
open class EcWebChromeClient(private val fragmentRef: WeakReference<ECWebFragment>) :
    WebChromeClient() {
    // 当前进度
    private var lastProgress = 0
    /**
     * Set when progress first reaches 100 so that repeated 100 callbacks do not start a second
     * fade. It is cleared when the fade ends, or when pgContainer is hidden because a separate
     * progressBar exists.
     */
    private var progressFinished = false
    /**
     * Both animators are kept so that cancelAnimators can stop whichever one is still running.
     */
    private var progressAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null

    /**
     * Cancelling the fade still fires its onAnimationEnd listener, so the progress bars are reset
     * and hidden even when the fade is cut short.
     */
    fun cancelAnimators() {
        fadeAnimator?.cancel()
        progressAnimator?.cancel()
    }

    /**
     * Fades pgContainer's alpha from 1 to 0 over 250 ms while its progress fills from the given
     * value up to 100. For example, a start of 60 at animated fraction 0.5 gives 60 + 40 × 0.5 =
     * 80.
     */
    fun fadeOutProgressBar(progress: Int) {
        val progressBar = fragmentRef.get()?.binding?.pgContainer!!

        fadeAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f).apply {
            duration = 250

            addUpdateListener { animation ->
                val ratio = animation.animatedFraction
                fragmentRef.get()?.binding?.pgContainer?.progress =
                    (progress + (100 - progress) * ratio).toInt()
            }

            addListener(object : AnimatorListenerAdapter() {
                // Resets both bars to 0 and hides them. Alpha is restored to 1 so the bar is
                // visible the next time it is shown, and the flag is cleared so the next load can
                // fade again.
                override fun onAnimationEnd(animation: Animator) {
                    fragmentRef.get()?.progressBar?.progress = 0
                    fragmentRef.get()?.progressBar?.visibility = View.GONE

                    fragmentRef.get()?.binding?.pgContainer?.progress = 0 // 重置
                    fragmentRef.get()?.binding?.pgContainer?.visibility = View.GONE
                    fragmentRef.get()?.binding?.pgContainer?.alpha = 1f
                    progressFinished = false
                }
            })
        }
        fadeAnimator?.start()
    }

    /**
     * Animates whichever bar is used, preferring progressBar and falling back to pgContainer. The
     * start value is lastProgress, which onProgressChanged always reads from pgContainer, even
     * when progressBar is the bar being animated.
     */
    fun animateProgress(progress: Int) {
        var progressBar = fragmentRef.get()?.progressBar
        if (progressBar == null) {
            progressBar = fragmentRef.get()?.binding?.pgContainer!!
        }
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", lastProgress, progress).apply {
            duration = 300 // 动画时长
            interpolator = DecelerateInterpolator() // 减速插值
        }
        progressAnimator?.start()
    }
    /**
     * True between onShowCustomView and onHideCustomView.
     */
    var isCustomViewShown = false

    // 全屏所需的 callback
    private var customViewCallback: CustomViewCallback? = null
    /**
     * Holds the toolbar root's visibility from before fullscreen so onHideCustomView can restore
     * it. The default of 0 equals View.VISIBLE.
     */
    private var savedRootVisibility = 0

    // 引用的视图
    private var customView: View? = null
    private var customViewContainer: FrameLayout? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onHideCustomView() {
        // The container stays attached to the decor view and is only hidden, so onShowCustomView
        // can reuse it. After the WebView is told the view is gone, the toolbar is restored, the
        // screen is forced to portrait and the status bar layout is reapplied.
        isCustomViewShown = false
        super.onHideCustomView()
        customView?.visibility = View.GONE
        customViewContainer?.removeView(customView)
        customView = null
        customViewContainer?.visibility = View.GONE
        customViewCallback?.onCustomViewHidden()

        fragmentRef.get()?.toolbarBinding?.root?.visibility = savedRootVisibility
        fragmentRef.get()?.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        fragmentRef.get()?.toolbarHelper?.applyStatusBarLayout()
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        val permissions = arrayListOf<String>()

        // Only video and audio capture map to runtime permissions; other resource types add
        // nothing to the list.
        request?.resources?.takeIf { it.isNotEmpty() }?.forEach { resource ->
            when (resource) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> permissions.add(Manifest.permission.CAMERA)
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> permissions.add(Manifest.permission.RECORD_AUDIO)
            }
        }

        val hasAllPermissions = PermissionUtils.hasAllPermissions(AppContext.application, permissions.toTypedArray())

        if (hasAllPermissions) {
            // Grants every resource the page asked for, not only the ones that were mapped to a
            // permission.
            request?.grant(request.resources)
        } else {
            val activity = fragmentRef.get()?.activity as Activity
            // With RxPermissions, request emits one boolean that is true only when every listed
            // permission is granted. The grant or deny then runs on the main thread.
            RxPermissions(activity)
                .request(*permissions.toTypedArray()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { granted ->
                    if (granted) {
                        request?.grant(request.resources)
                    } else {
                        request?.deny()
                    }
                }
        }
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        // Progress is ignored when the current URL is empty, uses the h5 scheme, or has no host.
        if (fragmentRef.get()?.currentUrl().isNullOrEmpty()) {
            return
        }
        val urlParse = Uri.parse(fragmentRef.get()?.currentUrl())
        if (urlParse.scheme == "h5" || urlParse.host.isNullOrEmpty()) {
            return
        }
        lastProgress = fragmentRef.get()?.binding?.pgContainer?.progress!!
        // The flag is set to true on the first 100. If progressBar exists and pgContainer is
        // visible, pgContainer is hidden and the flag is cleared again, so the fade that follows
        // acts on an already hidden pgContainer.
        if (progress >= 100 && !progressFinished) {
            progressFinished = true
            // 已有自定义进度条时隐藏默认进度条
            if (fragmentRef.get()?.progressBar != null
                && fragmentRef.get()?.binding?.pgContainer?.visibility == View.VISIBLE) {
                progressFinished = false
                fragmentRef.get()?.binding?.pgContainer?.animation?.cancel()
                fragmentRef.get()?.binding?.pgContainer?.visibility = View.GONE
            }
            var progressBar = fragmentRef.get()?.progressBar
            if (progressBar == null) {
                progressBar = fragmentRef.get()?.binding?.pgContainer
            }
            progressBar?.progress = progress
            // The fade always changes pgContainer's alpha, whichever bar received the final
            // progress value.
            fadeOutProgressBar(progress)
        } else {
            // This branch also runs for a repeated 100 while a fade is pending, and in that case
            // it animates toward 100 again.
            if (fragmentRef.get()?.progressBar != null
                && fragmentRef.get()?.binding?.pgContainer?.visibility == View.VISIBLE) {
                progressFinished = false
                fragmentRef.get()?.binding?.pgContainer?.animation?.cancel()
                fragmentRef.get()?.binding?.pgContainer?.visibility = View.GONE
            }
            // Shows progressBar when it exists; otherwise pgContainer is made visible.
            if (fragmentRef.get()?.progressBar != null && fragmentRef.get()?.progressBar?.visibility != View.VISIBLE) {
                fragmentRef.get()?.progressBar?.animation?.cancel()
                fragmentRef.get()?.progressBar?.visibility = View.VISIBLE
            } else if (fragmentRef.get()?.progressBar == null) {
                fragmentRef.get()?.progressBar?.animation?.cancel()
                fragmentRef.get()?.binding?.pgContainer?.visibility = View.VISIBLE
            }
            animateProgress(progress)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // The fragment is asked to refresh its title before any of the filtering below.
        fragmentRef.get()?.refreshTitle()
        val isPageReady = fragmentRef.get()?.isPageReady ?: false
        val titleHasSet = fragmentRef.get()?.viewModel?.urlConfig?.title
        val url = view?.url
        if (url != null) {
            val urlParse = Uri.parse(url)
            val host = urlParse.host
            val scheme = urlParse.scheme
            // 标题以域名或协议开头时不更新标题
            if ((!host.isNullOrEmpty() && title?.startsWith(host) == true)
                || (!scheme.isNullOrEmpty() && title?.startsWith("${scheme}://$host") == true)) {
                return
            }
        }
        // 页面就绪、未配置标题且标题不是地址时才更新
        if (isPageReady && titleHasSet.isNullOrEmpty() && title != null
            && !title.startsWith("http:") && !title.startsWith("https:")
            && !title.startsWith("h5:") && !title.contains(".html")
            && !title.contains("about:blank")) {
            fragmentRef.get()?.toolbarHelper?.setTitle(title)
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        isCustomViewShown = true
        val decorView = fragmentRef.get()?.activity?.window?.decorView
        // A single full-size FrameLayout is created on the decor view the first time a custom view
        // is shown and is reused afterwards.
        if (customViewContainer == null && decorView is ViewGroup) {
            customViewContainer = FrameLayout(decorView.context)
            decorView.addView(customViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // While a custom view is already shown, the new request is rejected at once by telling its
        // callback the view is hidden.
        if (customView != null) {
            callback!!.onCustomViewHidden()
        } else {
            customView = view
            customView?.visibility = View.VISIBLE
            customViewCallback = callback
            customViewContainer?.addView(customView)
            customViewContainer?.visibility = View.VISIBLE
            customViewContainer?.bringToFront()

            // Saves the toolbar's visibility before hiding it and switching the screen to
            // landscape.
            savedRootVisibility = fragmentRef.get()?.toolbarBinding?.root?.visibility ?: 0
            fragmentRef.get()?.toolbarBinding?.root?.visibility = View.GONE
            fragmentRef.get()?.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (fileChooserParams?.acceptTypes?.isEmpty() != false) {
                "*/*"
            } else {
                fileChooserParams.acceptTypes?.get(0) ?: "*/*"
            }
            Timber.tag("EC_FileChooser").w(LogFormatter.format("showFileChooser: $type"))
        }

        // A random code in 85..102 lets the observer pick out this picker's result from other
        // activity results.
        val requestCode = (85..102).random()
        fragmentRef.get()?.activity?.startActivityForResult(intent, requestCode)
        val lifecycleOwner = fragmentRef.get()
        // Returning true tells the WebView that this client will deliver the result to
        // filePathCallback. When the fragment is not a LifecycleOwner, the default super behaviour
        // applies instead.
        if (lifecycleOwner is LifecycleOwner) {
            var observer: Observer<ECWebFragment.ActivityResultEvent>? = null
            observer = Observer<ECWebFragment.ActivityResultEvent> { result ->
                if (result.requestCode == requestCode) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val intent = result.data
                        // Only the single URI in intent.data is passed on; a missing URI gives an
                        // empty array.
                        val uri = intent?.data
                        Timber.tag("EC_FileChooser").w(LogFormatter.format("on receive fileChooser: $uri"))
                        filePathCallback?.onReceiveValue(
                            if (uri == null) arrayOf()
                            else arrayOf(uri))
                    } else {
                        Timber.tag("EC_FileChooser").w(LogFormatter.format("on fileChooser cancel"))
                        filePathCallback?.onReceiveValue(emptyArray())
                    }
                    // 处理完成后移除观察者
                    observer?.`let` {
                        fragmentRef.get()?.activityResults?.removeObserver(it)
                        observer = null
                    }
                }
            }
            fragmentRef.get()?.activityResults?.observe(lifecycleOwner, observer!!)
            return true
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
