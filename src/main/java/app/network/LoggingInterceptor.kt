/*
 * Logs each HTTP exchange through Timber. Before sending it logs the request line, headers and
 * URL-decoded body; afterwards it logs status, elapsed time and up to 1 MiB of the response body.
 * Both logging blocks lock on the class so lines from parallel requests do not interleave within a
 * block, while the network call itself runs outside the lock.
 */
package app.network

import com.google.gson.JsonObject
import g.f.q.log.LogFormatter
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import timber.log.Timber
import java.io.IOException
import java.net.URLDecoder

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // 这个chain里面包含request和response，所以你要什么都可以从这里拿
        val request: Request = chain.request()
        // t1 is taken before the request logging, so the reported time includes logging and all
        // later interceptors, not only the network.
        val t1: Long = System.currentTimeMillis() //请求发起的时间
        synchronized(LoggingInterceptor::class.java) {
            Timber.tag("EC_HttpRequest").w(
                LogFormatter.format(
                    request.method + " ===> " + request.url
                )
            )
            val headers = JsonObject()
            // names() gives each header name once and header() returns its last value, so a
            // repeated header shows only one value.
            request.headers.names().forEach {
                headers.addProperty(it, request.header(it))
            }
            Timber.tag("EC_HttpRequest").e(
                LogFormatter.format(
                    headers
                )
            )
            val requestBody = request.body
            if (requestBody != null) {
                // An IOException while copying the body is logged at info level and the request
                // still goes out.
                try {
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    // 只读取一次，解码失败时仍可输出原文
                    val bodyText = buffer.readUtf8()
                    val decodedText = try {
                        // A form body like params=%7B%7D becomes params={}; a bad percent escape
                        // throws, and the raw text is logged instead.
                        URLDecoder.decode(bodyText, "utf-8")
                    } catch (e: Exception) {
                        bodyText
                    }
                    Timber.tag("EC_HttpRequest")
                        .d(LogFormatter.formatBody(decodedText))
                } catch (e: IOException) {
                    Timber.tag("EC_HttpRequest")
                        .i(LogFormatter.format(e))
                }
            }
        }
        // The original request is sent unchanged; logging only read a copy of its body.
        val response: Response = chain.proceed(request)
        // peekBody below copies at most 1024*1024 = 1048576 bytes without consuming the stream, so
        // larger responses are logged truncated while the caller still reads the full body.
        val t2: Long = System.currentTimeMillis() //收到响应的时间

        // 这里不能直接使用response.body().string()的方式输出日志
        // 因为response.body().string()之后，response中的流会被关闭，程序会报错
        val body = response.peekBody(1024 * 1024.toLong())

        synchronized(LoggingInterceptor::class.java) {
            // response.request is the request that produced this response, which can differ from
            // the one logged above after redirects.
            Timber.tag("EC_HttpResponse").w(
                    LogFormatter.format(
                            response.request.method + "\t" + response.code + " <=== " + response.request.url + "\r\ntime: ${t2 - t1}ms"
                    )
            )

            Timber.tag("EC_HttpResponse").d(
                    LogFormatter.formatBody(
                            body.string()
                    )
            )
        }

        return response
    }
}
