/*
 * Hooks for WebView setup in an ECWebFragment. It may supply a lifecycle observer for an owner, a
 * chrome client and a view client, each nullable, and it may edit the WebSettings in place. Both
 * clients receive the fragment through a WeakReference, so a client that keeps it does not keep
 * the fragment reachable.
 */
package com.quaralia.ec.serviceprovider

import android.webkit.WebSettings
import app.web.client.EcWebChromeClient
import app.web.client.ECWebViewClient
import com.quaralia.ec.view.ECWebFragment
import sdk.core.ec.service.provider.IServiceProvider
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

interface IECWebFragmentServiceProvider : IServiceProvider {

    /**
     * 根据当前生命周期观察者
     * @param owner ECWebFragment
     * @return 当前观察者
     */
    fun provideLifecycleEventObserver(owner: LifecycleOwner): LifecycleEventObserver?

    /**
     * 自定义WebChromeClient
     */
    fun provideWebChromeClient(ecWebFragment: WeakReference<ECWebFragment>): EcWebChromeClient?

    /**
     * 自定义ViewClient
     */
    fun provideWebViewClient(ecWebFragment: WeakReference<ECWebFragment>): ECWebViewClient?

    /**
     * 自定义VebView配置
     */
    fun provideWebViewCustomSettings(settings: WebSettings)


}
