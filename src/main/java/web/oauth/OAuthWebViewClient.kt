/*
 * Intercepts WebView navigations. Non-web schemes are sent to the system as view intents. In
 * cookie-based OAuth mode, a redirect to the login page triggers a token refresh through the
 * component router, after which the page is reloaded with synced cookies. Authorize URLs are
 * remembered in redirectUrl, so that reload returns to the last authorize request instead of the
 * current page.
 */
package web.oauth

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.ContextCompat
import g.f.q.log.EpointLog
import g.f.q.log.LogSettings
import app.service.ServiceLocator
import app.router.ComponentRouter
import app.callback.ResponseCallback
import app.startup.AppContext
import app.startup.ConfigStore
import app.web.client.ECWebViewClient
import com.quaralia.ec.view.ECWebFragment
import app.business.util.CookieSyncHelper
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import log.facade.LogFacade

open class OAuthWebViewClient(private val fragmentRef: WeakReference<ECWebFragment>): ECWebViewClient(
    fragmentRef) {

    /**
     * 注入服务
     */
    val provider by lazy {
        // Resolved on first access; a null result simply means cookie mode is never detected.
        ServiceLocator.loadService(ICommonInfoProvider::class.java)
    }

    /**
     * oauth-rest-url地址
     */
    val restUrl by lazy {
        // "base/rest/" and "base/rest" both become "base/", and "base" becomes "base/", so
        // appending "login/..." or "rest/..." always has one slash.
        var restUrl =
            ConfigStore.getString("oauth-rest-url")
        restUrl = if (restUrl.endsWith("rest/")) {
            restUrl.removeSuffix("rest/")
        } else if (restUrl.endsWith("rest")) {
            restUrl.removeSuffix("rest")
        } else {
            restUrl
        }
        "$restUrl${if (restUrl.endsWith("/")) {
            ""
        } else {
            "/"
        }}"
    }

    //记录 oauth2/authorize 请求的跳转地址
    private var redirectUrl = ""

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        val scheme = url?.scheme
        // For example, a tel: or custom app scheme goes to the system. The NEW_TASK flag is needed
        // because the activity starts from the application context.
        return if (!scheme.isNullOrEmpty() && !scheme.startsWith("http") && !scheme.startsWith("https") && !scheme.startsWith("file") && !scheme.startsWith("native")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ContextCompat.startActivity(AppContext.application, intent, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // True even when no app handles the scheme, so the WebView never tries to load it.
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        LogFacade.builder(LogSettings.defaultTag).info(EpointLog.format("重定向地址：${url ?: ""}"))
        // The return at the end of this block exits the whole method. Any exception here,
        // including one from the lazy provider or restUrl, falls back to the default handling.
        kotlin.runCatching {
            if (provider?.oauthMobileAuthorize == "cookie" && restUrl != "" && url?.startsWith(
                    restUrl + "login/oauth2login"
                ) == true
            ) {
                LogFacade.builder(LogSettings.defaultTag)
                    .debug(EpointLog.format("cookie过期需要刷新"))
                val params = hashMapOf<String, String?>()
                params["method"] = "refreshToken"
                params["isautologout"] = "0"
                params["isforce"] = "1"
                ComponentRouter.getInstance().routePathWithData(AppContext.application,
                    "sso.provider.serverOperation",
                    params,
                    object : ResponseCallback<JsonObject> {
                        override fun onResponse(jsonObject: JsonObject?) {
                            // Reloads the last recorded authorize URL if there is one, otherwise
                            // the current page. A null sync result loads an empty URL.
                            if (redirectUrl.isEmpty()) {
                                view?.loadUrl(CookieSyncHelper.syncCookies(view.url).orEmpty())
                            } else {
                                view?.loadUrl(CookieSyncHelper.syncCookies(redirectUrl).orEmpty())
                            }
                        }

                        override fun onFailure(
                            code: Int, message: String?, jsonObject: JsonObject?
                        ) {
                            // Posted only if the fragment and its view model are still alive; the
                            // weak reference lets a closed fragment be collected.
                            fragmentRef.get()?.viewModel?.error?.postValue(Exception(message ?: ""))
                        }
                    })
                // Cancels loading of the login page while the refresh runs.
                return true
            }
        }.onFailure {
            return super.shouldOverrideUrlLoading(view, url)
        }
        if (restUrl != "") {
            if (url!!.startsWith(restUrl + "rest/oauth2/authorize")) {
                LogFacade.builder(LogSettings.defaultTag)
                    .debug(EpointLog.format("设置cookie"))
                // Kept so that a later cookie refresh returns to this authorize request.
                redirectUrl = url
                val url1 = CookieSyncHelper.syncCookies(url)
                // Reloads the URL with cookies synced and cancels the original request.
                view?.loadUrl(url1.orEmpty())
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
