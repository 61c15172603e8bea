/*
 * Keeps a URL history list beside the WebView's own back stack and uses it to decide whether the
 * fragment's toolbar gets an ECPrimeAuxiliaryView with back and close actions.
 * shouldOverrideUrlLoading and doUpdateVisitedHistory record URLs and then call
 * updateToolbarButtons. The close actions rewind the WebView and trim the history to its first
 * entry. suppressHistory and resetHistory are one-shot flags that callers set before a navigation
 * and that doUpdateVisitedHistory consumes. pageFinished, toggled by page start and finish, limits
 * error reporting to main-document failures that occur before the page finishes; those failures
 * are pushed into the fragment's view model.
 */
package app.web.client

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import app.applet.AppHelper
import app.bridge3.ErrorMessageResolver
import app.page.state.PageState
import app.paths.ErrorCode
import g.f.q.log.LogFormatter
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * The fragment is held weakly, so every use goes through get() and tolerates null.
 */
open class ECWebViewClient(private val fragmentRef: WeakReference<ECWebFragment>) : WebViewClient() {

	/**
	 * When set, the next visited-history update drops the last URL instead of adding one; the flag
	 * is always cleared at the end of doUpdateVisitedHistory.
	 */
	private var suppressHistory = false
	/**
	 * When set, the next visited-history update restarts the list from the first URL plus the new
	 * one.
	 */
	private var resetHistory = false
	private var pageFinished = false
	/**
	 * The first entry is treated as the root page; addUrl keeps entries unique.
	 */
	private val history = ArrayList<String>()

	/**
	 * Rejects empty URLs, the blank page, URLs with a jsessionid path parameter and duplicates, so
	 * revisiting an earlier URL leaves the order unchanged.
	 */
	fun addUrl(url: String?) {
		if (url.isNullOrEmpty() || url == "about:blank") {
			return
		}

		if (url.contains(";jsessionid=")) {
			return
		}

		if (!history.contains(url)) {
			history.add(url)
		}
	}

	/**
	 * On an empty list the history stays empty.
	 */
	fun keepOnlyFirstUrl() {
		val firstUrl = history.getOrNull(0)

		history.clear()
		if (firstUrl != null && firstUrl.isNotEmpty()) {
			history.add(firstUrl)
		}
	}

	/**
	 * Returns the live list, so changes made by callers alter this client's state.
	 */
	fun getHistory(): ArrayList<String> {
		return history
	}

	fun setSuppressHistory(value: Boolean) {
		suppressHistory = value
	}

	fun setResetHistory(value: Boolean) {
		resetHistory = value
	}

	override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
		val fragment = fragmentRef.get()

		if (!url.isNullOrEmpty() && url != "about:blank") {
			if (resetHistory) {
				view?.clearHistory()
				keepOnlyFirstUrl()
				// Appends directly rather than through addUrl: history [A,B,C] plus D becomes
				// [A,D].
				history.add(url)

				resetHistory = false
				updateToolbarButtons(fragment, view, url)
			} else {
				if (!history.contains(url) && !suppressHistory) {
					// After the first entry, a URL is recorded only if the WebView can go back, so
					// a root page with no back entry is not added.
					if (history.isEmpty() || view == null || view.canGoBack()) {
						addUrl(url)
					}
					Timber.tag("EC_LoadingUrl_DoUpdate").w(LogFormatter.format(url))
				} else if (suppressHistory && history.size > 1) {
					// 通过toolbar返回时移除最后一个url
					history.removeLast()
				}

				updateToolbarButtons(fragment, view, url)
			}
		}
		// Stuck on the blank page with no back entry during a suppressed navigation, so control
		// passes to the fragment.
		if (url == view?.url && url == "about:blank" && view?.canGoBack() == false && suppressHistory && fragment != null) {
			// 停留在空白页且无法后退时返回
			fragment.goBack()
		}

