package com.quaralia.enx.util;

import com.quaralia.enx.model.NEManifestInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import p.a0;
import p.g0;
import p.i0;
import p.j0;

/**
 * 网络拦截器：用于从网络中获取到资源内容后，更新本地资源的内容缓存。
 */
public class NEUpdateCacheInterceptor implements a0 {

    public NEManifestInfo manifestInfo;

    public NEUpdateCacheInterceptor(NEManifestInfo manifestInfo) {
        this.manifestInfo = manifestInfo;
    }

    @Override
    public i0 intercept(a0.a_2 chain) throws IOException {
        g0 request = chain.request();
        String requestURI = request.i().toString(); // 请求URL
        i0 response;
        boolean successful;
        // Network failures are rethrown unchanged. Only a successful response touches the cache.
        try {
            response = chain.e(request);
            successful = response.J(); // 请求结果是否成功
        } catch (SocketTimeoutException | ConnectTimeoutException exception) {
            throw exception; // 网络请求异常
        } catch (IOException e) {
            throw e; // 其他异常
        }
        if (successful) {
            // The body is read once into a string and written to the cache under the request URL.
            // The response passed on gets a body rebuilt from that same string.
            try {
                j0 body = response.e();
                if (body != null) {
                    String cacheContent = body.U();
                    NECacheUtil.writeToCache(manifestInfo.cacheDir, requestURI, cacheContent);

                    i0.a_2 builder = response.T();
                    j0 newbody = j0.J(body.C(), cacheContent);
                    builder.b(newbody);
                    response = builder.c();
                }
            } catch (Exception e) {
                // 缓存更新失败时忽略
            }
        }
        // If any caching step failed, the response is returned without a rebuilt body.
        return response;
    }
}
