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
import l.j_2
import p.a0
import p.d0
import p.i0
import s.a0.a.a_2
import s.l_2
import s.u_2

object ApiClient {

    val networkProvider = ServiceLocator.loadService(IECInternalNetworkServiceProvider::class.java)
    val commonInfoProvider = ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)

    private fun applyTimeout(chain: a0.a_2): i0 {
        val request = chain.request()
        val invocation = request.h(l_2::class.java)
        var timeout: Int? = invocation?.a()?.getAnnotation(Timeout::class.java)?.timeout
        timeout?.let {
            return chain
                    .d(it, TimeUnit.MILLISECONDS)
                    .f(it, TimeUnit.MILLISECONDS)
                    .a(it, TimeUnit.MILLISECONDS)
                    .e(request)
        } ?: run {
            return chain.e(request)
        }
    }

    private var apiService: ApiService? = null
    /**
     * Built on first access, then the cached apiService is returned.
     */
    val service: ApiService
        get() = apiService ?: run {

            val builder: u_2.b = u_2.b()
            // LoggingInterceptor is added first, then provider interceptors, then applyTimeout,
            // then ClientIdInterceptor.
            val httpBuilder = d0().s().apply {
                this.a(LoggingInterceptor())
            }
            // With no security param, one built from 0 and an empty array is passed instead.
            networkProvider?.provideExtraInterceptors(
                commonInfoProvider?.securityParam ?: j_2(0, arrayOf<String>()),
                true
            )?.forEach {
                httpBuilder.a(it)
            }
            networkProvider?.provideTrustManager()?.let {
                // If the SSL context can't be set up, the error is printed and the builder keeps
                // its existing socket factory.
                try {
                    val sslContext = SSLContext.getInstance("SSL")
                    sslContext.init(null, arrayOf<X509TrustManager>(it), SecureRandom())
                    httpBuilder.k(sslContext.socketFactory)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            networkProvider?.provideHostnameVerifier()?.let {
                httpBuilder.g(it)
            }
            httpBuilder
                .a(::applyTimeout)
                .a(ClientIdInterceptor())
            builder.g(httpBuilder.b())
            // A non-empty Launcher base URL wins over the string resource.
            builder.c(
                if (Launcher.getBaseUrl().isNullOrEmpty()) {
                    AppContext.application.getString(R.string.ec_applet_base_url)
                } else Launcher.getBaseUrl()!!
            )
                .b(a_2.a())

            this.apiService = builder.e()
                .b(ApiService::class.java)
            // Just assigned above, so the !! cannot fail here.
            this.apiService!!
        }
}
