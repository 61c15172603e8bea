package app.network

import com.google.gson.JsonObject
import g.f.q.log.LogFormatter
import p.a0
import p.g0
import p.i0
import q.c_2
import t.a.a_2
import java.io.IOException
import java.net.URLDecoder

/**
 * Every request and its response are logged, each block under one lock on the class object so
 * entries from concurrent calls don't interleave.
 */
class LoggingInterceptor : a0 {
    override fun intercept(chain: a0.a_2): i0 {
        // 这个chain里面包含request和response，所以你要什么都可以从这里拿
        val request: g0 = chain.request()
        // t1 is taken before the request is logged, so the reported time also includes that
        // logging and any wait for the lock.
        val t1: Long = System.currentTimeMillis() //请求发起的时间
        synchronized(LoggingInterceptor::class.java) {
            a_2.c("EC_HttpRequest").f(
                LogFormatter.format(
                    request.f() + " ===> " + request.i()
                )
            )
            val headers = JsonObject()
            request.d().f().forEach {
                headers.addProperty(it, request.c(it))
            }
            a_2.c("EC_HttpRequest").k(
                LogFormatter.format(
                    headers
                )
            )
            val requestBody = request.a()
            if (requestBody != null) {
                try {
                    val buffer = c_2()
                    requestBody.j(buffer)
                    // 只读取一次，解码失败时仍可输出原文
                    val bodyText = buffer.Z()
                    // If decoding throws (for example on a malformed % sequence), the raw body
                    // text is logged instead.
                    val decodedText = try {
                        URLDecoder.decode(bodyText, "utf-8")
                    } catch (e: Exception) {
                        bodyText
                    }
                    a_2.c("EC_HttpRequest")
                        .a(LogFormatter.formatBody(decodedText))
                } catch (e: IOException) {
                    a_2.c("EC_HttpRequest")
                        .b(LogFormatter.format(e))
                }
            }
        }
        // Called outside the lock so a slow call doesn't block other requests' logging.
        val response: i0 = chain.e(request)
        val t2: Long = System.currentTimeMillis() //收到响应的时间

        // 这里不能直接使用response.body().string()的方式输出日志
        // 因为response.body().string()之后，response中的流会被关闭，程序会报错
        val body = response.U(1024 * 1024.toLong())

        synchronized(LoggingInterceptor::class.java) {
            a_2.c("EC_HttpResponse").f(
                    LogFormatter.format(
                            response.X().f() + "\t" + response.j() + " <=== " + response.X().i() + "\r\ntime: ${t2 - t1}ms"
                    )
            )

            a_2.c("EC_HttpResponse").a(
                    LogFormatter.formatBody(
                            body.U()
                    )
            )
        }

        return response
    }
}
