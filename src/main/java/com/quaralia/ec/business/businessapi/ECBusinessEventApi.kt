/*
 * Runs the bridge's "config" call only after the calling page passes an authorization check, and
 * otherwise answers through the callback with an error. config first lets through local pages,
 * runs with the feature switched off, and built-in whitelisted domains. Any other page fetches a
 * server signature and verifies it with the "verifySignSM2" operation through ComponentRouter.
 * oldAuthApi is the fallback used whenever that path is missing or fails. oldAuthApi decrypts a
 * ticket code, compares a locally computed SHA-256 signature, and checks an expiry time. Every
 * successful path ends in the parent class's config.
 */
package com.quaralia.ec.business.businessapi

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.business.R
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.callback.ResponseCallback
import sdk.frame.core.rx.scheduler.Schedulers
import sdk.frame.core.rx.observer.RequestCallback
import app.startup.AppContext
import g.f.g.g.l.FileHashUtils
import app.applet.AppHelper
import app.applet.EnginesFacade
import app.auth.api.AuthUrls
import app.jsbridge.message.sendError
import app.service.ServiceLocator
import app.router.ComponentRouter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

open class ECBusinessEventApi : ECAppletEventApi() {

    /**
     * Resolved once per instance. When it is null, no domain counts as whitelisted and the access
     * token used in verification is empty.
     */
    @JvmField
    val commonInfoProvider: ICommonInfoProvider? =
        ServiceLocator.loadService(ICommonInfoProvider::class.java)


    private fun getDomain(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        return try {
            Uri.parse(url).host
        } catch (ignore: Exception) {
            null
        }
    }

    /**
     * The string resource is read on every call, and only the exact text "1" turns checking on.
     * Any other value sends config straight to the parent.
     */
    private fun isAuthEnable(): Boolean {
        return AppContext.application.getString(R.string.ejs_auth_enable) == "1"
    }

    /**
     * Matching is exact and case-sensitive against the provider's list. A null provider, a null
     * list or an empty domain all give false.
     */
    private fun isSysAuthDomain(domain: String?): Boolean {
        if (domain.isNullOrEmpty()) return false
        val domains = commonInfoProvider?.ejsAuthorizeDomains
        domains?.forEach {
            if (it == domain) return true
        }
        return false
    }

    /**
     * 是否允许进行 EJS 授权：
     * - 第三方引擎页面：允许
     * - ECWebFragment：
     *   - 有 appletName 且无 url：允许
     *   - url 是 H5：允许
     *   - url 是 file:// 协议：允许
     *   - url 包含 local://：允许
     *   - url 无协议：允许
     * - 其他：不允许
     */
    private fun localEJSAuthorizationAllowed(lifecycleOwner: LifecycleOwner): Boolean {
        // Third-party engine views are allowed before the fragment's own page URL is looked at. A
        // fragment whose URL is null and whose appletName is empty is refused.
        if (EnginesFacade.isThirdEnginesView(lifecycleOwner)) return true

        if (lifecycleOwner is ECWebFragment) {
            val url = lifecycleOwner.pageUrl
            if (!lifecycleOwner.appletName.isNullOrEmpty() && url.isNullOrEmpty()) return true

            if (AppHelper.isH5Url(url)) return true

            if (url?.startsWith("file://") == true) return true

            if (url?.contains("local://", false) == true) return true

            // url 无协议
            if (url?.contains("://") == false) return true
        }

        return false
    }

