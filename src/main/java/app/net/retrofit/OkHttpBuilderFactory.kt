package app.net.retrofit

import com.quaralia.core.util.security.SecurityParam
import okhttp3.OkHttpClient

/**
 * OkHttp构建工厂接口
 */
interface OkHttpBuilderFactory {

    /**
     * 根据安全参数、安全开关、连接超时和读取超时获取OkHttp配置构建器
     * 
     * @param securityParam 安全参数
     * @param openSecurity 是否开启安全配置
     * @param connectTime 连接超时时间(秒)
     * @param readTime 读取超时时间(秒)
     * @return OkHttp配置构建器
     */
    fun getBaseBuilder(
        securityParam: SecurityParam?,
        openSecurity: Boolean,
        connectTime: Long,
        readTime: Long
    ): OkHttpClient.Builder
}
