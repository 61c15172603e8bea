package app.network

import app.launcher.Launcher
import p.a0
import p.i0

class ClientIdInterceptor : a0 {

    override fun intercept(chain: a0.a_2): i0 {
        var request = chain.request()
        val requestBuilder = request.g()
        // With no client id, the original request is forwarded untouched.
        if (!Launcher.getClientId().isNullOrEmpty()) {
            requestBuilder.h("clientid").a("clientid", Launcher.getClientId()!!)
            request = requestBuilder.b()
        }

        val response = chain.e(request)
        return response
    }
}