    /**
     * Fallback verification using the ticket fields the page sent. It reports either an error or
     * the parent config result through the same callback.
     */
    private fun oldAuthApi(
        lifecycleOwner: LifecycleOwner,
        appKey: String?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?
    ) {
        val timestamp = params?.get("timestamp")?.asString
        // The camelCase key is read first, and the all-lowercase spelling is used only when the
        // first is absent.
        val nonceStr = params?.get("nonceStr")?.asString ?: params?.get("noncestr")?.asString
        val signature = params?.get("signature")?.asString
        val ticketCode = params?.get("ticketCode")?.asString ?: params?.get("ticketcode")?.asString

        // If any of the four fields is missing, the call fails with a parameter error before
        // anything is routed.
        if (timestamp.isNullOrEmpty() || nonceStr.isNullOrEmpty() || signature.isNullOrEmpty() || ticketCode.isNullOrEmpty()) {
            callback?.sendError(
                AppContext.application.getString(R.string.ec_error_params_not_correct)
            )
            return
        }
        // 签名校验
        val query = HashMap<String, String?>()
        query["method"] = "decryptSM2"
        query["ciphertext"] = ticketCode
        // The "prik" entry is added only for an ECWebFragment whose "auth" API has a configured
        // key pair. Otherwise the query goes out without it.
        if (lifecycleOwner is ECWebFragment) {
            val authApi = lifecycleOwner.apiHandler?.getApi<ECBusinessAuthApi>("auth")
            if (authApi is ECBusinessAuthApi) {
                authApi.configuredSMKey?.second?.let {
                    query["prik"] = it
                }
            }
        }
        ComponentRouter.getInstance().routePathWithData(
            AppContext.application,
            "sm.provider.operation",
            query,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject?) {
                    val result = data?.get("result")?.asString ?: ""
                    val fakeScheme = "http://?$result"
                    val uri = Uri.parse(fakeScheme)
                    val expiredTime = uri.getQueryParameter("expiredTime") ?: ""
                    val jsTicket = uri.getQueryParameter("jsTicket")
                    // 本地计算的签名值：sha256(appkey=...&jsticket=...&noncestr=...&timestamp=...)
                    val mySign =
                        "appkey=$appKey&jsticket=$jsTicket&noncestr=$nonceStr&timestamp=$timestamp"
                            .signTicket()
                    // The comparison is case-sensitive against lowercase hex. A missing jsTicket
                    // is interpolated as the text "null", and an empty digest from signTicket
                    // never equals the non-empty signature.
                    if (mySign != signature) {
                        callback?.sendError(
                            AppContext.application.getString(R.string.ec_error_signature_failed) +
                                " >> sign check failed"
                        )
                        return
                    }

                    try {
                        // An empty or non-numeric expiredTime throws here and is reported through
                        // the catch with the exception text. With expiredAt 5000 and now 4000 the
                        // remainder is 1000, so the call passes, and equal values also pass.
                        val expiredAt = expiredTime.toLong()
                        val now = System.currentTimeMillis()
                        val residueMillis = expiredAt - now
                        if (residueMillis >= 0) {
                            super@ECBusinessEventApi.config(lifecycleOwner, params, callback)
                        } else {
                            callback?.sendError(
                                AppContext.application.getString(R.string.ec_error_signature_failed) +
                                    " >> ticket out of date"
                            )
                        }
                    } catch (ex: Exception) {
                        callback?.sendError(
                            AppContext.application.getString(R.string.ec_error_signature_failed) +
                                " >> $ex"
                        )
                    }
                }

                // A routing failure is reported as a signature failure carrying the router's
                // message.
                override fun onFailure(errorCode: Int, msg: String?, data: JsonObject?) {
                    callback?.sendError(
                        AppContext.application.getString(R.string.ec_error_signature_failed) +
                            " >> $msg"
                    )
                }
            })
    }

    /**
     * Hashes the string's bytes and returns lowercase hex. If the digest algorithm is unavailable
     * it returns an empty string.
     */
    private fun String.signTicket(): String {
        try {
            val messageDigest = MessageDigest.getInstance("SHA256")
            messageDigest.update(this.toByteArray())
            val byteArray = messageDigest.digest()
            return FileHashUtils.bytes2Hex(byteArray).lowercase(Locale.getDefault())
        } catch (ex: NoSuchAlgorithmException) {
            return ""
        }
    }

    override fun config(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?
    ) {
        // Read before branching because both the server path and the fallback use it.
        val appKey = params?.get("appkey")?.asString
        if (!isAuthEnable() || localEJSAuthorizationAllowed(lifecycleOwner)) {
            // 本地 EJS 授权不用走授权校验
            super.config(lifecycleOwner, params, callback)
        } else {
            // Uses the web container's current URL, not pageUrl. A non-fragment owner gets "",
            // which yields a null domain that is never whitelisted.
            val url =
                if (lifecycleOwner is ECWebFragment) lifecycleOwner.wvContainer.url else ""
            val domain = getDomain(url)
            if (isAuthEnable() && isSysAuthDomain(domain)) {
                // 域名为系统内置授权域名，不需要授权验签
                super.config(lifecycleOwner, params, callback)
                return
            }

            // Null appKey or domain is sent as an empty string. If fetchSignature returns null,
            // the elvis at the end of subscribe runs the fallback instead.
            val signatureRequest = AuthUrls.fetchSignature(appKey.orEmpty(), domain.orEmpty())?.compose(Schedulers.io())
            // The subscription is tied to the owner's lifecycle, so AutoDispose disposes it when
            // that scope ends.
            val boundRequest = signatureRequest?.`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner))
            )
            boundRequest?.subscribe(object :
                RequestCallback<JsonObject>() {

                override fun onSuccess(data: JsonObject?) {

                    // A null response body falls back to the ticket path rather than failing.
                    data ?: kotlin.run {
                        oldAuthApi(lifecycleOwner, appKey, params, callback)
                        return
                    }
                    val signature = data.get("signature")?.asString
                    val noncestr = data.get("noncestr")?.asString
                    val timestamp = data.get("timestamp")?.asString
                    if (signature.isNullOrEmpty() || noncestr.isNullOrEmpty() || timestamp.isNullOrEmpty()) {
                        oldAuthApi(lifecycleOwner, appKey, params, callback)
                        return
                    }

                    val appToken = commonInfoProvider?.token?.optString("access_token") ?: ""
                    // With token "t", timestamp "10", appKey "k", noncestr "n" and domain "a.b",
                    // the plaintext is "t&10&k&n&a.b".
                    val plainText = "${appToken}&${timestamp}&${appKey}&${noncestr}&$domain"
                    val query = HashMap<String, String?>()
                    query["method"] = "verifySignSM2"
                    query["plaintext"] = plainText
                    query["sign"] = signature

                    ComponentRouter.getInstance().routePathWithData(
                        AppContext.application,
                        "sm.provider.operation",
                        query,
                        object : ResponseCallback<JsonObject> {
                            override fun onResponse(data: JsonObject?) {
                                val result = data?.get("result")?.asString
                                // Only the exact result "1" passes. Any other value, including
                                // null, goes to the fallback.
                                if (result == "1") {
                                    super@ECBusinessEventApi.config(
                                        lifecycleOwner,
                                        params,
                                        callback
                                    )
                                } else {
                                    oldAuthApi(lifecycleOwner, appKey, params, callback)
                                }
                            }

                            override fun onFailure(
                                errorCode: Int,
                                msg: String?,
                                data: JsonObject?
                            ) {
                                // A verification routing failure is not reported directly, and the
                                // ticket path gets a chance instead.
                                oldAuthApi(lifecycleOwner, appKey, params, callback)
                            }
                        })
                }

                override fun onError(code: Int, msg: String?, data: JsonObject?) {
                    // A failed signature request also falls back to the ticket path.
                    oldAuthApi(lifecycleOwner, appKey, params, callback)
                }
            }) ?: kotlin.run { oldAuthApi(lifecycleOwner, appKey, params, callback) }
        }
    }
}
