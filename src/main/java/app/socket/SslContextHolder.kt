/*
 * Lazily builds and caches a TLS SSLContext whose key and trust managers both come from the BKS
 * keystore bundled as the asset ecli.bks.
 */
package app.socket

import app.startup.AppContext
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object SslContextHolder {
    private var sslContext: SSLContext? = null
    private var trustManagerFactory: TrustManagerFactory? = null
    /**
     * Any failure is printed and swallowed, and the fields are returned as they stand, so
     * trustManagerFactory may be set while sslContext is still null. Because the guard uses "or",
     * the next call then rebuilds both.
     */
    fun loadSslContext(): Pair<SSLContext?, TrustManagerFactory?> {
        kotlin.runCatching {
            if (sslContext == null || trustManagerFactory == null) {
                val keyManagerFactory: KeyManagerFactory = KeyManagerFactory.getInstance("X509")
                trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                val keystore: KeyStore = KeyStore.getInstance("BKS")
                val inputStream = AppContext.application.assets.open("ecli.bks")
                keystore.load(inputStream, "<keystore-password>".toCharArray())
                inputStream.close()
                keyManagerFactory.init(keystore, "<keystore-password>".toCharArray())
                trustManagerFactory?.init(keystore)
                sslContext = SSLContext.getInstance("TLS")
                sslContext?.init(
                    keyManagerFactory.keyManagers,
                    trustManagerFactory?.trustManagers,
                    null
                )
            }
        }.onFailure {
            it.printStackTrace()
        }
        return Pair(sslContext, trustManagerFactory)
    }
}
