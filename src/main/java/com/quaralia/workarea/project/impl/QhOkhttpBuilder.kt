/*
 * Configures the OkHttp builder used by the network layer, with host-keyed cookies, fixed
 * timeouts, the app's SSL setup and a small connection pool. An encrypting interceptor adds auth
 * and encryption headers and rewrites form "params" fields or JSON bodies. A decrypting
 * interceptor replaces the bodies of 200 responses with decrypted text. Two URL substring lists
 * steer this: list keeps JSON bodies and responses plain, and headerWhitelist drops the encryption
 * headers. Interceptors run in the order added, so the decrypting interceptor is innermost. The
 * logging and header interceptors, added earlier, see requests before encryption and responses
 * after decryption.
 */
package com.quaralia.workarea.project.impl

import android.text.TextUtils

import com.alibaba.fastjson.util.IOUtils
import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.workarea.project.utils.QHAESUtilTwo

import okhttp3.logging.HttpLoggingInterceptor
import app.network.MessageTypeHelper
import app.net.SslHelper
import app.net.retrofit.NetworkManager
import app.net.retrofit.OkHttpBuilderFactory
import app.http.interceptor.RequestHeaderInterceptor
import app.startup.ConfigStore
import platform.core.base.util.crypto.RequestParamCrypto

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer

class QhOkhttpBuilder : OkHttpBuilderFactory {

    /**
     * Matched as substrings of the lowercased URL; a hit leaves JSON request bodies unencrypted
     * and responses undecrypted. The form-body branch does not consult this flag.
     */
    val list = arrayListOf(
        "www.service-portal.example/emp8/", "www.service-portal.example/wzds/", "www.service-portal.example/znkfrest2_0/",
        "www.service-portal.example/webbuilder/", "www.service-portal.example/web-form/", "admin.partner-site.example/", "203.0.113.8/emp8/",
        "online.service-portal.example/emp8/", "online.service-portal.example/wzds/", "online.service-portal.example/znkfrest2_0/",
        "online.service-portal.example/webbuilder/", "online.service-portal.example/web-form/"
    )

    /**
     * A hit only removes the encrypt and clientid headers; body handling is still decided by list.
     */
    val headerWhitelist = arrayListOf(
        "203.0.113.24:81/efficiency/rest/dynamicapi",
        "online.service-portal.example/efficiency/rest/dynamicapi"
    )

