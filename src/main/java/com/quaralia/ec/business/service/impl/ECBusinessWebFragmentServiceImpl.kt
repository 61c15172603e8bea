/*
 * Customises web fragments for the business build. The lifecycle observer factory tags the WebView
 * user agent, watches config updates to put tab pages back into loading, and rewrites the page URL
 * through cookie sync when cookie-based OAuth applies. It returns an observer that detaches the
 * config watcher on destroy. WebView clients come from the OAuth client, and no chrome client or
 * extra settings are supplied.
 */
package com.quaralia.ec.business.service.impl

import android.webkit.WebSettings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.startup.ConfigStore
import app.business.util.CookieSyncHelper
import web.oauth.OAuthWebViewClient
import app.web.client.ECWebViewClient
import app.web.client.EcWebChromeClient
import g.f.q.log.LogFormatter
import g.f.q.log.LogSettings
import app.service.ServiceLocator
import app.page.state.PageState
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.serviceprovider.IECWebFragmentServiceProvider
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.service.providers.ICommonInfoProvider
import timber.log.Timber
import java.lang.ref.WeakReference

open class ECBusinessWebFragmentServiceImpl : IECWebFragmentServiceProvider {

    private val mCommonInfoProvider: ICommonInfoProvider? =
            ServiceLocator.loadService(ICommonInfoProvider::class.java)

    override fun provideLifecycleEventObserver(lifecycleOwner: LifecycleOwner): LifecycleEventObserver {
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.wvContainer.settings.apply {
                // Appends to the existing user agent rather than replacing it, so the WebView's
                // default string stays in front.
                userAgentString = "$userAgentString SampleEJS/M7_4.2.3"
            }
        }

        var configBeanObserver: Observer<ECConfigBean>? = null
        var viewStateObserver: Observer<PageState>? = null

        if (lifecycleOwner is ECWebFragment) {
            configBeanObserver = Observer<ECConfigBean> {
                if (it.updateType == "nexttime") {
                    if (lifecycleOwner.pageUrl?.contains("istab") == true) {
                        if (lifecycleOwner.pageUrl?.startsWith("file://") != true) {
                            lifecycleOwner.viewModel.pageState.value = PageState.LOADING
                        }
                    }
                }
            }.also {
                // observeForever is not tied to any lifecycle, so this observer stays registered
                // until the ON_DESTROY branch removes it.
                lifecycleOwner.viewModel.configs.observeForever(it)
            }

            val oauthPath = ConfigStore.getString("oauth-rest-path")
            // All three must hold: cookie authorisation mode, a non-empty page URL and a
            // configured OAuth REST path.
            if ("cookie" == mCommonInfoProvider?.oauthMobileAuthorize
                    && !lifecycleOwner.pageUrl.isNullOrEmpty()
                    && oauthPath.isNotEmpty()) {
                val newUrl = CookieSyncHelper.syncCookies(lifecycleOwner.pageUrl)
                // A null result from the sync helper clears pageUrl to an empty string.
                lifecycleOwner.pageUrl = newUrl.orEmpty()
            }
        }

        return LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    if (lifecycleOwner is ECWebFragment) {
                        configBeanObserver?.let {
                            lifecycleOwner.viewModel.configs.removeObserver(it)
                        }
                        viewStateObserver?.let {
                            lifecycleOwner.viewModel.pageState.removeObserver(it)
                        }
                    }
                }

                else -> {
                    // Every event other than ON_DESTROY is only logged.
                    Timber.tag(LogSettings.defaultTag).d(LogFormatter.format(event.name))
                }
            }
        }

    }

    override fun provideWebViewClient(webFragmentRef: WeakReference<ECWebFragment>): ECWebViewClient? {
        return OAuthWebViewClient(webFragmentRef)
    }

    override fun provideWebChromeClient(webFragmentRef: WeakReference<ECWebFragment>): EcWebChromeClient? {
        return null
    }

    override fun provideWebViewCustomSettings(settings: WebSettings) {
    }

}
