/*
 * Builds one Retrofit ApiService on an OkHttp client the first time service is read, then caches
 * it for later calls. The chain runs logging first, then any interceptors from the network
 * provider, then a per-method timeout read from @Timeout, then the clientid header. OkHttp calls
 * application interceptors in the order they were added, so the logged headers are those before
 * later interceptors change the request. TLS trust, hostname checks and extra interceptors come
 * from providers found by ServiceLocator, and each step is skipped when its provider or value is
 * null.
 */
package app.network

import app.launcher.Launcher
import g.f.j.service.ServiceLocator
import app.startup.AppContext
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    /**
     * Either provider may be null; every use goes through ?. so a missing provider just skips its
     * step.
     */
    val networkProvider = ServiceLocator.loadService(IECInternalNetworkServiceProvider::class.java)
    val commonInfoProvider = ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)

    private fun applyTimeout(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val invocation = request.tag(Invocation::class.java)
        // Retrofit tags each request with the Invocation of the interface method, which is how the
        // method's annotation is reached here; requests without that tag get no override.
        var timeout: Int? = invocation?.method()?.getAnnotation(Timeout::class.java)?.timeout
        timeout?.let {
            // Example: getAppletDetail carries @Timeout(3000), so connect, read and write each get
            // 3000 ms for that call only.
            return chain
                    .withConnectTimeout(it, TimeUnit.MILLISECONDS)
                    .withReadTimeout(it, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(it, TimeUnit.MILLISECONDS)
                    .proceed(request)
        } ?: run {
            return chain.proceed(request)
        }
    }

    private var apiService: ApiService? = null
    val service: ApiService
        get() = apiService ?: run {

            val builder: Retrofit.Builder = Retrofit.Builder()
            val httpBuilder = OkHttpClient().newBuilder().apply {
                this.addInterceptor(LoggingInterceptor())
            }
            // Without a common info provider, the security parameter defaults to 0 and an empty
            // array.
            networkProvider?.provideExtraInterceptors(
                commonInfoProvider?.getSecurityParam() ?: Pair(0, arrayOf<String>()),
                true
            )?.forEach {
                httpBuilder.addInterceptor(it)
            }
            networkProvider?.provideTrustManager()?.let {
                // If building the SSL context fails, the stack trace is printed and the client
                // keeps OkHttp's default TLS setup.
                try {
                    val sslContext = SSLContext.getInstance("SSL")
                    sslContext.init(null, arrayOf<X509TrustManager>(it), SecureRandom())
                    httpBuilder.sslSocketFactory(sslContext.socketFactory, it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            networkProvider?.provideHostnameVerifier()?.let {
                httpBuilder.hostnameVerifier(it)
            }
            httpBuilder
                .addInterceptor(::applyTimeout)
                .addInterceptor(ClientIdInterceptor())
            builder.client(httpBuilder.build())
            // A null or empty Launcher URL falls back to the ec_applet_base_url resource. Retrofit
            // requires the chosen base URL to end with a slash so the relative paths in ApiService
            // resolve.
            builder.baseUrl(
                if (Launcher.getBaseUrl().isNullOrEmpty()) {
                    AppContext.application.getString(R.string.ec_applet_base_url)
                } else Launcher.getBaseUrl()!!
            )
                .addConverterFactory(GsonConverterFactory.create())

            this.apiService = builder.build()
                .create(ApiService::class.java)
            this.apiService!!
        }
}
