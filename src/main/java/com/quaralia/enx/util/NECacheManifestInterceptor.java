package com.quaralia.enx.util;

import android.text.TextUtils;

import com.quaralia.enx.component.NEContentPageView;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.model.NEManifestInfo;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import p.a0;
import p.g0;
import p.i0;
import p.j0;

/**
 * 缓存 manifest 拦截器
 */
public class NECacheManifestInterceptor implements a0 {
    public NECacheManifestInterceptor(NEManifestInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    public NEManifestInfo cacheInfo = null;

    public NEContentPageView.NEUpdateFinishListener updateFinishListener = null;

    /**
     * Parses the manifest response, decides whether the cached version can be used, writes the
     * body to the URL cache, and returns a response rebuilt from the same text. Any failure while
     * doing this is swallowed, and the response is returned as it stands.
     */
    @Override
    public i0 intercept(a0.a_2 chain) throws IOException {
        g0 request = chain.request();
        String  url = request.i().toString();
        i0 result = null;
        try {
            result = chain.e(request);
            if (result.J()) {
                try {
                    j0 body = result.e();
                    if (body != null) {
                        String bodyStr = body.U();
                        NEManifestInfo manifestInfo = NEManifestHelper.getManifestInfo(bodyStr);
                        //不是开发环境和Version相等的manifest.json才使用缓存
                        cacheInfo.useCache = !manifestInfo.isDev && !TextUtils.isEmpty(manifestInfo.version) && TextUtils.equals(manifestInfo.version, cacheInfo.version);
                        // When the cache is not used, cacheDir is moved to a subfolder named after
                        // the new version.
                        if(!cacheInfo.useCache){
                            File versionDir = new File(cacheInfo.cacheRootPath + File.separator + manifestInfo.version);
                            // The version comes from the downloaded manifest, so cacheDir changes
                            // only when the canonical path stays below cacheRootPath. An empty
                            // version resolves to the root itself, which fails this check and
                            // leaves cacheDir unchanged.
                            if (isInsideDir(new File(cacheInfo.cacheRootPath + File.separator), versionDir)) {
                                cacheInfo.cacheDir = versionDir;
                                if (!cacheInfo.cacheDir.exists()) {
                                    cacheInfo.cacheDir.mkdirs();
                                }
                            }
                        }
                        // The body is written whether or not useCache is set.
                        NECacheUtil.writeToCache(NEManager.singleToken().getCacheDir(), url, bodyStr);
                        i0.a_2 builder = result.T();
                        // Rebuilt from bodyStr so the caller receives the same text that was
                        // parsed here.
                        builder.b(j0.J(body.C(), bodyStr));
                        result = builder.c();
                    }
                } catch (Exception ignored) {

                }
            }
        } catch (SocketTimeoutException | ConnectTimeoutException e) {//超时异常
            throw e;
        } catch (IOException e) {
            throw e;
        }
        return result;
    }

    /**
     * A separator is appended to the base before the prefix test, so "/cache/v" does not accept
     * "/cache/v2". An IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File dir) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return dir.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
