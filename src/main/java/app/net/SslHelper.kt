/*
 * Builds the platform's default X.509 trust manager once, on first use, and also a TLS socket
 * factory initialized with it, and hands out both along with the default hostname verifier. The
 * socket factory's lazy block reads the trust manager, so it wraps the same instance that
 * getTrustManager returns.
 */
package app.net

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 网络请求使用的 SSL 配置：系统默认的证书信任管理器、由它初始化的 SSLSocketFactory 及主机名校验器
 */
object SslHelper {

    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory trust the platform's default set of CA certificates.
        factory.init(null as KeyStore?)
        factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    private val defaultSslSocketFactory: SSLSocketFactory by lazy {
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(defaultTrustManager), null)
        sslContext.socketFactory
    }

    @JvmStatic
    fun getTrustManager(): X509TrustManager = defaultTrustManager

    @JvmStatic
    fun getSslSocketFactory(): SSLSocketFactory = defaultSslSocketFactory

    @JvmStatic
    fun getSocketFactory(): SSLSocketFactory = defaultSslSocketFactory

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
