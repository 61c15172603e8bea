/*
 * OkHttp interceptor that stores the text of successful responses in a per-URL cache under
 * manifestInfo.cacheDir and serves it back. The cached copy is read before each request; when
 * useCache is on it is returned at once, otherwise the network is tried and the copy stands in
 * only for an unsuccessful status or an I/O failure. Successful bodies are read in full, written
 * to the cache and wrapped in a new body, because the original can be consumed only once.
 */
package com.quaralia.enx.util;

import com.quaralia.enx.model.NEManifestInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NECacheInterceptor implements Interceptor {
    /**
     * Read on each request, so changes to useCache or cacheDir take effect on the next call.
     */
    public NEManifestInfo manifestInfo;

    public NECacheInterceptor(NEManifestInfo manifestInfo) {
        this.manifestInfo = manifestInfo;
    }

    private Response cacheResponse(String url, Request originalRequest) {
        String content = NECacheUtil.readFromCache(manifestInfo.cacheDir, url);
        if (content != null) {
            Response.Builder builder = new Response.Builder();
            builder = builder.request(originalRequest);
            builder = builder.protocol(Protocol.HTTP_1_1);
            builder = builder.code(200);
            builder = builder.message("OK");
            // A hit is served as a 200 OK JSON response over HTTP/1.1, whatever content type the
            // stored text first had.
            builder = builder.body(ResponseBody.create(MediaType.parse("application/json"), content));
            return builder.build();
        }
        return null;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // The copy is read even when useCache is off, so it can replace a failed network call
        // below.
        Response cacheResponse = cacheResponse(url, request);
        boolean cache = manifestInfo.useCache;
        if (cacheResponse != null && cache) {
            return cacheResponse;
        }
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful()) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() consumes the whole body, which is why a fresh body with the
                        // same content type is built from the text.
                        String str = body.string();
                        NECacheUtil.writeToCache(manifestInfo.cacheDir, url, str);
                        Response.Builder builder = response.newBuilder();
                        builder = builder.body(ResponseBody.create(body.contentType(), str));
                        return builder.build();
                    }
                } catch (Exception e) {
                    response.close();
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }
            } else {
                // An unsuccessful status is replaced by the cached copy when there is one; the
                // network response is closed first to release its connection.
                if (cacheResponse != null) {
                    response.close();
                    return cacheResponse;
                }
            }
            return response;
        } catch (SocketTimeoutException | ConnectTimeoutException ste) {
            // Timeouts and other I/O failures fall back the same way; without a cached copy the
            // exception goes on to the caller.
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
