package app.net.retrofit

import app.http.converter.ConverterFactoryProvider
import app.service.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Retrofit服务管理器
 * 负责创建和管理基于Retrofit的网络请求服务
 */
open class RetrofitServiceManager : ServiceCreator {

    /** OkHttpClient实例缓存，防止重复创建 */
    private val clientCache: MutableMap<String, OkHttpClient> = ConcurrentHashMap()

    /** Retrofit实例缓存，防止重复创建 */
    private val retrofitCache = ConcurrentHashMap<String, Retrofit>()

    /**
     * 创建安全的网络请求服务实例
     */
    override fun <T> createSecureService(
        baseUrl: String,
        serviceClass: Class<*>,
        param: SecurityParam?,
        connectTime: Long,
        readTime: Long
    ): T? {
        return createFromRetrofit(baseUrl, serviceClass, getSecureClientKey(param, connectTime, readTime))
    }

    /**
     * 创建普通的网络请求服务实例，使用默认安全参数
     */
    override fun <T> createServiceWithDefaultParam(
        baseUrl: String,
        serviceClass: Class<*>,
        connectTime: Long,
        readTime: Long
    ): T? {
        return createService(
            baseUrl,
            serviceClass,
            ServiceLocator.getService(ICommonInfoProvider::class.java).securityParam,
            connectTime,
            readTime
        )
    }

    /**
     * 创建普通的网络请求服务实例
     */
    override fun <T> createService(
        baseUrl: String,
        serviceClass: Class<*>,
        param: SecurityParam?,
        connectTime: Long,
        readTime: Long
    ): T? {
        // param may be null here: getClientKey accepts a null param and builds a client for it.
        return createFromRetrofit(baseUrl, serviceClass, getClientKey(param, connectTime, readTime))
    }

    /**
     * 创建安全的网络请求服务实例，使用默认安全参数
     */
    override fun <T> createSecureServiceWithDefaultParam(
        baseUrl: String,
        serviceClass: Class<*>,
        connectTime: Long,
        readTime: Long
    ): T? {
        return createSecureService(
            baseUrl,
            serviceClass,
            ServiceLocator.getService(ICommonInfoProvider::class.java).securityParam,
            connectTime,
            readTime
        )
    }

    /**
     * 通过Retrofit创建服务实例
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param retrofitClientKey OkHttpClient的缓存键
     * @return 创建好的服务实例
     */
    fun <T> createFromRetrofit(
        baseUrl: String?,
        serviceClass: Class<*>,
        retrofitClientKey: String?
    ): T? {
        return try {
            // An empty URL or a missing client key returns null without building anything.
            if (baseUrl.isNullOrEmpty() || retrofitClientKey.isNullOrEmpty()) {
                return null
            }
            // The key must already name a cached client; otherwise nothing is built and null is
            // returned.
            clientCache[retrofitClientKey] ?: return null
            val retrofitKey = getOrCreateRetrofit(baseUrl, retrofitClientKey)
            // The lookup uses the key returned by getOrCreateRetrofit, not the URL. Any exception
            // in this block is printed and turned into null.
            val retrofit = retrofitCache[retrofitKey] ?: throw Exception("instance of retrofit is Uninstantiated (null)")
            // The cast to T is unchecked. A wrong serviceClass for T fails at the caller, not
            // inside this try.
            retrofit.create(serviceClass) as T
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取非安全的客户端缓存键
     * 
     * @param param 安全参数
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 客户端缓存键
     */
    fun getClientKey(param: SecurityParam?, connectTime: Long, readTime: Long): String {
        return getOrCreateClient(param, false, connectTime, readTime)
    }

    /**
     * 获取或创建OkHttpClient并返回其缓存键
     * 
     * @param securityParam 安全参数
     * @param openSecurity 是否开启安全
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 客户端缓存键
     */
    fun getOrCreateClient(securityParam: SecurityParam?, openSecurity: Boolean, connectTime: Long, readTime: Long): String {
        // The key is the security flag, the param's text and both timeouts. For example, a null
        // param with openSecurity false gives a key starting with "false_null".
        val key = "${openSecurity}_${securityParam}_${connectTime}_${readTime}"
        if (clientCache[key] == null) {
            // The second check inside the lock stops two threads from both building a client for
            // the same key.
            synchronized(clientCache) {
                if (clientCache[key] == null) {
                    clientCache[key] = NetworkManager.baseBuilderFactory
                        .getBaseBuilder(securityParam, openSecurity, connectTime, readTime)
                        .build()
                }
            }
        }
        return key
    }

    /**
     * 获取安全的客户端缓存键
     * 
     * @param param 安全参数
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 安全客户端缓存键，如果参数为空则返回null
     */
    fun getSecureClientKey(param: SecurityParam?, connectTime: Long, readTime: Long): String? {
        return param?.let {
            // A null param yields a null key, which createFromRetrofit turns into a null service.
            getOrCreateClient(param, true, connectTime, readTime)
        }
    }

    /**
     * 获取或创建Retrofit实例并返回其缓存键
     * 
     * @param baseurl 基础URL
     * @param okHttpClientKey OkHttpClient的缓存键
     * @return Retrofit实例的缓存键
     */
    fun getOrCreateRetrofit(baseurl: String, okHttpClientKey: String): String {
        // The key joins baseUrl and the client key, so the same URL used with a different client
        // gets its own instance.
        val key = "${baseurl}_${okHttpClientKey}"
        if (retrofitCache[key] == null) {
            synchronized(retrofitCache) {
                if (retrofitCache[key] == null) {
                    retrofitCache[key] = Retrofit.Builder()
                        .baseUrl(baseurl)
                        .client(clientCache[okHttpClientKey])
                        .addConverterFactory(ConverterFactoryProvider.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                }
            }
        }
        return key
    }
}
