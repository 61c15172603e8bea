/*
 * Adds Launcher's client id as a clientid header on each request when one is set, and leaves the
 * request untouched when it is null or empty.
 */
package app.network

import app.launcher.Launcher
import okhttp3.Interceptor
import okhttp3.Response

class ClientIdInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val requestBuilder = request.newBuilder()
        if (!Launcher.getClientId().isNullOrEmpty()) {
            // Removing first leaves exactly one clientid header, replacing any value the request
            // already had.
            requestBuilder.removeHeader("clientid").addHeader("clientid", Launcher.getClientId()!!)
            request = requestBuilder.build()
        }

        val response = chain.proceed(request)
        return response
    }
}