    override fun getBaseBuilder(securityParam: SecurityParam?, useTafConfig: Boolean, maxIdleConnections: Long, keepAliveDuration: Long): OkHttpClient.Builder {
        val builder = OkHttpClient().newBuilder()

        // Cookies are stored and looked up by host alone, so all paths and ports of one host share
        // them; an unknown host gets an empty list.
        builder.cookieJar(object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                NetworkManager.cookieStore.put(url.host, cookies)
            }

            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                val cookies = NetworkManager.cookieStore[url.host]
                return cookies ?: ArrayList()
            }
        })
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager())
                .connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS))
                .addInterceptor(RequestHeaderInterceptor())
        if (SimpleRequest.NEED_LOG) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(interceptor)
        }
        builder.addInterceptor { chain ->
            val originalRequest: Request = chain.request()
            // Lowercasing makes the list matches case-insensitive; every list entry is already
            // lowercase.
            val url = originalRequest.url.toString().lowercase()
            // 命中list的url请求不加密，返回结果也不解密
            var dontEnc = false
            // 定义一个标志，用于判断请求头head是否需要加密
            var headerEnc = true
            //命中list的url不加密
            for (urlItem in list) {
                if (url.contains(urlItem)) {
                    dontEnc = true
                    break
                }
            }
            //命中白名单的url不在请求头加密
            for (headerFilter in headerWhitelist) {
                if (url.contains(headerFilter)) {
                    headerEnc = false
                    break
                }
            }

            val newBuild = originalRequest.newBuilder()

            //判断是否是登录和refresh，是则不setHeader
            val needAuth = useTafConfig && !(url.contains("applogin") || url.contains("refreshtoken"))
            if (needAuth) {
                newBuild.addHeader("Authorization", MessageTypeHelper.authorization())
            }

            // headerEnc starts true, so every URL outside headerWhitelist carries these headers,
            // including URLs in list.
            if (headerEnc) {
                newBuild.addHeader("encrypt", "true")
                newBuild.addHeader("clientid", ConfigStore.getString("oauth-client-id"))
            }
            //重新写入body(需要拦截自身的参数加密请强制转换为FormBody)
            val requestBody = originalRequest.body
            var isJsonRequest = false
            var formBody: FormBody? = null
            // Only FormBody and JSON content types are rewritten; any other body, such as
            // multipart, is passed through unchanged.
            if (requestBody is FormBody) {
                formBody = requestBody
            } else if (requestBody != null) {
                if (requestBody.contentType()?.toString().orEmpty().contains("application/json")) {
                    isJsonRequest = true
                }
            }
            if (formBody != null) {
                // 前台公有加密
                val bodyBuilder: FormBody.Builder = FormBody.Builder()
                val size: Int = formBody.size
                for (i in 0 until size) {
                    // Only the field named "params" is changed; the other fields are copied in
                    // their encoded form so they are not encoded twice.
                    if (TextUtils.equals(formBody.name(i), "params")) {
                        //自定义加密
                        var value: String = formBody.value(i)
                        // App-params URLs always use the fixed encrypt call; other URLs are
                        // encrypted only when a security parameter is present and enabled, and
                        // otherwise stay plain.
                        if (NetworkManager.isAppParamsUrl(url)) {
                            value = RequestParamCrypto.encrypt(formBody.value(i), "", 1)
                        } else {
                            if (securityParam != null && securityParam.isSecurityEnable()) {
                                value = RequestParamCrypto.encryptParams(value, securityParam)
                            }
                        }
                        bodyBuilder.add("params", value)
                    } else {
                        bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i))
                    }
                }
                newBuild.method(originalRequest.method, bodyBuilder.build())
            } else if (isJsonRequest) {
                val buffer = Buffer()
                if (requestBody != null) {
                    requestBody.writeTo(buffer)
                }
                // The charset comes from the body's content type, or UTF-8 if it names none.
                var json = buffer.readString(requestBody?.contentType()?.charset(IOUtils.UTF8) ?: IOUtils.UTF8)
                if (dontEnc) {
                    // The body is rebuilt even when left plain because it was already written out
                    // to the buffer; its content type becomes MessageTypeHelper.jsonMediaType.
                    newBuild.method(originalRequest.method, RequestBody.create(MessageTypeHelper.jsonMediaType, json))
                } else {
                    // 参数加密
                    json = RequestParamCrypto.encrypt(json, "", 1)
                    newBuild.method(originalRequest.method, RequestBody.create(MessageTypeHelper.jsonMediaType, json))
                }
            }
            val response = chain.proceed(newBuild.build())
            response
        }
        val interceptors: MutableList<Interceptor> = mutableListOf()
        interceptors.add(Interceptor { chain ->
            val dontEnc = list.any { chain.request().url.toString().lowercase().contains(it) }
            var response = chain.proceed(chain.request())

            // Only 200 responses are rewritten; other status codes pass through with their body
            // untouched.
            if (response.code == 200) {
                val oldResponseBody = response.body

                if (oldResponseBody != null) {
                    // The whole body is read into memory, so large or streamed responses are fully
                    // buffered before decryption.
                    val jsonObj = oldResponseBody.string()
                    var finalJson = jsonObj
                    if (dontEnc) {
                        finalJson = jsonObj
                    } else {
                        // 返回结果解密
                        finalJson = QHAESUtilTwo.decrypt(jsonObj)
                    }

                    oldResponseBody.close()

                    // 创建一个新的 ResponseBody
                    val contentType = "application/json".toMediaTypeOrNull()
                    // The new body is always labeled application/json, whatever the server's
                    // content type was.
                    val newResponseBody = ResponseBody.create(contentType, finalJson)

                    // 创建一个新的 Response
                    oldResponseBody.use {
                        response = response.newBuilder().body(newResponseBody).build()
                    }
                }
            }
            response

        })
        // These are added after the encrypting interceptor and before the decrypting one, so they
        // see encrypted requests and decrypted responses.
        NetworkManager.interceptors
            .forEach {
                builder.addInterceptor(it)
            }
        interceptors.forEach {
            builder.addInterceptor(it)
        }
        // The builder is returned unbuilt so callers can add more settings before calling build().
        return builder
    }
}
