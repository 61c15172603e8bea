/*
 * Sends caller-built requests through one shared OkHttp client and packs each reply into a
 * JsonObject with data, statusCode and header fields. TLS settings come from a network provider
 * and the bearer token from a common-info provider, both found through ServiceLocator. When a
 * provider is missing, OkHttp's defaults stay or the token is empty. sendRequest merges the token
 * with the caller's headers, runs the call synchronously and decodes the body by the requested
 * type.
 */
package app.bridge3

import app.network.LoggingInterceptor
import g.f.j.service.ServiceLocator
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

object HttpBridgeClient {

    val networkProvider: IECInternalNetworkServiceProvider? =
        ServiceLocator.loadService(IECInternalNetworkServiceProvider::class.java)
    val commonInfoProvider: IECInternalCommonInfoProvider? =
        ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)

    val httpClient = OkHttpClient().newBuilder().apply {
        // When a trust manager is given, an SSL context built on it replaces the socket factory;
        // if building it throws, the stack trace is printed and the client keeps OkHttp's default
        // factory.
        networkProvider?.provideTrustManager()?.let { trustManager ->
            try {
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, arrayOf(trustManager), SecureRandom())
                val sslSocketFactory = sslContext.socketFactory
                @Suppress("DEPRECATION_ERROR")
                sslSocketFactory(sslSocketFactory)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        networkProvider?.provideHostnameVerifier()?.let { hostnameVerifier(it) }
        connectTimeout(20, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
        // Keeps at most 5 idle connections, each for 1 second.
        connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS))
    }.build()

    @JvmStatic
    fun getMediaType(headers: JsonObject?, defaultMediaType: MediaType): MediaType {
        if (headers == null) {
            return defaultMediaType
        }
        // A missing header, or a value OkHttp cannot parse such as "text", makes toMediaTypeOrNull
        // return null, so the default type is used.
        val contentType = headers["Content-Type"]?.asString ?: ""
        return contentType.toMediaTypeOrNull() ?: defaultMediaType
    }

    /**
     * Blocks the calling thread until the response arrives, so it must not run on Android's main
     * thread; network and parse errors propagate to the caller.
     */
    fun sendRequest(
        headers: JsonObject?,
        builder: Request.Builder,
        type: String? = "text",
        isAutoProxy: Boolean = false
    ): JsonObject {
        val headerBuilder = Headers.Builder()
        // The token is sent unless "isAutoProxy" is present with a value other than JSON null or "1"
        if (headers?.has("isAutoProxy") != true || headers.get("isAutoProxy")?.isJsonNull == true || headers.get("isAutoProxy")?.asString == "1") {
            headerBuilder["Authorization"] = getAuthHeader()
            headers?.remove("isAutoProxy")
        }
        // Caller headers are applied after Authorization, and set replaces any earlier value, so a
        // caller-supplied Authorization wins over the token; entries with empty values are
        // dropped.
        headers?.keySet()?.forEach {
            val value = headers[it]?.asString ?: ""
            if (!value.isNullOrEmpty()) {
                headerBuilder[it] = value
            }
        }
        builder.headers(headerBuilder.build())
        val request = builder.build()
        // A per-call copy of the shared client gets the logging interceptor, leaving httpClient
        // itself unchanged.
        val client = httpClient.newBuilder().apply {
            addInterceptor(LoggingInterceptor())
        }.build()
        val response = client.newCall(request).execute()
        // Any type other than null, empty or "text" (ignoring case) asks for a JSON object body.
        // For example, "json" with body "[1]" fails asJsonObject and throws, while "auto" with the
        // same body returns it as a plain string.
        if (!type.isNullOrEmpty() && !type.equals("text", true)) {
            val content = response.body?.string() ?: ""
            val json = JsonObject()
            return try {
                json.add("data", JsonParser.parseString(content).asJsonObject)
                json.addProperty("statusCode", response.code)
                json.addProperty("header", response.headers.toString())
                json
            } catch (e: Exception) {
                if (type.equals("auto", true)) {
                    json.addProperty("data", content)
                } else {
                    throw Exception("\u54cd\u5e94\u6570\u636e\u4e0d\u662fjson\u6570\u636e\uff0c\u8bf7\u4fee\u6539`type`\u503c\u4e3a`text`\u4e4b\u540e\uff0c\u91cd\u65b0\u8bbf\u95ee")
                }
                json.addProperty("statusCode", response.code)
                json.addProperty("header", response.headers.toString())
                json
            }
        }
        return JsonObject().apply {
            val content = response.body?.string() ?: ""
            addProperty("data", content)
            addProperty("statusCode", response.code)
            addProperty("header", response.headers.toString())
        }
    }

    fun getAuthHeader(): String {
        // With no provider the token is empty and the header is just "Bearer ".
        val authToken = commonInfoProvider?.getToken()?.optString("access_token") ?: ""
        return "Bearer $authToken"
    }
}
