/*
 * Keeps process-wide network state in one singleton: a global interceptor list, an in-memory
 * cookie map keyed by host that SharedCookieJar reads and overwrites, the network provider from
 * ServiceLocator, and a replaceable factory that builds OkHttpClient.Builder instances from these.
 * Each builder gets timeouts in seconds, SSL and hostname settings, a connection pool and the
 * interceptors. It also offers a case-insensitive check for parameter-fetching URLs.
 */
package app.net.retrofit

import app.http.interceptor.RequestHeaderInterceptor
import app.net.SslHelper
import app.service.ServiceLocator
import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.INetworkProvider
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 网络管理器
 * 负责管理网络请求的配置、拦截器、Cookie等
 */
object NetworkManager {

    /** 全局拦截器列表 */
    val interceptors: ArrayList<Interceptor> = ArrayList()

    /** Cookie存储器，按host在内存中保存Cookie */
    val cookieStore: HashMap<String, List<Cookie>> = HashMap()

    /** 网络提供者服务 */
    @JvmStatic
    val networkProvider: INetworkProvider = ServiceLocator.getService(INetworkProvider::class.java)

    /** OkHttp构建器工厂，可替换为自定义实现 */
    @JvmStatic
    var baseBuilderFactory: OkHttpBuilderFactory = object : OkHttpBuilderFactory {
        override fun getBaseBuilder(
            param: SecurityParam?,
            openSec: Boolean,
            connectTime: Long,
            readTime: Long
        ): OkHttpClient.Builder {
            // Every call gives a new builder, and all its clients share the single cookieStore.
            // Calls to addInterceptor(...) run in this order: header, then logging, then provider, then global.
            val builder = OkHttpClient().newBuilder().apply {
                // 设置Cookie存储器
                cookieJar(SharedCookieJar())
                // 设置连接超时时间
                connectTimeout(connectTime, TimeUnit.SECONDS)
                // 设置读取超时时间
                readTimeout(readTime, TimeUnit.SECONDS)

                // 设置SSL证书信任管理器
                if (networkProvider.provideTrustManager() != null) {
                    // The provider's trust manager is used when it has one; the SslHelper socket
                    // factory is used in both branches.
                    sslSocketFactory(SslHelper.getSslSocketFactory(), networkProvider.provideTrustManager()!!)
                } else {
                    sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager())
                }

                // 设置主机名验证器
                if (networkProvider.provideHostnameVerifier() != null) {
                    hostnameVerifier(networkProvider.provideHostnameVerifier()!!)
                } else {
                    hostnameVerifier(SslHelper.getHostnameVerifier())
                }

                // 设置连接池
                connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS))

                // 添加请求头拦截器
                addInterceptor(RequestHeaderInterceptor())

                // 如果需要日志输出，添加日志拦截器
                if (SimpleRequest.NEED_LOG) {
                    // Level.BODY logs headers and full bodies of every request and response going
                    // through this client.
                    addInterceptor(HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
                }

                // 添加网络提供者创建的拦截器
                networkProvider.createInterceptors(param, openSec)?.let {
                    // A null or empty provider list adds nothing; param and openSec affect only
                    // this provider call, not timeouts, SSL or cookies.
                    if (it.isNotEmpty()) {
                        for (netInterceptor in it) {
                            addInterceptor(netInterceptor)
                        }
                    }
                }

                // 添加全局拦截器
                for (globalInterceptor in interceptors) {
                    // The global list is read when getBaseBuilder runs, so interceptors added
                    // afterwards reach only builders made later.
                    addInterceptor(globalInterceptor)
                }
            }
            // Left unbuilt; DirectServiceCreator and RetrofitServiceManager call build() on it
            // themselves.
            return builder
        }
    }

    /**
     * 判断当前请求是否获取参数
     * 
     * @param url 请求地址
     * @return 是否是获取参数的URL
     */
    fun isAppParamsUrl(url: String): Boolean {
        // Lowercasing first makes the match case-insensitive, e.g. "/api/GetAppParams" returns
        // true; a match anywhere in the URL, query included, counts.
        return url.lowercase().run {
            contains("getappparams") || contains("appstartparams")
        }
    }
}
