package app.net.retrofit

import android.text.TextUtils
import app.http.converter.ConverterFactoryProvider
import app.service.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 直接服务创建器实现类
 * 每次调用都直接创建Retrofit服务实例，不做缓存
 */
open class DirectServiceCreator : ServiceCreator {

    /**
     * 创建安全的网络请求服务实例
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param param 安全参数
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 创建好的服务实例，创建失败返回null
     */
    override fun <T> createSecureService(
        baseUrl: String,
        serviceClass: Class<*>,
        param: SecurityParam?,
        connectTime: Long,
        readTime: Long
    ): T? {
        // Each call builds a new client with openSecurity true; nothing is cached or reused.
        return createRetrofitService(baseUrl, serviceClass, buildClient(param, connectTime, readTime))
    }

    /**
     * 创建普通的网络请求服务实例，使用默认安全参数
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 创建好的服务实例，创建失败返回null
     */
    override fun <T> createServiceWithDefaultParam(
        baseUrl: String,
        serviceClass: Class<*>,
        connectTime: Long,
        readTime: Long
    ): T? {
        // The default param comes from ICommonInfoProvider each time. A null there reaches
        // createBuilder unchanged.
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
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param param 安全参数
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 创建好的服务实例，创建失败返回null
     */
    override fun <T> createService(
        baseUrl: String,
        serviceClass: Class<*>,
        param: SecurityParam?,
        connectTime: Long,
        readTime: Long
    ): T? {
        // Each call builds a new client with openSecurity false.
        return createRetrofitService(baseUrl, serviceClass, createBuilder(param, connectTime, readTime).build())
    }

    /**
     * 创建安全的网络请求服务实例，使用默认安全参数
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 创建好的服务实例，创建失败返回null
     */
    override fun <T> createSecureServiceWithDefaultParam(
        baseUrl: String,
        serviceClass: Class<*>,
        connectTime: Long,
        readTime: Long
    ): T? {
        // Same default source as createServiceWithDefaultParam, but it takes the secure path.
        return createSecureService(
            baseUrl,
            serviceClass,
            ServiceLocator.getService(ICommonInfoProvider::class.java).securityParam,
            connectTime,
            readTime
        )
    }

    /**
     * 使用Retrofit创建服务实例
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param okHttpClient OkHttpClient实例
     * @return 创建好的服务实例，参数为空时返回null
     */
    fun <T> createRetrofitService(
        baseUrl: String,
        serviceClass: Class<*>,
        okHttpClient: OkHttpClient?
    ): T? {
        return try {
            // An empty URL or a null client returns null before any instance is built.
            if (TextUtils.isEmpty(baseUrl) || okHttpClient == null) {
                return null
            }
            // The whole chain is rebuilt on every call. Any exception is printed and becomes null,
            // and the cast to T is unchecked.
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(ConverterFactoryProvider.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass) as T
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建OkHttpClient构建器
     * 
     * @param securityParam 安全参数
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return OkHttpClient构建器
     */
    fun createBuilder(securityParam: SecurityParam?, connectTime: Long, readTime: Long): OkHttpClient.Builder {
        // This returns the unbuilt builder, so the caller must call build() itself.
        return NetworkManager.baseBuilderFactory
            .getBaseBuilder(securityParam, false, connectTime, readTime)
    }

    /**
     * 构建安全的OkHttpClient实例
     * 
     * @param securityParam 安全参数
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return OkHttpClient实例
     */
    fun buildClient(securityParam: SecurityParam?, connectTime: Long, readTime: Long): OkHttpClient {
        // Same factory as createBuilder, but with openSecurity true, and the client is built here.
        return NetworkManager.baseBuilderFactory
            .getBaseBuilder(securityParam, true, connectTime, readTime)
            .build()
    }
}
