/*
 * Checks each downloaded manifest against a cached manifest record, decides whether the cached
 * version can be reused, and saves the manifest text to the URL cache. Within okhttp's interceptor
 * chain it proceeds with the request and reads the successful body once. It parses the body with
 * NEManifestHelper and stores the decision in the shared NEManifestInfo. When the cache cannot be
 * used, it points that record at a per-version directory under the cache root. The body is then
 * written to disk through NECacheUtil, keyed by the request URL.
 */
package com.quaralia.enx.util;

import android.text.TextUtils;

import com.quaralia.enx.component.NEContentPageView;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.model.NEManifestInfo;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 缓存 manifest 拦截器
 */
public class NECacheManifestInterceptor implements Interceptor {
    public NECacheManifestInterceptor(NEManifestInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    /**
     * Shared with the code that created the interceptor; intercept updates its useCache and
     * cacheDir fields in place.
     */
    public NEManifestInfo cacheInfo = null;

    public NEContentPageView.NEUpdateFinishListener updateFinishListener = null;

    /**
     * Parses the manifest response, decides whether the cached version can be used, writes the
     * body to the URL cache, and returns a response rebuilt from the same text. Any failure while
     * doing this is swallowed; once the body has been read, the returned response carries it.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String  url = request.url().toString();
        Response result = null;
        try {
            result = chain.proceed(request);
            if (result.isSuccessful()) {
                try {
                    ResponseBody body = result.body();
                    if (body != null) {
                        // body.string() reads the one-shot stream and closes it, so the response
                        // must be rebuilt with a fresh body from the same text before it is
                        // returned.
                        String bodyStr = body.string();
                        Response.Builder builder = result.newBuilder();
                        builder.body(ResponseBody.create(body.contentType(), bodyStr));
                        result = builder.build();
                        NEManifestInfo manifestInfo = NEManifestHelper.getManifestInfo(bodyStr);
                        //不是开发环境和Version相等的manifest.json才使用缓存
                        cacheInfo.useCache = !manifestInfo.isDev && !TextUtils.isEmpty(manifestInfo.version) && TextUtils.equals(manifestInfo.version, cacheInfo.version);
                        // Reuse needs a non-development manifest whose non-empty version equals
                        // the cached one, e.g. "2.0" against "2.0" reuses the cache, while "2.1"
                        // against "2.0" does not.
                        if(!cacheInfo.useCache){
                            File versionDir = new File(cacheInfo.cacheRootPath + File.separator + manifestInfo.version);
                            // A version such as "../x" resolves outside the root and fails the
                            // check, so cacheDir keeps its old value.
                            if (isInsideDir(new File(cacheInfo.cacheRootPath + File.separator), versionDir)) {
                                cacheInfo.cacheDir = versionDir;
                                if (!cacheInfo.cacheDir.exists()) {
                                    cacheInfo.cacheDir.mkdirs();
                                }
                            }
                        }
                        // The cache write happens whether or not the cached version is reused.
                        NECacheUtil.writeToCache(NEManager.singleToken().getCacheDir(), url, bodyStr);
                    }
                } catch (Exception ignored) {

                }
            }
        } catch (SocketTimeoutException | ConnectTimeoutException e) {//超时异常
            // Timeouts and other I/O errors reach the caller unchanged; only failures after a
            // successful response are swallowed.
            throw e;
        } catch (IOException e) {
            throw e;
        }
        return result;
    }

    private static boolean isInsideDir(File baseDir, File dir) {
        try {
            String basePath = baseDir.getCanonicalPath();
            // Without the trailing separator, "/data/cacheX" would pass as inside "/data/cache".
            // An empty version gives "/data/cache", which lacks that separator and is rejected.
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return dir.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
