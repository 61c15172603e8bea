package com.quaralia.enx.util;

import com.quaralia.enx.model.NEManifestInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import p.a0;
import p.b0;
import p.e0;
import p.g0;
import p.i0;
import p.j0;

/**
 * Serves a cached body by URL: at once when useCache is on, otherwise only when the network call
 * fails, times out or J() is false.
 */
public class NECacheInterceptor implements a0 {
    public NEManifestInfo manifestInfo;

    public NECacheInterceptor(NEManifestInfo manifestInfo) {
        this.manifestInfo = manifestInfo;
    }

    private i0 cacheResponse(String url, g0 originalRequest) {
        String content = NECacheUtil.readFromCache(manifestInfo.cacheDir, url);
        if (content != null) {
            // The cached reply is always 200 "OK" with type application/json, whatever the stored
            // response had.
            i0.a_2 builder = new i0.a_2();
            builder = builder.q(originalRequest);
            builder = builder.o(e0.HTTP_1_1);
            builder = builder.g(200);
            builder = builder.l("OK");
            builder = builder.b(j0.J(b0.d("application/json"), content));
            return builder.c();
        }
        return null;
    }

    @Override
    public i0 intercept(a0.a_2 chain) throws IOException {
        g0 request = chain.request();
        String url = request.i().toString();
        // Read even when useCache is off, so it can stand in on failure.
        i0 cacheResponse = cacheResponse(url, request);
        boolean cache = manifestInfo.useCache;
        if (cacheResponse != null && cache) {
            return cacheResponse;
        }
        try {
            i0 response = chain.e(request);
            if (response.J()) {
                try {
                    j0 body = response.e();
                    if (body != null) {
                        String str = body.U();
                        NECacheUtil.writeToCache(manifestInfo.cacheDir, url, str);
                        i0.a_2 builder = response.T();
                        // The text from U() is cached, and a new body built from it goes on the
                        // returned result.
                        builder = builder.b(j0.J(body.C(), str));
                        return builder.c();
                    }
                } catch (Exception e) {
                }
            } else {
                if (cacheResponse != null) {
                    return cacheResponse;
                }
            }
            return response;
        } catch (SocketTimeoutException | ConnectTimeoutException ste) {
            if (cacheResponse != null) {
                return cacheResponse;
            } else {
                throw ste;
            }
        } catch (IOException e) {
            if (cacheResponse != null) {
                return cacheResponse;
            } else {
                throw e;
            }
        }
    }
}
