/*
 * Answers a web page's request for a user auth code. When the common info provider reports a
 * logged-in user, it builds an auth observable from the page's appkey parameter, runs it through
 * the io scheduler transform and reports the result through AuthCallback. If no observable is
 * built, or nobody is logged in, the callback fails at once with a fixed message.
 */
package com.quaralia.app.jsapi

import com.quaralia.ejs.api.AuthApi
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.platform.service.providers.ICommonInfoProvider
import app.core.module.auth.AuthObservables
import sdk.frame.core.rx.scheduler.Schedulers
import vendor.platform.web.page.PageHost
import app.service.ServiceLocator
import org.json.JSONObject

open class WplAuthApi : AuthApi() {
    override fun getUserAuthCode(
        webLoader: PageHost,
        view: EJSWebView?,
        param: JSONObject,
        callback: Callback
    ) {
        if (ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin) {
            val authObservable = AuthObservables.fromAppKey(param.optString("appkey"))
            // request the auth code and report the result through the callback
            authObservable?.compose(Schedulers.io())
                ?.subscribe(AuthCallback(callback))
                ?: callback.applyFail("获取失败")
        } else {
            callback.applyFail("未登录")
        }
    }
}
