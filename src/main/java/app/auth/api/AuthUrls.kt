/*
 * Builds base addresses for the platform and OAuth REST services and sends signature and authCode
 * requests through AuthService. fetchSignature uses the platform address from ICommonInfoProvider.
 * fetchUserAuthCode uses the OAuth address from ConfigStore and picks the frame or common endpoint
 * through isSoaEnabled. Both pack their arguments into a JSON object sent as the single "params"
 * form field. Both return null when MessageTypeHelper.createApi gives no service.
 */
package app.auth.api

import android.text.TextUtils
import app.network.MessageTypeHelper
import app.service.ServiceLocator
import app.startup.ConfigStore
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * 授权相关的 URL / 环境判断工具
 */
object AuthUrls {

    /** mbframe-version-soa 为 "951" 时走 frame 接口 */
    fun isSoaEnabled(): Boolean {
        val version = ConfigStore.getString("mbframe-version-soa")
        return TextUtils.equals(version, "951")
    }

    /**
     * 获取平台 Rest 服务地址
     */
    fun getPlatformRestUrl(): String {
        val commonInfoProvider = ServiceLocator.loadService(ICommonInfoProvider::class.java)
        var platformRestUrl = commonInfoProvider?.platformRestUrl
        // Adds a trailing slash so endpoint paths resolve under the base, e.g. "h/api" becomes
        // "h/api/". A missing provider or address gives an empty string.
        if (!platformRestUrl.isNullOrEmpty() && !platformRestUrl.endsWith("/")) {
            platformRestUrl += "/"
        }
        return platformRestUrl ?: ""
    }

    /**
     * 基于 `oauth-rest-url` 组装 OAuth 基础地址（末尾自动补 `/rest/`）
     */
    fun getOauthRestUrl(): String {
        val url = ConfigStore.getString("oauth-rest-url")
        // "rest/" is always appended after ensuring one slash, e.g. "h/oauth" and "h/oauth/" both
        // become "h/oauth/rest/".
        var endUrl = if (!url.endsWith("/")) "$url/" else url
        endUrl += "rest/"
        return endUrl
    }

    /**
     * 通过平台 Rest 服务地址请求签名
     */
    fun fetchSignature(appKey: String, domain: String): Observable<BaseData<JsonObject>>? {
        val baseUrl = getPlatformRestUrl()
        val authService = MessageTypeHelper.createApi(baseUrl, AuthService::class.java) ?: return null
        val params = JsonObject().apply {
            addProperty("appkey", appKey)
            addProperty("domain", domain)
        }
        return authService.getSignature(params.toString())
    }

    /**
     * 基于 client_id 获取 authCode。根据是否启用新版 SOA 自动选择接口。
     */
    fun fetchUserAuthCode(clientId: String): Observable<BaseData<JsonObject>>? {
        val baseUrl = getOauthRestUrl()
        val authService = MessageTypeHelper.createApi(baseUrl, AuthService::class.java) ?: return null
        val params = JsonObject().apply {
            addProperty("client_id", clientId)
        }
        return if (isSoaEnabled()) {
            authService.getUserAuthCodeFrame(params.toString())
        } else {
            authService.getUserAuthCodeCommon(params.toString())
        }
    }
}
