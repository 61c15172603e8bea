/*
 * Turns failures into ApiException2 codes and supplies an OkHttp interceptor for outgoing
 * requests. handleException sorts throwables by type, and the first matching branch wins.
 * createInterceptors wraps the companion's intercept with the security parameters and auth flag
 * fixed at creation. intercept adds headers, encrypts the params form field when required, and
 * rewrites configured response codes to 403. The trust manager and hostname verifier hooks both
 * return null.
 */
package com.quaralia.platform.business

import android.net.ParseException
import android.text.TextUtils

import app.startup.ConfigStore
import app.startup.RequestParams
import app.network.MessageTypeHelper
import app.net.retrofit.NetworkManager
import app.error.ApiException2
import g.f.q.model.LogText
import app.service.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.INetworkProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializer

import java.io.IOException
import java.io.NotSerializableException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.X509TrustManager

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException

import retrofit2.HttpException

open class NetworkServiceImpl : INetworkProvider {
    /**
     * Branches are checked in order. An ApiException2 is returned as is, and an HttpException
     * keeps its HTTP status as the code. Network errors map to 4001, null pointer to 4002, SSL
     * handshake to 4003, cast to 4004, parse errors to 4005, illegal state to 4006, and anything
     * else to 4000. For example, a SocketTimeoutException gives 4001 with the timeout message.
     */
    override fun handleException(ex: Throwable): ApiException2 {
        val ae: ApiException2
        when (ex) {
            is ApiException2 -> {
                ae = ex
            }
            is HttpException -> {
                var msg = ex.message
                // Reading the error body as a string consumes it. If it parses as LogText with
                // non-null text, that text replaces the exception message; a parse failure keeps
                // ex.message.
                val errmsg = ex.response()?.errorBody()?.string()
                if (errmsg != null && errmsg.isNotEmpty()) {
                    try {
                        val logText: LogText = Gson().fromJson(errmsg, LogText::class.java)
                        if (logText.text != null) {
                            msg = logText.text
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val code = ex.code()
                ae = ApiException2(code, msg, ex.code())
            }
            is SocketTimeoutException-> {
                ae = ApiException2(4001, "网络连接超时，请检查您的网络状态，稍后重试！", ex)
            }
            is ConnectException -> {
                ae = ApiException2(4001, "网络连接异常，请检查您的网络状态，稍后重试！", ex)
            }
            is ConnectTimeoutException -> {
                ae = ApiException2(4001, "网络连接超时，请检查您的网络状态，稍后重试！", ex)
            }
            is UnknownHostException -> {
                ae = ApiException2(4001, "网络连接异常，请检查您的网络状态，稍后重试！", ex)
            }
            is NullPointerException -> {
                ae = ApiException2(4002, "空指针异常", ex)
            }
            is SSLHandshakeException -> {
                ae = ApiException2(4003, "证书验证失败", ex)
            }
            is ClassCastException -> {
                ae = ApiException2(4004, "类型转换错误", ex)
            }
            is JsonParseException,
            is JSONException,
            is JsonSerializer<*>,
            is NotSerializableException,
            is ParseException -> {
                ae = ApiException2(4005, "解析错误", ex)
            }
            is IllegalStateException -> {
                ae = ApiException2(4006, ex)
            }

            else -> {
                ae = ApiException2(4000, ex)
            }
        }
        return ae
    }

    override fun provideTrustManager(): X509TrustManager? {
        return null
    }

    override fun provideHostnameVerifier(): HostnameVerifier? {
        return null
    }

    override fun createInterceptors(
        securityParam: SecurityParam?,
        needAuthHeader: Boolean
    ): List<Interceptor> {
        // The interceptor captures the securityParam reference and needAuthHeader value passed at
        // creation for every request it handles.
        return listOf(Interceptor { chain: Interceptor.Chain ->
            intercept(
                needAuthHeader,
                securityParam,
                chain
            )
        })
    }

    companion object{
        @Throws(IOException::class)
    fun intercept(needAuthHeader: Boolean, securityParam: SecurityParam?, chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        // Lowercasing makes the URL checks below case-insensitive, so "/AppLogin" matches
        // "applogin".
        val url = chain.request().url.toString().lowercase()
        // Only form bodies go through params encryption; other body types are forwarded unchanged.
        val formBody = if (chain.request().body is FormBody) chain.request().body as FormBody else null

        // 是否需要添加授权头信息
        if (needAuthHeader && !url.contains("applogin") && !url.contains("refreshtoken")) {
            request.addHeader("Authorization", MessageTypeHelper.getAuthorization())
        }
        // These three headers are added to every request, whatever needAuthHeader is.
        request.addHeader("clientid", ConfigStore.getString("oauth-client-id"))
        request.addHeader("User-Token", RequestParams.buildRequestParams())
        request.addHeader("MobileFrame-Info", RequestParams.buildAppInfoJson())

        //加密params
        if (formBody != null) {
            val builder = FormBody.Builder()
            val sizeFB = formBody.size
            // Rebuilds the form in its original order. Only a field named exactly "params" is
            // re-added through add, which encodes it. Other fields are copied in their
            // already-encoded form so they are not encoded twice.
            for (i in 0 until sizeFB) {
                if (TextUtils.equals(formBody.name(i), "params")) {
                    var securedParams = formBody.value(i)
                    // App-params URLs are always encrypted with a fixed SecurityParam and flag 1,
                    // even when securityParam is null or disabled. Other URLs are encrypted only
                    // when security is enabled, and otherwise sent as plain text.
                    if (NetworkManager.isAppParamsUrl(url)) {
                        val securityProvider = ServiceLocator.getService(ISecurityProvider::class.java)
                        securedParams = securityProvider.encryptTextWithFlag(
                            formBody.value(i),
                            SecurityParam(2, arrayOf("")), 1
                        )
                    } else if (securityParam != null && securityParam.isSecurityEnable) {
                        val securityProvider = ServiceLocator.getService(ISecurityProvider::class.java)
                        securedParams = securityProvider.encryptText(securedParams, securityParam)
                    }
                    builder.add("params", securedParams)
                } else {
                    builder.addEncoded(
                        formBody.encodedName(i),
                        formBody.encodedValue(i)
                    )
                }
            }
            // Swaps in the rebuilt body and keeps the original HTTP method.
            request.method(chain.request().method, builder.build())
        }

        val originalResponse: Response = chain.proceed(request.build())
        //配置中的错误状态码统一改为403返回
        val code: Int = originalResponse.code
        val errorStatusCode: String? = ConfigStore.getString("ejs_error-status-code")
        // This is a substring match on the code's text. For example, with the config "401,500", a
        // 500 response becomes 403 while a 404 passes through.
        if (!TextUtils.isEmpty(errorStatusCode) && errorStatusCode!!.contains(code.toString())) {
            val response: Response.Builder = originalResponse.newBuilder()
            // Only the status code changes; the original headers and body are kept.
            response.code(403)
            return response.build()
        }
        return originalResponse
    }
    }
}
