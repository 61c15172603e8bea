package com.quaralia.enx.util;

import android.text.TextUtils;

import com.quaralia.enx.component.NEContentPageView;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.core.NESDKEngine;
import com.quaralia.enx.model.NEManifestInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches page files over http. The manifest goes through NECacheManifestInterceptor (decides
 * whether the cached version is used), page files through NECacheInterceptor (cache first or as
 * fallback), and a background update through NEUpdateCacheInterceptor (fills the new version's
 * folder). A failed fetch gives "".
 */
public class NENetworkHelper {

    private static final OkHttpClient client = new OkHttpClient();

    public static String fetchFromGet(String url) {
        return fetch(client, url);
    }

    public static String fetchFormGetManifest(String manifestUrl, NEManifestInfo manifestInfo) {
        return fetch(with(new NECacheManifestInterceptor(manifestInfo)), manifestUrl);
    }

    /**
     * Fetches all urls at once and waits for them; each body is kept in the engine by url.
     */
    public static void fetchParallelSync(ArrayList<String> urls, NEManifestInfo manifestInfo, NESDKEngine engine) {
        OkHttpClient cacheClient = with(new NECacheInterceptor(manifestInfo));
        CountDownLatch latch = new CountDownLatch(urls.size());
        for (String url : urls) {
            new Thread(() -> {
                try {
                    engine.requireInfoBody.put(url, fetch(cacheClient, url));
                } finally {
                    latch.countDown();
                }
            }).start();
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Checks the manifest on the network. A new version has all its files fetched into its own
     * folder and its manifest cached, so the next load uses it; the listener hears true when the
     * new manifest asks for an update at once ("updateType": "alert").
     */
    public static void updateSource(String manifestUrl, NEManifestInfo manifestInfo, NEContentPageView.NEUpdateFinishListener listener) {
        String json = fetch(client, manifestUrl);
        NEManifestInfo newInfo = NEManifestHelper.getManifestInfo(json);
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(newInfo.version) || TextUtils.equals(newInfo.version, manifestInfo.version)) {
            listener.onFinish(false);
            return;
        }
        newInfo.cacheRootPath = manifestInfo.cacheRootPath;
        newInfo.cacheDir = new File(manifestInfo.cacheRootPath + File.separator + newInfo.version);
        newInfo.cacheDir.mkdirs();
        OkHttpClient updateClient = with(new NEUpdateCacheInterceptor(newInfo));
        String rootPath = manifestUrl.substring(0, manifestUrl.indexOf("manifest.json"));
        for (String url : NEManifestHelper.getFileList(json, rootPath)) {
            if (TextUtils.isEmpty(fetch(updateClient, url))) {
                listener.onFinish(false);
                return;
            }
        }
        NECacheUtil.writeToCache(NEManager.singleToken().getCacheDir(), manifestUrl, json);
        listener.onFinish(newInfo.isUpdateNow);
    }

    private static OkHttpClient with(Interceptor interceptor) {
        return client.newBuilder().addInterceptor(interceptor).build();
    }

    private static String fetch(OkHttpClient httpClient, String url) {
        try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            NELogger.logger().error(url + " 请求失败：" + response.code());
        } catch (Exception e) {
            NELogger.logger().error(url + " 请求失败：" + e.getMessage());
        }
        return "";
    }
}