		suppressHistory = false
	}

	fun updateToolbarButtons(fragment: ECWebFragment?, view: WebView?, url: String?) {
		val toolbarLeftA = fragment?.binding?.toolbarLeftLayout?.findViewById<View>(R.id.toolbar_left_a)
		val toolbarLeftB = fragment?.binding?.toolbarLeftLayout?.findViewById<View>(R.id.toolbar_left_b)

		// Applies to pages whose tag is not "1" inside ECWebActivity; this branch always returns.
		if (fragment?.activity is ECWebActivity && fragment.tag != "1" && AppHelper.shouldInterceptUrl(fragment)) {
			// 非ECWebFragment首页
			var needs = false

			// If the B view exists, only its close listener is rebound.
			if (toolbarLeftB != null) {
				if (toolbarLeftB is ECPrimeAuxiliaryView) {
					toolbarLeftB.setOnRightListener {
						// tag为页面层级，逐级返回到首页
						val backIndex = fragment.tag?.toInt();
						// Tag "3" gives n = 2 and 3, so goBack(true) runs twice.
						if (backIndex != null && backIndex > 1) {
							for (n in 2..backIndex) {
								fragment.goBack(true)
							}
							view?.clearHistory()
							keepOnlyFirstUrl()
						}
					}
				}

				return
			}

			var isBackSingle = false
			val configBean = fragment.viewModel.configs.value
			var pageBean: ECConfigBean.PagesBean? = null
			if (configBean != null && configBean.pages != null) {
				// A path matches when the URL ends with it or contains it followed by "?"; the
				// last match wins.
				configBean.pages!!.forEach {
					if (!it.path.isNullOrEmpty() && !url.isNullOrEmpty() && (url.endsWith(it.path!!) || url.contains(it.path!! + "?"))) {
						pageBean = it
					}
				}
			}

			if (pageBean != null && pageBean!!.window != null) {
				isBackSingle = pageBean!!.window!!.navigationBarBackStyle == "backsingle"
			}

			// The view is added only if neither the matched page nor the global window uses
			// "backsingle".
			if (!isBackSingle) {
				if ((fragment.viewModel.configs.value as ECConfigBean?)?.window?.navigationBarBackStyle != "backsingle") {
					needs = true
				}
			}

			if (needs) {
				val helper = fragment.toolbarHelper
				val aux = ECPrimeAuxiliaryView(fragment.context, false, true, false)
				aux.setOnLeftListener {
					fragment.goBack()
				}
				aux.setOnRightListener {
					val backIndex = fragment.tag?.toInt();
					if (backIndex != null && backIndex > 1) {
						for (n in 2..backIndex) {
							fragment.goBack(true)
						}
						view?.clearHistory()
						keepOnlyFirstUrl()
					}
				}
				helper.addLeftView(aux, R.id.toolbar_left_b)
			}
			return
		}


		// Reached only when neither toolbar view exists, the page is not blank and history holds
		// more than one URL.
		if (toolbarLeftA == null && toolbarLeftB == null && view?.url != "about:blank" && history.size > 1
			&& AppHelper.shouldInterceptUrl(fragment) && fragment != null) {
			val helper = fragment.toolbarHelper
			if (helper != null) {
				val aux = ECPrimeAuxiliaryView(fragment.context, false, true, false)
				aux.setOnLeftListener {
					fragment.goBack()
				}

				aux.setOnRightListener {
					if (!aux.handleClose(fragment, false)) {
						// 回退到WebView的第一个页面
						view?.let { it.goBackOrForward(-it.copyBackForwardList().currentIndex) }
						view?.clearHistory()
						keepOnlyFirstUrl()
						// History now has one entry, so this re-evaluation will not add another
						// view.
						updateToolbarButtons(fragment, view, url)
					}
				}
				helper.addLeftView(aux, R.id.toolbar_left_b)
			}
		}

		// At level "1" with no back entry, the B view is removed; otherwise the current URL's
		// first occurrence leaves the history.
		if (toolbarLeftB != null) {
			if (view?.canGoBack() == false && fragment?.tag == "1") {
				fragment.binding.toolbarLeftLayout.removeView(toolbarLeftB)
			} else if (toolbarLeftB is ECPrimeAuxiliaryView && url != null && url in history) {
				history -= url
			}
		}
	}

	override fun onPageFinished(view: WebView?, url: String?) {
		// Read by both error callbacks to ignore failures after load completion.
		pageFinished = true
		super.onPageFinished(view, url)
	}

	override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
		pageFinished = false
		super.onPageStarted(view, url, favicon)
	}

	override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
		val currentUrl = request?.url?.toString()
		val baseUrl = view?.url

		// Only main-document errors count, because the request URL must equal the WebView's URL;
		// errorCode requires API 23.
		if (baseUrl == currentUrl && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null && !pageFinished) {
			// Codes absent from ErrorCode fall through to the default handling.
			val isError = ErrorCode.values().any {
				it.code == error.errorCode
			}

			if (isError) {
				val fragment = fragmentRef.get()
				fragment?.viewModel?.pageState?.setValue(PageState.UNKNOWN_ERROR)

				fragment?.viewModel?.error?.setValue(
					Exception(
						ErrorMessageResolver.getErrorMessage(error.errorCode)
					)
				)
				return
			}

		}
		super.onReceivedError(view, request, error)
	}

	override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
		val currentUrl = request?.url?.toString()
		val baseUrl = view?.url

		// Same rule as onReceivedError, applied to HTTP status codes.
		if (baseUrl == currentUrl && errorResponse != null && !pageFinished) {
			val isError = ErrorCode.values().any {
				it.code == errorResponse.statusCode
			}

			if (isError) {
				val fragment = fragmentRef.get()
				fragment?.viewModel?.pageState?.setValue(PageState.UNKNOWN_ERROR)

				fragment?.viewModel?.error?.setValue(
					Exception(
						ErrorMessageResolver.getHttpErrorMessage(errorResponse.statusCode)
					)
				)
				return
			}
		}
		super.onReceivedHttpError(view, request, errorResponse)
	}

	override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
		val url = request?.url.toString()

		if (url.isNotEmpty() && url != "about:blank") {
			// Repeating the last recorded URL skips the history and toolbar update.
			if (history.lastOrNull() != url) {
				addUrl(url)

				updateToolbarButtons(fragmentRef.get(), view, url)

				Timber.tag("EC_LoadingUrl_Override").w(LogFormatter.format(url))
			}
		}

		// The base result is returned, so loading itself is not taken over here.
		return super.shouldOverrideUrlLoading(view, request)
	}
}
