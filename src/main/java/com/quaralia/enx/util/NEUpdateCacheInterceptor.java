/*
 * Copies successful OkHttp response bodies into the local cache under the manifest's cache
 * directory, keyed by request URL, and passes the response on. Failed and unsuccessful requests
 * are neither cached nor changed, and network exceptions propagate unchanged.
 */
package com.quaralia.enx.util;

import com.quaralia.enx.model.NEManifestInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络拦截器：用于从网络中获取到资源内容后，更新本地资源的内容缓存。
 */
public class NEUpdateCacheInterceptor implements Interceptor {

    public NEManifestInfo manifestInfo;

    public NEUpdateCacheInterceptor(NEManifestInfo manifestInfo) {
        this.manifestInfo = manifestInfo;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String requestURI = request.url().toString(); // 请求URL
        Response response;
        boolean successful;
        try {
            response = chain.proceed(request);
            successful = response.isSuccessful(); // 请求结果是否成功
        } catch (SocketTimeoutException | ConnectTimeoutException exception) {
            throw exception; // 网络请求异常
        } catch (IOException e) {
            throw e; // 其他异常
        }
        // Only 2xx responses are cached.
        if (successful) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    // string() reads the whole body as text and consumes it, so the response is
                    // rebuilt with a new body holding the same content and media type before it is
                    // returned.
                    String cacheContent = body.string();
                    NECacheUtil.writeToCache(manifestInfo.cacheDir, requestURI, cacheContent);

                    Response.Builder builder = response.newBuilder();
                    ResponseBody newbody = ResponseBody.create(body.contentType(), cacheContent);
                    builder.body(newbody);
                    response = builder.build();
                }
            } catch (Exception e) {
                // 缓存更新失败时忽略
            }
        }
        return response;
    }
}
