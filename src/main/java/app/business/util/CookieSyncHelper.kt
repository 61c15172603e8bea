/*
 * Prepares a URL for session-based authorization when the common info provider's
 * oauthMobileAuthorize mode is "cookie". It stores JSESSIONID and sid cookies holding the token's
 * jsessionid in the WebView CookieManager for that URL, then rewrites authorize URLs so they carry
 * the id too. For null or empty input, or any other mode, the URL comes back unchanged. Both
 * cookie strings live in object fields that each matching call overwrites.
 */
package app.business.util

import android.text.TextUtils
import android.webkit.CookieManager
import app.startup.ConfigStore
import app.service.ServiceLocator
import com.quaralia.platform.service.providers.ICommonInfoProvider

object CookieSyncHelper {
    private var sidCookie: String = ""
    private var jsessionCookie: String = ""
    private val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * 处理 url 的授权拼装
     *
     * @param url 待处理的原始 URL
     * @return 拼装后的 URL（若不满足条件则原样返回）
     */
    fun syncCookies(url: String?): String? {
        var mainUrl = url
        if (mainUrl.isNullOrEmpty()) {
            return mainUrl
        }
        if (!TextUtils.isEmpty(mainUrl)
            && TextUtils.equals("cookie", commonInfoProvider.oauthMobileAuthorize)
        ) {
            val jsessionid = commonInfoProvider.token.optString("jsessionid")
            // 注册 cookie
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)

            // A configured oauth-rest-path scopes both cookies to that path after it is made to
            // start and end with a slash. For example, "oauth/rest" yields
            // "JSESSIONID=S;Path=/oauth/rest/". With an empty path, no Path attribute is added.
            var oauthRestPath: String = ConfigStore.getString("oauth-rest-path")
            if (oauthRestPath.isEmpty()) {
                jsessionCookie = "JSESSIONID=" + jsessionid
                sidCookie = "sid=" + jsessionid
            } else {
                if (!oauthRestPath.startsWith("/")) {
                    oauthRestPath = "/$oauthRestPath"
                }
                if (!oauthRestPath.endsWith("/")) {
                    oauthRestPath = "$oauthRestPath/"
                }
                jsessionCookie = "JSESSIONID=" + jsessionid + ";Path=" + oauthRestPath
                sidCookie = "sid=" + jsessionid + ";Path=" + oauthRestPath
            }

            // Both cookies are set against the incoming URL before it is rewritten, so they belong
            // to its original host.
            cookieManager.setCookie(mainUrl, jsessionCookie)
            cookieManager.setCookie(mainUrl, sidCookie)
            // Flush writes the cookies to persistent storage before the caller loads the returned
            // URL.
            cookieManager.flush()
            // Every "authorize" occurrence receives the session id, and "&sid=" (or "?sid=" when there
            // is no query string) is appended at the very end. For example, "x/authorize?a=1" becomes
            // "x/authorize;jsessionid=S?a=1&sid=S".
            if (mainUrl.contains("authorize")) {
                // 拼装 jsessionId
                mainUrl =
                    mainUrl.replace("authorize", "authorize;jsessionid=$jsessionid") +
                            ((if (mainUrl.contains("?")) "&sid=" else "?sid=") + jsessionid)
            }
        }
        return mainUrl
    }
}
