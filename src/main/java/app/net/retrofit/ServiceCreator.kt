package app.net.retrofit

import com.quaralia.core.util.security.SecurityParam

/**
 * 网络服务创建器接口
 * 定义创建普通和安全网络服务的方法
 */
interface ServiceCreator {

    /**
     * 根据baseUrl、服务接口类以及安全参数创建网络请求服务实例
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param param 安全参数
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 创建好的网络请求服务实例
     */
    fun <T> createSecureService(
        baseUrl: String,
        serviceClass: Class<*>,
        param: SecurityParam?,
        connectTime: Long,
        readTime: Long
    ): T?

    /**
     * 根据baseUrl和服务接口类创建网络请求服务实例，使用默认的安全参数
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 创建好的网络请求服务实例
     */
    fun <T> createServiceWithDefaultParam(
        baseUrl: String,
        serviceClass: Class<*>,
        connectTime: Long,
        readTime: Long
    ): T?

    /**
     * 根据baseUrl、服务接口类以及安全参数创建网络请求服务实例
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param param 安全参数
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 创建好的网络请求服务实例
     */
    fun <T> createService(
        baseUrl: String,
        serviceClass: Class<*>,
        param: SecurityParam?,
        connectTime: Long,
        readTime: Long
    ): T?

    /**
     * 根据baseUrl和服务接口类创建网络请求服务实例，使用默认的安全参数
     * 
     * @param baseUrl 基础URL
     * @param serviceClass 服务接口类
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return 创建好的网络请求服务实例
     */
    fun <T> createSecureServiceWithDefaultParam(
        baseUrl: String,
        serviceClass: Class<*>,
        connectTime: Long,
        readTime: Long
    ): T?
}
